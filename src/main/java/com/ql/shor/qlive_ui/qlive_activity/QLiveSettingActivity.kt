/*
 * A settings screen that shows the app version and cache size and routes taps to login, logout,
 * account cancellation, password change, push settings, web pages and an update check. onCreate
 * binds the views and registers the activity as the single click listener. onResume then re-syncs
 * the login-dependent labels each time the screen returns. onClick dispatches on the tapped view's
 * id. The screens share login state through MyUserInstance's token, and the token and uid kept in
 * OkGo's common request params, which the login and logout actions clear.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.ql.lib.utils.AppManager
import com.ql.lib.utils.CleanDataUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveBase2Activity
import com.ql.shor.qlive_dialog.QLiveCommonDialog
import com.ql.shor.qlive_dialog.QLiveUpdateDialog
import com.ql.shor.qlive_net.APIService
import com.ql.shor.qlive_util.MyUserInstance
import com.umeng.analytics.MobclickAgent

class QLiveSettingActivity : QLiveBase2Activity(), View.OnClickListener {
    private var tvExit: TextView? = null
    private var rlForus: RelativeLayout? = null
    private var rlUserAgreement: RelativeLayout? = null
    private var rlPolicyStrategy: RelativeLayout? = null
    private var rlChange: RelativeLayout? = null
    private var rlCancelaccount: RelativeLayout? = null
    private var rlVersion: RelativeLayout? = null
    private var mUpdateDialog: QLiveUpdateDialog? = null
    private var tvVersion: TextView? = null
    /**
     * Reads versionName from the package manager on every access, not the numeric version code. It
     * falls back to an empty string when the name is null or the package is not found; for
     * example, a versionName of "1.2.0" yields "1.2.0".
     */
    private val versionCode: String
        get() {
            val manager = getPackageManager()
            try {
                val info = manager.getPackageInfo(getPackageName(), 0)
                val versioncode = info.versionName
                return versioncode ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return ""
        }
    private var rlClean: RelativeLayout? = null
    private var tvCache: TextView? = null
    /**
     * The layout resource id is handed to the base activity.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.setting_activity
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBaseTitle("设置")
        tvExit = findViewById(R.id.tv_exit)
        rlForus = findViewById(R.id.rl_forus)
        rlUserAgreement = findViewById(R.id.rl_user_agreement)
        rlPolicyStrategy = findViewById(R.id.rl_policy_strategy)
        tvVersion = findViewById(R.id.tv_version)
        // The version label is set once here; it is not refreshed in onResume.
        tvVersion?.setText(versionCode)
        tvCache = findViewById(R.id.tv_cache)
        rlClean = findViewById(R.id.rl_clean)
        rlChange = findViewById(R.id.rl_change)
        rlCancelaccount = findViewById(R.id.rl_cancelAccount)
        rlVersion = findViewById(R.id.rl_version)
        // The tv_cache label is also the click target that clears the cache, so it is registered
        // as a listener below.
        tvCache?.setText(CleanDataUtils.getTotalCacheSize(this))
        rlForus?.setOnClickListener(this)
        tvCache?.setOnClickListener(this)
        tvExit?.setOnClickListener(this)
        rlUserAgreement?.setOnClickListener(this)
        rlPolicyStrategy?.setOnClickListener(this)
        rlChange?.setOnClickListener(this)
        rlCancelaccount?.setOnClickListener(this)
        rlVersion?.setOnClickListener(this)
        // This row is not stored in a field and is dereferenced directly, so the layout must
        // contain rl_push_setup.
        findViewById<View>(R.id.rl_push_setup).setOnClickListener(this)
        // The comparison with false is true only when an instance exists and has no token; if
        // getInstance() returns null, the labels keep their layout defaults.
        if (MyUserInstance.getInstance()?.hasToken() == false) {
            tvExit?.setText("立刻登录")
            rlCancelaccount?.visibility = View.GONE
        }
    }

    /**
     * Both branches are re-evaluated here so that coming back from login or account cancellation
     * updates the exit label and the cancel-account row.
     */
    override fun onResume() {
        super.onResume()
        if (MyUserInstance.getInstance()?.hasToken() == false) {
            tvExit?.setText("立刻登录")
            rlCancelaccount?.visibility = View.GONE
        }else{
            tvExit?.setText("退出登录")
            rlCancelaccount?.visibility = View.VISIBLE
        }
    }
    override fun onClick(v: View) {
        when (v.getId()) {
            // The same view acts as login when there is no token and as logout otherwise, matching
            // the label chosen in onResume.
            R.id.tv_exit -> if (MyUserInstance.getInstance()?.hasToken() == false) {
                QLiveCommonDialog.Builder()
                        .setTitle("提醒")
                        .setMessage("确定要登录吗？")
                        .setCancelBtn("取消") { }
                        .setConfirmBtn("确定") {
                            // Confirming removes the USER_REGIST preference and blanks the token
                            // and uid common params, which OkGo attaches to later requests, then
                            // the login screen is opened.
                            SPUtils.getInstance().remove("USER_REGIST")
                            AppManager.getAppManager().startActivity(QLivePhoneLoginActivity::class.java)
                            OkGo.getInstance().commonParams.put("token", "")
                            OkGo.getInstance().commonParams.put("uid", "")
                        }
                        .setCancelAble(false)
                        .build()
                        .show(supportFragmentManager)
            } else {
                QLiveCommonDialog.Builder()
                        .setTitle("提醒")
                        .setMessage("确定要退出登录吗？")
                        .setCancelBtn("取消") { }
                        .setConfirmBtn("确定") {
                            // Logout clears the stored flag and the request params, signs the
                            // analytics profile off and drops the cached user info. Only then does
                            // it open the login screen, finish the other activities tracked by
                            // AppManager and finish this one.
                            SPUtils.getInstance().remove("USER_REGIST")
                            OkGo.getInstance().commonParams.put("token", "")
                            OkGo.getInstance().commonParams.put("uid", "")
                            MobclickAgent.onProfileSignOff()
                            MyUserInstance.getInstance()?.setUserInfo(null)
                            AppManager.getAppManager().startActivity(QLivePhoneLoginActivity::class.java)
                            AppManager.getAppManager().finishAllActivity()
                            finish()
                        }
                        .setCancelAble(false)
                        .build()
                        .show(supportFragmentManager)
            }
            R.id.rl_cancelAccount -> startActivity(Intent(this, QLiveCancelAccountActivity::class.java))
            R.id.rl_push_setup -> startActivity(Intent(this, QLivePushRightSetupActivity::class.java))
            R.id.tv_cache -> {
                CleanDataUtils.clearAllCache(this)
                tvCache?.setText(CleanDataUtils.getTotalCacheSize(this))
            }
            R.id.rl_change -> {
                // When there is no token, the tap goes to login, and the return skips the
                // password-change screen.
                if (MyUserInstance.getInstance()?.hasToken() == false) {
                    AppManager.getAppManager().startActivity(QLivePhoneLoginActivity::class.java)
                    return
                }
                startActivity(Intent(this, QLiveChangePassWordActivity::class.java))
            }
            R.id.rl_forus -> {
                startActivity(Intent(this, QLiveWebShopActivity::class.java).apply { putExtra("jump_url", APIService.About) })
            }
            R.id.rl_version -> {
                // A missing config gives an empty remote version and a null isShowUpdate, so the
                // check below shows the up-to-date toast. For example, local "1.2.0" against
                // remote "1.3.0" with isShowUpdate true opens the dialog, while an equal remote
                // version never does.
                val configBean = MyUserInstance.getInstance()?.userConfig?.config
                val version = configBean?.version_android ?: ""

                if (TextUtils.equals(versionCode, version) || configBean?.isShowUpdate() != true) {
                    ToastUtils.showShort("当前已是最新版本")
                    return
                }

                // This keeps repeated taps from stacking a second update dialog over a visible
                // one.
                if (mUpdateDialog?.isShowing() == true) {
                    return
                }
                mUpdateDialog = QLiveUpdateDialog(this@QLiveSettingActivity, configBean?.dl_web_url)
                // Closing dismisses the dialog; under a forced update it also finishes every
                // activity tracked by AppManager.
                mUpdateDialog?.setClose {
                    mUpdateDialog?.dismiss()
                    if (configBean?.isForceUpdate() == true) {
                        AppManager.getAppManager().finishAllActivity()
                    }
                }
                mUpdateDialog?.show()
            }
            // Both policy rows open the same web activity and differ only in the URL passed as the
            // jump_url extra.
            R.id.rl_user_agreement -> {
                startActivity(Intent(this@QLiveSettingActivity, QLiveWebShopActivity::class.java).apply { putExtra("jump_url", APIService.Privacy_1) })
                Log.d("hjq", "Privacy_2=" + APIService.Privacy_1)
            }
            R.id.rl_policy_strategy -> {
                startActivity(Intent(this@QLiveSettingActivity, QLiveWebShopActivity::class.java).apply { putExtra("jump_url", APIService.Privacy_2) })
                Log.d("hjq", "Privacy_2=${APIService.Privacy_2}")
            }
        }
    }
}
