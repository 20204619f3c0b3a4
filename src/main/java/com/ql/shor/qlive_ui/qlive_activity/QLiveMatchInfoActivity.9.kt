package com.ql.shor.qlive_ui.qlive_activity

import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.example.sharelib.MultipleCopy
import com.gyf.immersionbar.ImmersionBar
import com.orhanobut.logger.Logger
import com.ql.lib.event.PlayEvent
import com.ql.lib.utils.PQUtils
import com.ql.shor.R
import com.ql.shor.common.MyApp
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_eventbus.NetChangeEvent
import com.ql.shor.qlive_eventbus.onTXLicenseChangeEvent
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_util.LogUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.view.TCVodHLSSmallView
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import java.util.HashMap
import java.util.TimeZone

class QLiveMatchInfoActivity : QLiveMvpActivity<QLiveHomePresenter>(), View.OnClickListener,
    QLiveHomeContract.View, SuperPlayerView.OnSuperPlayerViewCallback, TCVodHLSSmallView.Callback {

    private lateinit var KEY_ONLINE_COUNT:String
    private var isForeground = false
    private var startOnTime = 0L

    private var qliveMatchList: QLiveMatchList? = null

    @BindView(R.id.iv_cast)
    @JvmField
    var ivCast: ImageView? = null

    @BindView(R.id.ll_right)
    @JvmField
    var llRight: View? = null

    @BindView(R.id.awayteam_tv)
    @JvmField
    var awayteamTv: TextView? = null

    @BindView(R.id.hometeam_tv)
    @JvmField
    var hometeamTv: TextView? = null

    @BindView(R.id.matcg_name_tv)
    @JvmField
    var matcgNameTv: TextView? = null

    @BindView(R.id.iv_video_fullscreen)
    @JvmField
    var ivFullScreen: ImageView? = null

    @BindView(R.id.rl_top)
    @JvmField
    var rlTop: ImageView? = null

    @BindView(R.id.tv_big_screen_go_ad)
    @JvmField
    var tvBigScreenGoAd: TextView? = null
    //视频播放器主控件
    @BindView(R.id.spv_player)
    @JvmField
    var mSuperPlayerView: SuperPlayerView? = null

    private var vip_in_type = 0
    private var mScreenBrightness = 0
    private var model: SuperPlayerModel? = null


    private var is_stop = false
    private var licenseFailHandling = false
    private var isPlayBack = false//是否为回放
    private var isShowCusPop = false
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChange(event: NetChangeEvent?) {
        if (event == null) {
            return
        }
        if (event.isAvailable) {

            // On reconnect the license check is retried if it has not yet passed.
            if (!MyApp.isLicenseCheckSuccess) {
                MyApp.getsInstance().checkTXLicense()
                licenseFailHandling = true
            }
            mSuperPlayerView?.onResume()

        } else {
            ToastUtils.showT("请检查网络连接")
        }

    }
    override fun onPause() {
        super.onPause()
        Log.e(className, "onPause")
        mSuperPlayerView?.onPause()
        is_stop = true
        if(isShowCusPop){
            // Online time is recorded only when the whole app leaves the foreground, not when
            // another screen of the app covers this one. The stored value is "now-duration", e.g.
            // pausing at 1000000 after starting at 940000 stores "1000000-60000".
            if(!PQUtils.isAppOnForeground(this)){
                if(startOnTime > 0){
                    val end =  System.currentTimeMillis()-startOnTime
                    SPUtils.getInstance().put(KEY_ONLINE_COUNT,System.currentTimeMillis().toString()+"-"+end,false)
                    // Reset so a second pause without a new start writes nothing.
                    startOnTime = 0L
                }
                isForeground = false
            }
        }

    }

    // Reports playback failures to analytics and uploads the player log
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: PlayEvent?) {
        if (event == null) {
            return
        }
        // Code 2005 returns before logging, so it never reaches the log or analytics.
        if (event.code == 2005) {
            return
        }
        Logger.e("onPlayEvent:" + event.code)
        val map: MutableMap<String, Any?> = HashMap()
        when (event.code) {
            -5 -> {
                run {
                    MyApp.getsInstance().checkTXLicense()
                    map["reason"] = "ERR_LICENSE_CHECK_FAIL"
                }
                // Lets onTXLicenseEvent replay the stream once the check started above succeeds.
                licenseFailHandling = true
            }
            -2307 -> {
                map["reason"] = "PLAY_ERR_STREAM_SWITCH_FAIL"
                ToastUtils.showT("切换失败")
            }
            -2305 -> map["reason"] = "PLAY_ERR_HLS_KEY"
            -2306 -> {
                map["reason"] = "PLAY_ERR_GET_PLAYINFO_FAIL"
                ToastUtils.showT("获取视频信息失败")
            }
            -2302 -> map["reason"] = "PLAY_ERR_GET_RTMP_ACC_URL_FAIL"
            -2303 -> {
                map["reason"] = "PLAY_ERR_FILE_NOT_FOUND"
                ToastUtils.showT("文件未找到")
            }
            -2304 -> {
                map["reason"] = "PLAY_ERR_HEVC_DECODE_FAIL"
                ToastUtils.showT("hevc解码失败")
            }
            -2301 -> map["reason"] = "PLAY_ERR_NET_DISCONNECT"
            else -> {
            }
        }
        // Only the codes listed above are reported. Other codes are only logged. The reason string
        // grows in a fixed order: code and playback flag, then match details, then user, then time
        // last. For example, -2301 outside playback gives "PLAY_ERR_NET_DISCONNECT-2301false m".
        if (map.containsKey("reason")) {
            map["reason"] = map["reason"].toString() + event.code + isPlayBack + " m"
            if (isPlayBack && qliveMatchList != null) {
                map["reason"] = map["reason"].toString() + qliveMatchList?.id + " d" + qliveMatchList?.time + " si" + qliveMatchList?.sport_id
                map["reason"] = map["reason"].toString() + " ht" + hometeamTv?.text + " at" + awayteamTv?.text + " ln" + matcgNameTv?.text
                if (qliveMatchList?.videos != null && (qliveMatchList?.videos?.size ?: 0) > 0) {
                    map["reason"] = map["reason"].toString() + " " + qliveMatchList?.videos?.get(0)?.url
                }
            }
            // Formatted as "yyyy/MM/dd HH:mm", a dash, then the default time zone's display name.
            map["curTime"] = TimeUtils.date2String(Date(), "yyyy/MM/dd HH:mm") + "-" +TimeZone.getDefault().displayName
            //uid : id , nick_name : nick_name , account : account
            if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance()?.visitorIsLogin2() == true) {
                if(MyUserInstance.getInstance()?.userinfo != null){
                    map["uid"] = MyUserInstance.getInstance()?.userinfo?.id
                    map["reason"] = map["reason"].toString() + " uid" + MyUserInstance.getInstance()?.userinfo?.id+" n"+MyUserInstance.getInstance()?.userinfo?.nick_name+" ac"+MyUserInstance.getInstance()?.userinfo?.account
                }
            }
            map["reason"] = map["reason"].toString() + " " + map["curTime"]
            MobclickAgent.onEventObject(this, "PlayFailed", map)
            // Upload errors are swallowed so a failing upload cannot break event handling.
            try {
                LogUtils.uploadTxLogFile(this)
            } catch (e: Exception) {
            }

        }
    }

    override fun onPlayUrl(copy: MultipleCopy?) {
        // The url is written into the shared model, so a later license replay plays the latest
        // stream.
        model?.url = copy?.url
        mSuperPlayerView?.playWithModel(model)
        mSuperPlayerView?.mVodControllerLarge?.setText(copy)
        mSuperPlayerView?.mVodControllerSmall?.setText(copy)
    }

    /**
     * 权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Settings.System.canWrite needs API 23. Only request code 111 is handled.
        if (requestCode == 111 && Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(this)) {
                setScreenBrightness(mScreenBrightness)
            } else {
                Log.e("home", "拒绝了修改系统屏幕亮度权限")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.e(className, "onResume")
        // The player is resumed only after a matching onPause, not on the first onResume.
        if(is_stop){
            mSuperPlayerView?.onResume()
            is_stop = false
        }
        // The cast button is shown only when the model has a non-empty url.
        if(model != null && !TextUtils.isEmpty(model?.url)){
            ivCast?.visibility = View.VISIBLE
        }else{
            ivCast?.visibility = View.GONE
        }

        // Timing starts once per foreground stint. isForeground stays true across pauses that
        // leave the app visible.
        if(isShowCusPop && !isForeground ){
            isForeground = true
            startOnTime = System.currentTimeMillis()
        }

    }

    override fun onStart() {
        super.onStart()
        // The license is re-checked each time the screen becomes visible while still unverified.
        if (!MyApp.isLicenseCheckSuccess) {
            MyApp.getsInstance().checkTXLicense()
            licenseFailHandling = true;
        }
    }

    override fun onStartFullScreenPlay() {
        vip_in_type = 2;
        val rightParams =
            llRight?.layoutParams as ViewGroup.MarginLayoutParams?
        if (ImmersionBar.hasNavigationBar(this)) {
            rightParams?.rightMargin = ImmersionBar.getNavigationBarHeight(context)
            llRight?.layoutParams = rightParams
        } else {
            rightParams?.rightMargin = 0
            llRight?.layoutParams = rightParams
        }
        val params =
            rootView.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = 0
        // On HarmonyOS the top margin is zeroed in fullscreen and set back to the status bar
        // height on exit.
        if (PQUtils.isHarmonyOs()) {
            params.topMargin = 0
        }
        val ad_noqr = MyUserInstance.getInstance()?.userConfig?.config?.ad_noqr_enable
        // The ad button shows only when the config value is exactly "1".
        if (!TextUtils.isEmpty(ad_noqr) && TextUtils.equals("1",ad_noqr)) {
            tvBigScreenGoAd?.visibility = View.VISIBLE
        } else {
            tvBigScreenGoAd?.visibility = View.GONE
        }
        ivFullScreen?.visibility = View.GONE
        // Reassigning layoutParams makes the changed margins take effect.
        rootView.layoutParams = params
        mSuperPlayerView?.mVodControllerLarge?.rl_gift?.visibility = View.GONE
        mSuperPlayerView?.mVodControllerLarge?.danmu_ll?.visibility = View.GONE
        mSuperPlayerView?.mVodControllerLarge?.mLayoutTop?.visibility = View.GONE
        mSuperPlayerView?.mVodControllerLarge?.mIvLock?.visibility = View.GONE
        rlTop?.visibility = View.GONE
    }

    override fun onStopFullScreenPlay() {
        vip_in_type = 1;
        ivFullScreen?.visibility = View.VISIBLE
        tvBigScreenGoAd?.visibility = View.GONE
        val rightParams =
            llRight?.layoutParams as ViewGroup.MarginLayoutParams?
        rightParams?.rightMargin = 0
        llRight?.layoutParams = rightParams
        if (ImmersionBar.hasNavigationBar(this)) {
            val params =
                rootView.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = ImmersionBar.getNavigationBarHeight(this)
            if (PQUtils.isHarmonyOs()) {
                params.topMargin = PQUtils.getHwStatubarH(this)
            }
            rootView.layoutParams = params
        } else {
            val params =
                rootView.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = 0
            if (PQUtils.isHarmonyOs()) {
                params.topMargin = PQUtils.getHwStatubarH(this)
            }
            rootView.layoutParams = params
        }
        mSuperPlayerView?.mVodControllerSmall?.mLayoutTop?.visibility = View.GONE
    }

    // Replays the current stream once the license re-check succeeds
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTXLicenseEvent(event: onTXLicenseChangeEvent?) {
        // Acts only when this screen started the license re-check itself (onStart, onNetChange or
        // a -5 play event set the flag), so license events triggered elsewhere never restart
        // playback here.
        if (!licenseFailHandling) {
            return
        }
        // No replay once the activity is finishing or destroyed.
        if(isDestroyed || isFinishing){
            return
        }
        // A null event is treated as a success and falls through to the replay.
        if (event != null && !event.isSuccess) {
            ToastUtils.showT("License重检失败,请稍后重新打开页面以恢复视频")
            return
        }
        if (mSuperPlayerView != null && model != null && !TextUtils.isEmpty(model?.url)) {
            mSuperPlayerView?.playWithModel(model)
            // The flag is cleared only once a replay is issued. After a failed re-check it stays
            // set, so a later successful event still replays.
            licenseFailHandling = false
        }
    }
}
