/*
 * Lets a user reset a password by phone number: a code is requested for the entered number, and
 * then the number, code and new password go to the login presenter. Code requests go straight
 * through HttpUtils in the click handler, while getCode handles a code result delivered through
 * the presenter in the same way. A success on either path disables the send button and starts a
 * shared 60-second countdown, which relabels the button each second and re-enables it at the end.
 * userRegist closes the screen on a successful response, and onDestroy stops the countdown and
 * cancels pending code requests.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveLoginContract
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveCodeMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveLoginPresenter
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_util.WordUtil
import app.dispatch.QLiveLoginCallbacks
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmField
import com.ql.shor.qlive_model.qlive_entity.QLiveUserConfig

class QLiveChangePassWordActivity : QLiveMvpActivity<QLiveLoginPresenter>(), QLiveLoginContract.View {

    @BindView(R.id.pwd_et)
    @JvmField
    var pwdEt: EditText? = null

    @BindView(R.id.phone_number)
    @JvmField
    var phoneNumber: EditText? = null

    @BindView(R.id.verification_code_et)
    @JvmField
    var verificationCodeEt: EditText? = null

    @BindView(R.id.verification_code)
    @JvmField
    var verificationCode: TextView? = null

    @BindView(R.id.title_tv)
    @JvmField
    var titleTv: TextView? = null

    private var countDownTimer: CountDownTimer? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_change_pass_password
    }

    /**
     * The presenter is created and attached here, and clicks reach it only through a null-safe
     * call, so with no presenter the change request is silently skipped.
     */
    override fun initView() {
        mQLitePresenter = QLiveLoginPresenter()
        mQLitePresenter!!.attachView(this)
        hideBaseTitle(true)
    }

    override fun initData() {


        if (titleTv != null) {
            titleTv!!.setText("修改密码")
        }


        // Shared by both code-request paths: 60,000 ms in total with a tick every 1,000 ms, so the
        // label is rewritten about sixty times.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(l: Long) {
                if (verificationCode != null) {
                    // Only the seconds field of the remaining milliseconds is shown, so l = 45,000
                    // is displayed as "45".
                    val sdf = SimpleDateFormat("ss", Locale.US)
                    val textStr = sdf.format(Date(l))
                    verificationCode!!.setText(textStr)
                }
            }

            // Restores the send label and re-enables the button that was disabled when the
            // countdown started.
            override fun onFinish() {
                if (verificationCode != null) {
                    verificationCode!!.text = WordUtil.getString(R.string.Send_code)
                }
                if (verificationCode != null) {
                    verificationCode!!.isEnabled = true
                }
            }
        }
    }

    override fun onQLiveErrorCathed(error: Throwable?) {

    }

    override fun userLogin(response: QLiveBaseResponse<QLiveUserRegist>?) {
        QLiveLoginCallbacks.userLogin(this, response)
    }

    /**
     * A successful response locks the send button for the countdown; a failure shows the server
     * message and leaves the button usable.
     */
    override fun getCode(codeResponse: QLiveBaseResponse<QLiveCodeMsg>) {
        if (codeResponse.isSuccess) {
            if (verificationCode != null) {
                verificationCode!!.setEnabled(false)
            }
            if (countDownTimer != null) {
                countDownTimer!!.start()
            }
        } else {
            ToastUtils.showT(codeResponse.msg)
        }
    }

    @OnClick(value = [R.id.next_tv, R.id.verification_code, R.id.rl_back2, R.id.login_page, R.id.back_icon])
    fun onClick(view: View) {
        // Rapid repeated taps are dropped before any branch runs.
        if (isFastClick) {
            return
        }
        when (view.id) {
            R.id.login_page -> {
                startActivity(Intent(this, QLivePhoneLoginActivity::class.java))
                finish()
            }

            R.id.back_icon -> finish()
            R.id.rl_back2 -> finish()
            R.id.verification_code -> {
                // The phone check runs first; when getInstance() yields null, the comparison with
                // false fails and the request goes ahead, so the emptiness test below is then the
                // only guard.
                if (MyUserInstance.getInstance()?.checkePhone2(phoneNumber?.text.toString()) == false) {
                    ToastUtils.showT("请输入正确的手机号码")
                    return
                }
                if (TextUtils.isEmpty(phoneNumber?.text)) {
                    ToastUtils.showT(WordUtil.getString(R.string.Enter_phone_number))
                } else {
                    HttpUtils.getInstance().sendVerifyCode(phoneNumber?.text.toString(), "0", object : StringCallback() {
                        override fun onSuccess(s: Response<String>?) {
                            // The response can arrive after the user has left, so returning here
                            // keeps the callback from touching the views of a closing activity.
                            if (isDestroyed || isFinishing) {
                                return
                            }
                            if (s != null && s.body() != null) {
                                try {
                                    // A body that fails to parse lands in the catch below, which
                                    // only prints the stack trace, so the user sees no message and
                                    // the button stays enabled.
                                    val obj = com.alibaba.fastjson.JSON.parseObject(s.body())
                                    // swtichStatus decides success, and only then is the button
                                    // locked and the countdown started, the same way getCode does
                                    // it.
                                    if (HttpUtils.getInstance().swtichStatus(obj)) {
                                        if (verificationCode != null) {
                                            verificationCode!!.setEnabled(false)
                                        }
                                        if (countDownTimer != null) {
                                            countDownTimer!!.start()
                                        }
                                    } else {
                                        ToastUtils.showT(obj?.getString("msg") ?: "")
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    })
                }
            }

            R.id.next_tv -> {
                // This is the same phone check as the send-code branch but with a different
                // message; all three fields must then be non-empty before the presenter is called.
                if (MyUserInstance.getInstance()?.checkePhone2(phoneNumber?.text.toString()) == false) {
                    ToastUtils.showT("手机号码不能为空")
                    return
                }
                val phone = phoneNumber?.text
                val sig = verificationCodeEt?.text
                val pwd = pwdEt?.text

                if (!TextUtils.isEmpty(phone)
                        && !TextUtils.isEmpty(sig)
                        && !TextUtils.isEmpty(pwd)) {

                    // The argument order is phone, new password, then verification code, and a
                    // null field becomes an empty string.
                    mQLitePresenter?.changePwd(phoneNumber?.text?.toString() ?: "", pwdEt?.text?.toString() ?: "", verificationCodeEt?.text?.toString() ?: "")

                } else {
                    ToastUtils.showT(WordUtil.getString(R.string.Complete_Information))
                }

            }
        }
    }

    override fun userRegist(response: QLiveBaseResponse<QLiveUserRegist>?) {
        // A null or unsuccessful response keeps the screen open and passes the response's msg to
        // the toast.
        if (response != null && response.isSuccess) {
            ToastUtils.showT("修改成功")
            finish()

        } else {
            ToastUtils.showT(response?.msg)

        }
    }

    override fun bindPhone(response: QLiveBaseResponse<*>?) {
        QLiveLoginCallbacks.bindPhone(this, response)
    }

    override fun onDestroy() {
        // Cancels requests under the "sendVerifyCode" tag and stops the timer before the
        // superclass teardown, so pending code requests and ticks stop with the screen.
        HttpUtils.getInstance().cancelByTag("sendVerifyCode")
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        super.onDestroy()
    }

    override fun thirdBindPhone(thirdSource: String?, accessToken: String?, openId: String?, phoneBound: Boolean) {
        QLiveLoginCallbacks.thirdBindPhone(this, thirdSource, accessToken, openId, phoneBound)
    }

    override fun getCommonConfig(response: QLiveBaseResponse<QLiveUserConfig>?) {
        QLiveLoginCallbacks.getCommonConfig(this, response)
    }
}
