/*
 * Runs the login screen, which shows an agreement checkbox with two links, WeChat login and a path
 * to phone login. Ticking the box starts the consent-gated SDK setup and then asks for the
 * phone-state permission followed by the storage permissions. WeChat login starts only while the
 * box is ticked and reports back through onSucceed, onError or onCancel. A successful login asks
 * the presenter whether a phone is bound, and the presenter answers through thirdBindPhone. That
 * method either logs in through the presenter or opens the bind-phone screen. The presenter's
 * login result arrives in userLogin, which stores the user, posts login events and moves to the
 * home screen.
 */
package com.ql.shor.qlive_ui.qlive_activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.orhanobut.logger.Logger;
import com.ql.lib.utils.AppManager;
import com.ql.lib.utils.PermissionUtils;
import com.ql.shor.R;
import com.ql.shor.common.MyApp;
import com.ql.shor.common.QLiveMvpActivity;
import com.ql.shor.qlive_contract.QLiveLoginContract;
import com.ql.shor.qlive_eventbus.QLiveLoginChangeBus;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist;
import com.ql.shor.qlive_net.APIService;
import com.ql.shor.qlive_presenter.QLiveLoginPresenter;
import com.ql.shor.qlive_umeng.Platform;
import com.ql.shor.qlive_umeng.QLiveUmengClient;
import com.ql.shor.qlive_umeng.QLiveUmengLogin;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.ToastUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.EventBus;

/**
 * mQLitePresenter comes from the base class and is only valid after initView has created and
 * attached it, so every presenter call in this class depends on that step having run.
 */
