// Stand-in for the Tencent COS SDK (com.tencent.cos.xml / com.tencent.qcloud.core), written for this project; uploads go to the project's backend (stubs/server).
package com.tencent.cos.xml.model;

import com.tencent.cos.xml.exception.CosXmlClientException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CosXmlRequest {
    private final Map<String, String> requestHeaders = new LinkedHashMap<>();

    /** Requests to the backend are not signed, so there is nothing to choose. */
    public void setSignParamsAndHeaders(Set<String> signParams, Set<String> signHeaders) {
    }

    /** The header goes with the upload request. */
    public void setRequestHeaders(String key, String value, boolean isUseForSign) throws CosXmlClientException {
        requestHeaders.put(key, value);
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }
}
