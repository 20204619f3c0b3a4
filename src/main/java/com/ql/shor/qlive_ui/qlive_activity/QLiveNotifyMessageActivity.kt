/*
 * Shows a paged list of notification messages in a RecyclerView with pull-to-refresh and
 * load-more, and opens a detail screen when an item is tapped. onCreate wires the refresh and
 * load-more listeners, builds the adapter over the shared allLists, and requests page currentPage
 * through the presenter that initView created. The presenter replies through getNotifyMsg on
 * success or onQLiveErrorCathed on failure. Together those two methods keep currentPage, allLists,
 * the load-more switch and the empty view consistent. Every other callback in the large home view
 * contract is forwarded unchanged to QLiveHomeCallbacks with this activity as the first argument.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveGetExpertPlan
import com.ql.shor.qlive_model.qlive_entity.QLiveLeagueMatchBean
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveNotifyMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveNotifyPageInfo
import com.ql.shor.qlive_model.qlive_entity.QLivePersonalAnchorInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceTagBean
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchAllMatchScoreBean
import com.ql.shor.qlive_model.qlive_entity.QLiveShortVideo
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchScoreList
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveNotifyMessageAdapter
import com.ql.shor.qlive_util.VerticalDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout

import app.dispatch.QLiveHomeCallbacks

import kotlin.jvm.JvmField
import com.example.sharelib.GiftData
import com.ql.shor.qlive_model.qlive_entity.QLiveAnchorMatch
import com.ql.shor.qlive_model.qlive_entity.QLiveAttentUser
import com.ql.shor.qlive_model.qlive_entity.QLiveGood
import com.ql.shor.qlive_model.qlive_entity.QLiveHomeAd
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive
import com.ql.shor.qlive_model.qlive_entity.QLiveMomentDetail
import com.ql.shor.qlive_model.qlive_entity.QLiveNews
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
 * Implements the whole QLiveHomeContract.View so it can share QLiveHomePresenter, but only the
 * notification callbacks and the error callback have logic of their own here.
 */
class QLiveNotifyMessageActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {
    /**
     * Looked up with findViewById in onCreate rather than bound by annotation, so it stays null
     * until onCreate has run.
     */
    var cvSystemMessage: RecyclerView? = null

    @JvmField
    @BindView(R.id.refreshLayout)
    var refreshLayout: RefreshLayout? = null
    var rlNothing: RelativeLayout? = null
    var systemMessageAdapter: QLiveNotifyMessageAdapter? = null
    /**
     * The adapter is built over this exact list instance, so it must only be changed in place with
     * clear and addAll; assigning a new list would leave the adapter drawing the old one, and item
     * clicks index into it by adapter position.
     */
    var allLists: MutableList<QLiveNotifyMsg> = ArrayList()
    /**
     * One-based page number sent to the presenter; the value 1 is what tells getNotifyMsg to
     * replace the list instead of appending to it.
     */
    var currentPage = 1
    override fun initView() {
        // Creates the presenter and attaches this view so results come back to getNotifyMsg;
        // loadData reads mQLitePresenter with a safe call, so a load made before this runs sends
        // no request.
        mQLitePresenter = QLiveHomePresenter().also {
            it.attachView(this)
        }
    }

