/*
 * Shows one match's detail page: a header with teams, logos, scores and a status clock, a row of
 * tabbed pages chosen by config switches, and an inline player with a quality picker, promo
 * buttons and a follow toggle. The match arrives as the "MatchList" intent extra, and initView
 * draws the header from it at once. initView then asks QLiveHomePresenter for fresh match info and
 * follow state, which come back through setMatchInfo, setAttent and attentMatch and redraw the
 * header, anchor list and quality menu. Clicking the play label builds a SuperPlayerModel from the
 * match videos, and quality picks replace its url through playURL or onPlayUrl. EventBus events
 * drive brightness, reconnects, play-error reporting and license re-check replays. When the pop-up
 * is enabled, onResume, a one-minute timer and onPause add up today's online time in
 * SharedPreferences and open a dialog once a threshold is reached.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.net.http.HttpResponseCache
import android.os.Build
import android.os.CountDownTimer
import android.provider.Settings
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.sharelib.GiftData
import com.example.sharelib.MultipleCopy
import com.example.sharelib.PullUrlMultipleCopy
import com.gyf.immersionbar.ImmersionBar
import com.orhanobut.logger.Logger
import com.ql.lib.event.BrightChangeEvent
import com.ql.lib.event.PlayEvent
import com.ql.lib.utils.PQUtils
import com.ql.lib.utils.PermissionUtils
import com.ql.shor.R
import com.ql.shor.cast.BrowserScreenActivity
import com.ql.shor.common.MyApp
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_dialog.QLiveAddCustomerDialog
import com.ql.shor.qlive_dialog.QLiveGoAdDialog
import com.ql.shor.qlive_dialog.QLiveShareDialog
import com.ql.shor.qlive_eventbus.AttendChangeEvent
import com.ql.shor.qlive_eventbus.NetChangeEvent
import com.ql.shor.qlive_eventbus.onTXLicenseChangeEvent
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveCategory
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_model.qlive_entity.QLiveVideoPlayBackBean
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveAnchorInMatchAdapter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveTabFragmentAdapter
import com.ql.shor.qlive_ui.qlive_fragment.QLiveLiveFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveQuizFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveSchemeFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveWebFragment
import com.ql.shor.qlive_util.DateUtil
import com.ql.shor.qlive_util.LogUtils
import com.ql.shor.qlive_util.MatchUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.TCVodControllerBase
import com.tencent.liteav.demo.play.view.TCVodHLSSmallView
import com.umeng.analytics.MobclickAgent
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import kotlin.jvm.JvmField
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Match detail screen that hosts the player, its control overlays, the promo banners and the
 * follow button, all set up in initView from the launch intent and the cached user config.
 */
// Match detail screen: fills the match header (teams, scores, logos, title, follow state)
// and the video quality label.
class QLiveMatchInfoActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View, View.OnClickListener, SuperPlayerView.OnSuperPlayerViewCallback, TCVodHLSSmallView.Callback {

    @BindView(R.id.back_iv)
    @JvmField
    var backIv: ImageView? = null

    @BindView(R.id.iv_michat_logo)
    @JvmField
    var ivMichatLogo: ImageView? = null

    @BindView(R.id.hometeam_iv)
    @JvmField
    var hometeamIv: CircleImageView? = null

    @BindView(R.id.hometeam_tv)
    @JvmField
    var hometeamTv: TextView? = null

    @BindView(R.id.awayteam_iv)
    @JvmField
    var awayteamIv: CircleImageView? = null

    @BindView(R.id.awayteam_tv)
    @JvmField
    var awayteamTv: TextView? = null

    @BindView(R.id.tv_home_score)
    @JvmField
    var tvHomeScore: TextView? = null

    @BindView(R.id.match_score_per_quarter)
    @JvmField
    var matchScorePerQuarter: TextView? = null

    @BindView(R.id.tv_away_score)
    @JvmField
    var tvAwayScore: TextView? = null

    @BindView(R.id.matcg_name_tv)
    @JvmField
    var matcgNameTv: TextView? = null

    @BindView(R.id.start_time_tv)
    @JvmField
    var startTimeTv: TextView? = null

    @BindView(R.id.match_time_tv)
    @JvmField
    var matchTimeTv: TextView? = null

    //视频播放器主控件
    @BindView(R.id.spv_player)
    @JvmField
    var mSuperPlayerView: SuperPlayerView? = null

    @BindView(R.id.browse)
    @JvmField
    var mBrowseContainer: ViewGroup? = null

    @BindView(R.id.rl_play)
    @JvmField
    var rlPlay: RelativeLayout? = null

    @BindView(R.id.iv_close)
    @JvmField
    var ivClose: ImageView? = null

    @BindView(R.id.lin_announcement)
    @JvmField
    var linAnnouncement: LinearLayout? = null

    @BindView(R.id.tv_title_match)
    @JvmField
    var tvTitleMatch: TextView? = null

    @BindView(R.id.iv_match_share)
    @JvmField
    var ivMatchShare: ImageView? = null

    @BindView(R.id.attent_iv)
    @JvmField
    var attentIv: ImageView? = null

    @BindView(R.id.root)//整个layout
    @JvmField
    var root: RelativeLayout? = null

    @BindView(R.id.viewPager)
    @JvmField
    var viewPager: ViewPager? = null

    @BindView(R.id.magic_indicator)
    @JvmField
    var magicIndicator: MagicIndicator? = null

    /**
     * Declared as an ImageView despite its name; it holds the sport-specific header background,
     * set in initView and hidden while the player is shown or full screen.
     */
    @BindView(R.id.rl_top)
    @JvmField
    var rlTop: ImageView? = null

    /**
     * Shown and hidden together with llRight whenever either player controller shows or hides its
     * overlay.
     */
    @BindView(R.id.ll_1)
    @JvmField
    var ll1: RelativeLayout? = null

    @BindView(R.id.ll_2)
    @JvmField
    var ll2: ConstraintLayout? = null

    @BindView(R.id.rv_anchor)
    @JvmField
    var rvAnchor: RecyclerView? = null

    @BindView(R.id.tv_announcement)
    @JvmField
    var tvAnnouncement: TextView? = null

    @BindView(R.id.iv_video_fullscreen)
    @JvmField
    var ivFullScreen: ImageView? = null

    @BindView(R.id.v_vodHLSView)
    @JvmField
    var mVodHLSView: TCVodHLSSmallView? = null

    @BindView(R.id.tv_video_hls)
    @JvmField
    var tvHls: TextView? = null

    @BindView(R.id.iv_cast)
    @JvmField
    var ivCast: ImageView? = null

    /**
     * Its right margin is widened by the navigation bar height in full screen so its buttons stay
     * clear of the bar, and reset to 0 on leaving full screen.
     */
    @BindView(R.id.ll_right)
    @JvmField
    var llRight: View? = null

    @BindView(R.id.iv_left_button_icon)
    @JvmField
    var ivLeftButtonIcon: ImageView? = null

    @BindView(R.id.tv_left_btn_text)
    @JvmField
    var tvLeftBtnText: TextView? = null

    @BindView(R.id.iv_right_button_icon)
    @JvmField
    var ivRightButtonIcon: ImageView? = null

    @BindView(R.id.tv_right_btn_text)
    @JvmField
    var tvRightBtnText: TextView? = null

    @BindView(R.id.lin_michat_download)
    @JvmField
    var linMichatDownload: LinearLayout? = null

    @BindView(R.id.tv_michat_text)
    @JvmField
    var tvMichatText: TextView? = null

    @BindView(R.id.live_animation_tv)
    @JvmField
    var liveAnimationTv: TextView? = null


    @BindView(R.id.ll_down_apk)
    @JvmField
    var llDownApk: LinearLayout? = null


    @BindView(R.id.tv_big_screen_go_ad)
    @JvmField
    var tvBigScreenGoAd: TextView? = null

    @BindView(R.id.ll_get_gift)
    @JvmField
    var llGetGift: LinearLayout? = null

    @BindView(R.id.tv_download_michat)
    @JvmField
    var tvDownloadMichat: TextView? = null

