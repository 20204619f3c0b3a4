// Stand-in for the Umeng analytics and sign-in SDK (com.umeng), written for this project; analytics does nothing and sign-in is not available.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
