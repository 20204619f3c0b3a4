/*
 * Runs a login screen that takes a phone number and password, or a third-party sign-in through
 * QLiveUmengClient, and sends requests through a QLiveLoginPresenter that initView creates and
 * attaches. Phone login, registration and WECHAT sign-in all check the agreement checkbox first,
 * and ticking that box starts privacy-gated SDK setup plus a chain of two permission prompts. A
 * third-party success first asks the presenter whether a phone number is bound; the answer arrives
 * in thirdBindPhone, which either calls qqLogin or wxLogin or opens QLiveBindPhoneActivity. Login
 * responses land in userLogin, which stores the user data in MyUserInstance and SPUtils, posts a
 * QLiveLoginChangeBus event and moves on to QLiveHomeActivity.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.orhanobut.logger.Logger
import com.ql.lib.utils.AppManager
import com.ql.lib.utils.PermissionUtils
import com.ql.shor.R
import com.ql.shor.common.MyApp
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveLoginContract
import com.ql.shor.qlive_eventbus.QLiveLoginChangeBus
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveUserConfig
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_net.APIService
import com.ql.shor.qlive_presenter.QLiveLoginPresenter
import com.ql.shor.qlive_umeng.Platform
import com.ql.shor.qlive_umeng.QLiveUmengClient
import com.ql.shor.qlive_umeng.QLiveUmengLogin
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_util.WordUtil
import com.tencent.imsdk.v2.V2TIMManager
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the presenter's view through QLiveLoginContract.View and as the listener for
 * QLiveUmengLogin results, so both network replies and sign-in callbacks come back into this
 * activity.
 */
