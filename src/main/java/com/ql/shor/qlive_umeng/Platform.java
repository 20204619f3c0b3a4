package com.ql.shor.qlive_umeng;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party platforms used for sign-in and sharing: the app's package name (to check it is
 * installed) and the Umeng media it maps to.
 */
public enum Platform {

    WECHAT("com.tencent.mm", SHARE_MEDIA.WEIXIN),

    QQ("com.tencent.mobileqq", SHARE_MEDIA.QQ);

    private final String mPackageName;
    private final SHARE_MEDIA mThirdParty;

    Platform(String packageName, SHARE_MEDIA thirdParty) {
        mPackageName = packageName;
        mThirdParty = thirdParty;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public SHARE_MEDIA getThirdParty() {
        return mThirdParty;
    }
}
