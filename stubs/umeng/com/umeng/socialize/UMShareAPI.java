// Stand-in for the Umeng sign-in SDK (com.umeng), written for this project; sign-in fails unless a test's own call to signedInAs hands in the platform's user.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** No platform sign-in can be had here: every request for a user's info fails, unless a test set the user. */
public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> platformUser;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Only for a test's own call: the user the platform answers next (null: sign-in fails again). */
    public static synchronized void signedInAs(String openid, String name, String avatar) {
        if (openid == null) {
            platformUser = null;
            return;
        }
        platformUser = new HashMap<>();
        platformUser.put("uid", openid);
        platformUser.put("openid", openid);
        platformUser.put("name", name);
        platformUser.put("iconurl", avatar);
    }

    /** Nothing was ever authorised, so there is nothing to delete. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> user;
        synchronized (UMShareAPI.class) {
            user = platformUser == null ? null : new HashMap<>(platformUser);
        }
        if (listener == null) return;
        if (user == null) {
            listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException("sign-in service not available here"));
            return;
        }
        // each authorisation issues a fresh access token
        user.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        listener.onComplete(platform, ACTION_AUTHORIZE, user);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
