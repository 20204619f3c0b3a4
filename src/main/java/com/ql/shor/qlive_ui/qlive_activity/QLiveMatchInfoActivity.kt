package com.ql.shor.qlive_ui.qlive_activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.blankj.utilcode.util.SPUtils
import com.orhanobut.logger.Logger
import com.ql.shor.R
import com.ql.shor.cast.BrowserScreenActivity
import com.ql.shor.common.MyApp
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_dialog.QLiveAddCustomerDialog
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveAnchorInMatchAdapter
import com.ql.shor.qlive_ui.qlive_fragment.QLiveLiveFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveQuizFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveSchemeFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveWebFragment
import com.ql.shor.qlive_util.DateUtil
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.view.TCVodHLSSmallView
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.JvmField
import net.lucode.hackware.magicindicator.MagicIndicator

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

    @BindView(R.id.rl_top)
    @JvmField
    var rlTop: ImageView? = null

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

    private val mFragments = ArrayList<Fragment>()//要添加的fragment
    private var qliveLiveFragment: QLiveLiveFragment? = null
    private var qliveSchemeFragment: QLiveSchemeFragment? = null

    private var indexFragment: QLiveWebFragment? = null
    private var analyzeFragment: QLiveWebFragment? = null //分析
    private var arrayFragment: QLiveWebFragment? = null//阵容
    private var outsFragment: QLiveWebFragment? = null
    private var rankFragment: QLiveWebFragment? = null//排行

    private var qliveQuizFragment: QLiveQuizFragment? = null


    private var qliveUserRegists = ArrayList<QLiveUserRegist>()
    private var model: SuperPlayerModel? = null
    private var lastBrightTime = 0L

    private var qliveMatchList: QLiveMatchList? = null


    private var matchroomID: String? = null  //直播间id
    /**
     * Sent and compared as the strings "1" and "0", not as a boolean.
     */
    private var attentedType = "0" //是否关注 1是 0否


    private var isPlayBack = false

    private var qliveAnchorInMatchAdapter: QLiveAnchorInMatchAdapter? = null

    private var home_score_arr: List<Int>? = listOf() //主队分数数组
    private var away_score_arr: List<Int>? = listOf() //客队分数数组
    private var mScreenBrightness = 0

    private var addCustomerDialog: QLiveAddCustomerDialog? = null


    private var mIsWorldCup = false

    private var licenseFailHandling: Boolean = false


    private var onlineCountDownTimer: CountDownTimer? = null

    /**
     * Start of the stretch not yet added to the stored online total. It is 0 while nothing is
     * being timed.
     */
    private var startOnTime: Long = 0
    private var isForeground: Boolean = false

    private var tvGoAd: TextView? = null

    private var switch_pop: String? = null
    private var is_no_popad: String? = null
    /**
     * SharedPreferences key holding "timestamp-accumulatedMs", e.g. "1700000000000-420000".
     */
    private val KEY_ONLINE_COUNT = "anchor_play_online_count"
    private var vip_in_type: Int = 1
    /**
     * Minutes of online time in one day needed before showCondition is called.
     */
    private var pop_interval_min: Int = 10

    private var pop_title: String? = null
    private var pop_subtitle: String? = null
    private var pop_service_title: String? = null
    private var pop_service_account: String? = null
    private var pop_service_download_url: String? = null

    private var is_stop: Boolean = false
    private var isShowCusPop: Boolean = false


    private fun addOnlineStage() {
        var timeCountStr = SPUtils.getInstance().getString(KEY_ONLINE_COUNT, "")
        if (!TextUtils.isEmpty(timeCountStr) && timeCountStr.contains("-")) {
            // 存储格式：记录时间戳-当天累计在线毫秒数
            var timeCountArr = timeCountStr.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Threshold in milliseconds, e.g. pop_interval_min 10 gives 10 * 60 * 1000 = 600000.
            var time_10_minutes = pop_interval_min * 60 * 1000 //10分钟

            // A record from an earlier day restarts the total at 0 and returns, so time counted
            // before midnight never reaches today's threshold.
            if (!DateUtil.isToday(timeCountArr[0].toLong())) {
                //非同一天
                SPUtils.getInstance().put(KEY_ONLINE_COUNT, "${System.currentTimeMillis()}-0",false)
                Logger.e("test", "showCondition 非当天")
                return
            }

            // A record holding only a timestamp counts as 0 ms online.
            var onlineCount = if (timeCountArr.size > 1) timeCountArr[1].toLong() else 0L
            // startOnTime of 0 means no session is being timed, so nothing is added and the stored
            // total is only read.
            if (startOnTime > 0) {
                //累计时间
                val currentOnline = System.currentTimeMillis()
                // Only the time since the last call is added, because startOnTime is moved to now
                // afterwards; each stretch is counted once. A non-positive gap, such as from a
                // clock set back, adds nothing.
                val timeToAdd = currentOnline - startOnTime
                if (timeToAdd > 0) {
                    onlineCount += timeToAdd
                    // The third argument false makes SPUtils write with apply rather than commit,
                    // so the store is updated asynchronously.
                    SPUtils.getInstance().put(KEY_ONLINE_COUNT, "${System.currentTimeMillis()}-$onlineCount",false)
                }
                //继续累计
                startOnTime = System.currentTimeMillis()
            }

            if (onlineCount < time_10_minutes) {
                Logger.e("test", "showCondition 小于time_10_minutes")
                return
            }

            //判断当前状态是否已登录
            if (MyUserInstance.getInstance()?.visitorIsLogin2() != true) {
                Logger.e("test", "showCondition !islogged")
                return
            }


             showCondition()
            // Resetting after showCondition means the next popup needs another full interval of
            // online time the same day.
            SPUtils.getInstance().put(KEY_ONLINE_COUNT, "${System.currentTimeMillis()}-0",false)
            return
        } else {
            // An empty value or one without "-" is replaced with a fresh "now-0" record.
            SPUtils.getInstance().put(KEY_ONLINE_COUNT, "${System.currentTimeMillis()}-0",false)
        }
        Logger.e("test", "showCondition -----")


    }


    //浏览器播放赛程
    private fun browseAndCast() {
        // Casting is stopped before the finishing check, so it is stopped even when no browser
        // screen is opened.
        MyApp.getsInstance().stopCastService()  //浏览器播放先移除 cast 投屏
        // No BrowserScreenActivity is started from an activity that is closing.
        if (isFinishing || isDestroyed) {
            return
        }

        if (model != null && !TextUtils.isEmpty(model?.url)) {
            if (model?.url?.contains("https://") == true) {
                var tmp = model?.url?.replaceFirst("https://".toRegex(), "http://")
            }
            val intent = Intent(applicationContext, BrowserScreenActivity::class.java)
            // BrowserScreenActivity reads the source from the "url" extra.
            startActivity(intent.putExtra("url", model?.url))

        } else {
            // A null model or empty url opens nothing and only shows a toast.
            ToastUtils.showT("没有视频源,请看其他赛程比赛")
        }
    }

    private fun getRemainingTime(state: String?, timestamp: Int): String {
        // An empty or null state shows as "0'" without parsing.
        return if (TextUtils.isEmpty(state)) {
            "0'"
        } else {
            // Worked example: state "3000" and timestamp 10 give 3000 / 60 = 50, then 50 - 10 =
            // 40, shown as "40'". A result above 90 shows as "90+'". A non-numeric state throws
            // from toInt.
            val gotten = Math.ceil(((state!!.toInt() / 60) - timestamp).toFloat().toDouble()).toInt()
            if (gotten > 90) {
                "90+\'"
            } else {
                String.format("%s\'", gotten)
            }
        }
    }

    private fun getRemainingTime2(state: String?): String {
        return if (TextUtils.isEmpty(state)) {
            "00：00"
        } else {
            // The parsed state is multiplied by 1000 before it is formatted as mm:ss. A
            // non-numeric state throws from toInt.
            DateUtil.getOldTime(state?.toInt()!! * 1000, "mm:ss")
        }
    }


}
