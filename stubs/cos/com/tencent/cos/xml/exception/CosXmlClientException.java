// Stand-in for the Tencent COS SDK (com.tencent.cos.xml / com.tencent.qcloud.core), written for this project; uploads go to the project's backend (stubs/server).
package com.tencent.cos.xml.exception;

/** The upload failed on this side: no credentials, an unreadable file, or no connection. */
public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
