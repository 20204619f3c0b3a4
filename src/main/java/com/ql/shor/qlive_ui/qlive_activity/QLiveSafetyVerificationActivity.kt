/*
 * Screen where the user enters a phone number and an SMS code, either to bind that phone to the
 * current account or to finish a qq or wx login with it. Taps go through onClick, which checks the
 * input and calls the attached QLiveLoginPresenter. Results arrive through the
 * QLiveLoginContract.View callbacks getCode, bindPhone, userLogin and onQLiveErrorCathed. The
 * third-party flag, source, token and openid are read from SPUtils on each submit, and the bind
 * path reads the cached user from MyUserInstance. The countdown is built in initView, started only
 * after a successful code request, and cancelled in onDestroy.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPUtils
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
import com.ql.shor.qlive_util.WordUtil
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

/**
 * 安全验证
 */
class QLiveSafetyVerificationActivity : QLiveMvpActivity<QLiveLoginPresenter>(),QLiveLoginContract.View,View.OnClickListener{

    @JvmField @BindView(R.id.et_phone)
    var etPhone : EditText?=null
    @JvmField @BindView(R.id.tv_getcode)
    var tvGetcode : TextView?=null
    @JvmField @BindView(R.id.et_code)
    var etCode : EditText?=null
    @JvmField @BindView(R.id.tv_skip)
    var tvSkip : TextView?=null
    @JvmField @BindView(R.id.tv_submit)
    var tvSubmit : TextView?=null
    /**
     * Stays null until initView runs; the start in getCode and the cancel in onDestroy are both
     * null-safe, so a callback that arrives before then does nothing.
     */
    private var countDownUtil : CountDownUtil?=null


    /**
     * On a successful bind, writes the entered phone into the in-memory user's account, then
     * closes the screen; a null or failed response does nothing here.
     */
    override fun bindPhone(response: QLiveBaseResponse<*>?) {
        if(response!=null){
            if(response.isSuccess()){
                val userinfo = MyUserInstance.getInstance()?.userinfo
                if(userinfo!=null){
                    userinfo.account = etPhone?.getText()?.toString()
                }
                ToastUtils.showT(WordUtil.getString(R.string.Bind_Success))
                finish()

            }
        }
    }

    override fun getContentLayoutId(): Int {

        return R.layout.safety_verification_activity
    }

    override fun initData() {

    }

    /**
     * The presenter is created and attached before the click listeners are set, so no tap can
     * reach a missing presenter.
     */
    override fun initView() {
        this.setBaseTitle(WordUtil.getString(R.string.security_verify))
        mQLitePresenter= QLiveLoginPresenter()
        mQLitePresenter.attachView(this)
        // Created once, with the code button as its target; it does not run until getCode reports
        // success.
        countDownUtil= CountDownUtil(60000,1000,tvGetcode)
        tvGetcode?.setOnClickListener(this)
        tvSubmit?.setOnClickListener(this)
        tvSkip?.setOnClickListener(this)
    }

    /**
     * Stops any running countdown before the activity is torn down.
     */
    override fun onDestroy() {
        countDownUtil?.cancel()
        super.onDestroy()
    }





    /**
     * A null response is ignored; on failure the server message is shown and the countdown is not
     * started.
     */
    override fun getCode(response: QLiveBaseResponse<QLiveCodeMsg>?) {
        if(response!=null){
            if(response.isSuccess){
                countDownUtil?.start()
            }else{
               ToastUtils.showT(response.msg)
            }
        }

    }

