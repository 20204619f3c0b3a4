/*
 * Drives the account screens: phone and password login, registration, SMS code requests, password
 * change, phone binding for visitor accounts, qq and wx token logins, and loading a common config.
 * Each public method first returns silently when no view is attached, builds an OkHttp form body,
 * passes it to the model call of the same purpose, and subscribes through the QLiveRxScheduler
 * transformer and the view's bindAutoDispose, which ties the subscription to the view. Results and
 * errors go back to view callbacks, and most methods pair showQLivePrgDlg with dismissQLiveLoading
 * on both success and error. Login and registration forms carry device data: IMEI hash, OAID and
 * its MD5, user agent and push registration ID. MobclickAgent events record config request timing
 * and new registrations, and the only state kept between calls is the last successful config in
 * userConfig.
 */
package com.ql.shor.qlive_presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.jpush.android.helper.JCoreHelper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ql.lib.base.QLiveBasePresenter;
import com.ql.shor.common.MyApp;
import com.ql.shor.qlive_contract.QLiveLoginContract;
import com.ql.shor.qlive_model.QLiveLoginModel;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveCheckThirdBindPhoneRes;
import com.ql.shor.qlive_model.qlive_entity.QLiveCodeMsg;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserConfig;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist;
import com.ql.shor.qlive_net.QLiveRxScheduler;
import com.ql.shor.qlive_util.DeviceUtils;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.FormBody;


public class QLiveLoginPresenter extends QLiveBasePresenter<QLiveLoginContract.View> implements QLiveLoginContract.Presenter {
    /**
     * Created once in the constructor and shared by every request; each method hands it a finished
     * form body and subscribes to the stream it returns.
     */
    private QLiveLoginContract.Model model;
    /**
     * Set only by a successful getCommonConfig response; once it is non-null, later
     * getCommonConfig errors are dropped by the error handler with no toast, callback or event.
     */
    private QLiveUserConfig userConfig;

    public QLiveLoginPresenter() {
        model = new QLiveLoginModel();
    }

