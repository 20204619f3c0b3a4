// Stand-in for the Umeng analytics and sign-in SDK (com.umeng), written for this project; analytics does nothing and sign-in is not available.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

/** No platform sign-in can be had here: every request for a user's info fails. */
public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Nothing was ever authorised, so there is nothing to delete. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException("sign-in service not available here"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
