/*
 * Sets up the Umeng SDK and drives third-party login. init must run first with the application, to
 * set the channel, the app key and the WeChat credentials. login then checks that the platform's
 * app is installed, clears any earlier authorization and requests user info, with results reaching
 * the caller through a QLiveUmengLogin.LoginListenerWrapper. The hosting activity must forward
 * onActivityResult so that UMShareAPI receives the result.
 */
package com.ql.shor.qlive_umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.ql.shor.R;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public final class QLiveUmengClient {

    public static void init(Application application) {
        // The channel is read from saved preferences under "flavor_qlite", not from the manifest.
        String channel = SPUtils.getInstance().getString("flavor_qlite");
        UMConfigure.preInit(application, application.getString(R.string.umeng_appkey), channel);
        UMConfigure.setProcessEvent(true);
        try {
            ApplicationInfo ai = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // String.valueOf turns a missing WX_APPID or WX_APPKEY meta-data entry into the text
            // "null".
            PlatformConfig.setWeixin(String.valueOf(metaData.get("WX_APPID")), String.valueOf(metaData.get("WX_APPKEY")));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isAppInstalled(Context context, Platform platform) {
        return isAppInstalled(context, platform.getPackageName());
    }

    public static void login(Activity activity, Platform platform, @Nullable QLiveUmengLogin.OnLoginListener listener) {
        if (isAppInstalled(activity, platform)) {
            try {
                // The old authorization is cleared first, then the calling thread pauses for 200
                // ms, so the info request starts from a cleared authorization.
                UMShareAPI.get(activity).deleteOauth(activity, platform.getThirdParty(), null);
                Thread.sleep(200);
                // The wrapper is only built when there is a listener, and its constructor throws
                // IllegalStateException for any platform other than WeChat or QQ.
                UMShareAPI.get(activity).getPlatformInfo(activity, platform.getThirdParty(), listener != null ? new QLiveUmengLogin.LoginListenerWrapper(platform.getThirdParty(), listener) : null);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            if (listener != null) {
                // A missing app is reported at once as NameNotFoundException; with a null listener
                // the call does nothing.
                listener.onError(platform, new PackageManager.NameNotFoundException("Is not installed"));
            }
        }
    }

    private static boolean isAppInstalled(Context context, @NonNull String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

}
