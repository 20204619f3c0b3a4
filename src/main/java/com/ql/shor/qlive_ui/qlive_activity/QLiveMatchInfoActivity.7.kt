package com.ql.shor.qlive_ui.qlive_activity

import android.os.CountDownTimer
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import butterknife.BindView
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.ql.lib.utils.PQUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_util.DateUtil
import com.ql.shor.qlive_util.MyUserInstance
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.TCVodControllerBase
import com.tencent.liteav.demo.play.view.TCVodHLSSmallView
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

/**
 * Match detail screen that hosts the player, its control overlays, the promo banners and the
 * follow button, all set up in initView from the launch intent and the cached user config.
 */
class QLiveMatchInfoActivity : QLiveMvpActivity<QLiveHomePresenter>(), View.OnClickListener,
    QLiveHomeContract.View, SuperPlayerView.OnSuperPlayerViewCallback,
    TCVodHLSSmallView.Callback {

    @BindView(R.id.attent_iv)
    @JvmField
    var attentIv: ImageView? = null

    @BindView(R.id.back_iv)
    @JvmField
    var backIv: ImageView? = null

    private var isPlayBack: Boolean = false

    @BindView(R.id.iv_cast)
    @JvmField
    var ivCast: ImageView? = null

    @BindView(R.id.iv_close)
    @JvmField
    var ivClose: ImageView? = null

    @BindView(R.id.iv_video_fullscreen)
    @JvmField
    var ivFullScreen: ImageView? = null

    @BindView(R.id.iv_left_button_icon)
    @JvmField
    var ivLeftButtonIcon: ImageView? = null

    @BindView(R.id.iv_match_share)
    @JvmField
    var ivMatchShare: ImageView? = null

    @BindView(R.id.iv_michat_logo)
    @JvmField
    var ivMichatLogo: ImageView? = null

    @BindView(R.id.iv_right_button_icon)
    @JvmField
    var ivRightButtonIcon: ImageView? = null

    @BindView(R.id.lin_announcement)
    @JvmField
    var linAnnouncement: LinearLayout? = null

    @BindView(R.id.lin_michat_download)
    @JvmField
    var linMichatDownload: LinearLayout? = null

    @BindView(R.id.live_animation_tv)
    @JvmField
    var liveAnimationTv: TextView? = null

    @BindView(R.id.ll_1)
    @JvmField
    var ll1: RelativeLayout? = null

    @BindView(R.id.ll_down_apk)
    @JvmField
    var llDownApk: LinearLayout? = null

    @BindView(R.id.ll_get_gift)
    @JvmField
    var llGetGift: LinearLayout? = null

    @BindView(R.id.ll_right)
    @JvmField
    var llRight: View? = null

    @BindView(R.id.browse)
    @JvmField
    var mBrowseContainer: ViewGroup? = null

    private var mIsWorldCup: Boolean = false

    @BindView(R.id.spv_player)
    @JvmField
    var mSuperPlayerView: SuperPlayerView? = null

    @BindView(R.id.v_vodHLSView)
    @JvmField
    var mVodHLSView: TCVodHLSSmallView? = null

    private var matchroomID: String? = null

    private var onlineCountDownTimer: CountDownTimer? = null

    private var qliveMatchList: QLiveMatchList? = null

    @BindView(R.id.rl_top)
    @JvmField
    var rlTop: ImageView? = null

    @BindView(R.id.start_time_tv)
    @JvmField
    var startTimeTv: TextView? = null

    @BindView(R.id.tv_announcement)
    @JvmField
    var tvAnnouncement: TextView? = null

    @BindView(R.id.tv_big_screen_go_ad)
    @JvmField
    var tvBigScreenGoAd: TextView? = null

    @BindView(R.id.tv_download_michat)
    @JvmField
    var tvDownloadMichat: TextView? = null

    private var tvGoAd: TextView? = null

    @BindView(R.id.tv_video_hls)
    @JvmField
    var tvHls: TextView? = null

    @BindView(R.id.tv_left_btn_text)
    @JvmField
    var tvLeftBtnText: TextView? = null

    @BindView(R.id.tv_michat_text)
    @JvmField
    var tvMichatText: TextView? = null

    @BindView(R.id.tv_right_btn_text)
    @JvmField
    var tvRightBtnText: TextView? = null

    private var attentedType: String = "0"
    private var home_score_arr: List<Int>? = emptyList()
    private var away_score_arr: List<Int>? = emptyList()

    private var isShowCusPop: Boolean = false
    private var is_no_popad: String? = null
    private var switch_pop: String? = null
    private var pop_interval_min: Int = 0
    private var pop_title: String? = null
    private var pop_subtitle: String? = null
    private var pop_service_title: String? = null
    private var pop_service_account: String? = null
    private var pop_service_download_url: String? = null

    /**
     * Order matters here: the presenter is attached before getMatchInfo and isAttent are called,
     * and the intent is read before any view is filled from qliveMatchList.
     */
    override fun initView() {
        if (MyUserInstance.getInstance()?.userConfig?.config != null) {
            is_no_popad = MyUserInstance.getInstance()?.userinfo?.is_no_popad
            switch_pop = MyUserInstance.getInstance()?.userConfig?.config?.switch_pop
            // Both checks compare exact strings, so a null or missing value for either flag turns
            // the popup off.
            isShowCusPop = TextUtils.equals("0", is_no_popad) && TextUtils.equals("1", switch_pop)
            val interval_min_str = MyUserInstance.getInstance()?.userConfig?.config?.pop_interval_min
            // An empty, null or non-numeric interval leaves pop_interval_min at its default of 0,
            // because the parse error is swallowed.
            if (!TextUtils.isEmpty(interval_min_str)) {
                try {
                    pop_interval_min = interval_min_str?.toInt() ?: 0
                } catch (e: Exception) {
                }
            }
            pop_title = MyUserInstance.getInstance()?.userConfig?.config?.pop_title
            pop_subtitle = MyUserInstance.getInstance()?.userConfig?.config?.pop_subtitle
            pop_service_title = MyUserInstance.getInstance()?.userConfig?.config?.pop_service_title
            pop_service_account = MyUserInstance.getInstance()?.userConfig?.config?.pop_service_account
            pop_service_download_url = MyUserInstance.getInstance()?.userConfig?.config?.pop_service_download_url
        }
        if (isShowCusPop){
            addOnlineStage()
            // The null check keeps a second call from starting a second timer that would also call
            // addOnlineStage every minute.
            if (onlineCountDownTimer == null) {
                // The duration of Long.MAX_VALUE never runs out in practice, so this acts as a
                // repeating tick every 60 000 ms. onFinish restarts the timer in case it ever does
                // finish.
                onlineCountDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000 * 60L) {
                    override fun onTick(millisUntilFinished: Long) {
                        addOnlineStage()
                    }

                    override fun onFinish() {
                        if (onlineCountDownTimer != null) {
                            onlineCountDownTimer?.cancel()
                            onlineCountDownTimer?.start()
                        }
                    }

                }
                onlineCountDownTimer?.start()
            }
        }
        //控制播放器器显示隐藏
        mSuperPlayerView?.mVodControllerLarge?.setControllerOnListener(object : TCVodControllerBase.ControllerOnListener {
            override fun onControllerOnListener(isShowController: Boolean) {
            }
            override fun onHide() {
                if (ll1 != null && ll1 != null) {
                    ll1?.visibility = View.GONE
                }
                if (llRight != null && llRight != null) {
                    llRight?.visibility = View.GONE
                }
            }

            override fun onShow() {
                if (ll1 != null && ll1 != null) {
                    ll1?.visibility = View.VISIBLE
                }
                if (llRight != null && llRight != null) {
                    llRight?.visibility = View.VISIBLE
                }
            }

        })
        mSuperPlayerView?.mVodControllerSmall?.setControllerOnListener(object : TCVodControllerBase.ControllerOnListener {
            override fun onControllerOnListener(isShowController: Boolean) {

            }

            override fun onHide() {
                if (ll1 != null && ll1 != null) {
                    ll1?.visibility = View.GONE
                }
                if (llRight != null && llRight != null) {
                    llRight?.visibility = View.GONE
                }
            }

            override fun onShow() {
                if (ll1 != null && ll1 != null) {
                    ll1?.visibility = View.VISIBLE
                }
                if (llRight != null && llRight != null) {
                    llRight?.visibility = View.VISIBLE
                }

            }

        })
        ImmersionBar.with(this).fullScreen(true).transparentBar().init()
        // When a navigation bar exists, the bottom margin equals its height so content is not
        // drawn under it. Otherwise the margin is reset to 0. The cast throws if rootView's layout
        // params are not margin params.
        if (ImmersionBar.hasNavigationBar(this)) {
            val params = rootView.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = ImmersionBar.getNavigationBarHeight(this)
            // On HarmonyOS the top margin is also pushed down by the status bar height from
            // PQUtils.
            if (PQUtils.isHarmonyOs()) {
                params.topMargin = PQUtils.getHwStatubarH(this)
            }
            rootView.layoutParams = params
        } else {
            val params = rootView.layoutParams as ViewGroup.MarginLayoutParams
            if (PQUtils.isHarmonyOs()) {
                params.topMargin = PQUtils.getHwStatubarH(this)
            }
            params.bottomMargin = 0
            rootView.layoutParams = params
        }
        // These window flags are applied only on HarmonyOS devices.
        if (PQUtils.isHarmonyOs()) { ////先判断是华为的系统
            window.addFlags(1024)
            window.decorView.systemUiVisibility = 1024
        }

        // EventBus refuses to register the same subscriber twice, so registration is skipped if
        // this activity is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mQLitePresenter = QLiveHomePresenter()
        mQLitePresenter?.attachView(this)

        // Any exception while building the banner is swallowed, and the banner keeps whatever
        // visibility it had before.
        try {
            val switch_michat_check = MyUserInstance.getInstance()?.userConfig?.config?.switch_michat_check
            if (switch_michat_check == "1") {
                linMichatDownload?.run {
                    this.visibility=View.VISIBLE
                }
                tvDownloadMichat?.run {
                    this.setOnClickListener {
                        onMichatDownloadClick(this@QLiveMatchInfoActivity, it)
                    }
                }
                val michat_logo = MyUserInstance.getInstance()?.userConfig?.config?.michat_logo
                if (!TextUtils.isEmpty(michat_logo)){
                    ivMichatLogo?.run {
                        Glide.with(this@QLiveMatchInfoActivity.context).load(MyUserInstance.getInstance()?.userConfig?.config?.michat_logo).into(this)
                    }
                }
                val michat_text = MyUserInstance.getInstance()?.userConfig?.config?.michat_text
                if (!TextUtils.isEmpty(michat_text)){
                    tvMichatText?.run {
                        this.text=MyUserInstance.getInstance()?.userConfig?.config?.michat_text
                    }
                }
                ivClose?.run {
                    this.setOnClickListener {
                        onMichatCloseClick(this@QLiveMatchInfoActivity,it)
                    }
                }
            } else {
                linMichatDownload?.run {
                    this.visibility=View.GONE
                }
            }
        }catch (e:Exception){

        }



        hideBaseTitle(true)
        val intent = intent
        matchroomID = intent.getStringExtra("matchroomID")
        qliveMatchList = intent.getSerializableExtra("MatchList") as QLiveMatchList?
        isPlayBack = TextUtils.equals("playback", qliveMatchList?.video_type)
        if (qliveMatchList != null) {
            home_score_arr = qliveMatchList?.home_score_arr
            away_score_arr = qliveMatchList?.away_score_arr
        }
        //世界杯球队比分数据
        mIsWorldCup = qliveMatchList?.isWorldCup ?: false

        // A missing list or time is formatted as timestamp 0.
        startTimeTv?.text = DateUtil.allTimeToString(DateUtil.javaTimeStamp2phpTimeStamp(qliveMatchList?.time ?: 0L))
        //设置背景
        if (qliveMatchList?.sport_id == 2) {
            // Basketball rooms use the prefix "basketball_". If the intent had no matchroomID, the
            // result is "basketball_null".
            matchroomID = "basketball_$matchroomID"
            setBasketBallTime(qliveMatchList)
            rlTop?.run {
                this.visibility = View.VISIBLE
            }
            rlTop?.run {
                this.setImageResource(R.mipmap.match_info_bg_basketball)
            }

        } else {
            setFootBallTime(qliveMatchList)

            rlTop?.run {
                this.visibility = View.VISIBLE
            }
            rlTop?.run {
                this.setImageResource(R.mipmap.match_info_bg_football)
            }
        }

        // finish() only requests closing. The rest of this method still runs, so the calls below
        // get an id of "" and a sport of 0.
        if (qliveMatchList == null) {
            finish()
        }

        //数据刷新
        mQLitePresenter?.getMatchInfo(qliveMatchList?.id ?: "", qliveMatchList?.sport_id?:0)

        // Follow state is fetched from the server only for logged-in users. Everyone else sees the
        // state carried in the match list.
        if (MyUserInstance.getInstance()?.hasToken() == true) {
            mQLitePresenter?.isAttent("race", qliveMatchList?.id ?: "")
        }

        initPage()

        // A null or "0" attented value shows the unfollowed icon, and any other value shows the
        // followed icon. In every branch attentedType is left as "0".
        if (qliveMatchList?.attented == null) {
            attentedType = "0";
            attentIv?.run {
                this.setImageResource(R.mipmap.ic_unattented)
            }
        } else {
            if (TextUtils.equals(qliveMatchList?.attented, "0")) {
                attentedType = "0";
                attentIv?.run {
                    this.setImageResource(R.mipmap.ic_unattented)
                }
            } else {
                attentedType = "0";
                attentIv?.run {
                    this.setImageResource(R.mipmap.ic_attented)
                }
            }
        }

        mBrowseContainer?.run {
            this.visibility = View.GONE
        }

        val room_score_announcement = MyUserInstance.getInstance()?.userConfig?.config?.room_score_announcement

        //赛况公告
        if (!TextUtils.isEmpty(room_score_announcement) && linAnnouncement != null && !TextUtils.equals(room_score_announcement, "<br>")) {
            linAnnouncement?.run {
                this.visibility = View.VISIBLE
            }
            Log.d("dbg", room_score_announcement ?: "")
            tvAnnouncement?.run {
                // A fully transparent highlight keeps the link background from flashing when the
                // text is tapped.
                this.highlightColor = 0x00000000
            }
            tvAnnouncement?.run {
                this.movementMethod = LinkMovementMethod.getInstance()
            }
            // Links in the HTML become clickable only because LinkMovementMethod was set above and
            // the text is stored as spannable. PQUtils then recolours the links.
            tvAnnouncement?.setText(HtmlCompat.fromHtml(room_score_announcement ?: "", 0), TextView.BufferType.SPANNABLE)
            PQUtils.setLinkColor(tvAnnouncement, room_score_announcement)
        } else {
            linAnnouncement?.run {
                this.visibility = View.GONE
            }
        }


        //倒计时－去广告
        tvGoAd = findViewById(R.id.tv_go_ad)

        llDownApk?.run {
            this.setOnClickListener {
                onClick(it)
            }
        }

        llGetGift?.run {
            this.setOnClickListener {
                onClick(it)
            }
        }

        ivMatchShare?.run {
            this.setOnClickListener {
                onClick(it)
            }
        }
        backIv?.run {
            this.setOnClickListener {
                onClick(it)
            }
        }
        attentIv?.run {
            this.setOnClickListener {
                onClick(it)
            }
        }
        liveAnimationTv?.run {
            this.setOnClickListener {
                onClick(it)
            }
        }

        ivCast?.run {
            this.setOnClickListener {
                onClick(it)
            }
        }
        tvGoAd?.run {
            this.setOnClickListener {
                onClick(it)
            }
        }
        tvBigScreenGoAd?.run {
            this.setOnClickListener {
                onClick(it)
            }
        }

        //清晰度选择
        tvHls?.run {
            this.setOnClickListener {
                onClick(it)
            }
        }

        mVodHLSView?.run {
            this.setCallback(this@QLiveMatchInfoActivity)
        }

        //全屏按钮
        ivFullScreen?.run {
            this.setOnClickListener {
                onClick(it)
            }
        }

        setAdData()

        val room_right_button_enable = MyUserInstance.getInstance()?.userConfig?.config?.room_right_button_enable

        //礼品领取按钮
        if (TextUtils.equals("1",room_right_button_enable)) {
            llGetGift?.run {
                this.visibility = View.VISIBLE
            }
            ivRightButtonIcon?.run {
                Glide.with(this@QLiveMatchInfoActivity.context).load(MyUserInstance.getInstance()?.userConfig?.config?.room_right_button_icon).into(this)
            }
            tvRightBtnText?.run {
                this.setText(MyUserInstance.getInstance()?.userConfig?.config?.room_right_button_text)
            }
        } else {
            llGetGift?.run {
                this.visibility = View.GONE
            }
        }


        val room_left_button_enable = MyUserInstance.getInstance()?.userConfig?.config?.room_left_button_enable

        //下载APK按钮
        if (TextUtils.equals("1",room_left_button_enable)) {
            llDownApk?.run {
                this.visibility = View.VISIBLE
            }
            ivLeftButtonIcon?.run {
                Glide.with(this@QLiveMatchInfoActivity.context).load(MyUserInstance.getInstance()?.userConfig?.config?.room_left_button_icon).into(this)
            }
            tvLeftBtnText?.run {
                this.setText(MyUserInstance.getInstance()?.userConfig?.config?.room_left_button_text)
            }
        } else {
            llDownApk?.run {
                this.visibility = View.GONE
            }
        }
        // Both player controllers always get the same ad switch value. When userConfig is null,
        // neither controller is touched and both keep their defaults.
        if (MyUserInstance.getInstance()?.userConfig!=null) {
            val ad_noqr_enable = MyUserInstance.getInstance()?.userConfig?.config?.ad_noqr_enable
            if (!TextUtils.isEmpty(ad_noqr_enable)&& TextUtils.equals("1", ad_noqr_enable)){
                mSuperPlayerView?.mVodControllerLarge?.setGoAdSwitch(true)
                mSuperPlayerView?.mVodControllerSmall?.setGoAdSwitch(true)
            }else{
                mSuperPlayerView?.mVodControllerSmall?.setGoAdSwitch(false)
                mSuperPlayerView?.mVodControllerLarge?.setGoAdSwitch(false)
            }
        }
    }
}
