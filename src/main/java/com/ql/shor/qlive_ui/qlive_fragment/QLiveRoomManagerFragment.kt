/*
 * Shows a paged list of room managers in a pull-to-refresh RecyclerView and lets each manager be
 * revoked from the list. initView creates and attaches the presenter and wires refresh and
 * load-more to adjust `page` before calling initData. initData asks the presenter for the list,
 * and the presenter answers through setRoomManager on success or onQLiveErrorCathed on failure.
 * Both callbacks, both listeners and the adapter share the `page` counter and the `lists`
 * collection. A revoke goes straight to HttpUtils rather than the presenter, and on success it
 * reloads from page 1.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveGetExpertPlan
import com.ql.shor.qlive_model.qlive_entity.QLiveLeagueMatchBean
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLivePersonalAnchorInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceTagBean
import com.ql.shor.qlive_model.qlive_entity.QLiveRoomManager
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchAllMatchScoreBean
import com.ql.shor.qlive_model.qlive_entity.QLiveShortVideo
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchScoreList
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveRoomManagerAdapter
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchTimeBean
import com.ql.shor.qlive_model.qlive_entity.QLiveTaskInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveTrend
import com.ql.shor.qlive_net.QLiveTaskCheck

/**
 * Implements the presenter's view contract, so it must supply every contract callback even though
 * only the room-manager list and error callbacks do work here.
 */
class QLiveRoomManagerFragment : QLiveMvpFragment<QLiveHomePresenter>(), QLiveHomeContract.View {


    /**
     * Layout that must contain the refreshLayout, rl_mange and rl_nothing views bound below.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_room_manager
    }

    /**
     * The presenter is created and attached here before the first initData, because initData calls
     * it through ?. and would silently do nothing if it were still null.
     */
    override fun initView(view: View) {
        presenter = QLiveHomePresenter()
        presenter?.attachView(this)
        // A pull-to-refresh resets to page 1 so setRoomManager clears the old rows before adding
        // the new ones.
        refreshLayout?.setOnRefreshListener { refreshLayout ->
            page = 1
            initData()
        }
        // Load-more advances `page` before the request, and setRoomManager or onQLiveErrorCathed
        // steps it back if nothing arrives.
        refreshLayout?.setOnLoadMoreListener { refreshLayout ->
            page++
            initData()
        }
        // First load on view creation; `page` starts at 1, so the result replaces any rows.
        initData()
    }

    override fun onDestroy() {
        // Asks HttpUtils to cancel requests held under the "setRoomMgr" tag before the fragment
        // goes away.
        HttpUtils.getInstance().cancelByTag("setRoomMgr")
        super.onDestroy()
    }