    /**
     * Pages in tab order; initPage keeps this list parallel to its category list, so index i here
     * must be the page for title i in the indicator.
     */
    private val mFragments = ArrayList<Fragment>()//要添加的fragment
    /**
     * Each page is kept in its own field so initPage creates it at most once and onPageSelected
     * can ask it to load data when its tab is picked.
     */
    private var qliveLiveFragment: QLiveLiveFragment? = null
    private var qliveSchemeFragment: QLiveSchemeFragment? = null

    private var indexFragment: QLiveWebFragment? = null
    private var analyzeFragment: QLiveWebFragment? = null //分析
    private var arrayFragment: QLiveWebFragment? = null//阵容
    private var outsFragment: QLiveWebFragment? = null
    private var rankFragment: QLiveWebFragment? = null//排行

    private var qliveQuizFragment: QLiveQuizFragment? = null


    /**
     * Backing list shared with qliveAnchorInMatchAdapter, which is built over this same instance
     * in initData; setShowPlayView refills it in place, so replacing the list object would
     * disconnect the adapter.
     */
    private var qliveUserRegists = ArrayList<QLiveUserRegist>()
    /**
     * Current player source; null until the play label is clicked. browseAndCast, onResume's cast
     * icon, playURL, onPlayUrl and the license replay all read or change its url.
     */
    private var model: SuperPlayerModel? = null
    /**
     * Time of the last write-settings permission prompt, so brightChangeEvent asks at most once
     * every 5 seconds.
     */
    private var lastBrightTime = 0L

    /**
     * Starts as the intent's match and is replaced by each non-null setMatchInfo result; its
     * attented field is updated in place by the follow callbacks and the object is handed back
     * through setResult on back press.
     */
    private var qliveMatchList: QLiveMatchList? = null


    /**
     * Read from the intent and given a "basketball_" prefix for basketball matches (sport_id 2).
     */
    private var matchroomID: String? = null  //直播间id
    /**
     * Follow state as the strings "1" and "0"; the follow click sends the opposite value and
     * attentMatch flips it when the request returns.
     */
    private var attentedType = "0" //是否关注 1是 0否


    /**
     * True when the intent's match has video_type "playback"; it selects the replay label and is
     * copied into the player model.
     */
    private var isPlayBack = false

    private var qliveAnchorInMatchAdapter: QLiveAnchorInMatchAdapter? = null

    /**
     * Per-period scores, index 0 being the first period; only taken from the intent's match in
     * initView, and setBasketBallTime reads them to build the per-quarter line.
     */
    private var home_score_arr: List<Int>? = listOf() //主队分数数组
    private var away_score_arr: List<Int>? = listOf() //客队分数数组
    /**
     * Brightness already scaled from the 0..100 progress to the 0..255 range that the system
     * setting expects.
     */
    private var mScreenBrightness = 0

    private var addCustomerDialog: QLiveAddCustomerDialog? = null


    /**
     * When true, team logos load from country_logo instead of logo.
     */
    private var mIsWorldCup = false

    /**
     * Set whenever a license check is started; onTXLicenseEvent ignores license results unless it
     * is set, and clears it after a successful replay.
     */
    private var licenseFailHandling: Boolean = false


    /**
     * Minute timer that keeps adding online time while the pop-up is enabled; created once in
     * initView and cancelled in onDestroy.
     */
    private var onlineCountDownTimer: CountDownTimer? = null

    /**
     * Start of the stretch of online time not yet added to the stored total; 0 means no stretch is
     * being counted.
     */
    private var startOnTime: Long = 0
    /**
     * Whether a counting stretch is open; onResume opens one only when this is false, and onPause
     * closes it only when the whole app leaves the foreground.
     */
    private var isForeground: Boolean = false

    /**
     * Looked up with findViewById in initView, unlike the bound views above.
     */
    private var tvGoAd: TextView? = null

    private var switch_pop: String? = null
    private var is_no_popad: String? = null
    /**
     * SharedPreferences key whose value has the form "<timestamp of last write>-<milliseconds
     * online today>".
     */
    private val KEY_ONLINE_COUNT = "anchor_play_online_count"
    /**
     * 1 while the player is in window mode and 2 in full screen; showCondition passes vip_in_type
     * == 2 to the dialog.
     */
    private var vip_in_type: Int = 1
    /**
     * Minutes of online time needed before the pop-up; stays 10 unless the config gives a
     * parseable number.
     */
    private var pop_interval_min: Int = 10

    private var pop_title: String? = null
    private var pop_subtitle: String? = null
    private var pop_service_title: String? = null
    private var pop_service_account: String? = null
    private var pop_service_download_url: String? = null

    /**
     * Set in onPause so onResume resumes the player only after a real pause.
     */
    private var is_stop: Boolean = false
    /**
     * Computed once in initView: the user's is_no_popad must be "0" and the config's switch_pop
     * must be "1".
     */
    private var isShowCusPop: Boolean = false


    /**
     * Adds the open stretch to today's stored online time and opens the pop-up once the total
     * reaches pop_interval_min minutes. Example with the default 10: the threshold is 600000 ms; a
     * stored "T-540000" plus a stretch of 90000 ms gives 630000, so a logged-in user sees the
     * dialog and the total is reset to "now-0". Called once from initView and on every timer tick.
     */
    private fun addOnlineStage() {
        var timeCountStr = SPUtils.getInstance().getString(KEY_ONLINE_COUNT, "")
        // A missing value or one without a separator starts a fresh count in the else branch
        // instead of being parsed.
        if (!TextUtils.isEmpty(timeCountStr) && timeCountStr.contains("-")) {
            // 存储格式：记录时间戳-当天累计在线毫秒数
            var timeCountArr = timeCountStr.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Threshold in milliseconds, e.g. 10 * 60 * 1000 = 600000.
            var time_10_minutes = pop_interval_min * 60 * 1000 //10分钟

            // A total stored on an earlier day is discarded rather than carried over, and this
            // call ends without checking the threshold.
            if (!DateUtil.isToday(timeCountArr[0].toLong())) {
                //非同一天
                SPUtils.getInstance().put(KEY_ONLINE_COUNT, "${System.currentTimeMillis()}-0",false)
                Logger.e("test", "showCondition 非当天")
                return
            }

            // A value with no part after the separator counts as 0 ms.
            var onlineCount = if (timeCountArr.size > 1) timeCountArr[1].toLong() else 0L
            // Only an open stretch is added; while startOnTime is 0 the stored total is compared
            // unchanged.
            if (startOnTime > 0) {
                //累计时间
                val currentOnline = System.currentTimeMillis()
                val timeToAdd = currentOnline - startOnTime
                // The stretch is added only when the clock moved forward; afterwards startOnTime
                // is moved to now so the next tick does not count the same time again.
                if (timeToAdd > 0) {
                    onlineCount += timeToAdd
                    SPUtils.getInstance().put(KEY_ONLINE_COUNT, "${System.currentTimeMillis()}-$onlineCount",false)
                }
                //继续累计
                startOnTime = System.currentTimeMillis()
            }

            // Below the threshold nothing else happens, so the check repeats on the next minute
            // tick.
            if (onlineCount < time_10_minutes) {
                Logger.e("test", "showCondition 小于time_10_minutes")
                return
            }

            //判断当前状态是否已登录
            if (MyUserInstance.getInstance()?.visitorIsLogin2() != true) {
                Logger.e("test", "showCondition !islogged")
                return
            }


             // After the dialog is requested the total restarts at 0, so the next pop-up needs
             // another full interval; the dialog's result listener resets it again.
             showCondition()
            SPUtils.getInstance().put(KEY_ONLINE_COUNT, "${System.currentTimeMillis()}-0",false)
            return
        } else {
            // First run or unreadable value: start today's count at 0 without checking the
            // threshold.
            SPUtils.getInstance().put(KEY_ONLINE_COUNT, "${System.currentTimeMillis()}-0",false)
        }
        Logger.e("test", "showCondition -----")


    }


    //浏览器播放赛程
    private fun browseAndCast() {
        // Stops the cast service first, so an earlier cast does not keep running while the browser
        // screen takes the stream.
        MyApp.getsInstance().stopCastService()  //浏览器播放先移除 cast 投屏
        if (isFinishing || isDestroyed) {
            return
        }

        // Hands the current model url to BrowserScreenActivity as the "url" extra; with no model
        // or an empty url only a toast is shown.
        if (model != null && !TextUtils.isEmpty(model?.url)) {
            if (model?.url?.contains("https://") == true) {
                var tmp = model?.url?.replaceFirst("https://".toRegex(), "http://")
            }
            val intent = Intent(applicationContext, BrowserScreenActivity::class.java)
            startActivity(intent.putExtra("url", model?.url))

        } else {
            ToastUtils.showT("没有视频源,请看其他赛程比赛")
        }
    }

