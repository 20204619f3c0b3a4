/*
 * Checks runtime permissions against the activity AppManager reports as current, and reports
 * through CheckPermissionCallBack: onAgreen when all are granted, onDenied once the user declines.
 * checkPer tests WRITE_SETTINGS with Settings.System.canWrite and the rest with RxPermissions. It
 * then uses a rationale flag to choose between a dialog that leads to the app settings page and
 * showPermissionDialog, which requests the permissions or opens the write-settings page. Both
 * dialogs are static fields shared by all calls, and cancelPermissionDialog dismisses them
 * together. The current activity must be a FragmentActivity, since it is cast to one.
 */
package com.ql.lib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.ql.lib.base.CommonDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PermissionUtils {
    private static final String TAG = "PermissionUtils";
    public static final String STORAGE_ACCESS_DENIED = "STORAGE_ACCESS_DENIED";
    public static final String READPHONE_ACCESS_DENIED = "CAMERA_ACCESS_DENIED";
    public static final String CAMERA_ACCESS_DENIED = "CAMERA_ACCESS_DENIED";
    public static final String SYS_ACCESS_DENIED = "SYS_ACCESS_DENIED";
    /**
     * Request code passed to startActivityForResult when opening the app details settings page, so
     * the current activity can recognize that result.
     */
    public static final int REQUEST_SYS_SETTING_PAGE = 66666;
    /**
     * Kept static so a later call can see that a request dialog is still showing.
     */
    private static CommonDialog mPermissionDialog;
    /**
     * The settings-redirect dialog. Any showing instance is dismissed before a new one replaces
     * it.
     */
    private static CommonDialog denuDialog;




    /**
     * forceGoSetting matters only when the rationale query emits true. message is the text of
     * every dialog shown.
     */
    public static void checkPermission(String message, CheckPermissionCallBack callBack,boolean forceGoSetting, String... perms) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPer(message, callBack,forceGoSetting, perms);
        } else {//6.0以下无运行时权限，直接返回
            callBack.onAgreen();
        }
    }
    private static void checkPer(String message, CheckPermissionCallBack callBack,boolean forceGoSetting, String... perms) {
        RxPermissions mRxpermission = new RxPermissions("checkPer",(FragmentActivity) AppManager.getAppManager().currentActivity());
        boolean isAllGranted = true;
        for (String check : perms) {
            // If WRITE_SETTINGS is not yet granted, the remaining permissions are not checked; that
            // permission is granted only through the system write-settings page.
            if (TextUtils.equals(check, Manifest.permission.WRITE_SETTINGS)) {
                // WRITE_SETTINGS is granted via the system settings page
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? !Settings.System.canWrite(AppManager.getAppManager().currentActivity()) : !isAllGranted) {
                    showPermissionDialog(true, callBack, perms, message);
                    return;
                }
                continue;
            }
            // One ungranted permission is enough to send the whole perms array, including any
            // WRITE_SETTINGS entry, through the rationale query and the request below.
            if (!mRxpermission.isGranted(check)) {
                isAllGranted = false;
            }
        }
        if (!isAllGranted) {
            // When the emitted flag is true and forceGoSetting is set, the user is offered the app
            // settings page instead of a new request. Otherwise, and on any error, the request
            // dialog is shown.
            mRxpermission.shouldShowRequestPermissionRationale(AppManager.getAppManager().currentActivity(), perms).subscribe(deny -> {
                Log.e("test","rxPermissions. deny before "+deny);
                if (deny) {
                    if (forceGoSetting) {
                        if (denuDialog != null && denuDialog.isShowing()) {
                            denuDialog.dismiss();
                        }
                        denuDialog = new CommonDialog.Builder()
                                .setMessage(message + "\n\n可在应用设置中手动开启权限")
                                .setConfirmBtn("去设置", view -> {
                                    cancelPermissionDialog();
                                    Uri uri = Uri.parse("package:" + AppManager.getAppManager().currentActivity().getPackageName());
                                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                                    AppManager.getAppManager().currentActivity().startActivityForResult(localIntent, REQUEST_SYS_SETTING_PAGE);
                                }).setCancelBtn("下次再说", v -> {
                            cancelPermissionDialog();
                            // This is the only place that passes true, telling the caller the user
                            // turned down the settings route.
                            callBack.onDenied(true);
                        }).build();
                        denuDialog.show(((FragmentActivity) AppManager.getAppManager().currentActivity()).getSupportFragmentManager());
                    } else {
                        showPermissionDialog(false, callBack, perms, message);
                    }
                } else {
                    showPermissionDialog(false, callBack, perms, message);
                }
            }, err -> {
                if (err != null) {
                    Log.e("test","rxPermissions. err "+err.getMessage());
                }
                showPermissionDialog(false, callBack, perms, message);
            });

        } else {
            callBack.onAgreen();
        }
    }


    private static void showPermissionDialog(boolean sys, CheckPermissionCallBack callBack, final String[] perms, String message) {
        // A call made while the request dialog is showing returns without any dialog and without
        // calling its callBack.
        if (mPermissionDialog != null && mPermissionDialog.isShowing())
            return;
        RxPermissions mRxpermission = new RxPermissions("showPermissionDialog",(FragmentActivity) AppManager.getAppManager().currentActivity());
        mPermissionDialog = new CommonDialog.Builder()
                .setCancelAble(true)
                .setMessage(message)
                .setCancelBtn("下次再说", view -> {
                    cancelPermissionDialog();
                    callBack.onDenied(false);
                }).setConfirmBtn("去授权", view -> {
                            cancelPermissionDialog();
                            // For WRITE_SETTINGS, the write-settings page is opened with request
                            // code 111 and no callback runs here. Otherwise perms are requested: a
                            // true result calls onAgreen, and a false result or an error calls
                            // onDenied(false).
                            if (sys) {
                                @SuppressLint("InlinedApi") Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                        Uri.parse("package:" + AppManager.getAppManager().currentActivity().getPackageName()));
                                AppManager.getAppManager().currentActivity().startActivityForResult(intent, 111);
                            } else {
                                mRxpermission.request(perms)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnError(error -> {
                                            if (error != null) {
                                                error.printStackTrace();
                                            }
                                        })
                                        .subscribe(result -> {
                                            if (result) {
                                                callBack.onAgreen();
                                            } else {
                                                callBack.onDenied(false);
                                            }
                                        },err->{
                                            callBack.onDenied(false);
                                        });

                            }
                        }
                ).build();
        mPermissionDialog.show(((FragmentActivity) AppManager.getAppManager().currentActivity()).getSupportFragmentManager());
    }

    /**
     * Dismisses whichever of the two dialogs is showing. Each button handler calls this before it
     * acts.
     */
    private static void cancelPermissionDialog() {
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }
        if (denuDialog != null && denuDialog.isShowing()) {
            denuDialog.dismiss();
        }
    }


    /**
     * onDenied receives true only when the settings-redirect dialog is cancelled. Request denials
     * and cancelling the request dialog pass false.
     */
    public interface CheckPermissionCallBack {
        void onAgreen();

        void onDenied(boolean callSetting);
    }
}