class QLivePhoneLoginActivity : QLiveMvpActivity<QLiveLoginPresenter>(), QLiveLoginContract.View,
    QLiveUmengLogin.OnLoginListener {
    /**
     * Its selected state is only a visual cue kept by onTextChange; the click handler runs its own
     * empty-field checks whatever this state is.
     */
    @BindView(R.id.login_button)
    @JvmField
    var tvLogin: TextView? = null

    @BindView(R.id.phone_number_et)
    @JvmField
    var phoneNumberEt: EditText? = null

    @BindView(R.id.pwd_et)
    @JvmField
    var pwdEt: EditText? = null

    /**
     * Holds the clickable agreement text built in initView, and its checked state gates the login,
     * register and tv_wechat actions in onClick.
     */
    @BindView(R.id.user_strategy_cb)
    @JvmField
    var userStrategyCb: CheckBox? = null

    val REQUEST_READ_PHONE_STATE = 100

    /**
     * Requests external storage read and write with a rationale that embeds the app name; a grant
     * does nothing further and a denial is only logged.
     */
    private fun checkStoragePermission() {
        val name = getString(R.string.app_name)
        PermissionUtils.checkPermission(
            name
                    + "请求存储权限用于以下功能：\n"
                    + "1.管理" + name + "的视频、图片、页面等缓存，减少非必要网络请求和提高使用体验",
            object : PermissionUtils.CheckPermissionCallBack {
                override fun onAgreen() {

                }

                override fun onDenied(alwaysDenie: Boolean) {
                    Logger.e("无相关权限 $alwaysDenie")
                }
            },
            false,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Signs into the V2TIMManager session with the stored user id and txim_sign, skipped when
     * there is no user instance or user info; the callback is null, so the outcome is not observed
     * here.
     */
    private fun login() {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance()
                ?.userinfo != null
        ) {
            V2TIMManager.getInstance()
                .login(
                    MyUserInstance.getInstance()?.userinfo?.id,
                    MyUserInstance.getInstance()?.userinfo?.txim_sign,
                    null
                )
        }
    }

    private fun onTextChange() {
        // The button counts as selected only when both fields are non-empty; for example, phone
        // "138" with an empty password leaves it unselected.
        tvLogin?.isSelected = !(TextUtils.isEmpty(pwdEt?.text.toString()) || TextUtils.isEmpty(
            phoneNumberEt?.text.toString()
        ))
    }

    /**
     * 第三方登录先判断绑定手机号
     */
    private fun skip2BindPhoneFirst(source: String,accessToken:String,openid:String){
        // The extras carry the provider source, token and openid, plus an activity_state marker
        // naming this screen as the origin.
        val toBindPhone = Intent(this, QLiveBindPhoneActivity::class.java).apply{
            this.putExtra("isFromThirdLogin",true)
            this.putExtra("thirdSource",source)
            this.putExtra("accessToken",accessToken)
            this.putExtra("openid",openid)
            this.putExtra("activity_state","PhoneLoginActivity_STATE")
        }
        startActivity(toBindPhone)
    }

    override fun initData() {

        // Restores a cached QLiveUserConfig from SPUtils; any parse exception is printed and
        // leaves the config unset rather than failing startup.
        try {
            if (SPUtils.getInstance().getString("USER_CONFIG") != null) {
                val config =
                    JSON.parseObject<QLiveUserConfig>(
                        SPUtils.getInstance()
                            .getString("USER_CONFIG"),
                        QLiveUserConfig::class.java
                    )
                MyUserInstance.getInstance()?.setUserConfig(config)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        mQLitePresenter = QLiveLoginPresenter()
        mQLitePresenter?.attachView(this)
        hideBaseTitle(true)
        tvLogin?.isSelected = false
        // LinkMovementMethod is what lets the ClickableSpan regions inside the checkbox text
        // receive taps.
        userStrategyCb?.movementMethod = LinkMovementMethod.getInstance()
        // Builds the agreement text with two clickable spans, each opening QLiveWebShopActivity
        // with its own jump_url taken from APIService.Privacy_1 or Privacy_2.
        userStrategyCb?.text = SpanUtils()
            .append("我已阅读并同意")
            .append("《用户协议》").setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@QLivePhoneLoginActivity, QLiveWebShopActivity::class.java)
                    intent.putExtra("jump_url", APIService.Privacy_1)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Draws the link text in a fixed blue with the default underline removed.
                    ds.color = Color.parseColor("#639FFF")
                    ds.isUnderlineText = false
                }
            }).append("和").append("《隐私策略》").setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@QLivePhoneLoginActivity, QLiveWebShopActivity::class.java)
                    intent.putExtra("jump_url", APIService.Privacy_2)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#639FFF")
                    ds.isUnderlineText = false
                }
            }).create()
        // Both fields register the same kind of watcher, so an edit in either one recomputes the
        // login button state.
        phoneNumberEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onTextChange()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        pwdEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onTextChange()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        QLiveUmengClient.onActivityResult(this, requestCode, resultCode, data)
    }

    @OnClick(
        R.id.tv_wechat,
        R.id.user_strategy_cb,
        R.id.rl_back2,
        R.id.register_tv,
        R.id.login_button,
        R.id.back_icon,
        R.id.forge_password
    )
    fun onClick(view: View) {
        // Drops repeated taps that isFastClick reports as too close together, for every id handled
        // below.
        if (isFastClick()) {
            return
        }
        when (view.id) {
            R.id.back_icon -> finish()
            R.id.forge_password -> startActivity(
                Intent(
                    this,
                    QLiveRegisterAndPasswordActivity::class.java
                ).putExtra("tag", FORGE_PASSWORD_TAG)
            )
            R.id.login_button -> {
                // Checks run in order: an empty phone shows one prompt, then an empty password
                // another, and only with both filled is the agreement box checked.
                if (TextUtils.isEmpty(phoneNumberEt?.text)) ToastUtils.showT(
                    WordUtil.getString(
                        R.string.Enter_phone_number
                    )
                ) else if (TextUtils.isEmpty(pwdEt?.text)) ToastUtils.showT(
                    WordUtil.getString(
                        R.string.Enter_new_password
                    )
                ) else {
                    if (userStrategyCb?.isChecked == false) {
                        ToastUtils.showT("请勾选同意《隐私策略》和《用户协议》")
                        return
                    }
                    // Writes the non-third-party flag and fixed values into the third-party keys
                    // in SPUtils before a phone login, replacing whatever an earlier third-party
                    // attempt stored.
                    SPUtils.getInstance().put("isFromThirdLogin",false)
                    SPUtils.getInstance().put("thirdSource","Third_Source")
                    SPUtils.getInstance().put("openid","Open_Id")
                    SPUtils.getInstance().put("access_token","Access_Token")
                    mQLitePresenter?.userLogin(
                        phoneNumberEt?.text?.toString() ?: "",
                        pwdEt?.text?.toString() ?: ""
                    )
                }
            }
            R.id.register_tv -> {
                if (userStrategyCb?.isChecked == false) {
                    ToastUtils.showT("请勾选同意《隐私策略》和《用户协议》")
                    return
                }
                startActivity(
                    Intent(this, QLiveRegisterAndPasswordActivity::class.java).putExtra(
                        "tag",
                        REGISTER_TAG
                    )
                )

            }
            R.id.rl_back2 -> {
                finish()
            }
            R.id.tv_wechat -> {
                // This check uses != true, so a null checkbox blocks the third-party sign-in,
                // whereas the == false checks above let login and register go ahead when the
                // checkbox is null.
                if (userStrategyCb?.isChecked != true) {
                    ToastUtils.showT("请勾选同意《隐私策略》和《用户协议》")
                    return
                }
                QLiveUmengClient.login(this, Platform.WECHAT, this)
            }
            R.id.user_strategy_cb -> {
                // Only the transition to checked does anything; unchecking runs no code. The
                // phone-state prompt runs first and the storage prompt follows whether it is
                // granted or denied.
                if (userStrategyCb?.isChecked == true){
                    MyApp.initPrivacyThirdSDK2()
                    val name = getString(R.string.app_name)
                    PermissionUtils.checkPermission(
                        name
                                + "请求设备管理权限用于以下功能：\n"
                                + "1.收集并上报"+ name + "功能异常场景和崩溃信息 \n"
                                + "2."+name+"渠道信息管理",
                        object : PermissionUtils.CheckPermissionCallBack {
                            override fun onAgreen() {
                                // 存储权限请求
                                checkStoragePermission()
                            }
                            override fun onDenied(alwaysDenie: Boolean) {
                                Logger.e("无设备管理权限 $alwaysDenie")
                                // 存储权限请求
                                checkStoragePermission()
                            }
                        },
                        true,
                        Manifest.permission.READ_PHONE_STATE
                    )
                }
            }
        }
    }

    override fun onError(platform: Platform?, err: Throwable?) {
        // Only an exact error message of "Is not installed" leads to the install prompts, which
        // exist just for QQ and WEIXIN; other platforms with that message show nothing.
        if (TextUtils.equals(err?.message, "Is not installed")){
            when (platform?.thirdParty) {
                SHARE_MEDIA.QQ -> {
                    ToastUtils.showT("请下载安装QQ客户端")
                }
                SHARE_MEDIA.WEIXIN -> {
                    ToastUtils.showT("请下载安装微信客户端")
                }
                else -> {
                }
            }
        }else{
            ToastUtils.showT("第三方登录出错：${err?.message}")
        }
    }

    override fun onQLiveErrorCathed(throwable: Throwable?) {
        // Shows the error text only when a message is present, so exceptions without a message
        // pass silently.
        if (throwable != null && !TextUtils.isEmpty(throwable.message)) {
            ToastUtils.showT(throwable.message)
        }
    }

    override fun onSucceed(platform: Platform?, data: QLiveUmengLogin.LoginData?) {
        // Ignores results that arrive after the activity is finishing or destroyed, so no
        // presenter call or navigation starts from a dead screen.
        if (isFinishing || isDestroyed)
            return
        // A missing token or openId becomes an empty string and is still sent to the presenter.
        val token = data?.token ?: ""
        val openId = data?.openId ?: ""

        when (platform) {
            //第三方登录检验绑定手机,校验通过后直接走登陆
            Platform.QQ -> {
                // Only QQ and WECHAT start the bind check, with source tags "qq" and "wx";
                // thirdBindPhone later matches on these same tags.
                mQLitePresenter?.checkThirdBindPhone(token, openId,"qq")
            }
            Platform.WECHAT -> {
                mQLitePresenter?.checkThirdBindPhone(token, openId,"wx")
            }
            else -> {
            }
        }
        Log.d(className, data.toString())
    }

    override fun thirdBindPhone(
        thirdSource:String,
        token: String,
        openId: String,
        phoneBound: Boolean
    ) {
        // phoneBound true means a phone number is already bound, so login goes ahead directly;
        // false sends the user to bind one first. A source other than "qq" or "wx" is ignored.
        if(thirdSource == "qq"){
            if(phoneBound){
                mQLitePresenter?.qqLogin(token, openId)
            }else{
                skip2BindPhoneFirst(thirdSource,token,openId)
            }
        }else if(thirdSource == "wx"){
            if(phoneBound){
                mQLitePresenter?.wxLogin(token, openId)
            }else{
                skip2BindPhoneFirst(thirdSource,token,openId)
            }
        }

    }

    override fun userLogin(response: QLiveBaseResponse<QLiveUserRegist>) {
        // A failed response shows its msg and stops, leaving the stored user state unchanged.
        if (!response.isSuccess) {
            ToastUtils.showT("登录异常" + response.msg)
            return
        }
        // With loginMode true, the screen sets result 1111 with a login_sucess extra, signs into
        // the IM session, finishes the current activity and starts home. Otherwise it starts home,
        // then finishes all activities, without the IM login or the result.
        if (MyUserInstance.getInstance()?.loginMode() == true) {
            MyUserInstance.getInstance()?.setUserInfo(response.data)
            // The response data is also stored as JSON under USER_REGIST.
            SPUtils.getInstance().put("USER_REGIST", JSON.toJSONString(response.data), false)
            val intent = Intent()
            intent.putExtra("login_sucess", "1")
            setResult(1111, intent)
            EventBus.getDefault().post(QLiveLoginChangeBus.getInstance("0"))
            login()
            AppManager.getAppManager().finishActivity()
            AppManager.getAppManager()
                .startActivity(QLiveHomeActivity::class.java)
        } else {
            MyUserInstance.getInstance()?.setUserInfo(response.data)
            EventBus.getDefault().post(QLiveLoginChangeBus.getInstance("0"))
            SPUtils.getInstance().put("USER_REGIST", JSON.toJSONString(response.data), false)
            AppManager.getAppManager()
                .startActivity(QLiveHomeActivity::class.java)
            AppManager.getAppManager().finishAllActivity()
        }
    }

    override fun onCancel(platform: Platform?) {
        // A cancelled third-party sign-in only shows a toast; no state is changed.
        ToastUtils.showT("取消第三方登录")
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_phone_login
    }

    /**
     * The two tags are passed as the "tag" extra to QLiveRegisterAndPasswordActivity, REGISTER_TAG
     * from register_tv and FORGE_PASSWORD_TAG from forge_password.
     */
    companion object {
        private const val REGISTER_TAG = 1
        private const val FORGE_PASSWORD_TAG = 2
    }
}
