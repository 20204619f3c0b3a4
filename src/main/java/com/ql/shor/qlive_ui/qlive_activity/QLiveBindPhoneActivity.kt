/*
 * Binds a phone number to the signed-in account, or completes a QQ/WeChat login with a phone
 * number, depending on the isFromThirdLogin intent extra. Requesting an SMS code needs the picture
 * captcha first: generatePicCode stores a fresh uuid and loads the image keyed by it, and getCode
 * later sends that uuid with the typed picture text. The login presenter answers through getCode,
 * userLogin, bindPhone and the error callback. A successful login saves the third-party extras,
 * stores the user data and posts login-change events. Registration, config and third-party-bind
 * results are passed straight to QLiveLoginCallbacks.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import app.dispatch.QLiveLoginCallbacks
import com.ql.lib.utils.AppManager
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveLoginContract
import com.ql.shor.qlive_eventbus.QLiveLoginChangeBus
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveCodeMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveLoginPresenter
import com.ql.shor.qlive_util.CountDownUtil
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_util.UrlManager
import com.ql.shor.qlive_util.WordUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

import org.greenrobot.eventbus.EventBus

import java.util.UUID
import com.ql.shor.qlive_model.qlive_entity.QLiveUserConfig

/**
 * Binds a phone number to the current account, or verifies the phone number
 * after a QQ / WeChat login (isFromThirdLogin == true).
 */
class QLiveBindPhoneActivity : QLiveMvpActivity<QLiveLoginPresenter?>(), QLiveLoginContract.View, View.OnClickListener {
    /**
     * Created in initView to run 60000 ms with 1000 ms ticks (60 ticks) on tvGetcode, and
     * cancelled in onDestroy.
     */
    private var countDownUtil: CountDownUtil? = null
    @JvmField @BindView(R.id.et_phone) var etPhone: EditText? = null
    @JvmField @BindView(R.id.et_password) var etPassword: EditText? = null
    @JvmField @BindView(R.id.et_code) var etCode: EditText? = null
    @JvmField @BindView(R.id.tv_bind_phone_tip) var tvBindPhoneTip: TextView? = null
    @JvmField @BindView(R.id.rl_login_pwd) var rlLoginPwd: RelativeLayout? = null
    @JvmField @BindView(R.id.tv_getcode) var tvGetcode: TextView? = null
    @JvmField @BindView(R.id.tv_skip) var tvSkip: TextView? = null
    @JvmField @BindView(R.id.tv_submit) var tvSubmit: TextView? = null
    @JvmField @BindView(R.id.verification_code_pic_iv) var verificationCodePicIv: ImageView? = null
    @JvmField @BindView(R.id.verification_pic_code_et) var verificationPicCodeEt: EditText? = null
    /* uuid of the currently shown picture captcha */
    private var uuid: UUID? = null

    override fun getContentLayoutId(): Int {
        return R.layout.bind_phone_activity
    }

    /**
     * The presenter is created and attached here, so every presenter call in onClick depends on
     * initView having run.
     */
    override fun initView() {
        setBaseTitle(if (isFromThirdLogin) WordUtil.getString(R.string.security_verify) else WordUtil.getString(R.string.Bind_Phone))
        mQLitePresenter = QLiveLoginPresenter().also { it.attachView(this) }
        countDownUtil = CountDownUtil(60000, 1000, tvGetcode)
        // A third-party login shows the tip and skip button and hides the password row; a plain
        // bind does the reverse.
        tvBindPhoneTip?.visibility = if (isFromThirdLogin) View.VISIBLE else View.INVISIBLE
        rlLoginPwd?.visibility = if (isFromThirdLogin) View.GONE else View.VISIBLE
        tvSubmit?.text = WordUtil.getString(if (isFromThirdLogin) R.string.Bind else R.string.Submit)
        tvSkip?.visibility = if (!isFromThirdLogin) View.GONE else View.VISIBLE
    }

    override fun initData() {
        // Loads the first captcha so a uuid exists before the user can request an SMS code.
        generatePicCode()
    }

    override fun onDestroy() {
        // Cancelled before super so the countdown stops touching tvGetcode once the screen is
        // gone.
        countDownUtil?.cancel()
        super.onDestroy()
    }

    /* On success start the 60 s countdown; on failure load a new picture captcha. */
    override fun getCode(bean: QLiveBaseResponse<QLiveCodeMsg?>?) {
        if (bean == null || !bean.isSuccess()) {
            generatePicCode()
            return
        }
        // The button is only disabled here; nothing in this class makes it clickable again.
        tvGetcode?.isClickable = false
        countDownUtil?.start()
    }