    /**
     * Merges one fetched page into `lists`. The indicators are finished first so the spinner stops
     * even on the early returns. On page 1 the list is cleared, and an empty result shows
     * rlNothing. On a later page an empty result undoes the increment: at page 3 with no rows,
     * `page` returns to 2, so the next load-more asks for 3 again. A null list is not size 0, so
     * on page 1 it hides the empty view and adds nothing.
     */
    override fun setRoomManager(list: ArrayList<QLiveRoomManager>?) {
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
        if (page == 1) {
            lists.clear()
            mQLiveRoomManagerAdapter?.notifyDataSetChanged()
            if (list?.size == 0) {
                rlNothing?.visibility = View.VISIBLE
                return
            }
        } else if (page > 1 && list?.size == 0) {
            page--
            return
        }
        // Reached only when rows arrived or the list is null, so the empty view is hidden before
        // appending.
        rlNothing?.visibility = View.GONE
        list?.let { lists.addAll(it) }
        // The adapter is built lazily on the first delivery and wraps `lists` itself. Later
        // appends then only need notifyDataSetChanged. If context is null the adapter stays null
        // and creation is retried on the next delivery.
        if (null == mQLiveRoomManagerAdapter) {
            val layoutManager = LinearLayoutManager(context)
            rlMange?.layoutManager = layoutManager
            mQLiveRoomManagerAdapter = context?.let { QLiveRoomManagerAdapter(lists, it) }
            rlMange?.adapter = mQLiveRoomManagerAdapter
            // Revoking a manager sends that user's id with "0" to setRoomMgr. The reply is handled
            // here, not through the presenter contract.
            mQLiveRoomManagerAdapter?.setCancelListener(object : QLiveRoomManagerAdapter.CancelListener {
                override fun Cancel(regist: QLiveUserRegist?) {
                    // A null regist or id is passed through as is to setRoomMgr.
                    HttpUtils.getInstance().setRoomMgr(regist?.id, "0", object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            // The reply can arrive after the view is destroyed or the activity is
                            // finishing, so all UI work is skipped then.
                            if (view == null || activity == null || activity?.isFinishing == true) return
                            if (response?.body() != null) {
                                try {
                                    val jsonObject = JSON.parseObject(response.body())
                                    // A status of "0" counts as success. Any other status, or a
                                    // missing one, goes to the failure toast.
                                    if (TextUtils.equals(jsonObject?.getString("status"), "0")) {
                                        ToastUtils.showT("解除房管")
                                        // Resets to page 1 and empties the rows before reloading,
                                        // so the revoked manager disappears even before the fresh
                                        // list arrives.
                                        page = 1
                                        lists.clear()
                                        mQLiveRoomManagerAdapter?.notifyDataSetChanged()
                                        initData()
                                    } else {
                                        // The server's msg is concatenated into the toast; a
                                        // missing msg shows as the text null.
                                        ToastUtils.showT("解除房管失败 " + jsonObject?.getString("msg"))
                                    }
                                } catch (e: Exception) {
                                    // Malformed JSON is only logged, so the user sees no toast and
                                    // the list is not reloaded.
                                    e.printStackTrace()
                                }
                            }
                        }
                    })
                }
            })
        } else {
            // An existing adapter already holds `lists`, so a change notification is enough to
            // show the appended rows.
            mQLiveRoomManagerAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The request carries no page argument; `page` only decides how setRoomManager merges the
     * result.
     */
    fun initData() {
        presenter?.getMgrList()
    }


    @BindView(R.id.refreshLayout)
    @JvmField
    var refreshLayout: SmartRefreshLayout? = null

    @BindView(R.id.rl_mange)
    @JvmField
    var rlMange: RecyclerView? = null

    @BindView(R.id.rl_nothing)
    @JvmField
    var rlNothing: RelativeLayout? = null


    /**
     * Stays null until the first successful list delivery; see setRoomManager.
     */
    private var mQLiveRoomManagerAdapter: QLiveRoomManagerAdapter? = null
    /**
     * Owned by the fragment and shared by reference with the adapter, so it must be mutated in
     * place, never reassigned.
     */
    var lists = ArrayList<QLiveRoomManager>()
    /**
     * 1-based page counter. Listeners and callbacks keep it at 1 or more; page 1 means replace the
     * rows and a higher page means append.
     */
    var page = 1
    override fun getAnchorMatch(response: QLiveBaseResponse<QLiveAnchorMatch>?) {
        // Each contract callback this screen does not use calls the interface's own default body.
        // The super<QLiveHomeContract.View> form selects the interface rather than
        // QLiveMvpFragment.
        super<QLiveHomeContract.View>.getAnchorMatch(response)
    }

    override fun getLiveByAnchorLive(response: QLiveBaseResponse<QLiveHotLive>?) {
        super<QLiveHomeContract.View>.getLiveByAnchorLive(response)
    }

    override fun attentMatch(response: QLiveBaseResponse<*>?) {
        super<QLiveHomeContract.View>.attentMatch(response)
    }

    override fun getOrderList(response: QLiveBaseResponse<ArrayList<QLiveOrder>>?) {
        super<QLiveHomeContract.View>.getOrderList(response)
    }

    override fun getProfitConsumeType(response: QLiveBaseResponse<ArrayList<QLiveProfitConsumeType>>?) {
        super<QLiveHomeContract.View>.getProfitConsumeType(response)
    }

    override fun getProfitList(response: QLiveBaseResponse<QLivePageInfo<QLiveProfit>>?) {
        super<QLiveHomeContract.View>.getProfitList(response)
    }

    override fun showMgs(s: String?) {
        // Message callbacks are not shown on this screen; the contract default decides what
        // happens to the text.
        super<QLiveHomeContract.View>.showMgs(s)
    }

    override fun getTaskInfo(response: QLiveBaseResponse<QLiveTaskInfo>?) {
        super<QLiveHomeContract.View>.getTaskInfo(response)
    }

    override fun addWatchLiveStage(response: QLiveBaseResponse<String>?) {
        super<QLiveHomeContract.View>.addWatchLiveStage(response)
    }

    override fun getNews(response: QLiveBaseResponse<QLiveNews>?) {
        super<QLiveHomeContract.View>.getNews(response)
    }

    override fun getNotifyMsg(response: QLiveBaseResponse<QLiveNotifyPageInfo<QLiveNotifyMsg>>?) {
        super<QLiveHomeContract.View>.getNotifyMsg(response)
    }

    override fun getOnlineAward(response: QLiveBaseResponse<QLiveTaskCheck>?) {
        super<QLiveHomeContract.View>.getOnlineAward(response)
    }

    override fun addSendCommentStage(response: QLiveBaseResponse<String>?) {
        super<QLiveHomeContract.View>.addSendCommentStage(response)
    }

    override fun getInviteFriendAward(response: QLiveBaseResponse<QLiveTaskCheck>?) {
        super<QLiveHomeContract.View>.getInviteFriendAward(response)
    }

    override fun getRealLives(response: QLiveBaseResponse<QLiveRealLives>?) {
        super<QLiveHomeContract.View>.getRealLives(response)
    }

    override fun order(response: QLiveBaseResponse<ArrayList<String>>?) {
        super<QLiveHomeContract.View>.order(response)
    }

    override fun getCheckIn(response: QLiveBaseResponse<QLiveTaskCheck>?) {
        super<QLiveHomeContract.View>.getCheckIn(response)
    }

    /**
     * Gift data is not used by the room-manager list, so this only defers to the contract default.
     */
    override fun setGiftList(list: ArrayList<GiftData>?) {
        super<QLiveHomeContract.View>.setGiftList(list)
    }

    override fun setMatchInfo(list: QLiveMatchList?) {
        super<QLiveHomeContract.View>.setMatchInfo(list)
    }

    override fun getMatchList(response: QLiveBaseResponse<QLiveSportMatchList>?) {
        super<QLiveHomeContract.View>.getMatchList(response)
    }

    override fun setAttentUser(list: ArrayList<QLiveAttentUser>?) {
        super<QLiveHomeContract.View>.setAttentUser(list)
    }

    /**
     * The mute list shares the QLiveUserRegist type with the revoke callback, but it is not
     * rendered on this screen.
     */
    override fun setNotalk(list: ArrayList<QLiveUserRegist>?) {
        super<QLiveHomeContract.View>.setNotalk(list)
    }

    /**
     * On failure the refresh indicators are finished and a load-more page is stepped back; the
     * empty view does not change.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
        // The page > 1 guard keeps `page` from going below 1. A failed load-more at page 2 drops
        // back to 1, so the next load-more asks for 2 again. A failed refresh leaves page 1 and
        // the current rows as they are.
        if (page > 1) page--
    }

    override fun setUserInfo(regist: QLiveUserRegist?) {
        super<QLiveHomeContract.View>.setUserInfo(regist)
    }

    override fun setPersonalAnchorInfo(info: QLivePersonalAnchorInfo?) {
        super<QLiveHomeContract.View>.setPersonalAnchorInfo(info)
    }

    override fun setAttent(b: Boolean?) {
        super<QLiveHomeContract.View>.setAttent(b)
    }

    override fun setMoment(list: ArrayList<QLiveTrend>?) {
        super<QLiveHomeContract.View>.setMoment(list)
    }

    override fun setMomentDetail(list: ArrayList<QLiveMomentDetail>?) {
        super<QLiveHomeContract.View>.setMomentDetail(list)
    }

    override fun setAttentUserNo(list: ArrayList<QLiveAttentUser>?) {
        super<QLiveHomeContract.View>.setAttentUserNo(list)
    }

    override fun likeMoment(response: QLiveBaseResponse<*>?) {
        super<QLiveHomeContract.View>.likeMoment(response)
    }

    override fun unlockMoment() {
        super<QLiveHomeContract.View>.unlockMoment()
    }

    override fun collectMoment(response: QLiveBaseResponse<*>?) {
        super<QLiveHomeContract.View>.collectMoment(response)
    }

    override fun getHomePopAd(response: QLiveBaseResponse<QLiveHomeAd>?) {
        super<QLiveHomeContract.View>.getHomePopAd(response)
    }

    override fun availablePackage(response: QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>>?) {
        super<QLiveHomeContract.View>.availablePackage(response)
    }

    /**
     * The match-count map is ignored here; only the contract default runs.
     */
    override fun getRecentMatchCount(map: MutableMap<String, Int>?) {
        super<QLiveHomeContract.View>.getRecentMatchCount(map)
    }

    override fun getTimeData(list: ArrayList<QLiveSearchTimeBean>?) {
        super<QLiveHomeContract.View>.getTimeData(list)
    }

    override fun getBannerRecMatch(list: ArrayList<QLiveMatchList>?) {
        super<QLiveHomeContract.View>.getBannerRecMatch(list)
    }

    override fun getShortVideoList(list: ArrayList<QLiveShortVideo>?) {
        super<QLiveHomeContract.View>.getShortVideoList(list)
    }

    override fun getRaceTag(bean: QLiveRaceTagBean?) {
        super<QLiveHomeContract.View>.getRaceTag(bean)
    }

    override fun getRaceSubTab(list: ArrayList<QLiveRaceSubTabBean>?) {
        super<QLiveHomeContract.View>.getRaceSubTab(list)
    }

    override fun getShareMessageAward(response: QLiveBaseResponse<QLiveTaskCheck>?) {
        super<QLiveHomeContract.View>.getShareMessageAward(response)
    }

    /**
     * The flag is forwarded unchanged with the response to the contract default.
     */
    override fun getQuizList(response: QLiveBaseResponse<QLiveQuizList>?, flag: Boolean) {
        super<QLiveHomeContract.View>.getQuizList(response, flag)
    }

    override fun getFllowMatchList(list: QLiveSportMatchList?) {
        super<QLiveHomeContract.View>.getFllowMatchList(list)
    }

    override fun searchMatchScore(list: QLiveSportMatchScoreList?) {
        super<QLiveHomeContract.View>.searchMatchScore(list)
    }

    override fun attentAnchor(response: QLiveBaseResponse<*>?) {
        super<QLiveHomeContract.View>.attentAnchor(response)
    }

    override fun getLiveExpertPlanList(list: ArrayList<QLiveGetExpertPlan>?) {
        super<QLiveHomeContract.View>.getLiveExpertPlanList(list)
    }

    override fun attentAnchorFollow(response: QLiveBaseResponse<*>?) {
        super<QLiveHomeContract.View>.attentAnchorFollow(response)
    }

    /**
     * This string result is not used by this screen and is only passed to the contract default.
     */
    override fun getLiveByAnchorPerson(s: String?) {
        super<QLiveHomeContract.View>.getLiveByAnchorPerson(s)
    }

    override fun getGoodList(response: QLiveBaseResponse<ArrayList<QLiveGood>>?) {
        super<QLiveHomeContract.View>.getGoodList(response)
    }

    override fun searchTeamScore(bean: QLiveLeagueMatchBean?) {
        super<QLiveHomeContract.View>.searchTeamScore(bean)
    }

    override fun getVideoInfo(video: QLiveShortVideo?) {
        super<QLiveHomeContract.View>.getVideoInfo(video)
    }

    /**
     * Score-search results are not shown on the room-manager list; this defers to the contract
     * default like the other unused callbacks.
     */
    override fun searchAllMatchScore(bean: QLiveSearchAllMatchScoreBean?) {
        super<QLiveHomeContract.View>.searchAllMatchScore(bean)
    }

    override fun searchLeagueMatchScore(bean: QLiveLeagueMatchBean?) {
        super<QLiveHomeContract.View>.searchLeagueMatchScore(bean)
    }

    /**
     * Last unused contract callback; this screen adds nothing to the contract default.
     */
    override fun getExpertPlan(plan: QLiveGetExpertPlan?) {
        super<QLiveHomeContract.View>.getExpertPlan(plan)
    }
}