    @Override
    public void bindPhone(String phoneNum, String pwd, String code) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null) return;
        // Only visitor sessions send a request: if the singleton is null or visitorIsLogin2 is
        // false, the method returns without any view callback, so the screen gets neither a result
        // nor an error.
        Boolean visitorIsLogin2 = MyUserInstance.getInstance().visitorIsLogin2();
        if (visitorIsLogin2) {
            // The push registration ID from JCoreHelper is sent as app_reg_id, the same field the
            // login and registration forms use.
            String registrationID = JCoreHelper.getRegistrationID(MyApp.getInstance());
            // uid and token come from the stored user info of the current session, so the phone is
            // attached to the visitor account that is logged in now.
            FormBody formBody = new FormBody.Builder()
                .add("platform", "2")
                .add("mobile", phoneNum)
                .add("pwd", pwd)
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("app_reg_id", registrationID)
                .add("smscode", code)
                .build();

            model.bindPhone(formBody)
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.<QLiveBaseResponse>bindAutoDispose())
                .subscribe(booleanQLiveBaseResponse -> {
                    view.bindPhone(booleanQLiveBaseResponse);
                }, throwable12 -> {
                    // The error is wrapped in a new Throwable with a fixed message and the
                    // original as cause, while the other methods pass the throwable through
                    // unchanged; no dialog was shown here, so none is dismissed.
                    view.onQLiveErrorCathed(new Throwable("绑定失败", throwable12));
                });
        }
    }

    @Override
    public void changePwd(String phoneNum, String pwd, String code) {
        if (!isViewAttached()) return;
        // The dialog is dismissed in both subscribe branches, so a failed request does not leave
        // it on screen.
        view.showQLivePrgDlg();
        FormBody formBody = new FormBody.Builder()
            .add("platform", "2")
            .add("mobile", phoneNum)
            .add("pwd", pwd)
            .add("smscode", code)
            .build();

        model.changePwd(formBody)
            .compose(QLiveRxScheduler.Flo_io_main())
            .as(view.<QLiveBaseResponse<QLiveUserRegist>>bindAutoDispose())
            .subscribe(booleanBaseResponse -> {
                // The reply is delivered through userRegist, the same callback registration uses,
                // because both calls return QLiveBaseResponse<QLiveUserRegist>.
                view.userRegist(booleanBaseResponse);
                view.dismissQLiveLoading();
            }, throwable -> {
                view.onQLiveErrorCathed(throwable);
                view.dismissQLiveLoading();
            });

    }

    @Override
    public void checkThirdBindPhone(String access_token, String openid, String third_source) {
        if (!isViewAttached()) return;
        view.showQLivePrgDlg();
        // Null or empty inputs become "" both in the form and in the values later passed to the
        // view, so each field always gets a string.
        model.thirdCheckPhone(new FormBody.Builder()
            .add("platform", "2")
            .add("access_token", TextUtils.isEmpty(access_token) ? "" : access_token)
            .add("openid", TextUtils.isEmpty(openid) ? "" : openid)
            .add("third_source", TextUtils.isEmpty(third_source) ? "" : third_source)
            .build())
            .compose(QLiveRxScheduler.Flo_io_main())
            .as(view.<QLiveBaseResponse<QLiveCheckThirdBindPhoneRes>>bindAutoDispose())
            .subscribe(baseResponse -> {
                // The bound flag is true only when bind_phone equals the string "1"; for example
                // "0", "" or null all give false. The view also gets back the normalised source,
                // token and openid for its next step.
                view.thirdBindPhone(TextUtils.isEmpty(third_source) ? "" : third_source, TextUtils.isEmpty(access_token) ? "" : access_token, TextUtils.isEmpty(openid) ? "" : openid, TextUtils.equals("1", baseResponse.getData().getBind_phone()));
                view.dismissQLiveLoading();
            }, throwable -> {
                view.onQLiveErrorCathed(throwable);
                view.dismissQLiveLoading();
            });

    }

    @Override
    public void getCode(String mobile, String token, String captcha) {
        if (!isViewAttached()) return;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("platform", "2");
        builder.add("mobile", mobile);
        // The token goes out under the key "code", and only when non-empty; captcha is handled the
        // same way, so an empty value leaves the field out rather than sending "".
        if (!TextUtils.isEmpty(token))
            builder.add("code", token);
        if (!TextUtils.isEmpty(captcha))
            builder.add("captcha", captcha);

        model.getCode(builder.build())
            .compose(QLiveRxScheduler.Flo_io_main())
            .as(view.<QLiveBaseResponse<QLiveCodeMsg>>bindAutoDispose())
            .subscribe(baseResponse -> {
                // The whole response goes to the view, successful or not, so the view has to
                // inspect its status and message itself.
                view.getCode(baseResponse);
                view.dismissQLiveLoading();
            }, throwable -> {
                view.onQLiveErrorCathed(throwable);
                view.dismissQLiveLoading();
            });
    }

    @Override
    public void getCommonConfig() {
        if (!isViewAttached()) return;
        // Taken before the request is made; each branch subtracts it from the current time, e.g. a
        // start at 1000 ms and a reply at 1350 ms give a timeCost of "350".
        final long requestTimeCost = System.currentTimeMillis();
        model.getCommonConfig(new FormBody.Builder()
            .add("platform", "2")
            .build()).compose(QLiveRxScheduler.Flo_io_main())
            .as(view.<QLiveBaseResponse<QLiveUserConfig>>bindAutoDispose())
            .subscribe(baseResponse -> {
                // A response is handled in one of three ways: success stores the data and reports
                // timing, status 21 takes the empty branch, and anything else, null included, is
                // treated as a failure.
                if (baseResponse != null && baseResponse.isSuccess()) {
                    userConfig = baseResponse.getData();
                    view.getCommonConfig(baseResponse);
                    view.dismissQLiveLoading();
                    Map<String, String> map = new HashMap<>();
                    String dateStr = TimeUtils.date2String(new Date(), "yyyy/MM/dd HH:mm");
                    String zoneDesc = "-时区-" + TimeZone.getDefault().getDisplayName();
                    map.put("timeCost", (System.currentTimeMillis() - requestTimeCost) + "");
                    // On success isSuccess holds "1-", then the local time formatted as yyyy/MM/dd
                    // HH:mm, then the default time zone's display name.
                    map.put("isSuccess", "1-" + dateStr + zoneDesc);
                    MobclickAgent.onEventObject(MyApp.getInstance(), "configRequestCost", map);
                } else if (baseResponse != null && baseResponse.getStatus() == 21) {
                    // status 21 is neither reported nor does it dismiss the loading

                } else {
                    // The server message is used when present; a null response or an empty msg
                    // falls back to the fixed text, so specialCase is never null when its length
                    // is checked below.
                    String specialCase = baseResponse != null && !TextUtils.isEmpty(baseResponse.getMsg()) ? baseResponse.getMsg() : "http success but err biz";
                    view.dismissQLiveLoading();
                    // The view receives a generic Throwable without the server message; that
                    // message is reported only in the analytics map.
                    view.onQLiveErrorCathed(new Throwable("配置失败"));

                    Map<String, String> map = new HashMap<>();
                    String dateStr = TimeUtils.date2String(new Date(), "yyyy/MM/dd HH:mm");
                    String zoneDesc = "-时区-" + TimeZone.getDefault().getDisplayName();
                    map.put("timeCost", (System.currentTimeMillis() - requestTimeCost) + "");
                    map.put("isSuccess", "0");
                    // The length is checked before the date and zone are appended; a 250-character
                    // message leaves out the msg key, and the event is still sent with timeCost
                    // and isSuccess "0".
                    if (specialCase.length() < 200) {
                        map.put("msg", specialCase + "-" + dateStr + zoneDesc);
                    }
                    MobclickAgent.onEventObject(MyApp.getInstance(), "configRequestCost", map);
                }

            }, throwable -> {
                // After any earlier success this handler does nothing at all, so a later failed
                // refresh keeps the screen on the stored config without a toast or error.
                if (userConfig != null)
                    return;
                if (throwable != null && throwable.getMessage() != null) {
                    // The raw exception message is shown to the user as a toast before the view
                    // gets the wrapped error.
                    ToastUtil.toastShortMessage(throwable.getMessage());
                }
                view.dismissQLiveLoading();
                view.onQLiveErrorCathed(new Throwable("配置失败", throwable));
                final Map<String, String> map = new HashMap<>();
                String dateStr = TimeUtils.date2String(new Date(), "yyyy/MM/dd HH:mm");
                String zoneDesc = "-时区-" + TimeZone.getDefault().getDisplayName();
                map.put("timeCost", (System.currentTimeMillis() - requestTimeCost) + "");
                map.put("isSuccess", "0");
                // msg is added only for a non-empty message under 200 characters; otherwise the
                // event carries just timeCost and isSuccess "0".
                if (throwable != null && throwable.getMessage() != null
                    && !TextUtils.isEmpty(throwable.getMessage())
                    && throwable.getMessage().length() < 200) {
                    map.put("msg", throwable.getMessage() + "-" + dateStr + zoneDesc);
                }
                MobclickAgent.onEventObject(MyApp.getInstance(), "configRequestCost", map);
            });

    }

    @Override
    public void qqLogin(String token, String openId) {
        if (!isViewAttached()) return;
        view.showQLivePrgDlg();
        String registrationID = JCoreHelper.getRegistrationID(MyApp.getInstance());

        String md5 = "";
        String oaidMD5 = "";
        // Each value has its own try block, so a failure while hashing the OAID still keeps the
        // IMEI value, and whichever step fails leaves its field as "".
        try {
            md5 = MyApp.imeiMd5;
        } catch (Exception e) {
        }
        try {
            oaidMD5 = StringUtil.md5(MyApp.oaid);
        } catch (Exception e) {
        }


        // channel and brand both read the same stored key "flavor_qlite", and invite_code also
        // comes from stored preferences rather than from the caller.
        model.qqlogin(new FormBody.Builder()
            .add("login_platform", "2")
            .add("platform", "2")
            .add("access_token", token)
            .add("openid", openId)
            .add("app_reg_id", registrationID)
            .add("channel", SPUtils.getInstance().getString("flavor_qlite"))
            .add("invite_code", SPUtils.getInstance().getString("invite_code"))
            .add("brand", SPUtils.getInstance().getString("flavor_qlite"))
            .add("imei_md5", md5)
            .add("app_ver", StringUtil.getVersionCode(MyApp.getInstance()))
            .add("oaid_md5", oaidMD5)
            .add("oaid", MyApp.oaid)
            .add("ua", DeviceUtils.getUA(MyApp.getInstance()))
            .build()).compose(QLiveRxScheduler.Flo_io_main())
            .as(view.<QLiveBaseResponse<QLiveUserRegist>>bindAutoDispose())
            .subscribe(userRegist -> {
                // The registration event fires only when the call succeeded and login_action
                // equals "regist"; an existing account logging in sends no event.
                if (userRegist.isSuccess()) {
                    if (TextUtils.equals(userRegist.getData().getLogin_action(), "regist")) {
                        Map<String, String> map = new HashMap<>();
                        // The info value joins account, id and regist_time into one string, with a
                        // literal "+" written before the time.
                        map.put("info", "account:" + userRegist.getData().getAccount() + " id:" + userRegist.getData().getId() + " regist_time:+" + userRegist.getData().getRegist_time());
                        MobclickAgent.onEventObject(MyApp.getInstance(), "app_register", map);
                    }
                }

                // userLogin runs for failed responses too, so the view has to check isSuccess
                // before it treats the user as logged in.
                view.userLogin(userRegist);
                view.dismissQLiveLoading();
            }, throwable -> {
                view.onQLiveErrorCathed(throwable);
                view.dismissQLiveLoading();
            });


    }

    @Override
    public void qqLoginWithPhone(String token, String openId, String phone, String mobilecode) {
        // Uses the same qqlogin model call as qqLogin; the only difference in the form is the
        // added account and smscode fields.
        if (!isViewAttached()) return;
        view.showQLivePrgDlg();
        String registrationID = JCoreHelper.getRegistrationID(MyApp.getInstance());

        String md5 = "";
        String oaidMD5 = "";
        try {
            md5 = MyApp.imeiMd5;
        } catch (Exception e) {
        }
        try {
            oaidMD5 = StringUtil.md5(MyApp.oaid);
        } catch (Exception e) {
        }


        model.qqlogin(new FormBody.Builder()
            .add("login_platform", "2")
            .add("platform", "2")
            .add("access_token", token)
            .add("openid", openId)
            .add("account", phone)
            .add("smscode", mobilecode)
            .add("app_reg_id", registrationID)
            .add("channel", SPUtils.getInstance().getString("flavor_qlite"))
            .add("invite_code", SPUtils.getInstance().getString("invite_code"))
            .add("brand", SPUtils.getInstance().getString("flavor_qlite"))
            .add("imei_md5", md5)
            .add("app_ver", StringUtil.getVersionCode(MyApp.getInstance()))
            .add("oaid_md5", oaidMD5)
            .add("oaid", MyApp.oaid)
            .add("ua", DeviceUtils.getUA(MyApp.getInstance()))
            .build()).compose(QLiveRxScheduler.Flo_io_main())
            .as(view.<QLiveBaseResponse<QLiveUserRegist>>bindAutoDispose())
            .subscribe(userRegist -> {
                if (userRegist.isSuccess()) {
                    if (TextUtils.equals(userRegist.getData().getLogin_action(), "regist")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("info", "account:" + userRegist.getData().getAccount() + " id:" + userRegist.getData().getId() + " regist_time:+" + userRegist.getData().getRegist_time());
                        MobclickAgent.onEventObject(MyApp.getInstance(), "app_register", map);
                    }
                }

                view.userLogin(userRegist);
                view.dismissQLiveLoading();
            }, throwable -> {
                view.onQLiveErrorCathed(throwable);
                view.dismissQLiveLoading();
            });

    }

    @Override
    public void userLogin(String phone, String password) {
        if (!isViewAttached()) return;
        String md5 = "";
        String oaidMD5 = "";
        // Both values share one try block: if hashing the OAID throws, md5 already holds the IMEI
        // value and only oaidMD5 stays "".
        try {
            md5 = MyApp.imeiMd5;
            oaidMD5 = StringUtil.md5(MyApp.oaid);
        } catch (Exception e) {
        }

        view.showQLivePrgDlg();
        // Unlike the token logins, this form has no channel, invite_code, brand or app_ver fields.
        model.userLogin(new FormBody.Builder().add(
            "account", phone)
            .add("platform", "2")
            .add("login_platform", "2")
            .add("app_reg_id", JCoreHelper.getRegistrationID(MyApp.getInstance()))
            .add("pwd", password)
            .add("imei_md5", md5)
            .add("oaid_md5", oaidMD5)
            .add("oaid", MyApp.oaid)
            .add("ua", DeviceUtils.getUA(MyApp.getInstance()))
            .build())
            .compose(QLiveRxScheduler.Flo_io_main())
            .as(view.<QLiveBaseResponse<QLiveUserRegist>>bindAutoDispose())
            .subscribe(booleanQLiveBaseResponse -> {
                view.userLogin(booleanQLiveBaseResponse);
                view.dismissQLiveLoading();
            }, throwable -> {
                view.onQLiveErrorCathed(throwable);
                view.dismissQLiveLoading();
            });
    }

    @Override
    public void userRegist(String phone, String password, String phoneCode, String channel, String code) {
        if (!isViewAttached()) return;
        // Same hashing as userLogin: one shared try block, so a failed OAID hash leaves only
        // oaidMD5 empty.
        String md5 = "";
        String oaidMD5 = "";
        try {
            md5 = MyApp.imeiMd5;
            oaidMD5 = StringUtil.md5(MyApp.oaid);
        } catch (Exception e) {
        }
        view.showQLivePrgDlg();
        String registrationID = JCoreHelper.getRegistrationID(MyApp.getInstance());
        String versionCode = StringUtil.getVersionCode(MyApp.getInstance());

        // channel and invite_code come from the caller here, while brand is still read from the
        // stored "flavor_qlite" key.
        model.userRegist(new FormBody.Builder()
            .add("platform", "2")
            .add("login_platform", "2")
            .add("account", phone)
            .add("pwd", password)
            .add("smscode", phoneCode)
            .add("channel", channel)
            .add("app_reg_id", registrationID)
            .add("invite_code", code)
            .add("brand", SPUtils.getInstance().getString("flavor_qlite"))
            .add("imei_md5", md5)
            .add("app_ver", versionCode)
            .add("oaid_md5", oaidMD5)
            .add("oaid", MyApp.oaid)
            .add("ua", DeviceUtils.getUA(MyApp.getInstance()))
            .build()).compose(QLiveRxScheduler.Flo_io_main())
            .as(view.<QLiveBaseResponse<QLiveUserRegist>>bindAutoDispose())
            .subscribe(booleanQLiveBaseResponse -> {

                // No registration event is sent on this path; the response goes straight to the
                // view whether or not it succeeded.
                view.userRegist(booleanQLiveBaseResponse);
                view.dismissQLiveLoading();
            }, throwable -> {
                view.onQLiveErrorCathed(throwable);
                view.dismissQLiveLoading();
            });
    }

    /**
     * Suppresses the lint check for the subscribe return value that this method does not keep.
     */
    @SuppressLint("CheckResult")
    @Override
    public void wxLogin(String token, String openId) {
        if (!isViewAttached()) return;
        view.showQLivePrgDlg();
        String md5 = "";
        String oaidMD5 = "";
        try {
            md5 = MyApp.imeiMd5;
        } catch (Exception e) {
        }
        try {
            oaidMD5 = StringUtil.md5(MyApp.oaid);
        } catch (Exception e) {
        }
        String registrationID = JCoreHelper.getRegistrationID(MyApp.getInstance());

        // The field set matches qqLogin but goes to model.wxLogin, and the response passes the
        // same regist check before userLogin is called.
        model.wxLogin(new FormBody.Builder()
            .add("login_platform", "2")
            .add("platform", "2")
            .add("access_token", token)
            .add("openid", openId)
            .add("app_reg_id", registrationID)
            .add("channel", SPUtils.getInstance().getString("flavor_qlite"))
            .add("invite_code", SPUtils.getInstance().getString("invite_code"))
            .add("brand", SPUtils.getInstance().getString("flavor_qlite"))
            .add("imei_md5", md5)
            .add("app_ver", StringUtil.getVersionCode(MyApp.getInstance()))
            .add("oaid_md5", oaidMD5)
            .add("oaid", MyApp.oaid)
            .add("ua", DeviceUtils.getUA(MyApp.getInstance()))
            .build())
            .compose(QLiveRxScheduler.Flo_io_main())
            .as(view.<QLiveBaseResponse<QLiveUserRegist>>bindAutoDispose())
            .subscribe(userRegist -> {
                if (userRegist.isSuccess()) {
                    if (TextUtils.equals(userRegist.getData().getLogin_action(), "regist")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("info", "account:" + userRegist.getData().getAccount() + " id:" + userRegist.getData().getId() + " regist_time:+" + userRegist.getData().getRegist_time());
                        MobclickAgent.onEventObject(MyApp.getInstance(), "app_register", map);
                    }
                }

                view.userLogin(userRegist);
                view.dismissQLiveLoading();
            }, throwable -> {
                view.onQLiveErrorCathed(throwable);
                view.dismissQLiveLoading();
            });
    }

    @Override
    public void wxLoginWithPhone(String token, String openId, String phone, String mobilecode) {
        // Uses the same wxLogin model call as wxLogin; account and smscode are the only added
        // fields, and the response handling is the same.
        if (!isViewAttached()) return;
        view.showQLivePrgDlg();
        String md5 = "";
        String oaidMD5 = "";
        try {
            md5 = MyApp.imeiMd5;
        } catch (Exception e) {
        }
        try {
            oaidMD5 = StringUtil.md5(MyApp.oaid);
        } catch (Exception e) {
        }
        String registrationID = JCoreHelper.getRegistrationID(MyApp.getInstance());

        model.wxLogin(new FormBody.Builder()
            .add("login_platform", "2")
            .add("platform", "2")
            .add("access_token", token)
            .add("openid", openId)
            .add("account", phone)
            .add("smscode", mobilecode)
            .add("app_reg_id", registrationID)
            .add("channel", SPUtils.getInstance().getString("flavor_qlite"))
            .add("invite_code", SPUtils.getInstance().getString("invite_code"))
            .add("brand", SPUtils.getInstance().getString("flavor_qlite"))
            .add("imei_md5", md5)
            .add("app_ver", StringUtil.getVersionCode(MyApp.getInstance()))
            .add("oaid_md5", oaidMD5)
            .add("oaid", MyApp.oaid)
            .add("ua", DeviceUtils.getUA(MyApp.getInstance()))
            .build())
            .compose(QLiveRxScheduler.Flo_io_main())
            .as(view.<QLiveBaseResponse<QLiveUserRegist>>bindAutoDispose())
            .subscribe(userRegist -> {
                // Same rule as the other token logins: the event is sent only for a successful
                // response whose login_action is "regist".
                if (userRegist.isSuccess()) {
                    if (TextUtils.equals(userRegist.getData().getLogin_action(), "regist")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("info", "account:" + userRegist.getData().getAccount() + " id:" + userRegist.getData().getId() + " regist_time:+" + userRegist.getData().getRegist_time());
                        MobclickAgent.onEventObject(MyApp.getInstance(), "app_register", map);
                    }
                }

                view.userLogin(userRegist);
                view.dismissQLiveLoading();
            }, throwable -> {
                view.onQLiveErrorCathed(throwable);
                view.dismissQLiveLoading();
            });
    }

}
