/*
 * Obtains a device identifier and hands it to an AppIdsUpdater callback. The lookup runs on a new
 * thread: the OAID library is tried first, and DeviceIdentifier.getGUID is used when the OAID
 * comes back empty or with an error. Init creates a fresh helper for each call, sets its callback
 * and starts the lookup. loadPemFromAssetFile is a standalone helper that reads a text asset into
 * a string.
 */
package com.ql.shor.qlive_util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OaidHelper  {


    public static final String TAG = "OaidHelper";



    /**
     * If this is null, the identifier found is discarded.
     */
    private AppIdsUpdater appIdsUpdater;

    public interface AppIdsUpdater {
        void onIdsValid(String oaId);
    }


    /**
     * Each call starts its own background lookup, so calling it twice produces two callbacks.
     */
    public static void Init(Context context, AppIdsUpdater idsUpdater){
        OaidHelper oaidHelper = new OaidHelper();
        oaidHelper.appIdsUpdater = idsUpdater;
        oaidHelper.getDeviceIds(context);

    }

    /**
     * Adds '\n' after every line, including the last one. If the asset cannot be opened or read,
     * it returns "", so a failed read looks the same as an empty asset.
     */
    public static String loadPemFromAssetFile(Context context, String path) {

        try (InputStream is = context.getAssets().open(path);
             BufferedReader bf = new BufferedReader(new InputStreamReader(is))) {

            String result = "";

            String line = "";

            while ((line = bf.readLine()) != null) {

                result += line;

                result += '\n';

            }

            return result;

        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }

        return "";

    }



    /**
     * Passes true for all three flags.
     */
    public void getDeviceIds(Context context) {
        getDeviceIds(context,true, true, true);
    }

    /**
     * 获取设备标识符
     */
    public void getDeviceIds(final Context context, boolean tryGetOaid, final boolean useSharedPreferences,
                             final boolean logEnable) {
        // A new thread is started on every call. This code does not post onIdsValid back to the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceID.getOAID(context, new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String result) {
                        // 不同手机厂商的 OAID 标准并不一致，返回了 OAID 则直接使用 OAID
                        if (TextUtils.isEmpty(result)) {
                            // Any empty OAID is replaced by the GUID, whichever vendor
                            // implementation produced it.
                            result = DeviceIdentifier.getGUID(context);
                        }
                        if (appIdsUpdater != null) {
                            appIdsUpdater.onIdsValid(result);
                        }
                    }
                    @Override
                    public void onOAIDGetError(Exception e) {
                        // 可以是手机不支持获取 OAID，此时尝试读取该设备的 GUID 号
                        String guid = DeviceIdentifier.getGUID(context);
                        // On the error path a null GUID becomes "", so the callback gets a
                        // non-null string.
                        if (guid == null) {
                            guid = "";
                        }
                        if (appIdsUpdater != null) {
                            appIdsUpdater.onIdsValid(guid);
                        }
                    }
                });

            }
        }).start();
    }


    private void InitNet(String appId,Context context) {
        getDeviceIds(context);
    }
}
