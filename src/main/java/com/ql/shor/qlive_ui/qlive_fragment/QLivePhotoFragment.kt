/*
 * Shows one image in a fragment, loaded from an address passed in the fragment's arguments under
 * the key "url". It implements the home contract view, but every contract callback except the
 * error handler just forwards to the superclass, so none of them changes this screen. The only
 * real work is in initView. It creates a presenter and attaches this fragment to it, then reads
 * the arguments and has Glide load the image into photoIv. photoIv is bound from the
 * fragment_photo layout.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import butterknife.BindView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveGetExpertPlan
import com.ql.shor.qlive_model.qlive_entity.QLiveLeagueMatchBean
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLivePersonalAnchorInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceTagBean
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchAllMatchScoreBean
import com.ql.shor.qlive_model.qlive_entity.QLiveShortVideo
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchScoreList
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import kotlin.jvm.JvmField
import com.example.sharelib.GiftData
import com.ql.shor.qlive_model.qlive_entity.QLiveAnchorMatch
import com.ql.shor.qlive_model.qlive_entity.QLiveAttentUser
import com.ql.shor.qlive_model.qlive_entity.QLiveGood
import com.ql.shor.qlive_model.qlive_entity.QLiveHomeAd
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive
import com.ql.shor.qlive_model.qlive_entity.QLiveMomentDetail
import com.ql.shor.qlive_model.qlive_entity.QLiveNews
import com.ql.shor.qlive_model.qlive_entity.QLiveNotifyMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveNotifyPageInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveOrder
import com.ql.shor.qlive_model.qlive_entity.QLivePageInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveProfit
import com.ql.shor.qlive_model.qlive_entity.QLiveProfitConsumeType
import com.ql.shor.qlive_model.qlive_entity.QLiveQuizList
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceSubTabBean
import com.ql.shor.qlive_model.qlive_entity.QLiveRealLives
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveRoomManager
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchTimeBean
import com.ql.shor.qlive_model.qlive_entity.QLiveTaskInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveTrend
import com.ql.shor.qlive_net.QLiveTaskCheck

/**
 * 描述：图片展示
 */
class QLivePhotoFragment: QLiveMvpFragment<QLiveHomePresenter>(), QLiveHomeContract.View{

    @BindView(R.id.photo_iv)
    @JvmField
    var photoIv: ImageView? = null

    /**
     * The returned layout must contain a view with id photo_iv, or photoIv is never bound and
     * initView loads nothing.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_photo
    }

    /**
     * This and the overrides that follow only call the superclass with the same arguments, so
     * behaviour matches the base fragment. Put screen-specific handling in the matching override
     * instead of in the base class, so other fragments are not affected.
     */
    override fun addSendCommentStage(response: QLiveBaseResponse<String>?) {
        super.addSendCommentStage(response)
    }

    override fun addWatchLiveStage(response: QLiveBaseResponse<String>?) {
        super.addWatchLiveStage(response)
    }

    override fun attentAnchor(response: QLiveBaseResponse<*>?) {
        super.attentAnchor(response)
    }

    /**
     * This override does not call super, so errors reported by the presenter to this view stop
     * here. Any handling the base class gives them is not run for this fragment.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {

    }

    override fun attentAnchorFollow(response: QLiveBaseResponse<*>?) {
        super.attentAnchorFollow(response)
    }

    override fun attentMatch(response: QLiveBaseResponse<*>?) {
        super.attentMatch(response)
    }

    override fun availablePackage(response: QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>>?) {
        super.availablePackage(response)
    }

    override fun collectMoment(response: QLiveBaseResponse<*>?) {
        super.collectMoment(response)
    }

    override fun getAnchorMatch(response: QLiveBaseResponse<QLiveAnchorMatch>?) {
        super.getAnchorMatch(response)
    }

    override fun getBannerRecMatch(list: ArrayList<QLiveMatchList>?) {
        super.getBannerRecMatch(list)
    }

    override fun getCheckIn(response: QLiveBaseResponse<QLiveTaskCheck>?) {
        super.getCheckIn(response)
    }

    override fun getExpertPlan(plan: QLiveGetExpertPlan) {
        super.getExpertPlan(plan)
    }

    override fun getFllowMatchList(list: QLiveSportMatchList) {
        super.getFllowMatchList(list)
    }

    override fun getGoodList(response: QLiveBaseResponse<ArrayList<QLiveGood>>?) {
        super.getGoodList(response)
    }

    override fun getHomePopAd(response: QLiveBaseResponse<QLiveHomeAd>?) {
        super.getHomePopAd(response)
    }

    override fun getInviteFriendAward(response: QLiveBaseResponse<QLiveTaskCheck>?) {
        super.getInviteFriendAward(response)
    }

    override fun getLiveByAnchorLive(response: QLiveBaseResponse<QLiveHotLive>?) {
        super.getLiveByAnchorLive(response)
    }

    override fun getLiveByAnchorPerson(s: String) {
        super.getLiveByAnchorPerson(s)
    }

    override fun getLiveExpertPlanList(list: ArrayList<QLiveGetExpertPlan>?) {
        super.getLiveExpertPlanList(list)
    }

    override fun getMatchList(response: QLiveBaseResponse<QLiveSportMatchList>?) {
        super.getMatchList(response)
    }

    override fun getNews(response: QLiveBaseResponse<QLiveNews>?) {
        super.getNews(response)
    }

    override fun getNotifyMsg(response: QLiveBaseResponse<QLiveNotifyPageInfo<QLiveNotifyMsg>>?) {
        super.getNotifyMsg(response)
    }

    override fun getOnlineAward(response: QLiveBaseResponse<QLiveTaskCheck>?) {
        super.getOnlineAward(response)
    }

    override fun getOrderList(response: QLiveBaseResponse<ArrayList<QLiveOrder>>?) {
        super.getOrderList(response)
    }

    override fun getProfitConsumeType(response: QLiveBaseResponse<ArrayList<QLiveProfitConsumeType>>?) {
        super.getProfitConsumeType(response)
    }

    override fun getProfitList(response: QLiveBaseResponse<QLivePageInfo<QLiveProfit>>?) {
        super.getProfitList(response)
    }

    /**
     * The flag is passed through unchanged with the response, so the superclass decides what it
     * means.
     */
    override fun getQuizList(response: QLiveBaseResponse<QLiveQuizList>?, flag: Boolean) {
        super.getQuizList(response, flag)
    }

