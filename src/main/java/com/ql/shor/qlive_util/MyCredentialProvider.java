/*
 * Hands fixed temporary keys to the Tencent Cloud COS SDK. The keys are given once through the
 * constructor, and each time the SDK asks for credentials it gets a new session credential built
 * from them.
 */
package com.ql.shor.qlive_util;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

/**
 * COS credentials from the temporary keys the backend handed out (config/getTempKeysForCos).
 */
public class MyCredentialProvider extends BasicLifecycleCredentialProvider {

    private final String tmpSecretId;
    private final String tmpSecretKey;
    private final String sessionToken;
    private final long expiredTime;
    private final long startTime;

    public MyCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken, long expiredTime, long startTime) {
        this.tmpSecretId = tmpSecretId;
        this.tmpSecretKey = tmpSecretKey;
        this.sessionToken = sessionToken;
        this.expiredTime = expiredTime;
        this.startTime = startTime;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() {
        // The start time is passed before the expiry, the reverse of the constructor's order. Each
        // fetch returns the same keys, so once expiredTime has passed a new provider must be
        // built.
        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
    }
}
