package com.ql.shor.qlive_ui.qlive_activity

import android.annotation.SuppressLint
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.blankj.utilcode.util.SPUtils
import com.example.sharelib.MultipleCopy
import com.example.sharelib.PullUrlMultipleCopy
import com.orhanobut.logger.Logger
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_dialog.QLiveAddCustomerDialog
import com.ql.shor.qlive_eventbus.AttendChangeEvent
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_util.MyUserInstance
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.view.TCVodHLSSmallView

import java.util.ArrayList
import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus

/**
 * Match detail screen that shows the match clock, the stream quality choices, the anchor list or
 * live label, and the follow toggle.
 */
class QLiveMatchInfoActivity : QLiveMvpActivity<QLiveHomePresenter>(), View.OnClickListener, QLiveHomeContract.View, SuperPlayerView.OnSuperPlayerViewCallback, TCVodHLSSmallView.Callback {

    @BindView(R.id.match_time_tv)
    @JvmField
    var matchTimeTv: TextView? = null

    @BindView(R.id.start_time_tv)
    @JvmField
    var startTimeTv: TextView? = null

    @BindView(R.id.iv_video_fullscreen)
    @JvmField
    var ivFullScreen: ImageView? = null

    @BindView(R.id.tv_video_hls)
    @JvmField
    var tvHls: TextView? = null

    @BindView(R.id.rv_anchor)
    @JvmField
    var rvAnchor: RecyclerView? = null

    @BindView(R.id.attent_iv)
    @JvmField
    var attentIv: ImageView? = null

    @BindView(R.id.live_animation_tv)
    @JvmField
    var liveAnimationTv: TextView? = null

    @BindView(R.id.spv_player)
    @JvmField
    var mSuperPlayerView: SuperPlayerView? = null

    @BindView(R.id.v_vodHLSView)
    @JvmField
    var mVodHLSView: TCVodHLSSmallView? = null
    private var qliveMatchList: QLiveMatchList? = null

    private var attentedType = "0"

    private var qliveUserRegists = ArrayList<QLiveUserRegist>()
    private var isPlayBack = false
    private var vip_in_type = 0
    private var pop_title: String? = null
    private var pop_subtitle: String? = null
    private var pop_service_title: String? = null
    private var pop_service_account: String? = null
    private var pop_service_download_url: String? = null
    private var addCustomerDialog: QLiveAddCustomerDialog? = null
    private val KEY_ONLINE_COUNT: String

    /**
     * Only the not started, half-time, both extra phases and finished branches force matchTimeTv
     * visible; the others leave its visibility as it was.
     */
    @SuppressLint("SetTextI18n")
    private fun setFootBallTime(data: QLiveMatchList?) {
            if (TextUtils.equals(data?.status, "1")) {
                matchTimeTv?.text = "未开赛"
                matchTimeTv?.visibility = View.VISIBLE
            } else if (TextUtils.equals(data?.status, "2")) {
                var runTime = ""
                // Elapsed seconds since data.time, read as epoch seconds. A null time counts from
                // zero, so minus becomes the whole current epoch in seconds.
                var minus = System.currentTimeMillis() / 1000 - (data?.time ?: 0L)
                if (minus > 0) {
                    runTime = getRemainingTime(minus.toString(), 0)
                }
                startTimeTv?.text = "上半场 $runTime"
                matchTimeTv?.text = " - "
            } else if (TextUtils.equals(data?.status, "3")) {
                startTimeTv?.text = "中场 45'"
                matchTimeTv?.text = "上半场: ${data?.home_halfscore} - ${data?.away_halfscore}"
                matchTimeTv?.visibility = View.VISIBLE
            } else if (TextUtils.equals(data?.status, "4")) {
                var runTime = ""
                var minus = System.currentTimeMillis() / 1000 - (data?.time ?: 0L)
                if (minus > 0) {
                    // The second half passes 15 where the first half passes 0; nothing is shown
                    // when the start time is in the future.
                    runTime = getRemainingTime(minus.toString(), 15)
                }
                startTimeTv?.text = "下半场 $runTime"
                matchTimeTv?.text = "上半场: ${data?.home_halfscore} - ${data?.away_halfscore}"
                matchTimeTv?.visibility = View.VISIBLE
            } else if (TextUtils.equals(data?.status, "5")) {
                startTimeTv?.text = "加时赛 90+'"
                matchTimeTv?.text = "半场: ${data?.home_halfscore} - ${data?.away_halfscore}"
                matchTimeTv?.visibility = View.VISIBLE
            } else if (TextUtils.equals(data?.status, "7")) {
                startTimeTv?.text = "点球决战"
                matchTimeTv?.text = "半场: ${data?.home_halfscore} - ${data?.away_halfscore}"
                matchTimeTv?.visibility = View.VISIBLE
            } else if (TextUtils.equals(data?.status, "8")) {
                matchTimeTv?.text = "完场"
                matchTimeTv?.visibility = View.VISIBLE
            } else if (TextUtils.equals(data?.status, "13")) {
                startTimeTv?.text = "待定"
                matchTimeTv?.text = " - "
            } else if (TextUtils.equals(data?.status, "11")) {
                startTimeTv?.text = "腰斩"
                matchTimeTv?.text = " - "
            } else if (TextUtils.equals(data?.status, "12")) {
                startTimeTv?.text = "取消"
                matchTimeTv?.text = " - "
            } else if (TextUtils.equals(data?.status, "10")) {
                startTimeTv?.text = "中断"
                matchTimeTv?.text = " - "
            } else if (TextUtils.equals(data?.status, "9")) {
                startTimeTv?.text = "推迟"
                matchTimeTv?.text = " - "
            } else {
                startTimeTv?.text = ""
                matchTimeTv?.text = " - "
            }

    }