    /**
     * Each call replaces uuid, so the next SMS request always carries the id of the image
     * currently on screen.
     */
    private fun generatePicCode() {
        uuid = UUID.randomUUID()
        // The uuid goes in the query string, so the server can match the captcha image with the
        // later getCode call.
        val picUrl = UrlManager.getBaseUrl() + "api/user/smsCaptcha?code=" + uuid.toString()
        Glide.with(this)
            .load(picUrl)
            .into(verificationCodePicIv ?: return)
    }

    /**
     * ButterKnife wires these four ids to this method.
     */
    @OnClick(*intArrayOf(R.id.tv_getcode, R.id.tv_submit, R.id.verification_code_pic_iv, R.id.tv_skip))
    override fun onClick(v: View) {
        // Rapid repeated taps are dropped before any id is handled.
        if (isFastClick()) return
        when (v.id) {
            R.id.tv_getcode -> {
                // The phone field must be non-empty before a code is requested; otherwise a toast
                // is shown and nothing is sent.
                if (TextUtils.equals(etPhone?.text.toString(), "")) {
                    ToastUtils.showT(WordUtil.getString(R.string.Enter_phone_number))
                    return
                }
                // Characters up to and including the space character are trimmed, so input made
                // only of whitespace counts as empty and shows the toast below.
                val verify = verificationPicCodeEt?.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(verify)) {
                    ToastUtils.showT("请输入图形验证码")
                    return
                }
                mQLitePresenter?.getCode(etPhone?.text.toString(), uuid.toString(), verify)
            }
            // Logs in with the third-party token and openid alone, without a phone. A source other
            // than "qq" or "wx", including "" when the extra is missing, does nothing.
            R.id.tv_skip -> {
                val thirdSource = transferThirdSource
                when (thirdSource) {
                    "qq" -> mQLitePresenter?.qqLogin(transferAccessToken, transferOpenid)
                    "wx" -> mQLitePresenter?.wxLogin(transferAccessToken, transferOpenid)
                }
            }
            // The third-party path needs only phone and SMS code; the password row is hidden in
            // this mode.
            R.id.tv_submit -> if (isFromThirdLogin) {
                var phone = etPhone?.text?.toString() ?: ""
                if (TextUtils.equals(phone, "")) {
                    ToastUtils.showT(WordUtil.getString(R.string.Enter_phone_number))
                    return
                }
                var code = etCode?.text?.toString() ?: ""
                if (TextUtils.equals(code, "")) {
                    ToastUtils.showT(WordUtil.getString(R.string.Enter_verification_code))
                    return
                }
                val thirdSource = transferThirdSource
                when (thirdSource) {
                    "qq" -> mQLitePresenter?.qqLoginWithPhone(
                        transferAccessToken,
                        transferOpenid,
                        phone,
                        code
                    )
                    "wx" -> mQLitePresenter?.wxLoginWithPhone(
                        transferAccessToken,
                        transferOpenid,
                        phone,
                        code
                    )
                }
            } else {
                // A plain bind proceeds only when the stored account equals "". A null account (no
                // user or no userinfo) or a non-empty one makes submit do nothing.
                val phone = MyUserInstance.getInstance()?.userinfo?.account
                if (TextUtils.equals(phone, "")) {
                    // Checks run in the order phone, password, code, and the first empty field
                    // stops the submit with its own toast.
                    if (TextUtils.equals(etPhone?.text.toString(), "")) {
                        ToastUtils.showT(WordUtil.getString(R.string.Enter_phone_number))
                        return
                    }
                    if (TextUtils.equals(etPassword?.text.toString(), "")) {
                        ToastUtils.showT(WordUtil.getString(R.string.Enter_new_password))
                        return
                    }
                    if (TextUtils.equals(etCode?.text?.toString(), "")) {
                        ToastUtils.showT(WordUtil.getString(R.string.Enter_verification_code))
                        return
                    }
                    mQLitePresenter?.bindPhone(
                        etPhone?.text?.toString() ?: "",
                        etPassword?.text?.toString() ?: "",
                        etCode?.text?.toString() ?: ""
                    )
                }
            }
            /* 换一张图形验证码 */
            R.id.verification_code_pic_iv -> generatePicCode()
        }
    }

    /**
     * Only a successful response is acted on; a failed one leaves the screen as it is.
     */
    override fun userLogin(bean: QLiveBaseResponse<QLiveUserRegist?>) {
        val userRegistCheck = bean.isSuccess()
        if (userRegistCheck) {
            // The third-party flag and the three intent extras are saved, each extra as "" if it
            // was absent.
            SPUtils.getInstance().put("isFromThirdLogin", isFromThirdLogin)
            SPUtils.getInstance().put("thirdSource", transferThirdSource)
            SPUtils.getInstance().put("openid", transferOpenid)
            SPUtils.getInstance().put("access_token", transferAccessToken)
            // In login mode the screen returns result 1111 with login_sucess "1", posts event "0",
            // starts the IM login, closes itself and QLivePhoneLoginActivity, then opens home.
            if (MyUserInstance.getInstance()?.loginMode() == true) {
                MyUserInstance.getInstance()?.setUserInfo(bean.getData())
                val userToJson = JSON.toJSONString(bean.getData())
                SPUtils.getInstance().put("USER_REGIST", userToJson, false)
                val intent = Intent()
                intent.putExtra("login_sucess", "1")
                setResult(1111, intent)
                EventBus.getDefault().post(QLiveLoginChangeBus.getInstance("0"))
                imLogin()
                AppManager.getAppManager().finishActivity()
                AppManager.getAppManager().finishActivity(QLivePhoneLoginActivity::class.java)
                AppManager.getAppManager().startActivity(QLiveHomeActivity::class.java)
            } else {
                MyUserInstance.getInstance()?.setUserInfo(bean.getData())
                EventBus.getDefault().post(QLiveLoginChangeBus.getInstance("0"))
                val userToJson = JSON.toJSONString(bean.getData())
                SPUtils.getInstance().put("USER_REGIST", userToJson, false)
                // Home is started before finishAllActivity is called.
                AppManager.getAppManager().startActivity(QLiveHomeActivity::class.java)
                AppManager.getAppManager().finishAllActivity()
            }
        }
    }

    /**
     * These getters read the launching intent on every access and return "" when the extra is
     * missing.
     */
    private val transferAccessToken: String
        private get() {
            val transferString = intent.getStringExtra("accessToken")
            return transferString ?: ""
        }
    private val transferOpenid: String
        private get() {
            val transferString = intent.getStringExtra("openid")
            return transferString ?: ""
        }
    private val transferThirdSource: String
        private get() {
            val transferString = intent.getStringExtra("thirdSource")
            return transferString ?: ""
        }
    private val isFromThirdLogin: Boolean
        /**
         * Defaults to false, so a plain launch is treated as a phone bind.
         */
        private get() = intent.getBooleanExtra("isFromThirdLogin", false)

    private fun imLogin() {
        // Logs out of any earlier IM session before logging in with the user id and txim_sign that
        // setUserInfo just stored.
        V2TIMManager.getInstance().logout(null)
        V2TIMManager.getInstance().login(
            MyUserInstance.getInstance()?.userinfo?.id,
            MyUserInstance.getInstance()?.userinfo?.txim_sign,
            object : V2TIMCallback {
                override fun onSuccess() {
                    Log.e("applyJoinGroup", "applyJoinGroup success")
                    // Event "1" is posted only after the IM login succeeds, separate from event
                    // "0" posted when the user logs in.
                    EventBus.getDefault().post(QLiveLoginChangeBus.getInstance("1"))
                }

                override fun onError(code: Int, desc: String) {
                    Log.e("applyJoinGroup", "applyJoinGroup err code = $code, desc = $desc")
                }
            })
    }

    override fun bindPhone(bean: QLiveBaseResponse<*>?) {
        if (bean != null && bean.isSuccess()) {
            // Stores the typed phone as the account, so a later plain submit finds it non-empty
            // and sends nothing.
            MyUserInstance.getInstance()?.userinfo?.account = etPhone?.text.toString()
            ToastUtils.showT(WordUtil.getString(R.string.Bind_Success))
            finish()
        }
    }

    override fun onQLiveErrorCathed(throwable: Throwable?) {
        // Every error passed to this callback shows the bind-failure toast, whichever request
        // raised it.
        ToastUtils.showT(WordUtil.getString(R.string.Bind_Fail))
    }

    override fun userRegist(bean: QLiveBaseResponse<QLiveUserRegist>?) {
        // Registration results are handled by QLiveLoginCallbacks, with this activity as its
        // context.
        QLiveLoginCallbacks.userRegist(this, bean)
    }

    override fun getCommonConfig(bean: QLiveBaseResponse<QLiveUserConfig>?) {
        QLiveLoginCallbacks.getCommonConfig(this, bean)
    }

    override fun thirdBindPhone(
        thirdSource: String?,
        accessToken: String?,
        openId: String?,
        phoneBound: Boolean
    ) {
        // Passes the source, token, openid and phoneBound flag unchanged to QLiveLoginCallbacks.
        QLiveLoginCallbacks.thirdBindPhone(this, thirdSource, accessToken, openId, phoneBound)
    }
}