    override fun getRaceSubTab(list: ArrayList<QLiveRaceSubTabBean>?) {
        super.getRaceSubTab(list)
    }

    override fun getRaceTag(bean: QLiveRaceTagBean) {
        super.getRaceTag(bean)
    }

    override fun getRealLives(response: QLiveBaseResponse<QLiveRealLives>?) {
        super.getRealLives(response)
    }

    /**
     * The map is handed over as is, including when it is null.
     */
    override fun getRecentMatchCount(map: MutableMap<String, Int>?) {
        super.getRecentMatchCount(map)
    }

    override fun getShareMessageAward(response: QLiveBaseResponse<QLiveTaskCheck>?) {
        super.getShareMessageAward(response)
    }

    override fun getShortVideoList(list: ArrayList<QLiveShortVideo>?) {
        super.getShortVideoList(list)
    }

    override fun getTaskInfo(response: QLiveBaseResponse<QLiveTaskInfo>?) {
        super.getTaskInfo(response)
    }

    override fun getTimeData(list: ArrayList<QLiveSearchTimeBean>?) {
        super.getTimeData(list)
    }

    override fun getVideoInfo(video: QLiveShortVideo) {
        super.getVideoInfo(video)
    }

    override fun likeMoment(response: QLiveBaseResponse<*>?) {
        super.likeMoment(response)
    }

    override fun order(response: QLiveBaseResponse<ArrayList<String>>?) {
        super.order(response)
    }

    override fun searchAllMatchScore(bean: QLiveSearchAllMatchScoreBean) {
        super.searchAllMatchScore(bean)
    }

    override fun searchLeagueMatchScore(bean: QLiveLeagueMatchBean) {
        super.searchLeagueMatchScore(bean)
    }

    override fun searchMatchScore(list: QLiveSportMatchScoreList) {
        super.searchMatchScore(list)
    }

    override fun searchTeamScore(bean: QLiveLeagueMatchBean) {
        super.searchTeamScore(bean)
    }

    override fun setAttent(attent: Boolean?) {
        super.setAttent(attent)
    }

    override fun setAttentUser(list: ArrayList<QLiveAttentUser>?) {
        super.setAttentUser(list)
    }

    override fun setAttentUserNo(list: ArrayList<QLiveAttentUser>?) {
        super.setAttentUserNo(list)
    }

    override fun setGiftList(list: ArrayList<GiftData>?) {
        super.setGiftList(list)
    }

    override fun setMatchInfo(list: QLiveMatchList) {
        super.setMatchInfo(list)
    }

    override fun setMoment(list: ArrayList<QLiveTrend>?) {
        super.setMoment(list)
    }

    override fun setMomentDetail(list: ArrayList<QLiveMomentDetail>?) {
        super.setMomentDetail(list)
    }

    override fun setNotalk(list: ArrayList<QLiveUserRegist>?) {
        super.setNotalk(list)
    }

    override fun setPersonalAnchorInfo(info: QLivePersonalAnchorInfo) {
        super.setPersonalAnchorInfo(info)
    }

    override fun setRoomManager(list: ArrayList<QLiveRoomManager>?) {
        super.setRoomManager(list)
    }

    override fun setUserInfo(regist: QLiveUserRegist) {
        super.setUserInfo(regist)
    }

    /**
     * Messages for the user are left entirely to the superclass's showMgs.
     */
    override fun showMgs(message: String) {
        super.showMgs(message)
    }

    override fun unlockMoment() {
        super.unlockMoment()
    }

    /**
     * The lint suppression is for the into call below, whose returned target is deliberately not
     * kept.
     */
    @SuppressLint("CheckResult")
    override fun initView(view: View) {
        // A new presenter is created each time the view is initialised, so it does not carry over
        // state from an earlier view of this fragment.
        presenter = QLiveHomePresenter()
        // Attaching must come after construction and before any request, so that presenter results
        // reach this fragment's callbacks.
        presenter.attachView(this)
        // Without arguments there is no address, so the image view is left as the layout defines
        // it.
        if (arguments!=null){
            val argument = arguments
            // context is null when the fragment is not attached, and then the load is skipped
            // because Glide.with needs a context.
            context?.let {
                // getString returns null when the bundle has no "url" entry. That null is handed
                // to Glide unchanged rather than being checked here.
                val builder: RequestBuilder<Drawable> = Glide.with(it).load(argument?.getString("url"))
                // Because let is inline, this return leaves initView itself rather than only the
                // lambda. When binding has not set photoIv, nothing more happens.
                val imageView = photoIv ?: return
                // into starts the load asynchronously and shows the drawable when it arrives. The
                // Glide request is tied to the context passed to with, not to this fragment's own
                // lifecycle.
                builder.into(imageView)
            }
        }
    }

}