    private fun setHLSData() {
        // With no videos, both the quality label and the fullscreen button are hidden.
        if (qliveMatchList?.videos == null || (qliveMatchList?.videos?.size == 0)) {
            tvHls?.visibility = View.GONE
            ivFullScreen?.visibility = View.GONE
        } else {
            val pullUrlMultipleCopy = PullUrlMultipleCopy()
            val standarMC = MultipleCopy()
            val enhancedMC = MultipleCopy()
            val superEnhancedMC = MultipleCopy()
            val list = ArrayList<MultipleCopy>()
            val videos = qliveMatchList?.videos ?: return
            videos.forEach {
                // Both "SD" and "HD" fill the same standard slot, so when both are present the
                // later one in the list wins. Other type names are ignored.
                when (it.type_name) {
                    "SD", "HD" -> {
                        standarMC.de = it.de
                        standarMC.title = it.type_name
                        standarMC.url = it.url
                    }
                    "ENHD" -> {
                        enhancedMC.de = it.de
                        enhancedMC.title = "ENHD"
                        enhancedMC.url = it.url
                    }
                    "CNHD" -> {
                        superEnhancedMC.de = it.de
                        superEnhancedMC.title = "CNHD"
                        superEnhancedMC.url = it.url
                    }
                }
            }
            // All three slots are always added in this fixed order, even if no video filled them,
            // so a slot may carry null fields.
            list.add(0, standarMC)
            list.add(1, enhancedMC)
            list.add(2, superEnhancedMC)
            pullUrlMultipleCopy.multipleCopies = list
            mVodHLSView?.onPullUrlMultipleSelect(pullUrlMultipleCopy)
        }
    }

    //设置屏幕
    private fun setScreenBrightness(value: Int) {
        try {
            // Automatic brightness mode would override the value written next, so manual mode is
            // set first.
            setScreenManualMode()
            var mContentReslover = contentResolver
            // Writing system settings needs the write-settings permission. Any failure here,
            // including one from setScreenManualMode, is caught and only printed.
            Settings.System.putInt(mContentReslover, Settings.System.SCREEN_BRIGHTNESS, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setScreenManualMode() {
        try {
            var mContentResolver = contentResolver
            var mode = Settings.System.getInt(mContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(mContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
            }
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun setShowPlayView() {
        if (isPlayBack) {
            liveAnimationTv?.text = "回放"
            // The playback label is shown only when the playback switch is "1" and videos exist;
            // otherwise its visibility is left unchanged.
            if (TextUtils.equals("1", MyUserInstance.getInstance()?.userConfig?.config?.switch_playback_check)) {
                if ((qliveMatchList?.videos?.size ?: 0) > 0) {
                    liveAnimationTv?.visibility = View.VISIBLE
                }
            }
        } else {
            liveAnimationTv?.text = "视频直播"
            if ((qliveMatchList?.anchors?.size ?: 0) != 0 && TextUtils.equals("1", MyUserInstance.getInstance()?.userConfig?.config?.switch_anchorroom)) {
                liveAnimationTv?.visibility = View.GONE
                rvAnchor?.visibility = View.VISIBLE
                // The anchor list is replaced, not appended, on every call.
                qliveUserRegists.clear()
                qliveUserRegists.addAll(qliveMatchList?.anchors ?: ArrayList())
            } else {
                rvAnchor?.visibility = View.GONE
                if ((qliveMatchList?.videos?.size ?: 0) > 0) {
                    // Status "1" is not started, so the live label stays hidden even when videos
                    // exist.
                    if (TextUtils.equals("1", qliveMatchList?.status)){
                        liveAnimationTv?.visibility = View.GONE
                    }else{
                        liveAnimationTv?.visibility = View.VISIBLE
                    }
                } else {
                    liveAnimationTv?.visibility = View.GONE
                }
            }
        }
    }

    private fun showCondition() {
        Logger.e("test", "showCondition start")
        if (mSuperPlayerView != null) {
            // Playback is paused before the showing check, so a repeat call while the dialog is
            // open still pauses the player.
            mSuperPlayerView?.onPause()
        }
        if (addCustomerDialog != null && addCustomerDialog!!.isShowing) {
            return
        }
        addCustomerDialog = QLiveAddCustomerDialog.getInstance(vip_in_type == 2, pop_title, pop_subtitle, pop_service_title, pop_service_account, pop_service_download_url)
        addCustomerDialog?.setFillWidth(false)
        addCustomerDialog?.setOnResultListener {
            if (mSuperPlayerView != null) {
                mSuperPlayerView?.onResume()
            }
            // Stores the current epoch millis with a "-0" suffix under KEY_ONLINE_COUNT once the
            // dialog reports a result.
            SPUtils.getInstance().put(KEY_ONLINE_COUNT, System.currentTimeMillis().toString() + "-0", false)
        }
        // A failure to show is swallowed, which leaves the player paused with no dialog to resume
        // it.
        try {
            addCustomerDialog?.show(supportFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger.e("test", "showCondition end")
    }

    override fun attentMatch(result: QLiveBaseResponse<*>?) {
        // A result arriving after the screen starts finishing is dropped, so no view or event
        // update happens.
        if (isFinishing) {
            return
        }
        // The response body is not checked. Each call flips the local follow state and icon.
        if (TextUtils.equals(attentedType, "1")) {
            attentedType = "0"
            attentIv?.setImageResource(R.mipmap.ic_unattented)
            qliveMatchList?.attented = "0"
        } else {
            attentedType = "1"
            attentIv?.setImageResource(R.mipmap.ic_attented)
            qliveMatchList?.attented = "1"
        }
        // Other subscribers are told the follow state changed. The event carries no match or
        // state.
        EventBus.getDefault().post(AttendChangeEvent())
    }

}
