// Stand-in for the JPush SDK (cn.jpush.android), written for this project; no pushes arrive here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.NotificationMessage;

/** The service a push receiver extends; with no push service here none of its events come. */
public class JPushMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }
}
