/*
 * Registers a new account or resets a password from one screen, chosen by the "tag" extra read in
 * initView. A tap on the code button or the submit button first checks the phone number. It then
 * asks QLiveLoginPresenter for an SMS code, or sends the registration or the password change. The
 * presenter answers through getCode, userRegist or onQLiveErrorCathed. The countdown built in
 * initData is started only by a successful getCode, which disables the code button until onFinish
 * enables it again, and onDestroy cancels it.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.blankj.utilcode.util.SPUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveLoginContract
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveCodeMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveLoginPresenter
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_util.WordUtil
import kotlin.jvm.JvmField

/**
 * Register (extra "tag" 1) or reset a forgotten password (extra "tag" 2) with the phone number,
 * an SMS code and the password. Both go back to the phone login screen when done.
 */
class QLiveRegisterAndPasswordActivity : QLiveMvpActivity<QLiveLoginPresenter>(), QLiveLoginContract.View {

    @BindView(R.id.phone_number_et)
    @JvmField
    var phoneNumberEt: EditText? = null

    @BindView(R.id.verification_code_et)
    @JvmField
    var verificationCodeEt: EditText? = null

    @BindView(R.id.verification_code)
    @JvmField
    var verificationCode: TextView? = null

    @BindView(R.id.pwd_et)
    @JvmField
    var pwdEt: EditText? = null

    @BindView(R.id.next_tv)
    @JvmField
    var nextTv: TextView? = null

    /**
     * Any value other than FORGE_PASSWORD_TAG, a missing extra included, behaves as registration,
     * because every branch compares only against FORGE_PASSWORD_TAG.
     */
    private var tag = REGISTER_TAG
    /**
     * Created in initData and started only in getCode; until initData runs it is null and the ?.
     * calls skip it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_register_and_password
    }

    override fun initView() {
        // The presenter is created and attached before any click can reach onClick, so every
        // request made there has a view to answer to.
        mQLitePresenter = QLiveLoginPresenter()
        mQLitePresenter?.attachView(this)
        tag = intent.getIntExtra("tag", REGISTER_TAG)
        if (tag == FORGE_PASSWORD_TAG) {
            setBaseTitle("忘记密码")
            pwdEt?.hint = WordUtil.getString(R.string.Enter_new_password)
            nextTv?.text = "确定"
        } else {
            setBaseTitle("注册")
            nextTv?.text = "注册"
        }
    }

    override fun initData() {
        // Sixty seconds between code requests; the button shows the seconds left.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(l: Long) {
                // onTick receives the milliseconds left, and integer division drops the fraction,
                // so 59400 ms shows as "59s".
                verificationCode?.text = (l / 1000).toString() + "s"
            }

            override fun onFinish() {
                // Restores the label and re-enables the button that getCode disabled.
                verificationCode?.text = WordUtil.getString(R.string.Send_code)
                verificationCode?.isEnabled = true
            }
        }
    }

    @OnClick(R.id.verification_code, R.id.next_tv)
    fun onClick(view: View) {
        // Both buttons need the phone number, so it is checked before the view id is looked at; a
        // null field becomes an empty string and stops here.
        val phone = phoneNumberEt?.text?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showT(WordUtil.getString(R.string.Enter_phone_number))
            return
        }
        // Comparing with false means a null MyUserInstance lets the number through unchecked; only
        // an explicit false rejects it.
        if (MyUserInstance.getInstance()?.checkePhone2(phone) == false) {
            ToastUtils.showT("请输入正确的手机号码")
            return
        }
        when (view.id) {
            R.id.verification_code -> {
                showQLivePrgDlg()
                // The two empty arguments are passed as they stand; the answer arrives in getCode.
                mQLitePresenter?.getCode(phone, "", "")
            }
            R.id.next_tv -> {
                val code = verificationCodeEt?.text?.toString()?.trim() ?: ""
                // The code is trimmed but the password is not, so spaces typed around the password
                // are sent as part of it.
                val pwd = pwdEt?.text?.toString() ?: ""
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
                    ToastUtils.showT(WordUtil.getString(R.string.Complete_Information))
                    return
                }
                // Both calls answer in userRegist, which reads tag again to choose its toast.
                if (tag == FORGE_PASSWORD_TAG) {
                    mQLitePresenter?.changePwd(phone, pwd, code)
                } else {
                    // Channel and invite code come from the preferences, as in the other sign-ups.
                    mQLitePresenter?.userRegist(phone, pwd, code,
                        SPUtils.getInstance().getString("flavor_qlite"),
                        SPUtils.getInstance().getString("invite_code"))
                }
            }
        }
    }

    override fun getCode(codeBaseResponse: QLiveBaseResponse<QLiveCodeMsg>) {
        if (codeBaseResponse.isSuccess) {
            ToastUtils.showT("验证码已发送")
            // The button stays disabled for the 60-second countdown, so no second code can be
            // requested until onFinish.
            verificationCode?.isEnabled = false
            countDownTimer?.start()
        } else {
            // On failure the server's message is shown and the button stays enabled for another
            // try.
            ToastUtils.showT(codeBaseResponse.msg)
        }
    }

    /** Both registering and changing the password answer here. */
    override fun userRegist(userRegistResponse: QLiveBaseResponse<QLiveUserRegist>) {
        if (userRegistResponse.isSuccess) {
            ToastUtils.showT(if (tag == FORGE_PASSWORD_TAG) "修改成功" else "注册成功")
            finish()
        } else {
            ToastUtils.showT(userRegistResponse.msg)
        }
    }

    override fun onQLiveErrorCathed(e: Throwable?) {
        // A failed request closes the loading indicator and shows the exception's text, or a
        // generic message when it has none.
        dismissQLiveLoading()
        ToastUtils.showT(e?.message ?: "网络异常，请稍后再试")
    }

    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from writing to views after the activity is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val REGISTER_TAG = 1
        private const val FORGE_PASSWORD_TAG = 2
    }
}