    /**
     * Formats a football clock in minutes from elapsed seconds given as a string, minus an offset.
     * The division by 60 is integer, so 1500 s gives 25 and "25'"; with offset 15, 4500 s gives 75
     * - 15 = 60, shown as "60'"; any result over 90 shows "90+'". An empty state shows "0'".
     */
    private fun getRemainingTime(state: String?, timestamp: Int): String {
        return if (TextUtils.isEmpty(state)) {
            "0'"
        } else {
            val gotten = Math.ceil(((state!!.toInt() / 60) - timestamp).toFloat().toDouble()).toInt()
            if (gotten > 90) {
                "90+\'"
            } else {
                String.format("%s\'", gotten)
            }
        }
    }

    /**
     * Formats a seconds string as mm:ss for the basketball period clock; "330" is passed on as
     * 330000 ms. An empty value gives a fixed zero clock.
     */
    private fun getRemainingTime2(state: String?): String {
        return if (TextUtils.isEmpty(state)) {
            "00：00"
        } else {
            DateUtil.getOldTime(state?.toInt()!! * 1000, "mm:ss")
        }
    }



    /**
     * Builds the tab titles and their pages side by side; every optional tab needs its config
     * switch equal to "1", and the order is anchors, schemes, quiz, match status, lineup,
     * analysis, index and, for basketball only, ranking. The adapter then pairs mFragments with
     * the titles by index, so a title added without its page would shift every later tab.
     */
    private fun initPage() {
        val c = ArrayList<QLiveLiveCategory>()
        // The anchor tab also needs a non-empty anchor list and is created only once, because its
        // field is checked for null.
        if (qliveMatchList?.anchors != null && qliveMatchList?.anchors?.size != 0 && TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_anchorroom) && qliveLiveFragment == null) {

            // Sport and match ids fall back to empty strings when the live entry or its values are
            // missing.
            var sportId: String? = ""
            var matchId: String? = ""
            if (qliveMatchList?.live != null) {
                if (!TextUtils.isEmpty(qliveMatchList?.live?.sport_id)) {
                    sportId = qliveMatchList?.live?.sport_id
                }
                if (!TextUtils.isEmpty(qliveMatchList?.live?.match_id)) {
                    matchId = qliveMatchList?.live?.match_id
                }
            }
            c.add(QLiveLiveCategory("主播"))
            qliveLiveFragment = QLiveLiveFragment.newInstance("", sportId, matchId)
            mFragments.add(qliveLiveFragment ?: return)
        }