    override fun onClick(v: View) {
        // Repeated taps that isFastClick rejects are dropped before any check or request runs.
        if(isFastClick()){
            return
        }
      when(v.id){
          R.id.tv_getcode->{
              // Only an exactly empty field is rejected; text made only of spaces passes. The two
              // empty strings fill the presenter's other parameters.
              if(TextUtils.equals(etPhone?.getText()?.toString(),"")){
                 ToastUtils.showT(WordUtil.getString(R.string.Enter_phone_number))
                  return
              }
              mQLitePresenter?.getCode(etPhone?.getText()?.toString()?:"","","")
          }
          R.id.tv_skip->{
              finish()
          }
          R.id.tv_submit->{
              // Third-party path: both phone and code must be non-empty, then the stored source
              // picks the call; any source other than "qq" or "wx" sends nothing.
              if(isFromThirdLogin()){
                  var phone = etPhone?.getText()?.toString()?:""
                  if(TextUtils.equals(phone,"")){
                      ToastUtils.showT(WordUtil.getString(R.string.Enter_phone_number))
                      return
                  }
                  var code = etCode?.getText()?.toString()?:""
                  if(TextUtils.equals(code,"")){
                      ToastUtils.showT(WordUtil.getString(R.string.Enter_verification_code))
                      return
                  }
                  val thirdSource = getTransferThirdSource()
                  if(thirdSource == "qq"){
                      mQLitePresenter?.qqLoginWithPhone(getTransferAccessToken(), getTransferOpenid(), phone, code)
                  }else if(thirdSource == "wx"){
                      mQLitePresenter?.wxLoginWithPhone(getTransferAccessToken(), getTransferOpenid(), phone, code)
                  }
              }else{
                  // The bind path runs only when the cached account is exactly empty. A null user
                  // or an account that is already set makes the tap do nothing, because
                  // TextUtils.equals(null, "") is false.
                  var account = MyUserInstance.getInstance()?.userinfo?.account
                  if(TextUtils.equals(account,"")){
                      if(TextUtils.equals(etPhone?.getText()?.toString(),"")){
                          ToastUtils.showT(WordUtil.getString(R.string.Enter_phone_number))
                          return
                      }
                      if(TextUtils.equals(etCode?.getText()?.toString(),"")){
                          ToastUtils.showT(WordUtil.getString(R.string.Enter_verification_code))
                          return
                      }
                      // The phone and code were checked as non-empty above; the middle argument is
                      // always an empty string.
                      mQLitePresenter?.bindPhone(etPhone?.getText()?.toString()?:"",  "",  etCode?.getText()?.toString()?:"")
                  }
              }
          }
      }

    }

    /**
     * Only an error whose message is exactly this bind-failure text is shown; every other error is
     * silent on this screen.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
        if(TextUtils.equals(e?.message,"绑定失败")){
            ToastUtils.showT(e?.message)
        }
    }

    /**
     * Failed responses are ignored. Both branches cache the user, store it as JSON under
     * USER_REGIST and post a change event with "0". They differ in how they close: when
     * loginMode() is not true, including when there is no instance, every activity is finished;
     * otherwise only this one closes, after returning result 1111 with login_sucess = "1".
     */
    override fun userLogin(bean: QLiveBaseResponse<QLiveUserRegist>) {
        if(!bean.isSuccess){
            return
        }
        if(MyUserInstance.getInstance()?.loginMode() != true){
            MyUserInstance.getInstance()?.setUserInfo(bean.getData())
            EventBus.getDefault().post(QLiveLoginChangeBus.getInstance("0"))
            SPUtils.getInstance().put("USER_REGIST", JSON.toJSONString(bean.getData()),false)
            AppManager.getAppManager().finishAllActivity()
        }else{
            MyUserInstance.getInstance()?.setUserInfo(bean.getData())
            SPUtils.getInstance().put("USER_REGIST", JSON.toJSONString(bean.getData()),false)
            var intent= Intent()
            intent.putExtra("login_sucess", "1")
            // The result is set before the activity is finished, so the caller receives it.
            this.setResult(1111, intent)
            EventBus.getDefault().post(QLiveLoginChangeBus.getInstance("0"))
            AppManager.getAppManager().finishActivity()

        }
    }

    /**
     * Read from the default SPUtils store; a missing key gives an empty string, which is still
     * passed to the presenter.
     */
    private fun getTransferAccessToken(): String {

        return SPUtils.getInstance().getString("access_token","")
    }

    private fun getTransferOpenid(): String {

        return SPUtils.getInstance().getString("openid","")
    }


    private fun getTransferThirdSource(): String {


        return SPUtils.getInstance().getString("thirdSource","")
    }
    /**
     * A missing flag means false, so submit falls back to the phone-bind path.
     */
    private fun isFromThirdLogin(): Boolean{
        return SPUtils.getInstance().getBoolean("isFromThirdLogin",false)
    }
}