    override fun getNotifyMsg(bean: QLiveBaseResponse<QLiveNotifyPageInfo<QLiveNotifyMsg>>) {
        // Both indicators are closed whichever gesture started the request, since a single
        // callback serves refresh and load-more alike.
        refreshLayout?.finishRefresh(true)
        refreshLayout?.finishLoadMore(true)
        // Page 1 replaces the contents: after pages 1 to 3 have shown 30 items, a refresh that
        // returns 10 items leaves exactly those 10.
        if (currentPage == 1) allLists.clear()
        // A response with null data or null notifies adds nothing, but the adapter is still
        // notified and the paging checks below still run.
        bean.data?.notifies?.let { allLists.addAll(it) }
        systemMessageAdapter?.notifyDataSetChanged()
        // A page shorter than 10 items means there is nothing more to load
        if (bean.data?.notifies?.size ?: 0 < 10) refreshLayout?.setEnableLoadMore(false) else refreshLayout?.setEnableLoadMore(true)
        // The empty view appears only when the first page itself comes back empty; an empty page 2
        // keeps it hidden because allLists still holds page 1, and the short page also turns
        // load-more off.
        if (currentPage == 1 && allLists.size == 0) {
            rlNothing?.visibility = View.VISIBLE
        } else {
            rlNothing?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBaseTitle("互动消息")
        cvSystemMessage = findViewById(R.id.cv_system_message)
        rlNothing = findViewById(R.id.rl_nothing)
        // The page number is raised before the request is sent; onQLiveErrorCathed steps it back
        // if the request fails, so a retry asks for the same page.
        refreshLayout?.setOnLoadMoreListener { refreshLayout ->
            currentPage++
            loadData()
        }
        // Resetting to 1 here is what makes getNotifyMsg clear the old items when the fresh first
        // page arrives.
        refreshLayout?.setOnRefreshListener { refreshLayout ->
            currentPage = 1
            loadData()
        }
        val linearLayoutManager = LinearLayoutManager(this)
        cvSystemMessage?.setLayoutManager(linearLayoutManager)
        // Adds a divider drawn from the bg_decoration_05 drawable between the message rows.
        cvSystemMessage?.addItemDecoration(VerticalDecoration(this, R.drawable.bg_decoration_05))
        // The adapter keeps a reference to allLists rather than receiving items later, which is
        // why getNotifyMsg only has to call notifyDataSetChanged after editing the list.
        systemMessageAdapter = QLiveNotifyMessageAdapter(allLists)
        // The clicked position maps straight into allLists because the adapter shows that same
        // list, so the detail screen receives the tapped message object.
        systemMessageAdapter!!.setOnItemClickListener { adapter, view, position ->
            QLiveMessageDetailActivity.startNotifyMsg(context, allLists[position])
        }
        cvSystemMessage?.adapter = systemMessageAdapter
        // First load of the screen; currentPage is still 1 here, so the response fills an empty
        // list and decides whether the empty view shows.
        loadData()
    }

    /**
     * A failed request stops the indicators and steps a raised page number back, so the next
     * load-more asks for the same page again. allLists and the load-more setting stay as they were.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
        refreshLayout?.finishRefresh(true)
        refreshLayout?.finishLoadMore(true)
        if (currentPage > 1) currentPage--
    }

    private fun loadData() {
        // Sends only the page number; the result arrives later through getNotifyMsg or
        // onQLiveErrorCathed, not as a return value.
        mQLitePresenter?.getNotifyMsg(currentPage)
    }

    /**
     * The single-line overrides from here on only satisfy the contract; each passes this activity
     * and its argument unchanged to the same-named function in QLiveHomeCallbacks, which decides
     * what happens.
     */
    override fun addSendCommentStage(response: QLiveBaseResponse<String>?) = QLiveHomeCallbacks.addSendCommentStage(this, response)
    override fun addWatchLiveStage(response: QLiveBaseResponse<String>?) = QLiveHomeCallbacks.addWatchLiveStage(this, response)
    override fun attentAnchor(response: QLiveBaseResponse<*>?) = QLiveHomeCallbacks.attentAnchor(this, response)
    override fun attentAnchorFollow(response: QLiveBaseResponse<*>?) = QLiveHomeCallbacks.attentAnchorFollow(this, response)
    override fun attentMatch(response: QLiveBaseResponse<*>?) = QLiveHomeCallbacks.attentMatch(this, response)
    override fun availablePackage(response: QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>>?) = QLiveHomeCallbacks.availablePackage(this, response)
    override fun collectMoment(response: QLiveBaseResponse<*>?) = QLiveHomeCallbacks.collectMoment(this, response)
    /**
     * Supplies the layout holding cv_system_message, rl_nothing and refreshLayout, which the
     * lookups in onCreate and the binding depend on.
     */
    override fun getContentLayoutId(): Int = R.layout.activity_notify_message
    /**
     * Left empty because the first request is started at the end of onCreate instead.
     */
    override fun initData() {}
    override fun getAnchorMatch(response: QLiveBaseResponse<QLiveAnchorMatch>?) = QLiveHomeCallbacks.getAnchorMatch(this, response)
    override fun getBannerRecMatch(list: ArrayList<QLiveMatchList>?) = QLiveHomeCallbacks.getBannerRecMatch(this, list)
    override fun getCheckIn(response: QLiveBaseResponse<QLiveTaskCheck>?) = QLiveHomeCallbacks.getCheckIn(this, response)
    override fun getExpertPlan(plan: QLiveGetExpertPlan?) = QLiveHomeCallbacks.getExpertPlan(this, plan)
    override fun getFllowMatchList(list: QLiveSportMatchList?) = QLiveHomeCallbacks.getFllowMatchList(this, list)
    override fun getGoodList(response: QLiveBaseResponse<ArrayList<QLiveGood>>?) = QLiveHomeCallbacks.getGoodList(this, response)
    override fun getHomePopAd(response: QLiveBaseResponse<QLiveHomeAd>?) = QLiveHomeCallbacks.getHomePopAd(this, response)
    override fun getInviteFriendAward(response: QLiveBaseResponse<QLiveTaskCheck>?) = QLiveHomeCallbacks.getInviteFriendAward(this, response)
    override fun getLiveByAnchorLive(response: QLiveBaseResponse<QLiveHotLive>?) = QLiveHomeCallbacks.getLiveByAnchorLive(this, response)
    override fun getLiveByAnchorPerson(s: String?) = QLiveHomeCallbacks.getLiveByAnchorPerson(this, s)
    override fun getLiveExpertPlanList(list: ArrayList<QLiveGetExpertPlan>?) = QLiveHomeCallbacks.getLiveExpertPlanList(this, list)
    override fun getMatchList(response: QLiveBaseResponse<QLiveSportMatchList>?) = QLiveHomeCallbacks.getMatchList(this, response)
    override fun getNews(response: QLiveBaseResponse<QLiveNews>?) = QLiveHomeCallbacks.getNews(this, response)
    override fun getOnlineAward(response: QLiveBaseResponse<QLiveTaskCheck>?) = QLiveHomeCallbacks.getOnlineAward(this, response)
    override fun getOrderList(response: QLiveBaseResponse<ArrayList<QLiveOrder>>?) = QLiveHomeCallbacks.getOrderList(this, response)
    override fun getProfitConsumeType(response: QLiveBaseResponse<ArrayList<QLiveProfitConsumeType>>?) = QLiveHomeCallbacks.getProfitConsumeType(this, response)
    override fun getProfitList(response: QLiveBaseResponse<QLivePageInfo<QLiveProfit>>?) = QLiveHomeCallbacks.getProfitList(this, response)
    override fun getQuizList(response: QLiveBaseResponse<QLiveQuizList>?, isMore: Boolean) = QLiveHomeCallbacks.getQuizList(this, response, isMore)
    override fun getRaceSubTab(list: ArrayList<QLiveRaceSubTabBean>?) = QLiveHomeCallbacks.getRaceSubTab(this, list)
    override fun getRaceTag(bean: QLiveRaceTagBean?) = QLiveHomeCallbacks.getRaceTag(this, bean)
    override fun getRealLives(response: QLiveBaseResponse<QLiveRealLives>?) = QLiveHomeCallbacks.getRealLives(this, response)
    override fun getRecentMatchCount(map: Map<String?, Int?>?) = QLiveHomeCallbacks.getRecentMatchCount(this, map)
    override fun getShareMessageAward(response: QLiveBaseResponse<QLiveTaskCheck>?) = QLiveHomeCallbacks.getShareMessageAward(this, response)
    override fun getShortVideoList(list: ArrayList<QLiveShortVideo>?) = QLiveHomeCallbacks.getShortVideoList(this, list)
    override fun getTaskInfo(response: QLiveBaseResponse<QLiveTaskInfo>?) = QLiveHomeCallbacks.getTaskInfo(this, response)
    override fun getTimeData(list: ArrayList<QLiveSearchTimeBean>?) = QLiveHomeCallbacks.getTimeData(this, list)
    override fun getVideoInfo(video: QLiveShortVideo?) = QLiveHomeCallbacks.getVideoInfo(this, video)
    override fun likeMoment(response: QLiveBaseResponse<*>?) = QLiveHomeCallbacks.likeMoment(this, response)
    override fun order(response: QLiveBaseResponse<ArrayList<String>>?) = QLiveHomeCallbacks.order(this, response)
    override fun searchAllMatchScore(bean: QLiveSearchAllMatchScoreBean?) = QLiveHomeCallbacks.searchAllMatchScore(this, bean)
    override fun searchLeagueMatchScore(bean: QLiveLeagueMatchBean?) = QLiveHomeCallbacks.searchLeagueMatchScore(this, bean)
    override fun searchMatchScore(list: QLiveSportMatchScoreList?) = QLiveHomeCallbacks.searchMatchScore(this, list)
    override fun searchTeamScore(bean: QLiveLeagueMatchBean?) = QLiveHomeCallbacks.searchTeamScore(this, bean)
    override fun setAttent(b: Boolean?) = QLiveHomeCallbacks.setAttent(this, b)
    override fun setAttentUser(list: ArrayList<QLiveAttentUser>?) = QLiveHomeCallbacks.setAttentUser(this, list)
    override fun setAttentUserNo(list: ArrayList<QLiveAttentUser>?) = QLiveHomeCallbacks.setAttentUserNo(this, list)
    override fun setGiftList(list: ArrayList<GiftData>?) = QLiveHomeCallbacks.setGiftList(this, list)
    override fun setMatchInfo(list: QLiveMatchList?) = QLiveHomeCallbacks.setMatchInfo(this, list)
    override fun setMoment(list: ArrayList<QLiveTrend>?) = QLiveHomeCallbacks.setMoment(this, list)
    override fun setMomentDetail(list: ArrayList<QLiveMomentDetail>?) = QLiveHomeCallbacks.setMomentDetail(this, list)
    override fun setNotalk(list: ArrayList<QLiveUserRegist>?) = QLiveHomeCallbacks.setNotalk(this, list)
    override fun setPersonalAnchorInfo(info: QLivePersonalAnchorInfo?) = QLiveHomeCallbacks.setPersonalAnchorInfo(this, info)
    override fun setRoomManager(list: ArrayList<QLiveRoomManager>?) = QLiveHomeCallbacks.setRoomManager(this, list)
    override fun setUserInfo(regist: QLiveUserRegist?) = QLiveHomeCallbacks.setUserInfo(this, regist)
    /**
     * Message display goes through QLiveHomeCallbacks.showMgs as well, so how messages appear on
     * this screen is decided there and not in this activity.
     */
    override fun showMgs(s: String?) = QLiveHomeCallbacks.showMgs(this, s)
    override fun unlockMoment() = QLiveHomeCallbacks.unlockMoment(this)
}