        if (TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_redform_check)) {
            c.add(QLiveLiveCategory("方案"))
            if (qliveSchemeFragment == null) {
                qliveSchemeFragment = QLiveSchemeFragment.newInstance("" + qliveMatchList?.sport_id, qliveMatchList?.id)
                mFragments.add(qliveSchemeFragment ?: return)
            }
        }
        if (TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_race_quiz_check)) {
            // The quiz tab also requires the match itself to have is_race_quiz equal to "1".
            if (TextUtils.equals("1", qliveMatchList?.is_race_quiz)) {
                if (qliveQuizFragment == null) {
                    c.add(QLiveLiveCategory("猜球"))
                    qliveQuizFragment = QLiveQuizFragment.newInstance("" + qliveMatchList?.sport_id, qliveMatchList?.id, qliveMatchList?.id)
                    mFragments.add(qliveQuizFragment ?: return)
                }
            }
        }
        if (TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_race_status)) {
            c.add(QLiveLiveCategory("赛况"))
            if (outsFragment == null) {
                outsFragment = QLiveWebFragment.newInstance(MatchUtils.getHappeningUrl(qliveMatchList?.sport_id
                        ?: 0, qliveMatchList?.id))
                mFragments.add(outsFragment ?: return)
            }

        }
        if (TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_race_lineup)) {
            // The lineup tab also needs is_lineup "1" and is offered only for sport_id 1.
            if (TextUtils.equals("1", qliveMatchList?.is_lineup)) {
                if (qliveMatchList?.sport_id == 1) {
                    c.add(QLiveLiveCategory("阵容"))
                    if (arrayFragment == null) {
                        arrayFragment = QLiveWebFragment.newInstance(MatchUtils.getLineupUrl(qliveMatchList?.id))
                        mFragments.add(arrayFragment ?: return)
                    }
                }
            }
        }
        if (TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_race_analysis)) {
            c.add(QLiveLiveCategory("分析"))
            if (analyzeFragment == null) {
                analyzeFragment = QLiveWebFragment.newInstance(MatchUtils.getAnalysisUrl(qliveMatchList?.sport_id
                        ?: 0, qliveMatchList?.id))
                mFragments.add(analyzeFragment ?: return)
            }
        }
        if (TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_race_index)) {
            c.add(QLiveLiveCategory("指数"))
            if (indexFragment == null) {
                indexFragment = QLiveWebFragment.newInstance(MatchUtils.getIndexUrl(qliveMatchList?.sport_id
                        ?: 0, qliveMatchList?.id))
                mFragments.add(indexFragment ?: return)
            }

        }
        // The ranking tab is offered only for sport_id 2, then gated by switch_room_rank.
        if (qliveMatchList?.sport_id == 2) {
            if (TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_room_rank)) {
                c.add(QLiveLiveCategory("榜单"))
                if (rankFragment == null) {
                    rankFragment = QLiveWebFragment.newInstance(MatchUtils.getRankUrl(qliveMatchList?.id))
                    mFragments.add(rankFragment ?: return)
                }
            }
        }
        val adapter = QLiveTabFragmentAdapter(mFragments,
            c, supportFragmentManager, this)
        // With more than one page, one neighbour on each side stays loaded; with a single page the
        // limit is set to 0.
        if (mFragments.size > 1) {
            viewPager?.offscreenPageLimit = 1
        } else {
            viewPager?.offscreenPageLimit = 0
        }
        viewPager?.adapter = adapter
        initTab(c)

    }

    // Opens the selected anchor's live room, or tells the user to log in first.
    private fun onQLiteDataItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (MyUserInstance.instance?.visitorIsLogin() != true) {
            ToastUtils.showT(resources.getString(R.string.no_login_tip))
            return
        }
        // position indexes qliveUserRegists, the same list the anchor adapter shows; an anchor
        // without a live entry only gets a toast.
        val info = qliveUserRegists[position]
        if (info.live != null) {
            startActivity(Intent(this, QLiveSuperPlayerActivity::class.java).putExtra("studio_info", info.live))
        } else {
            ToastUtils.showT("当前主播正在休息")
        }

    }

    // Opens the configured download link in an external viewer.
    private fun onQLiteViewClick(view: View) {
        if (!TextUtils.isEmpty(MyUserInstance.instance?.userConfig?.config?.dl_michat_url)) {
            // The link is opened by whatever app handles ACTION_VIEW for the parsed Uri.
            val uri = Uri.parse(MyUserInstance.instance?.userConfig?.config?.dl_michat_url ?: "")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } else {
            ToastUtils.showT("链接地址是空")
        }
    }

    /**
     * Puts the titles into a CommonNavigator on magicIndicator and binds it to viewPager. Up to
     * six titles use adjust mode, which spreads the tabs over the width; seven or more do not.
     */
    private fun initTab(c: ArrayList<QLiveLiveCategory>?) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = QLiveMatchTabAdapter(c, this)
        commonNavigator.isAdjustMode = (c?.size ?: 0) <= 6
        magicIndicator?.navigator = commonNavigator
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Tabs are matched by their title, so the scheme and anchor pages load their data each
            // time their tab is selected.
            override fun onPageSelected(position: Int) {
                Log.e(className, "onPageSelected:$position")
                val title = c?.get(position)?.title
                when (title) {
                    "方案" -> {
                        if (qliveSchemeFragment != null) {
                            qliveSchemeFragment?.getData()
                        }
                    }
                    "主播" -> {
                        if (qliveLiveFragment != null) {
                            qliveLiveFragment?.Data()
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    /**
     * Copies the scrolling promo settings from the cached config into both player controllers, so
     * the window and full-screen modes show the same pictures, text and links. Every missing value
     * becomes an empty string; is_no_qrad comes from the user info, not the config. Each call
     * passes the right-hand value before the left-hand one.
     */
    private fun setAdData() {
        //设置广告信息
        val raceroom_scroll_left_pic =
            MyUserInstance.getInstance()?.userConfig?.config?.raceroom_scroll_left_pic ?: ""
        val raceroom_scroll_right_pic =
            MyUserInstance.getInstance()?.userConfig?.config?.raceroom_scroll_right_pic ?: ""
        val raceroom_scroll_text =
            MyUserInstance.getInstance()?.userConfig?.config?.raceroom_scroll_text ?: ""

        val raceroom_scroll_left_pic_link =
            MyUserInstance.getInstance()?.userConfig?.config?.raceroom_scroll_left_pic_link
                ?: ""
        val raceroom_scroll_right_pic_link =
            MyUserInstance.getInstance()?.userConfig?.config?.raceroom_scroll_right_pic_link
                ?: ""

        val raceroom_scroll_left_pic_enable =
            MyUserInstance.getInstance()?.userConfig?.config?.raceroom_scroll_left_pic_enable
                ?: ""
        val raceroom_scroll_right_pic_enable =
            MyUserInstance.getInstance()?.userConfig?.config?.raceroom_scroll_right_pic_enable
                ?: ""
        val raceroom_scroll_text_enable =
            MyUserInstance.getInstance()?.userConfig?.config?.raceroom_scroll_text_enable
                ?: ""

        //免广读取
        var is_no_qrad = ""
        MyUserInstance.getInstance()?.userinfo?.is_no_qrad?.let {
            is_no_qrad = it
        }

        mSuperPlayerView?.mVodControllerLarge?.setAdSwitch(raceroom_scroll_right_pic_enable,raceroom_scroll_left_pic_enable,raceroom_scroll_text_enable,is_no_qrad)
        mSuperPlayerView?.mVodControllerSmall?.setAdSwitch(raceroom_scroll_right_pic_enable,raceroom_scroll_left_pic_enable,raceroom_scroll_text_enable,is_no_qrad)

        mSuperPlayerView?.mVodControllerLarge?.setAdData(
            raceroom_scroll_right_pic,
            raceroom_scroll_left_pic,
            raceroom_scroll_text
        )
        mSuperPlayerView?.mVodControllerSmall?.setAdData(
            raceroom_scroll_right_pic,
            raceroom_scroll_left_pic,
            raceroom_scroll_text
        )

        mSuperPlayerView?.mVodControllerLarge?.setLink(
            raceroom_scroll_right_pic_link,
            raceroom_scroll_left_pic_link
        )
        mSuperPlayerView?.mVodControllerSmall?.setLink(
            raceroom_scroll_right_pic_link,
            raceroom_scroll_left_pic_link
        )
    }

    // Updates the match time and per-quarter score labels according to the basketball match status.
    private fun setBasketBallTime(qliveMatchList: QLiveMatchList?) {
        if (this.qliveMatchList == null) {
            return
        }

        // Status codes read here: "1" not started, "2", "4", "6" and "8" a running quarter with
        // its clock, "3", "5" and "7" a finished quarter, "9" overtime, "10" full time, "11" to
        // "15" stopped or unsettled states; anything else clears the clock text.
        if (TextUtils.equals(qliveMatchList?.status, "1")) {
            //未开赛
            matchTimeTv?.let {
                it.text = "未开赛"
                it.visibility = View.VISIBLE
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "2")) {
            //第一节
            startTimeTv?.let {
                it.text = "第一节 " + getRemainingTime2(qliveMatchList?.period_remaining_time ?: "")
            }
            matchTimeTv?.let {
                it.text = " - "
            }

        } else if (TextUtils.equals(qliveMatchList?.status, "3")) {
            //第一节结束
            matchTimeTv?.let {
                it.text = "第一节完"
                it.visibility = View.VISIBLE
            }
            startTimeTv?.let {
                it.visibility = View.GONE
            }

            // The per-quarter line lists one "home-away" pair per finished period and needs that
            // many entries in both arrays; otherwise it is blanked. Example after the first
            // quarter with home [25] and away [20]: "25-20".
            if ((home_score_arr?.size ?: 0) > 0 && (away_score_arr?.size ?: 0) > 0) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d", home_score_arr!![0], away_score_arr!![0])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "4")) {
            //第二节
            startTimeTv?.let {
                it.text = "第二节 " + getRemainingTime2(qliveMatchList?.period_remaining_time ?: "")
            }
            matchTimeTv?.let {
                it.text = " - "
            }

            // Two pairs are shown from the second quarter on; home [25, 30] and away [20, 28] give
            // "25-20 | 30-28".
            if ((home_score_arr?.size ?: 0) > 1 && (away_score_arr?.size ?: 0) > 1) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "5")) {
            //第二节结束
            matchTimeTv?.let {
                it.text = "第二节完"
                it.visibility = View.VISIBLE
            }
            startTimeTv?.let {
                it.visibility = View.GONE
            }

            if ((home_score_arr?.size ?: 0) > 1 && (away_score_arr?.size ?: 0) > 1) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "6")) {
            //第三节
            startTimeTv?.let {
                it.text = "第三节 " + getRemainingTime2(qliveMatchList?.period_remaining_time ?: "")
            }
            matchTimeTv?.let {
                it.text = " - "
            }

            if ((home_score_arr?.size ?: 0) > 2 && (away_score_arr?.size ?: 0) > 2) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "7")) {
            //第三节结束
            matchTimeTv?.let {
                it.text = "第三节完"
                it.visibility = View.VISIBLE
            }
            startTimeTv?.let {
                it.visibility = View.GONE
            }

            if ((home_score_arr?.size ?: 0) > 2 && (away_score_arr?.size ?: 0) > 2) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "8")) {
            //第四节
            startTimeTv?.let {
                it.text = "第四节 " + getRemainingTime2(qliveMatchList?.period_remaining_time ?: "")
            }
            matchTimeTv?.let {
                it.text = " - "
            }

            startTimeTv?.let {
                it.visibility = View.VISIBLE
            }


            // In the fourth quarter the start-time label is shown again, since the
            // finished-quarter states above hide it.
            if ((home_score_arr?.size ?: 0) > 3 && (away_score_arr?.size ?: 0) > 3) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2], home_score_arr!![3], away_score_arr!![3])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "9")) {
            //加时
            startTimeTv?.let {
                it.text = "加时" + getRemainingTime2(qliveMatchList?.period_remaining_time ?: "")
            }
            matchTimeTv?.let {
                it.text = " - "
            }

            // Overtime shows five pairs and needs the match's home_overtime_score_arr to be
            // non-empty as well as five entries in each score array.
            if ((this.qliveMatchList?.home_overtime_score_arr?.size ?: 0) > 0 && (home_score_arr?.size ?: 0) > 4 && (away_score_arr?.size ?: 0) > 4) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2], home_score_arr!![3], away_score_arr!![3], home_score_arr!![4], away_score_arr!![4])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "10")) {
            //完场
            matchTimeTv?.let {
                it.text = "完场"
                it.visibility = View.VISIBLE
            }

            // At full time five pairs are shown when overtime scores exist, else four pairs when
            // both arrays have four entries, else nothing.
            if ((this.qliveMatchList?.home_overtime_score_arr?.size ?: 0) > 0 && (home_score_arr?.size ?: 0) > 4 && (away_score_arr?.size ?: 0) > 4) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2], home_score_arr!![3], away_score_arr!![3], home_score_arr!![4], away_score_arr!![4])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else if ((home_score_arr?.size ?: 0) > 3 && (away_score_arr?.size ?: 0) > 3) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2], home_score_arr!![3], away_score_arr!![3])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "11")) {
            //中断
            startTimeTv?.let {
                it.text = "中断"
            }
            matchTimeTv?.let {
                it.text = " - "
            }

            // Interrupted and abandoned matches show the four regular pairs when available.
            if ((home_score_arr?.size ?: 0) > 3 && (away_score_arr?.size ?: 0) > 3) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2], home_score_arr!![3], away_score_arr!![3])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "12")) {
            //取消
            startTimeTv?.let {
                it.text = "取消"
            }
            matchTimeTv?.let {
                it.text = " - "
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "13")) {
            //延期
            startTimeTv?.let {
                it.text = "延期"
            }
            matchTimeTv?.let {
                it.text = " - "
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "14")) {
            //腰斩
            startTimeTv?.let {
                it.text = "腰斩"
            }
            matchTimeTv?.let {
                it.text = " - "
            }

            if ((home_score_arr?.size ?: 0) > 3 && (away_score_arr?.size ?: 0) > 3) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2], home_score_arr!![3], away_score_arr!![3])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "15")) {
            //待定
            startTimeTv?.let {
                it.text = "待定"
            }
            matchTimeTv?.let {
                it.text = " - "
            }
        } else {
            startTimeTv?.let {
                it.text = ""
            }
            matchTimeTv?.let {
                it.text = " - "
            }
        }
    }

    /**
     * Sets the football status and clock texts. Status "2" is the first half and "4" the second
     * half, whose clock is the seconds since the match time minus 15 minutes; "3" is half time and
     * "5" and "7" extra time and penalties, each showing the half-time score. The remaining known
     * codes show a fixed word and "8" full time.
     */
    @SuppressLint("SetTextI18n")
    private fun setFootBallTime(data: QLiveMatchList?) {
            if (TextUtils.equals(data?.status, "1")) {
                matchTimeTv?.text = "未开赛"
                matchTimeTv?.visibility = View.VISIBLE
            } else if (TextUtils.equals(data?.status, "2")) {
                var runTime = ""
                // Elapsed time is the current epoch seconds minus the match's time; when that is
                // not positive the clock part stays empty.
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

    /**
     * Feeds the quality picker: with no videos the quality and full-screen buttons are hidden,
     * otherwise the videos are folded into three fixed slots.
     */
    private fun setHLSData() {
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
            // SD and HD share the standard slot, so when both are present the later video in the
            // list wins; a type not listed here is left out.
            videos.forEach {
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
            // All three slots are always passed in the order standard, ENHD, CNHD, even when a
            // slot received no video and stays an empty MultipleCopy.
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
            setScreenManualMode()
            var mContentReslover = contentResolver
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

    /**
     * Chooses what sits under the header. In playback the replay label appears only when
     * switch_playback_check is "1" and there are videos. In a live match with anchors and
     * switch_anchorroom "1", the label is hidden and the anchor list is refilled and shown;
     * otherwise the label shows when videos exist and the status is not "1".
     */
    private fun setShowPlayView() {
        if (isPlayBack) {
            liveAnimationTv?.text = "回放"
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
                qliveUserRegists.clear()
                qliveUserRegists.addAll(qliveMatchList?.anchors ?: ArrayList())
            } else {
                rvAnchor?.visibility = View.GONE
                if ((qliveMatchList?.videos?.size ?: 0) > 0) {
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

    /**
     * Opens the contact pop-up that addOnlineStage triggers. The player is paused first, and a
     * dialog that is already showing stops a second one. When the dialog reports a result,
     * playback resumes and today's online total restarts at 0.
     */
    private fun showCondition() {
        Logger.e("test", "showCondition start")
        if (mSuperPlayerView != null) {
            mSuperPlayerView?.onPause()
        }
        if (addCustomerDialog != null && addCustomerDialog!!.isShowing) {
            return
        }
        // The first argument picks the dialog's full-screen form, true while vip_in_type is 2.
        addCustomerDialog = QLiveAddCustomerDialog.getInstance(vip_in_type == 2, pop_title, pop_subtitle, pop_service_title, pop_service_account, pop_service_download_url)
        addCustomerDialog?.setFillWidth(false)
        addCustomerDialog?.setOnResultListener {
            if (mSuperPlayerView != null) {
                mSuperPlayerView?.onResume()
            }
            SPUtils.getInstance().put(KEY_ONLINE_COUNT, System.currentTimeMillis().toString() + "-0", false)
        }
        // Any exception from showing the dialog is printed and ignored, so the player stays paused
        // in that case.
        try {
            addCustomerDialog?.show(supportFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger.e("test", "showCondition end")
    }

    /**
     * Presenter callback for the follow request. It flips the local state from whatever it was
     * when the response arrives, without reading the response, and keeps the icon and the match's
     * attented field in step. It then posts AttendChangeEvent for other subscribers.
     */
    override fun attentMatch(result: QLiveBaseResponse<*>?) {
        if (isFinishing) {
            return
        }
        if (TextUtils.equals(attentedType, "1")) {
            attentedType = "0"
            attentIv?.setImageResource(R.mipmap.ic_unattented)
            qliveMatchList?.attented = "0"
        } else {
            attentedType = "1"
            attentIv?.setImageResource(R.mipmap.ic_attented)
            qliveMatchList?.attented = "1"
        }
        EventBus.getDefault().post(AttendChangeEvent())
    }

    /**
     * 亮度改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun brightChangeEvent(bean: BrightChangeEvent) {
        Log.e("test", "HomeActivity brightChangeEvent bean.getBrightProgress" + bean.brightProgress)
        // Progress 0..100 is scaled by integer math to 0..255, e.g. 50 * 255 / 100 = 127.
        mScreenBrightness = bean.brightProgress * 255 / 100
        when {
            // From API 23 writing system settings needs a separate grant; without it the request
            // is made at most once every 5 seconds and the brightness is applied only if the user
            // agrees.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {

                if (Settings.System.canWrite(this)) {
                    setScreenBrightness(mScreenBrightness)
                } else {
                    if (System.currentTimeMillis() - lastBrightTime < 5 * 1000) {
                        return
                    }
                    lastBrightTime = System.currentTimeMillis()
                    Log.e("home", "没有修改系统屏幕亮度权限")
                    PermissionUtils.checkPermission(getString(R.string.app_name) + "请求修改系统设置权限以修改屏幕亮度",
                            object : PermissionUtils.CheckPermissionCallBack {
                                override fun onAgreen() {
                                    setScreenBrightness(mScreenBrightness)
                                }

                                override fun onDenied(forever: Boolean) {
                                    Log.e("home", "拒绝了系统屏幕亮度权限")
                                }
                            }, false, Manifest.permission.WRITE_SETTINGS)
                }
            }
            else -> {

                setScreenBrightness(mScreenBrightness)
            }
        }
    }

    override fun initData() {

        // The anchor list scrolls horizontally, and its adapter wraps qliveUserRegists so refills
        // in setShowPlayView appear after notifyDataSetChanged.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvAnchor?.layoutManager = linearLayoutManager
        qliveAnchorInMatchAdapter = QLiveAnchorInMatchAdapter(qliveUserRegists)
        qliveAnchorInMatchAdapter?.setOnItemClickListener { adapter, view, position ->
            onQLiteDataItemClick(adapter, view, position)
        }
        rvAnchor?.adapter = qliveAnchorInMatchAdapter
    }

    override fun initView() {
        // Pop-up settings are read only when a config exists; otherwise isShowCusPop stays false
        // and the online timer is never started.
        if (MyUserInstance.getInstance()?.userConfig?.config != null) {
            is_no_popad = MyUserInstance.getInstance()?.userinfo?.is_no_popad
            switch_pop = MyUserInstance.getInstance()?.userConfig?.config?.switch_pop
            // Both conditions must hold: is_no_popad "0" and switch_pop "1".
            isShowCusPop = TextUtils.equals("0", is_no_popad) && TextUtils.equals("1", switch_pop)
            val interval_min_str = MyUserInstance.getInstance()?.userConfig?.config?.pop_interval_min
            // An empty, null or non-numeric interval leaves pop_interval_min at its default of 10,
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
        // The first addOnlineStage call runs before onResume opens a stretch, so it only checks or
        // resets the stored total.
        if (isShowCusPop){
            addOnlineStage()
            if (onlineCountDownTimer == null) {
                // A duration of Long.MAX_VALUE means the timer in practice never finishes, so
                // onTick calls addOnlineStage every 60000 ms; onFinish restarts it in case it does
                // end.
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
            // Both the full-screen and window controllers hide and show ll1 and llRight together
            // with their own overlay.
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
        // The page draws behind transparent system bars, so the root view gets a bottom margin
        // equal to the navigation bar height when there is one; when PQUtils.isHarmonyOs() is true
        // it also gets a top margin of the status bar height.
        ImmersionBar.with(this).fullScreen(true).transparentBar().init()
        if (ImmersionBar.hasNavigationBar(this)) {
            val params = rootView.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = ImmersionBar.getNavigationBarHeight(this)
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
        if (PQUtils.isHarmonyOs()) { ////先判断是华为的系统
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        // EventBus rejects registering the same subscriber twice, hence the check; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The presenter must exist before the getMatchInfo and isAttent calls below.
        mQLitePresenter = QLiveHomePresenter()
        mQLitePresenter?.attachView(this)

        // The download banner shows only when switch_michat_check is "1"; its logo and text are
        // used only when non-empty, and the close button hides the whole banner. Any exception in
        // this block is ignored.
        try {
            val switch_michat_check = MyUserInstance.getInstance()?.userConfig?.config?.switch_michat_check
            if (switch_michat_check == "1") {
                linMichatDownload?.run {
                    this.visibility=View.VISIBLE
                }
                tvDownloadMichat?.run {
                    this.setOnClickListener {
                        onQLiteViewClick(it)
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
                        hideMichatDownload(this@QLiveMatchInfoActivity,it)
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
        // The match comes in as a Serializable extra and may be null.
        qliveMatchList = intent.getSerializableExtra("MatchList") as QLiveMatchList?
        isPlayBack = TextUtils.equals("playback", qliveMatchList?.video_type)
        if (qliveMatchList != null) {
            home_score_arr = qliveMatchList?.home_score_arr
            away_score_arr = qliveMatchList?.away_score_arr
        }
        //世界杯球队比分数据
        mIsWorldCup = qliveMatchList?.isWorldCup ?: false

        // Before the status texts are set, startTimeTv shows the converted match time; the status
        // setters below may overwrite or hide it.
        startTimeTv?.text = DateUtil.allTimeToString(DateUtil.javaTimeStamp2phpTimeStamp(qliveMatchList?.time ?: 0L))
        //设置背景
        if (qliveMatchList?.sport_id == 2) {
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

        // finish() only schedules closing, so the remaining setup still runs and uses empty
        // defaults where the match is null.
        if (qliveMatchList == null) {
            finish()
        }

        //数据刷新
        mQLitePresenter?.getMatchInfo(qliveMatchList?.id ?: "", qliveMatchList?.sport_id?:0)

        // Follow state is asked for only with a saved token; the answer arrives in setAttent.
        if (MyUserInstance.getInstance()?.hasToken() == true) {
            mQLitePresenter?.isAttent("race", qliveMatchList?.id ?: "")
        }

        // Tabs are built from the intent's match; the later setMatchInfo does not rebuild them.
        initPage()

        // A null or "0" attented value shows the unfollowed icon, and any other value shows the
        // followed icon; attentedType follows the icon.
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
                attentedType = "1";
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
                this.highlightColor = 0x00000000
            }
            tvAnnouncement?.run {
                this.movementMethod = LinkMovementMethod.getInstance()
            }
            tvAnnouncement?.setText(HtmlCompat.fromHtml(room_score_announcement ?: "", 0), TextView.BufferType.SPANNABLE)
            PQUtils.setLinkColor(tvAnnouncement, room_score_announcement)
        } else {
            linAnnouncement?.run {
                this.visibility = View.GONE
            }
        }


        //倒计时－去广告
        tvGoAd = findViewById(R.id.tv_go_ad)

        // Every button below goes through onClick, so all of them share its fast-click guard.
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

        // The quality picker reports choices back through playURL and onPullUrlMultipleSelect.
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
        // Both controllers get the same "remove ads" switch: on only when ad_noqr_enable is "1".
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

    override fun onBackPressed() {
        mSuperPlayerView?.let {
            if (mSuperPlayerView?.visibility == View.VISIBLE) {
                // play mode 2: leave the player mode first instead of closing the page
                if (mSuperPlayerView?.playMode == 2) {
                    mSuperPlayerView?.goBack()
                    return
                }
            }
        }
        // A visible browse container is closed before the page itself.
        mBrowseContainer?.let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
                return
            }
        }
        // The score list that opened this page (request 17) takes the updated match back.
        setResult(18, Intent().putExtra("data", qliveMatchList))
        super.onBackPressed()
    }

    override fun onClick(v: View) {

        // Rapid repeated clicks are dropped.
        if (isFastClick()) {
            return
        }

        when (v.id) {

            // Starts playback from the match videos; with no videos list nothing happens.
            R.id.live_animation_tv -> {

                if (qliveMatchList?.videos == null) return

                tvTitleMatch?.visibility = View.VISIBLE
                tvHls?.visibility = View.VISIBLE
                ivFullScreen?.visibility = View.VISIBLE

                // A new model replaces any earlier one on each click, with live and playback flags
                // set opposite to each other.
                model = SuperPlayerModel()
                model?.isPlayBack = isPlayBack
                model?.isVideoLive = !isPlayBack

                val listBean: MutableList<QLiveVideoPlayBackBean> = ArrayList()
                qliveMatchList?.videos?.let {
                    if (it.size > 0) {
                        listBean.addAll(it)
                    }
                }

                var multipleCopy = MultipleCopy()
                // The first video sets the default source and any later video with de "1" takes
                // over. Example: [SD de "0", ENHD de "1"] plays the ENHD url with its label. One
                // MultipleCopy is refilled each round, so the label is taken at the moment setText
                // runs.
                for (i in listBean.indices) {
                    val qliveVideoPlayBackBean = listBean[i]
                    multipleCopy.de = qliveVideoPlayBackBean.de
                    multipleCopy.url = qliveVideoPlayBackBean.url
                    multipleCopy.title = qliveVideoPlayBackBean.type_name
                    if (i == 0) {
                        model?.url = qliveVideoPlayBackBean.url
                        setText(multipleCopy)
                    }
                    if (TextUtils.equals("1", qliveVideoPlayBackBean.de)) {
                        model?.url = qliveVideoPlayBackBean.url
                        setText(multipleCopy)
                        mVodHLSView?.onCheckedStatus(multipleCopy)
                        continue
                    }
                }
                // 视频地址出错
                if (TextUtils.isEmpty(model?.url)) {
                    return
                }
                // The player starts in window mode (play mode 1) with the small controller
                // visible, and the header texts, lower panel, play label and background are
                // hidden.
                mSuperPlayerView?.playWithModel(model)
                mSuperPlayerView?.setPlayerViewCallback(this)
                mSuperPlayerView?.visibility = View.VISIBLE
                rlPlay?.visibility = View.VISIBLE
                mSuperPlayerView?.requestPlayMode(1)
                mSuperPlayerView?.mVodControllerSmall?.show()
                matcgNameTv?.visibility = View.GONE
                startTimeTv?.visibility = View.GONE
                matchTimeTv?.visibility = View.GONE

                ll2?.visibility = View.GONE
                liveAnimationTv?.visibility = View.GONE

                // The cast button appears only when the chosen source has a url.
                if (TextUtils.isEmpty(model?.url)) {
                    ivCast?.visibility = View.GONE
                } else {
                    ivCast?.visibility = View.VISIBLE
                }
                rlTop?.visibility = View.GONE

            }


            // Full screen is entered through the small controller, which leads to
            // onStartFullScreenPlay.
            R.id.iv_video_fullscreen -> {
                mSuperPlayerView?.let {
                    it.mVodControllerSmall?.fullScreen()
                }
            }
            R.id.tv_video_hls -> {
                mVodHLSView?.let {
                    it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }

            // Sends the opposite of the current follow state; the UI changes only in attentMatch.
            // A user who is not logged in gets no response.
            R.id.attent_iv -> {
                if (MyUserInstance.getInstance()?.visitorIsLogin() == true) {
                    if (TextUtils.equals(attentedType, "0")) {
                        mQLitePresenter?.attentMatch(qliveMatchList?.id ?: "", qliveMatchList?.sport_id ?: 0, "1")
                    } else {
                        mQLitePresenter?.attentMatch(qliveMatchList?.id ?: "", qliveMatchList?.sport_id ?: 0, "0")
                    }
                }
            }
            R.id.back_iv -> {
                onBackPressed()
            }
            R.id.tv_go_ad,R.id.tv_big_screen_go_ad -> {

                // The dialog is filled from the ad_noqr_* config values each time one of the two
                // ad buttons is clicked.
                val qLiveGoAdDialog = QLiveGoAdDialog(this, R.style.custom_dialog2)
                qLiveGoAdDialog.setLink(MyUserInstance.getInstance()?.userConfig?.config?.ad_noqr_button_link)
                qLiveGoAdDialog.setName(MyUserInstance.getInstance()?.userConfig?.config?.ad_noqr_nick_name)
                qLiveGoAdDialog.setAvatar(MyUserInstance.getInstance()?.userConfig?.config?.ad_noqr_avatar)
                qLiveGoAdDialog.setDesc(MyUserInstance.getInstance()?.userConfig?.config?.ad_noqr_text)
                qLiveGoAdDialog.setButtonText(MyUserInstance.getInstance()?.userConfig?.config?.ad_noqr_button_text)
                qLiveGoAdDialog.show()
            }
            // The link opens only when the config gives a non-empty value.
            R.id.ll_get_gift -> {
                var link = MyUserInstance.getInstance()?.userConfig?.config?.room_right_button_link ?: ""
                if (!TextUtils.isEmpty(link)) {
                    val uri = Uri.parse(link)
                    intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }
            R.id.ll_down_apk -> {
                var link = MyUserInstance.getInstance()?.userConfig?.config?.room_left_button_link ?: ""
                if (!TextUtils.isEmpty(link)) {
                    val uri = Uri.parse(link)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }
            R.id.iv_match_share -> {
                if (qliveMatchList?.sport_id == 1) {
                } else {
                    qliveMatchList?.sport_id
                }
                // The share dialog is shown before its title, content, id and type are set; the
                // content is the current title text of the match.
                val qliveShareDialog = QLiveShareDialog.Builder(context)

                qliveShareDialog.setShare_url(MyUserInstance.getInstance()?.userConfig?.config?.dl_web_page_url)
                qliveShareDialog.create().show()
                qliveShareDialog.showBottom2(false)
                qliveShareDialog.setTitle(getString(R.string.live_recommend))
                qliveShareDialog.setContent(tvTitleMatch?.text.toString())

                qliveShareDialog.showWechatAndQQ(true)
                qliveShareDialog.hideCollect()
                qliveMatchList?.let {
                    qliveShareDialog.setId(qliveMatchList?.id)
                }
                qliveShareDialog.setType("1")
            }
            R.id.iv_cast -> {

                // Any exception from starting the browser screen is printed and ignored.
                try {
                    browseAndCast()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            else -> {
            }
        }
    }


    /**
     * Player callback: the floating close button resets the player and closes the page.
     */
    override fun onClickFloatCloseBtn() {
        mSuperPlayerView?.let {
            it.resetPlayer()
        }
        finish()
    }

    override fun onDestroy() {
        // The timer is cancelled first so no tick reaches addOnlineStage while the page is being
        // torn down.
        if (onlineCountDownTimer != null) {
            onlineCountDownTimer?.cancel()
            onlineCountDownTimer = null
        }

        // 退出时停止散播
        MyApp.getsInstance().stopCastService()


        // The player is released before EventBus unregisters this page, and the installed HTTP
        // response cache, if any, is flushed.
        mSuperPlayerView?.release()
        EventBus.getDefault().unregister(this)
        val installed = HttpResponseCache.getInstalled()
        installed?.apply {
            flush()
        }
        // Page references are dropped so the closed page does not keep its fragments.
        mFragments.clear()
        outsFragment = null
        analyzeFragment = null
        arrayFragment = null
        indexFragment = null
        qliveLiveFragment = null
        qliveQuizFragment = null
        qliveSchemeFragment = null
        rankFragment = null

        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChange(event: NetChangeEvent?) {
        if (event == null) {
            return
        }
        // On reconnect a failed license is re-checked, with licenseFailHandling set so
        // onTXLicenseEvent replays the stream; the player is resumed either way.
        if (event.isAvailable) {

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
        // Marks the pause so onResume knows to resume the player.
        is_stop = true
        if(isShowCusPop){
            // Online time is recorded only when the whole app leaves the foreground, not when
            // another screen of the app covers this one. The stretch since the last tick is added
            // to today's stored total, e.g. 60000 ms on top of a stored 300000 stores "now-360000".
            if(!PQUtils.isAppOnForeground(this)){
                if(startOnTime > 0){
                    val storedArr = SPUtils.getInstance().getString(KEY_ONLINE_COUNT, "").split("-")
                    val stored = if (storedArr.size > 1 && DateUtil.isToday(storedArr[0].toLongOrNull() ?: 0L)) storedArr[1].toLongOrNull() ?: 0L else 0L
                    val end =  stored + System.currentTimeMillis()-startOnTime
                    SPUtils.getInstance().put(KEY_ONLINE_COUNT,System.currentTimeMillis().toString()+"-"+end,false)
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
        // Code 2005 returns before anything is logged.
        if (event.code == 2005) {
            return
        }
        Logger.e("onPlayEvent:" + event.code)
        val map: MutableMap<String, Any?> = HashMap()
        // Only the codes listed here get a reason; any other code ends with no report. -5 also
        // starts a license re-check, and some codes show a toast.
        when (event.code) {
            -5 -> {
                run {
                    MyApp.getsInstance().checkTXLicense()
                    map["reason"] = "ERR_LICENSE_CHECK_FAIL"
                }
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
        if (map.containsKey("reason")) {
            // The reason carries the code, the playback flag and extra details. Example:
            // "PLAY_ERR_NET_DISCONNECT" becomes "PLAY_ERR_NET_DISCONNECT-2301false m", then gets
            // the time appended.
            map["reason"] = map["reason"].toString() + event.code + isPlayBack + " m"
            // Playback failures add the match id, time, sport, team and event texts and the first
            // video url.
            if (isPlayBack && qliveMatchList != null) {
                map["reason"] = map["reason"].toString() + qliveMatchList?.id + " d" + qliveMatchList?.time + " si" + qliveMatchList?.sport_id
                map["reason"] = map["reason"].toString() + " ht" + hometeamTv?.text + " at" + awayteamTv?.text + " ln" + matcgNameTv?.text
                if (qliveMatchList?.videos != null && (qliveMatchList?.videos?.size ?: 0) > 0) {
                    map["reason"] = map["reason"].toString() + " " + qliveMatchList?.videos?.get(0)?.url
                }
            }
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
            // The player log upload is attempted after the report; its errors are ignored.
            try {
                LogUtils.uploadTxLogFile(this)
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Called when quality is changed from a controller: the model url is replaced, playback
     * restarts, and both controllers show the new label.
     */
    override fun onPlayUrl(copy: MultipleCopy?) {
        model?.url = copy?.url
        mSuperPlayerView?.playWithModel(model)
        mSuperPlayerView?.mVodControllerLarge?.setText(copy)
        mSuperPlayerView?.mVodControllerSmall?.setText(copy)
    }

    /**
     * 权限回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The write-settings page returns here with request code 111; Settings.System.canWrite
        // needs API 23.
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
        // The player is resumed only after onPause, not on the first resume.
        if(is_stop){
            mSuperPlayerView?.onResume()
            is_stop = false
        }
        // The cast button follows whether a playable url exists.
        if(model != null && !TextUtils.isEmpty(model?.url)){
            ivCast?.visibility = View.VISIBLE
        }else{
            ivCast?.visibility = View.GONE
        }

        // Opens a new counting stretch; a stretch already open is kept, since isForeground stays
        // true when only this page is covered.
        if(isShowCusPop && !isForeground ){
            isForeground = true
            startOnTime = System.currentTimeMillis()
        }

    }

    override fun onStart() {
        super.onStart()
        // Each start re-checks a failed license and arms the replay in onTXLicenseEvent.
        if (!MyApp.isLicenseCheckSuccess) {
            MyApp.getsInstance().checkTXLicense()
            licenseFailHandling = true;
        }
    }

    /**
     * Player callback on entering full screen: vip_in_type becomes 2, the right panel is moved
     * clear of the navigation bar, the root margins are cleared, and the big-screen ad button
     * follows ad_noqr_enable. Several overlays of the full-screen controller are hidden.
     */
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
        if (PQUtils.isHarmonyOs()) {
            params.topMargin = 0
        }
        val ad_noqr = MyUserInstance.getInstance()?.userConfig?.config?.ad_noqr_enable
        if (!TextUtils.isEmpty(ad_noqr) && TextUtils.equals("1",ad_noqr)) {
            tvBigScreenGoAd?.visibility = View.VISIBLE
        } else {
            tvBigScreenGoAd?.visibility = View.GONE
        }
        ivFullScreen?.visibility = View.GONE
        rootView.layoutParams = params
        mSuperPlayerView?.mVodControllerLarge?.rl_gift?.visibility = View.GONE
        mSuperPlayerView?.mVodControllerLarge?.danmu_ll?.visibility = View.GONE
        mSuperPlayerView?.mVodControllerLarge?.mLayoutTop?.visibility = View.GONE
        mSuperPlayerView?.mVodControllerLarge?.mIvLock?.visibility = View.GONE
        rlTop?.visibility = View.GONE
    }

    /**
     * Player callback on leaving full screen: vip_in_type goes back to 1, the full-screen button
     * returns, and the root margins are set again as in initView.
     */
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
        if (!licenseFailHandling) {
            return
        }
        if(isDestroyed || isFinishing){
            return
        }
        // A null event counts as success.
        if (event != null && !event.isSuccess) {
            ToastUtils.showT("License重检失败,请稍后重新打开页面以恢复视频")
            return
        }
        // Replays only when a source exists; otherwise licenseFailHandling stays set so a later
        // event can try again.
        if (mSuperPlayerView != null && model != null && !TextUtils.isEmpty(model?.url)) {
            mSuperPlayerView?.playWithModel(model)
            licenseFailHandling = false
        }
    }

    override fun onPullUrlMultipleSelect(multiple: PullUrlMultipleCopy?) {}

    override fun onStartFloatWindowPlay() {}
    /**
     * 播放地址多选返回监听
     * @param multipleSelect
     */
    override fun playURL(multipleSelect: MultipleCopy?) {
        // Hides the picker, then takes the chosen url even if the player is hidden; playback
        // restarts and the label changes only while the player is visible.
        if (mVodHLSView != null && mVodHLSView!!.visibility == View.VISIBLE) mVodHLSView?.setVisibility(View.GONE)
        if (null != multipleSelect) model?.url = multipleSelect.url
        if (mSuperPlayerView != null && mSuperPlayerView!!.visibility == View.VISIBLE) {
            mSuperPlayerView?.playWithModel(model)
            if (multipleSelect != null) {
                setText(multipleSelect)
            }
        }
    }

    /**
     * Presenter answer to isAttent; null or false counts as not followed, and the field, the match
     * and the icon are all updated together.
     */
    override fun setAttent(attented: Boolean?) {
        if (this.isFinishing) {
            return
        }
        if (attented == true) {
            attentedType = "1"
            qliveMatchList?.attented = "1"
            attentIv?.setImageResource(R.mipmap.ic_attented)
        } else {
            attentedType = "0"
            qliveMatchList?.attented = "0"
            attentIv?.setImageResource(R.mipmap.ic_unattented)
        }
    }

    /**
     * 设置赛程详情
     * @param qliveMatchList
     */
    override fun setMatchInfo(qliveMatchList: QLiveMatchList?) {
        if (this.isFinishing) {
            return
        }
        if (qliveMatchList == null) {
            return
        }
        // The title is "<event> <home>VS<away>" using the event's short name when present, e.g.
        // "League HomeVSAway"; without an event the label is cleared and the title is just the two
        // team names.
        if (qliveMatchList.matchevent == null) {
            matcgNameTv?.text = ""
            if (!TextUtils.isEmpty(qliveMatchList.hometeam!!.name_zh)) {
                tvTitleMatch?.text = String.format(
                    "%sVS%s",
                    qliveMatchList.hometeam!!.name_zh,
                    qliveMatchList.awayteam!!.name_zh
                )
            } else {
                tvTitleMatch?.text = String.format(
                    "%sVS%s",
                    qliveMatchList.hometeam!!.short_name_zh,
                    qliveMatchList.awayteam!!.short_name_zh
                )
            }
        } else {
            if (TextUtils.isEmpty(qliveMatchList.matchevent!!.short_name_zh)) {
                matcgNameTv?.text = qliveMatchList.matchevent!!.name_zh
                tvTitleMatch?.text = String.format(
                    "%s %sVS%s",
                    qliveMatchList.matchevent!!.name_zh,
                    qliveMatchList.hometeam!!.name_zh,
                    qliveMatchList.awayteam!!.name_zh
                )
            } else {
                matcgNameTv?.text = qliveMatchList.matchevent!!.short_name_zh
                tvTitleMatch?.text = String.format(
                    "%s %sVS%s",
                    qliveMatchList.matchevent!!.short_name_zh,
                    qliveMatchList.hometeam!!.name_zh,
                    qliveMatchList.awayteam!!.name_zh
                )
            }
        }
        // Logos use a placeholder while loading; the team labels prefer the short name and fall
        // back to the full name.
        hometeamIv?.let {
            Glide.with(this).applyDefaultRequestOptions(
                RequestOptions().placeholder(R.mipmap.zhanwei)
            ).load(if (mIsWorldCup) qliveMatchList.hometeam!!.country_logo else qliveMatchList.hometeam!!.logo).into(
                it
            )
        }
        hometeamTv?.text =
            if (TextUtils.isEmpty(qliveMatchList.hometeam!!.short_name_zh)) qliveMatchList.hometeam!!.name_zh else qliveMatchList.hometeam!!.short_name_zh
        tvHomeScore?.text = qliveMatchList.home_score
        tvAwayScore?.text = qliveMatchList.away_score
        awayteamIv?.let {
            Glide.with(this).applyDefaultRequestOptions(
                RequestOptions().placeholder(R.mipmap.zhanwei)
            ).load(if (mIsWorldCup) qliveMatchList.awayteam!!.country_logo else qliveMatchList.awayteam!!.logo).into(
                it
            )
        }
        awayteamTv?.text =
            if (TextUtils.isEmpty(qliveMatchList.awayteam!!.short_name_zh)) qliveMatchList.awayteam!!.name_zh else qliveMatchList.awayteam!!.short_name_zh
        // Only the follow icon is redrawn here; attentedType keeps the value set earlier.
        if (!TextUtils.isEmpty(qliveMatchList.attented) && TextUtils.equals("1", qliveMatchList.attented)) {
            if (!TextUtils.isEmpty(qliveMatchList.attented) && TextUtils.equals("1", qliveMatchList.attented)) {
                attentIv?.setImageResource(R.mipmap.ic_attented)
            }
        } else {
            attentIv?.setImageResource(R.mipmap.ic_unattented)
        }
        // The new match is stored before the calls below, because setShowPlayView and setHLSData
        // read the field, not the argument.
        this.qliveMatchList = qliveMatchList
        setShowPlayView()
        qliveAnchorInMatchAdapter?.notifyDataSetChanged()
        setHLSData()
    }
    companion object {
        /**
         * 隐藏下载栏
         */
        private fun hideMichatDownload(activity: QLiveMatchInfoActivity, v: View?) {
            activity.linMichatDownload?.visibility = View.GONE
        }
    }

    /**
     * The small controller's return button behaves like the system back key.
     */
    override fun onClickSmallReturnBtn() {
        onBackPressed()
    }

    override fun onQLiveErrorCathed(listener: Throwable?) {}
    /**
     * Maps a quality title to the picker label; SD and HD share one label, and an unknown title
     * gets the same default label.
     */
    fun setText(item: MultipleCopy) {
        when (item.title) {
            "HD" -> tvHls?.text = "高清"
            "SD" -> tvHls?.text = "高清"
            "CNHD" -> tvHls?.text = "中文"
            "ENHD" -> tvHls?.text = "英文"
            "QHD" -> tvHls?.text = "超清"
            else -> tvHls?.text = "高清"
        }
    }

    override fun hideCahtGIftList() {}

    override fun showGift(result: GiftData?) {}

    /**
     * The layout inflated for this page.
     */
    override fun getContentLayoutId(): Int = R.layout.activity_matchinfo

}
