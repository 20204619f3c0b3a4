/*
 * Receives JPush service callbacks, and most of them only log. Opening a notification that has
 * extras launches the home activity with that extras string under "jpush_extra". A registration is
 * announced with a broadcast, and notification button clicks are told apart by an action extra but
 * only logged.
 */
package com.ql.shor.qlive_jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.ql.lib.utils.AppManager;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;

public class QLiveJPushReceiver extends JPushMessageService {

    public static final String TAG = "JPushReceiver";

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
        // The intent carries no extras, so receivers learn only that registration happened; the id
        // itself is only logged.
        Intent intent = new Intent("com.jiguang.demo.register");
        context.sendBroadcast(intent);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Hands the check to the base service first, then logs the state and its source.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        String nExtras = message.notificationExtras;
        Log.d(TAG, "onNotifyMessageOpened： " + nExtras);
        // A notification without extras is logged but opens nothing.
        if (TextUtils.isEmpty(nExtras)) return;
        // The new-task flag lets the intent start an activity from outside an activity context;
        // the extras string is passed on unparsed.
        AppManager.getAppManager().startActivity(new Intent(context, QLiveHomeActivity.class).putExtra("jpush_extra", nExtras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // This extra names which notification button was pressed.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // The three known values only log which button it was; any other value reaches the last
        // branch.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

}
