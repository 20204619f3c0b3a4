package com.ql.shor.qlive_ui.qlive_activity

import android.content.Intent
import android.net.Uri
import android.net.http.HttpResponseCache
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import butterknife.BindView
import com.example.sharelib.MultipleCopy
import com.ql.shor.R
import com.ql.shor.common.MyApp
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_dialog.QLiveGoAdDialog
import com.ql.shor.qlive_dialog.QLiveShareDialog
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveVideoPlayBackBean
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_fragment.QLiveLiveFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveQuizFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveSchemeFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveWebFragment
import com.ql.shor.qlive_util.MyUserInstance
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.view.TCVodHLSSmallView
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

class QLiveMatchInfoActivity : QLiveMvpActivity<QLiveHomePresenter>(), View.OnClickListener, QLiveHomeContract.View,
    SuperPlayerView.OnSuperPlayerViewCallback, TCVodHLSSmallView.Callback {

    private val mFragments = arrayListOf<Fragment>()
    private var qliveMatchList: QLiveMatchList? = null
    private var attentedType: String = "0"
    private var onlineCountDownTimer: CountDownTimer? = null
    private var isPlayBack = false
    private var model: SuperPlayerModel? = null

    private var qliveLiveFragment: QLiveLiveFragment? = null
    private var qliveSchemeFragment: QLiveSchemeFragment? = null
    private var qliveQuizFragment: QLiveQuizFragment? = null


    private var outsFragment: QLiveWebFragment? = null
    private var analyzeFragment: QLiveWebFragment? = null
    private var rankFragment: QLiveWebFragment? = null
    private var indexFragment: QLiveWebFragment? = null
    private var arrayFragment: QLiveWebFragment? = null

    override fun onBackPressed() {
        // Back closes layers in order: the player's mode 2 first, then the browse panel, and only
        // then the activity.
        mSuperPlayerView?.let {
            if (mSuperPlayerView?.visibility == View.VISIBLE) {
                // play mode 2: leave the player mode first instead of closing the page
                if (mSuperPlayerView?.playMode == 2) {
                    mSuperPlayerView?.goBack()
                    return
                }
            }
        }
        mBrowseContainer?.let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
                return
            }
        }
        super.onBackPressed()
    }

    override fun onClick(v: View) {

        // Repeated taps inside the fast-click window are dropped, so one tap cannot open two
        // dialogs or start playback twice.
        if (isFastClick()) {
            return
        }

        when (v.id) {

            R.id.live_animation_tv -> {

                // Nothing happens when the match has no videos, so the player views are never
                // revealed without a source.
                if (qliveMatchList?.videos == null) return

                tvTitleMatch?.visibility = View.VISIBLE
                tvHls?.visibility = View.VISIBLE
                ivFullScreen?.visibility = View.VISIBLE

                model = SuperPlayerModel()
                // Playback and live are exclusive: exactly one of isPlayBack and isVideoLive is
                // true.
                model?.isPlayBack = isPlayBack
                model?.isVideoLive = !isPlayBack

                val listBean: MutableList<QLiveVideoPlayBackBean> = ArrayList()
                qliveMatchList?.videos?.let {
                    if (it.size > 0) {
                        listBean.addAll(it)
                    }
                }

                // This one MultipleCopy is rewritten on every pass, so setText and onCheckedStatus
                // receive the same object that later entries keep changing.
                var multipleCopy = MultipleCopy()
                for (i in listBean.indices) {
                    val qliveVideoPlayBackBean = listBean[i]
                    multipleCopy.de = qliveVideoPlayBackBean.de
                    multipleCopy.url = qliveVideoPlayBackBean.url
                    multipleCopy.title = qliveVideoPlayBackBean.type_name
                    if (i == 0) {
                        model?.url = qliveVideoPlayBackBean.url
                        setText(multipleCopy)
                    }
                    // Any entry whose de is "1" replaces the first entry's url, and the loop keeps
                    // going, so the last such entry wins. For videos [A(de="0"), B(de="1")],
                    // model.url ends as B.url.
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
                mSuperPlayerView?.playWithModel(model)
                mSuperPlayerView?.setPlayerViewCallback(this)
                mSuperPlayerView?.visibility = View.VISIBLE
                rlPlay?.visibility = View.VISIBLE
                // Switches to play mode 1, so a later back press from mode 2 goes through goBack
                // before reaching the page.
                mSuperPlayerView?.requestPlayMode(1)
                mSuperPlayerView?.mVodControllerSmall?.show()
                matcgNameTv?.visibility = View.GONE
                startTimeTv?.visibility = View.GONE
                matchTimeTv?.visibility = View.GONE

                ll2?.visibility = View.GONE
                liveAnimationTv?.visibility = View.GONE

                if (TextUtils.isEmpty(model?.url)) {
                    ivCast?.visibility = View.GONE
                } else {
                    ivCast?.visibility = View.VISIBLE
                }
                rlTop?.visibility = View.GONE

            }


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

            R.id.attent_iv -> {
                if (MyUserInstance.getInstance()?.visitorIsLogin() == true) {
                    // Sends the opposite of attentedType: "0" sends "1" and anything else sends
                    // "0". Guests send nothing, a missing id is sent as "" and a missing sport_id
                    // as 0.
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

                val qLiveGoAdDialog = QLiveGoAdDialog(this, R.style.custom_dialog2)
                qLiveGoAdDialog.setLink(MyUserInstance.getInstance()?.userConfig?.config?.ad_noqr_button_link)
                qLiveGoAdDialog.setName(MyUserInstance.getInstance()?.userConfig?.config?.ad_noqr_nick_name)
                qLiveGoAdDialog.setAvatar(MyUserInstance.getInstance()?.userConfig?.config?.ad_noqr_avatar)
                qLiveGoAdDialog.setDesc(MyUserInstance.getInstance()?.userConfig?.config?.ad_noqr_text)
                qLiveGoAdDialog.setButtonText(MyUserInstance.getInstance()?.userConfig?.config?.ad_noqr_button_text)
                qLiveGoAdDialog.show()
            }
            R.id.ll_get_gift -> {
                // Without a configured link no ACTION_VIEW intent is started, which avoids parsing
                // an empty Uri.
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

                // A failing cast is only logged here, so it cannot close the page.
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


    override fun onClickFloatCloseBtn() {
        // The player is reset before finish so playback stops together with the floating window.
        mSuperPlayerView?.let {
            it.resetPlayer()
        }
        finish()
    }

    override fun onDestroy() {
        // The timer is cancelled and cleared so its callbacks cannot run after the views are gone.
        if (onlineCountDownTimer != null) {
            onlineCountDownTimer?.cancel()
            onlineCountDownTimer = null
        }

        // 退出时停止散播
        MyApp.getsInstance().stopCastService()


        // Releases the player, and unregisters from EventBus so no more events reach this
        // destroyed activity.
        mSuperPlayerView?.release()
        EventBus.getDefault().unregister(this)
        // When a response cache is installed, it is flushed so responses cached during this page
        // are written out. Without a cache nothing happens.
        val installed = HttpResponseCache.getInstalled()
        installed?.apply {
            flush()
        }
        // Fragment references are dropped before super.onDestroy so this activity no longer holds
        // them.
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


    @BindView(R.id.iv_cast)
    @JvmField
    var ivCast: ImageView? = null

    @BindView(R.id.tv_video_hls)
    @JvmField
    var tvHls: TextView? = null

    @BindView(R.id.tv_title_match)
    @JvmField
    var tvTitleMatch: TextView? = null

    @BindView(R.id.iv_video_fullscreen)
    @JvmField
    var ivFullScreen: ImageView? = null

    @BindView(R.id.v_vodHLSView)
    @JvmField
    var mVodHLSView: TCVodHLSSmallView? = null

    @BindView(R.id.spv_player)
    @JvmField
    var mSuperPlayerView: SuperPlayerView? = null

    @BindView(R.id.browse)
    @JvmField
    var mBrowseContainer: ViewGroup? = null

    @BindView(R.id.ll_2)
    @JvmField
    var ll2: ConstraintLayout? = null


    @BindView(R.id.live_animation_tv)
    @JvmField
    var liveAnimationTv: TextView? = null

    @BindView(R.id.rl_top)
    @JvmField
    var rlTop: ImageView? = null

    @BindView(R.id.rl_play)
    @JvmField
    var rlPlay: RelativeLayout? = null

    @BindView(R.id.matcg_name_tv)
    @JvmField
    var matcgNameTv: TextView? = null

    @BindView(R.id.start_time_tv)
    @JvmField
    var startTimeTv: TextView? = null

    @BindView(R.id.match_time_tv)
    @JvmField
    var matchTimeTv: TextView? = null

}
