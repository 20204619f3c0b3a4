package com.ql.shor.qlive_ui.qlive_activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.sharelib.GiftData
import com.example.sharelib.MultipleCopy
import com.example.sharelib.PullUrlMultipleCopy
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveAnchorInMatchAdapter
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.view.TCVodHLSSmallView
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.JvmField

// Match detail screen: fills the match header (teams, scores, logos, title, follow state)
// and the video quality label.
class QLiveMatchInfoActivity : QLiveMvpActivity<QLiveHomePresenter>(),
    View.OnClickListener, QLiveHomeContract.View,
    SuperPlayerView.OnSuperPlayerViewCallback, TCVodHLSSmallView.Callback {
    private var qliveMatchList: QLiveMatchList? = null
    var qliveAnchorInMatchAdapter: QLiveAnchorInMatchAdapter? = null

    @BindView(R.id.tv_title_match)
    @JvmField
    var tvTitleMatch: TextView? = null
    @BindView(R.id.matcg_name_tv)
    @JvmField
    var matcgNameTv: TextView? = null
    @BindView(R.id.hometeam_iv)
    @JvmField
    var hometeamIv: CircleImageView? = null
    @BindView(R.id.hometeam_tv)
    @JvmField
    var hometeamTv: TextView? = null
    @BindView(R.id.tv_home_score)
    @JvmField
    var tvHomeScore: TextView? = null
    @BindView(R.id.tv_away_score)
    @JvmField
    var tvAwayScore: TextView? = null
    @BindView(R.id.awayteam_iv)
    @JvmField
    var awayteamIv: CircleImageView? = null
    @BindView(R.id.awayteam_tv)
    @JvmField
    var awayteamTv: TextView? = null
    @BindView(R.id.attent_iv)
    @JvmField
    var attentIv: ImageView? = null
    @BindView(R.id.tv_video_hls)
    @JvmField
    var tvHls: TextView? = null
    var tvGoAd: TextView? = null
    @BindView(R.id.spv_player)
    @JvmField
    var mSuperPlayerView: SuperPlayerView? = null
    @BindView(R.id.v_vodHLSView)
    @JvmField
    var mVodHLSView: TCVodHLSSmallView? = null

    private var model: SuperPlayerModel? = null
    @BindView(R.id.lin_michat_download)
    @JvmField
    var linMichatDownload: LinearLayout? = null
    var qliveUserRegists = ArrayList<QLiveUserRegist>()
    var home_score_arr: List<Int>? = emptyList<Int>()
    var away_score_arr: List<Int>? = emptyList<Int>()
    var attentedType = "0"
    private var mIsWorldCup = false
    override fun onPullUrlMultipleSelect(multiple: PullUrlMultipleCopy?) {}

    override fun onStartFloatWindowPlay() {}
    /**
     * 播放地址多选返回监听
     * @param multipleSelect
     */
    override fun playURL(multipleSelect: MultipleCopy?) {
        // The small quality picker is hidden before the stream switches.
        if (mVodHLSView != null && mVodHLSView!!.visibility == View.VISIBLE) mVodHLSView?.setVisibility(View.GONE)
        // Without a selection, the model keeps its current url. A null model makes the assignment
        // a no-op.
        if (null != multipleSelect) model?.url = multipleSelect.url
        // The new url plays, and the quality label changes, only while the player is visible.
        if (mSuperPlayerView != null && mSuperPlayerView!!.visibility == View.VISIBLE) {
            mSuperPlayerView?.playWithModel(model)
            if (multipleSelect != null) {
                setText(multipleSelect)
            }
        }
    }

    override fun setAttent(attented: Boolean?) {
        if (this.isFinishing) {
            return
        }
        // A null flag counts as not followed.
        if (attented == true) {
            attentIv?.setImageResource(R.mipmap.ic_attented)
        } else {
            attentIv?.setImageResource(R.mipmap.ic_unattented)
        }
    }

    /**
     * 设置赛程详情
     * @param qliveMatchList
     */
    override fun setMatchInfo(qliveMatchList: QLiveMatchList?) {
        // Results that arrive after the screen has started finishing are dropped, so no view is
        // updated and no Glide load starts.
        if (this.isFinishing) {
            return
        }
        // A null result leaves the header and the stored match unchanged.
        if (qliveMatchList == null) {
            return
        }
        // Both hometeam and awayteam must be non-null here and below, or the `!!` throws. With no
        // event, the match name is cleared and the title is "HomeVSAway", for example teams A and
        // B give "AVSB".
        if (qliveMatchList.matchevent == null) {
            matcgNameTv?.text = ""
            // If the home team has no full name, both teams switch to their short names together.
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
            // The event's short name is preferred, and its full name is used when the short one is
            // empty. Event X with teams A and B gives "X AVSB".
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
        // World Cup matches show the country logo instead of the club logo. The placeholder shows
        // while the image loads.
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
        // Only the exact string "1" counts as followed. Null, empty or any other value shows the
        // unfollowed icon.
        if (!TextUtils.isEmpty(qliveMatchList.attented) && TextUtils.equals("1", qliveMatchList.attented)) {
            if (!TextUtils.isEmpty(qliveMatchList.attented) && TextUtils.equals("1", qliveMatchList.attented)) {
                attentIv?.setImageResource(R.mipmap.ic_attented)
            }
        } else {
            attentIv?.setImageResource(R.mipmap.ic_unattented)
        }
        // The field is assigned only after the header is filled, and before the calls below, so
        // they see the new match rather than the previous one.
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

    override fun onClickSmallReturnBtn() {
        onBackPressed()
    }

    override fun onQLiveErrorCathed(listener: Throwable?) {}
    fun setText(item: MultipleCopy) {
        // Any title not listed falls back to the 高清 label.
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

    protected override val contentLayoutId: Int
        protected get() = R.layout.activity_matchinfo
}
