// Stand-in for the Tencent COS SDK (com.tencent.cos.xml / com.tencent.qcloud.core), written for this project; uploads go to the project's backend (stubs/server).
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
