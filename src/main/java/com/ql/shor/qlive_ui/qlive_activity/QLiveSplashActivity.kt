/*
 * Runs the launch screen: it asks the login presenter for the common config and, on success,
 * stores it in memory and preferences, shows an optional launch ad and then branches on privacy
 * consent and login state. Failed config loads come back through onQLiveErrorCathed, which retries
 * with UrlManager.canPos flipped before falling back to a retry dialog. On first launch the
 * privacy dialog must be accepted before the countdown starts; later launches go straight to home
 * when logged in. Login-related view callbacks are handed to QLiveLoginCallbacks unchanged.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import app.dispatch.QLiveLoginCallbacks
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ql.lib.userconfig.AppStatusManager
import com.ql.lib.utils.AppManager
import com.ql.lib.utils.PQUtils
import com.ql.shor.R
import com.ql.shor.common.MyApp
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveLoginContract
import com.ql.shor.qlive_dialog.QLiveLivePriceDialog
import com.ql.shor.qlive_dialog.QLivePrivacyDialog
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveUserConfig
import com.ql.shor.qlive_net.APIService
import com.ql.shor.qlive_presenter.QLiveLoginPresenter
import com.ql.shor.qlive_util.CountDownUtil2
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_util.UrlManager
import com.ql.shor.qlive_model.qlive_entity.QLiveCodeMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist

class QLiveSplashActivity : QLiveMvpActivity<QLiveLoginPresenter>(), QLiveLoginContract.View {
    /**
     * Counts config failures; it is never reset, so once it reaches 3 every later failure goes
     * straight to the retry dialog.
     */
    private var retryCount = 0

    @BindView(R.id.tv_time)
    @JvmField
    var tv_time: TextView? = null
    @BindView(R.id.iv_ad)
    @JvmField
    var iv_ad: ImageView? = null

    var countDownUtil: CountDownUtil2? = null

    override fun getContentLayoutId(): Int = R.layout.splash_activity

    override fun initData() {

        try {
            MyUserInstance.getInstance()?.initVistor()
        } catch (e: Exception) {
        }
        mQLitePresenter?.getCommonConfig()
    }

    override fun initView() {
        mQLitePresenter = QLiveLoginPresenter()
        // The presenter is created and attached here, so any presenter call made before this line
        // is skipped by the null-safe calls.
        mQLitePresenter!!.attachView(this)
        tv_time?.isClickable = false
        hideBaseTitle(true)
        // Total length of 3000 ms with a 1000 ms tick; the timer is only built here and is started
        // later, either after privacy consent or when the user is not logged in.
        countDownUtil = CountDownUtil2(3000, 1000, tv_time, intent)
        MyApp.getInstance().setLogin_mode(true)
    }

    override fun onQLiveErrorCathed(x: Throwable?) {
        // Only errors whose message exactly matches this text take part in retries; every other
        // error is ignored here. Trace: failures with retryCount 0, 1 and 2 each flip canPos and
        // call again, and the fourth failure (retryCount 3) shows the dialog.
        if (TextUtils.equals(x?.message, "配置失败")) {
            // Retry up to three times, toggling UrlManager.canPos between 0 and 1 before each attempt
            if(retryCount < 3){
                if (UrlManager.getInstance().canPos == 0) {
                    UrlManager.getInstance().canPos = 1
                } else {
                    UrlManager.getInstance().canPos = 0
                }
                mQLitePresenter?.getCommonConfig()
            }else{
                initDialog()
            }
            retryCount++
        }
    }

    private fun initDialog() {
        val builder = QLiveLivePriceDialog.Builder(this)
        builder.create()
        builder.setContent("基础配置更新失败,请点击重试")
        builder.setTitle("获取配置失败")
        builder.setSubmitText("立即更新")
        // Each tap makes one more request and closes the dialog; if that request fails again,
        // onQLiveErrorCathed builds a new dialog.
        builder.setOnSubmit { v: View? ->
            mQLitePresenter?.getCommonConfig()
            if (builder.livePriceDialog != null) builder.livePriceDialog.dismiss()
        }
        // The dialog cannot be dismissed and its cancel button is hidden, so retrying is the only
        // way forward.
        builder.setCanCancel(false)
        builder.setCancelHide(true)
        val livePriceDialog = builder.livePriceDialog
        if (livePriceDialog != null) livePriceDialog.show()
    }

    private fun checkJPushExtra(intent: Intent?) {
       val jpushExtra= intent?.getStringExtra("jpush_extra")
        val targetIntent = Intent(this, QLiveHomeActivity::class.java)
        Log.d("SplashActivity", "checkJPushExtra: $jpushExtra extra:${intent?.extras}")
        // The push payload is forwarded only when non-empty, so the home screen never receives an
        // empty extra.
        if (!TextUtils.isEmpty(jpushExtra)){
            targetIntent.putExtra("jpush_extra", jpushExtra)
        }
        // Any existing home activity is finished first, so the new one gets the current intent's
        // extras.
        if (AppManager.getAppManager().findActivity(QLiveHomeActivity::class.java) != null) {
            AppManager.getAppManager().finishActivity(QLiveHomeActivity::class.java)
        }
        startActivity(targetIntent)
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        // setIntent runs first so that later reads of intent, such as in getCommonConfig, see the
        // new extras.
        setIntent(intent)
        super.onNewIntent(intent)
        intent?.let {
            checkJPushExtra(it)
        }
        Log.d("SplashActivity", "checkJPushExtra: onNewIntent")
    }

    override fun getCommonConfig(bean: QLiveBaseResponse<QLiveUserConfig>) {
        if (bean.isSuccess) {
            tv_time?.visibility = View.VISIBLE
            val data = bean.data
            // Saved both in memory and in preferences, including when the config or the domain is
            // null.
            MyApp.site_h5_prep_domain = data?.config?.site_h5_prep_domain
            SPUtils.getInstance().put("site_h5_prep_domain", data?.config?.site_h5_prep_domain)
            if (data != null) {
                MyUserInstance.getInstance()?.setUserConfig(data)
                val launchAd = data.launch_ad
                // The ad is shown and made clickable only with a non-empty image URL. jump_type
                // "1" opens the in-app web view and "2" builds an H5 URL with the stored flavor
                // and opens the browser; any other value does nothing.
                if (!TextUtils.isEmpty(launchAd?.image_url)) {
                    iv_ad?.let { Glide.with(this).load(data.launch_ad?.image_url).diskCacheStrategy(DiskCacheStrategy.ALL).into(it) }
                    iv_ad?.setOnClickListener { v: View? ->
                        if (data.launch_ad?.jump_type == "1") {
                            QLiveWebViewActivity.start(this, data.launch_ad?.title, data.launch_ad?.jump_url)
                        } else if (data.launch_ad?.jump_type == "2") {
                                val jumpUrl = data.launch_ad?.jump_url?: ""
                                val h5Url = PQUtils.getH5Url(jumpUrl, SPUtils.getInstance().getString("flavor_qlite"))
                                PQUtils.jumpBrowser(this, h5Url)
                        }
                    }
                }
            }
            //判斷隱私协议点击过就不再弹框
            if (SPUtils.getInstance().getBoolean("isFirst", true)) showPrivacy() else {
                MyApp.initPrivacyThirdSDK2()
                // A logged-in user goes home at once and the countdown is never started.
                if (isLoggedIn(false)) {
                    Log.d("SplashActivity", "checkJPushExtra: LoggedIn true")
                   checkJPushExtra(intent)
                } else countDownUtil?.start()
            }
            // The whole config is serialized and saved even when data is null.
            val s = JSON.toJSONString(data)
            SPUtils.getInstance().put("USER_CONFIG", s, false)
            val config = data?.config
            if (config != null) {
                SPUtils.getInstance().put("vod_licence_url", config.vod_licence_url, false)
                SPUtils.getInstance().put("vod_licence_url2", config.vod_licence_url2, false)
                SPUtils.getInstance().put("vod_licence_key", config.vod_licence_key, false)
                // The license check runs only while no earlier check has succeeded.
                if (!MyApp.isLicenseCheckSuccess) {
                    MyApp.getsInstance().checkTXLicense()
                }
            }
        } else {
            // A failed response with no message returns without any feedback.
            val msg = bean.msg ?: return
            ToastUtils.showT(msg)
        }
    }

    /**
     * These login callbacks just pass this activity and the response to QLiveLoginCallbacks.
     */
    override fun getCode(bean: QLiveBaseResponse<QLiveCodeMsg>?) {
        QLiveLoginCallbacks.getCode(this, bean)
    }

    override fun userRegist(bean: QLiveBaseResponse<QLiveUserRegist>?) {
        QLiveLoginCallbacks.userRegist(this, bean)
    }

    override fun userLogin(bean: QLiveBaseResponse<QLiveUserRegist>?) {
        QLiveLoginCallbacks.userLogin(this, bean)
    }

    override fun bindPhone(bean: QLiveBaseResponse<*>) {
        QLiveLoginCallbacks.bindPhone(this, bean)
    }

    override fun thirdBindPhone(thirdSource: String, accessToken: String, openId: String, phoneBound: Boolean) {
        QLiveLoginCallbacks.thirdBindPhone(this, thirdSource, accessToken, openId, phoneBound)
    }

    private fun showPrivacy() {
        val builder = QLivePrivacyDialog.Builder(this)
        builder.setOnFinishListener(object : QLivePrivacyDialog.OnFinishListener {
            override fun onAgree() {
                try {
                    // Saving false here stops the dialog from showing on later launches. On this
                    // first-launch path the countdown starts whatever the login state is.
                    SPUtils.getInstance().put("isFirst", false)
                    if (countDownUtil != null) {
                        countDownUtil?.start()
                    }
                    MyApp.initPrivacyThirdSDK2()
                } catch (e: Exception) {
                }
            }

            override fun onCancel() {
                // Declining the privacy terms closes the whole app.
                AppManager.getAppManager().AppExit(applicationContext)
            }

            override fun onClickLink(doctorService: Boolean) {
                // The app status is set before opening the policy page; doctorService chooses
                // Privacy_2 and otherwise Privacy_1.
                AppStatusManager.getInstance().setAppStatus(1)
                QLiveWebViewActivity.start(this@QLiveSplashActivity, null, if (doctorService) APIService.Privacy_2 else APIService.Privacy_1)
            }

        })
        builder.create().show()
    }

}
