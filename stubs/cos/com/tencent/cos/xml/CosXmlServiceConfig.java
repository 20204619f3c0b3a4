// Stand-in for the Tencent COS SDK (com.tencent.cos.xml / com.tencent.qcloud.core), written for this project; uploads go to the project's backend (stubs/server).
package com.tencent.cos.xml;

/** The bucket's app id and region; the backend stores every upload in one place, so neither is needed. */
public class CosXmlServiceConfig {
    public static class Builder {
        public Builder setAppidAndRegion(String appid, String region) {
            return this;
        }

        public Builder isHttps(boolean isHttps) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
