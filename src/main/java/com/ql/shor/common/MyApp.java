package com.ql.shor.common;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.ql.lib.utils.AppManager;
import com.ql.shor.cast.service.MediaService;
import com.ql.shor.qlive_eventbus.onTXLicenseChangeEvent;
import com.ql.shor.qlive_model.qlive_entity.QLiveBookMatch;
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserConfig;
import com.ql.shor.qlive_umeng.QLiveUmengClient;
import com.ql.shor.qlive_util.CommonUtils;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.OaidHelper;
import com.ql.shor.qlive_widget.ArraryListListener.ArrayListChange;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveBaseListener;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: app-wide state (the push popup lists, the device ids, the H5 domain, the player
 * licence state) and the start of the third-party SDKs, which waits for privacy consent.
 */
public class MyApp extends Application {
    private static MyApp sInstance;
    public static String oaid = "";
    public static String imeiMd5 = "";
    public static String site_h5_prep_domain;
    public static boolean isLicenseCheckSuccess;

    public ArrayListChange<QLiveBookMatch> bookMatchList = new ArrayListChange<>();
    public ArrayListChange<QLiveHotLive> hotLiveList = new ArrayListChange<>();
    public boolean isbookMatchListChange;
    public boolean ishotLiveListChange;
    public Map<String, Object> licenseErrMap;
    private boolean login_mode;

    public static MyApp getInstance() {
        return sInstance;
    }

    public static MyApp getsInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Utils.init(this);
        AppManager.getAppManager().mApplication = this;
        registerActivityLifecycleCallbacks(new Lifecycle());
        OkGo.getInstance().init(this);
        SPUtils.getInstance().put("flavor_qlite", CommonUtils.getUmengChannel(this));
    }

    /**
     * Starts the SDKs that may only run after the user agreed to the privacy terms.
     */
    public static void initPrivacyThirdSDK2() {
        QLiveUmengClient.init(sInstance);
        OaidHelper.Init(sInstance, id -> oaid = id);
        QLiveUserConfig userConfig = MyUserInstance.getInstance().getUserConfig();
        Integer imAppId = userConfig == null || userConfig.getConfig() == null ? null : userConfig.getConfig().getIm_sdkappid();
        TUIKit.init(sInstance, imAppId == null ? 0 : imAppId);
    }

    /**
     * Asks the player SDK to load the licence stored from the config; the result is posted as
     * {@link onTXLicenseChangeEvent}, and a failure is kept in {@link #licenseErrMap} for Home to report.
     */
    public void checkTXLicense() {
        String url = SPUtils.getInstance().getString("vod_licence_url");
        if (TextUtils.isEmpty(url)) url = SPUtils.getInstance().getString("vod_licence_url2");
        TXLiveBase.setListener(new TXLiveBaseListener() {
            @Override
            public void onLicenceLoaded(int result, String reason) {
                isLicenseCheckSuccess = result == 0;
                if (!isLicenseCheckSuccess) {
                    licenseErrMap = new HashMap<>();
                    licenseErrMap.put("result", result);
                    licenseErrMap.put("reason", reason);
                }
                EventBus.getDefault().post(new onTXLicenseChangeEvent(isLicenseCheckSuccess));
            }
        });
        TXLiveBase.setLicence(this, url, SPUtils.getInstance().getString("vod_licence_key"));
    }

    public void stopCastService() {
        stopService(new Intent(this, MediaService.class));
    }

    public boolean isLogin_mode() {
        return login_mode;
    }

    public void setLogin_mode(boolean login_mode) {
        this.login_mode = login_mode;
    }
}
