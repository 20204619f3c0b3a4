/*
 * Splash-screen countdown that shows the remaining seconds on a TextView. When time runs out it
 * restores the saved user and config into MyUserInstance and routes onward. A user with a restored
 * registration, or one for whom loginMode is true, goes to the home screen; anyone else goes to
 * the phone login screen. On both routes a non-empty "jpush_extra" from the launch intent is
 * carried over, and the splash activity is finished at the end every time.
 */
package com.ql.shor.qlive_util;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.ql.lib.userconfig.AppStatusManager;
import com.ql.lib.utils.AppManager;
import com.ql.shor.common.MyApp;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserConfig;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSplashActivity;

public class CountDownUtil2 extends CountDownTimer {

    TextView textView;
    /**
     * The intent that launched the app, read only for its jpush_extra value; it may be null.
     */
    Intent launchIntent;

    public CountDownUtil2(long millisInFuture, long countDownInterval, TextView textView, Intent intent) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.launchIntent = intent;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The view stays unclickable while counting, and integer division shows whole seconds, so
        // 4500 ms left displays "4秒".
        textView.setClickable(false);
        textView.setText(millisUntilFinished / 1000 + "秒");
    }

    public void checkJPushExtra(Intent intent) {
        Intent goHomeIntent = new Intent(MyApp.getsInstance(), QLiveHomeActivity.class);
        if(intent != null){
            String extra = intent.getStringExtra("jpush_extra");
            Log.d("SplashActivity","countdown checkJPushExtra: " + extra + " extra:" + intent.getExtras());
            if(!TextUtils.isEmpty(extra)) {
                goHomeIntent.putExtra("jpush_extra",extra);
            }
        }
        // Any running home activity is finished before the new one is started.
        if(AppManager.getAppManager().findActivity(QLiveHomeActivity.class) != null){
            AppManager.getAppManager().finishActivity(QLiveHomeActivity.class);
        }
        // The intent is built on the application context, hence NEW_TASK.
        goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppManager.getAppManager().startActivity(goHomeIntent);
    }

    @Override
    public void onFinish() {
        textView.setText("进入首页");
        textView.setClickable(true);
        // The status value 1 is set before any routing.
        AppStatusManager.getInstance().setAppStatus(1);

        QLiveUserRegist registBean = null;
        //获取保存用户信息
        if (SPUtils.getInstance().getString("USER_REGIST") != null) {
            try {
                // A parse failure is printed and leaves registBean null, which sends the user down
                // the loginMode or login branch below.
                registBean = JSON.parseObject(SPUtils.getInstance().getString("USER_REGIST"), QLiveUserRegist.class);
                if (MyUserInstance.getInstance() != null) {
                    MyUserInstance.getInstance().setUserInfo(registBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //获取保存的配置信息
        if (SPUtils.getInstance().getString("USER_CONFIG") != null) {
            try {
                // Config is restored on its own, and a failure here does not stop the routing.
                QLiveUserConfig configBean = JSON.parseObject(SPUtils.getInstance().getString("USER_CONFIG"), QLiveUserConfig.class);
                if (MyUserInstance.getInstance() != null) {
                    MyUserInstance.getInstance().setUserConfig(configBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Order matters: a restored registration is checked first, then loginMode; only when both
        // fail does the user land on phone login.
        if (MyUserInstance.getInstance() != null && registBean != null) {
            checkJPushExtra(launchIntent);
            Log.e("Home3333331", "已登录");
        } else if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().loginMode()) {
            checkJPushExtra(launchIntent);
            Log.e("Home3333332", "游客模式");
        } else {
            Log.e("Home3333332", "非游客模式");
            Intent loginIntent = new Intent(MyApp.getsInstance(), QLivePhoneLoginActivity.class);
            if(launchIntent != null){
                String extra = launchIntent.getStringExtra("jpush_extra");
                Log.d("SplashActivity","countdown checkJPushExtra: " + extra + " extra:" + launchIntent.getExtras());
                if(!TextUtils.isEmpty(extra)) {
                    loginIntent.putExtra("jpush_extra",extra);
                }
            }
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppManager.getAppManager().startActivity(loginIntent);
        }
        // The splash screen closes on every branch, after the next screen has been started.
        AppManager.getAppManager().finishActivity(QLiveSplashActivity.class);
    }

}
