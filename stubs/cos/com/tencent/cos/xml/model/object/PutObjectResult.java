// Stand-in for the Tencent COS SDK (com.tencent.cos.xml / com.tencent.qcloud.core), written for this project; uploads go to the project's backend (stubs/server).
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;

public class PutObjectResult extends CosXmlResult {
    /** Where the uploaded file can be fetched. */
    public String accessUrl;
}