public class QLiveLoginActivity extends QLiveMvpActivity<QLiveLoginPresenter>
        implements QLiveLoginContract.View, QLiveUmengLogin.OnLoginListener {

    /**
     * Serves both as the consent flag read before WeChat login and as a click target handled in
     * onClick; it is filled in by the view binding.
     */
    @BindView(R.id.user_strategy_cb)
    CheckBox userStrategyCb;
    /**
     * 申请WRITE_EXTERNAL_STORAGE权限
     */
    private void checkStoragePermission() {

        // The rationale text shown to the user embeds the app name twice, so it follows whatever
        // R.string.app_name holds.
        final String mPermissionText = getString(R.string.app_name) + "请求存储权限用于以下功能：\n"
                + "1.管理" + getString(R.string.app_name) + "的视频、图片、页面等缓存，减少非必要网络请求和提高使用体验 ";

        // Requests write and read storage together; a grant does nothing further here and a denial
        // is only logged.
        PermissionUtils.checkPermission(mPermissionText, new PermissionUtils.CheckPermissionCallBack() {
            @Override
            public void onAgreen() {

            }

            @Override
            public void onDenied(boolean isForceClick) {
            Logger.e("无相关权限"+isForceClick);
            }
        }, false, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Must run before any click or login callback, since all of them reach the presenter
        // through this field.
        mQLitePresenter = new QLiveLoginPresenter();
        mQLitePresenter.attachView(this);
        hideBaseTitle(true);

        // Without LinkMovementMethod the ClickableSpans below would draw but never receive taps.
        userStrategyCb.setMovementMethod(LinkMovementMethod.getInstance());

        userStrategyCb.setText(new SpanUtils()
                .append("我已阅读并同意《")
                .append("用户协议")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Both links open the same web activity and differ only in the URL passed
                        // under the "jump_url" key.
                        Intent toUserProtocol = new Intent(context, QLiveWebShopActivity.class);
                        toUserProtocol.putExtra("jump_url", APIService.Privacy_1);
                        startActivity(toUserProtocol);
                    }

                    //修改颜色
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Overrides the default link color and drops the underline so the links
                        // match the styled text.
                        ds.setColor(Color.parseColor("#E9E46E"));
                        ds.setUnderlineText(false);
                    }
                })
                .append("》和《")
                .append("隐私策略")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent toUserProtocol = new Intent(context, QLiveWebShopActivity.class);
                        toUserProtocol.putExtra("jump_url", APIService.Privacy_2);
                        startActivity(toUserProtocol);
                    }

                    //修改颜色
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#E9E46E"));
                        ds.setUnderlineText(false);
                    }
                })
                .append("》")
                .create());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the third-party client so it can finish authorization and call
        // this activity's listener methods.
        QLiveUmengClient.onActivityResult(this, requestCode, resultCode, data);
    }

    @OnClick({R.id.user_strategy_cb, R.id.phone_login, R.id.wechat_login})
    public void onClick(View view) {
        // A second tap too soon after the last one is dropped before any branch runs.
        if (isFastClick()) {//防止重复点击控制
            return;
        }
        switch (view.getId()) {
            case R.id.user_strategy_cb:
                // Only a tick triggers setup; unticking does nothing, and ticking again repeats
                // the whole permission chain.
                if (userStrategyCb.isChecked()) {
                    MyApp.initPrivacyThirdSDK2();
                    String mPermissionText2 = getString(R.string.app_name) + "请求设备管理权限用于以下功能：\n"
                            + "1.收集并上报" + getString(R.string.app_name) + "功能异常场景和崩溃信息 \n"
                            + "2." + getString(R.string.app_name) + "渠道信息管理";
                    // The storage request follows whether phone-state is granted or denied, so the
                    // two prompts always appear in that order.
                    PermissionUtils.checkPermission(mPermissionText2, new PermissionUtils.CheckPermissionCallBack() {
                        @Override
                        public void onDenied(boolean isForceClick) {
                            Logger.e("无相关权限"+isForceClick);
                            retryStoragePermission(QLiveLoginActivity.this);
                        }

                        @Override
                        public void onAgreen() {
                            retryStoragePermission(QLiveLoginActivity.this);
                        }
                    }, false, Manifest.permission.READ_PHONE_STATE);

                }


                break;
            case R.id.wechat_login:
                // Blocks WeChat login until the user has ticked the agreement box, showing a
                // reminder instead.
                if (!userStrategyCb.isChecked()) {
                    ToastUtils.showT("请勾选同意《隐私策略》和《用户协议》");
                    return;
                }
                QLiveUmengClient.login(QLiveLoginActivity.this, Platform.WECHAT, this);
                break;
            case R.id.phone_login:
                // Phone login skips the consent check and closes this screen, so going back from
                // phone login does not return here.
                Intent toLogin = new Intent(QLiveLoginActivity.this, QLivePhoneLoginActivity.class);
                startActivity(toLogin);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCancel(Platform platform) {
        ToastUtils.showT("取消第三方登录");
    }

    @Override
    public void onError(Platform platform, Throwable error) {
        // An uninstalled client is recognized only by this exact error message; for it, a platform
        // other than QQ or WEIXIN shows nothing.
        if (TextUtils.equals(error.getMessage(),"Is not installed")){
            switch (platform.getThirdParty()) {

                case QQ:
                    ToastUtils.showT("请下载安装QQ客户端");
                    break;

                case WEIXIN:
                    ToastUtils.showT("请下载安装微信客户端");
                    break;
                default:
                    break;
            }
        }
        else {
            ToastUtils.showT("第三方登录出错：" + error.getMessage());
        }

    }

    @Override
    public void onSucceed(Platform platform, QLiveUmengLogin.LoginData data) {

        // The login callback can arrive after the screen has closed, so it is ignored then.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (data == null) {
            return;
        }
        // Maps the platform to the source string "qq" or "wx"; thirdBindPhone switches on the same
        // strings.
        switch (platform) {
            case QQ:
                mQLitePresenter.checkThirdBindPhone(data.getToken(), data.getOpenId(), "qq");
                break;
            case WECHAT:
                mQLitePresenter.checkThirdBindPhone(data.getToken(), data.getOpenId(), "wx");
                break;
            default:
                break;
        }


        Log.d("PhoneLoginActivity", data.toString());
    }



    /**
     * 第三方登录是否绑定手机
     */
    @Override
    public void thirdBindPhone(String thirdSource, String accessToken, String openId, boolean isPhoneBound) {

        // Only "qq" and "wx" are handled; any other source value does nothing.
        switch (thirdSource) {
            case "qq":
                if (isPhoneBound) {
                    mQLitePresenter.qqLogin(accessToken, openId);

                } else {//未绑定跳转到绑定手机

                    skip2BindPhoneFirst(thirdSource, accessToken, openId);

                }
                break;
            case "wx":
                if (isPhoneBound) {
                    mQLitePresenter.wxLogin(accessToken, openId);
                } else {//去绑定手机
                    skip2BindPhoneFirst(thirdSource, accessToken, openId);
                }
                break;
        }
    }

    /**
     * Passes the third-party credentials on so the bind-phone screen can finish the login; this
     * screen stays open underneath.
     */
    private void skip2BindPhoneFirst(String thirdSource, String accessToken, String openId) {
        Intent toBindPhone = new Intent(QLiveLoginActivity.this, QLiveBindPhoneActivity.class);
        toBindPhone.putExtra("isFromThirdLogin", true);
        toBindPhone.putExtra("thirdSource", thirdSource);
        toBindPhone.putExtra("accessToken", accessToken);
        toBindPhone.putExtra("openid", openId);
        toBindPhone.putExtra("activity_state", "LoginActivity2_STATE");
        startActivity(toBindPhone);
    }

    /**
     * 第三方登录
     */
    @Override
    public void userLogin(QLiveBaseResponse<QLiveUserRegist> data) {
        if (data == null) {
            return;
        }
        if (data.isSuccess()) {

            // In login mode the result is also handed back to the caller and the IM session is
            // renewed; otherwise only the user info is stored and the event posted.
            if (MyUserInstance.getInstance().loginMode()) {
                MyUserInstance.getInstance().setUserInfo(data.getData());
                //本地存储用户信息
                String user_json = JSON.toJSONString(data.getData());
                // Saves the user as JSON under "USER_REGIST"; with Blankj SPUtils the false flag
                // writes through apply rather than commit.
                SPUtils.getInstance().put("USER_REGIST", user_json, false);
                Intent intent = new Intent();
                intent.putExtra("login_sucess", "1");
                // Result code 1111 with "login_sucess" set to "1" marks success for whichever
                // screen started this one for a result.
                setResult(1111, intent);
                // Event "0" marks the change of user; event "1" follows later, only once the IM
                // login in login() succeeds.
                EventBus.getDefault().post(QLiveLoginChangeBus.getInstance("0"));

                // Drops any existing IM session before login() signs in with the new user's id and
                // signature.
                V2TIMManager.getInstance().logout(null);
                login();
                AppManager.getAppManager().finishActivity();
                AppManager.getAppManager().startActivity(QLiveHomeActivity.class);

            } else {
                MyUserInstance.getInstance().setUserInfo(data.getData());
                EventBus.getDefault().post(QLiveLoginChangeBus.getInstance("0"));
                //本地存储用户信息
                String user_json = JSON.toJSONString(data.getData());
                SPUtils.getInstance().put("USER_REGIST", user_json, false);
                AppManager.getAppManager().finishActivity();
                AppManager.getAppManager().startActivity(QLiveHomeActivity.class);
            }
        } else {
            // On failure the server's message is shown and nothing is stored.
            ToastUtils.showT(data.getMsg());
        }
    }

    /**
     * Lets the anonymous permission callbacks in onClick start the storage request on the given
     * activity.
     */
    static void retryStoragePermission(QLiveLoginActivity activity) {
        activity.checkStoragePermission();

    }
    private void login() {
        // Reads id and txim_sign from the user info that userLogin has just set, so it must run
        // after setUserInfo.
        V2TIMManager.getInstance().login(MyUserInstance.getInstance().getUserinfo().getId(), MyUserInstance.getInstance().getUserinfo().getTxim_sign(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.e("applyJoinGroup","applyJoinGroup success");
                EventBus.getDefault().post(QLiveLoginChangeBus.getInstance("1"));
            }

            @Override
            public void onError(int code, String info) {
                // A failed IM login is only logged; no "1" event is posted.
                Log.e("applyJoinGroup","applyJoinGroup err code = " + code + ", desc = " + info);

            }
        });
    }

    @Override
    public void onQLiveErrorCathed(Throwable error) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
