// Stand-in for the Tencent COS SDK (com.tencent.cos.xml / com.tencent.qcloud.core), written for this project; uploads go to the project's backend (stubs/server).
package com.tencent.cos.xml.exception;

/** The backend refused the upload. */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
