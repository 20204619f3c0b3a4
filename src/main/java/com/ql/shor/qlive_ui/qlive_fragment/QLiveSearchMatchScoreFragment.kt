/*
 * Shows match search results page by page, driven by a shared page counter and the keyword, sport,
 * event, team and isfinished filters that loadData sends to the presenter. New searches, filter
 * updates and pull-to-refresh reset to page 1, and load-more advances the page. Results come back
 * through searchMatchScore, which fills allLists and builds the adapter on the first non-empty
 * page. A follow toggle stores its pending id and value, and attentMatch applies them to the row
 * when the request returns. EventBus registration in initView is paired with unregistration in
 * onDestroy, and any AttendChangeEvent reruns the current search.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ql.lib.base.QLiveConstants
import com.ql.lib.utils.DipPxUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_eventbus.AttendChangeEvent
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchScoreList
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_activity.QLiveMatchInfoActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveMatchAdapter
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.SpacesItemDecoration
import com.ql.shor.qlive_util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.io.Serializable
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QLiveSearchMatchScoreFragment : QLiveMvpFragment<QLiveHomePresenter>(), QLiveHomeContract.View {

    @BindView(R.id.rv_follow)
    @JvmField
    var rvFollow: RecyclerView? = null

    @BindView(R.id.refreshLayout)
    @JvmField
    var refreshLayout: RefreshLayout? = null

    @BindView(R.id.rl_nothing)
    @JvmField
    var rlNothing: RelativeLayout? = null

    /**
     * attend_id and attend_type hold the one pending follow toggle, and an empty attend_id means
     * none is pending.
     */
    private var attend_id: String = ""
    private var attend_type: String = ""
    private var keyword: String = ""
    var mEventId: String = ""
    var mSportId: Int = 0
    var mTeamId: String = ""
    /**
     * Read from the "isfinished" argument. It stays null when that key is absent and is passed to
     * every search unchanged.
     */
    private var isfinished: String? = null
    /**
     * Holds the last page requested. Load-more raises it before the request, and a failure or an
     * empty later page lowers it again.
     */
    var page = 1
    /**
     * Backs the adapter and is cleared and refilled in place. Click listeners index into it by
     * adapter position.
     */
    var allLists: MutableList<QLiveMatchList> = ArrayList()
    var mQLiveSearchMatchScoreAdapter: QLiveMatchAdapter? = null
    var type: String = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_search_match_score
    }

    // Applies the pending follow state to the matching item once the request returns
    override fun attentMatch(qlivattentMatchResponse: QLiveBaseResponse<*>?) {
        // With nothing pending, a response changes no row.
        if (TextUtils.equals(attend_id, "")) return
        if (null != mQLiveSearchMatchScoreAdapter) {
            if (allLists.isNotEmpty()) {
                for (i in 0 until allLists.size) {
                    // Only the first item whose id matches gets the new state. The pending pair is
                    // then cleared, so a second response for the same request has no effect.
                    if (TextUtils.equals(attend_id, allLists[i].id)) {
                        allLists[i].attented = attend_type
                        mQLiveSearchMatchScoreAdapter?.notifyItemChanged(i)
                        attend_id = ""
                        attend_type = ""
                        break
                    }
                }
            }
        }
    }

    override fun initView(contentView: View) {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (arguments != null) {
            if (arguments?.containsKey("isfinished") == true) {
                isfinished = arguments?.getString("isfinished")
            }
        }
        // The presenter is created and attached here, before the refresh listeners can call
        // loadData.
        presenter = QLiveHomePresenter()
        presenter?.attachView(this)
        refreshLayout?.setOnLoadMoreListener {
            // For example, if page 2 is loaded, this asks for page 3. If that fails,
            // onQLiveErrorCathed brings page back to 2, so the next load-more asks for 3 again.
            page++
            loadData()
        }
        refreshLayout?.setOnRefreshListener {
            page = 1
            allLists.clear()
            mQLiveSearchMatchScoreAdapter?.notifyDataSetChanged()
            // Turns load-more back on after searchMatchScore disabled it because a later page came
            // back empty.
            it.setEnableLoadMore(true)
            loadData()
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun onQLiveErrorCathed(e: Throwable?) {
        // Page 1 is never lowered, so a failed first load retries page 1.
        if (page > 1) page--
        refreshLayout?.finishLoadMore(true)
        refreshLayout?.finishRefresh(true)
    }

    fun search(content: String?) {
        // Does nothing once the host activity is gone or closing.
        if (activity == null || activity?.isFinishing == true || activity?.isDestroyed == true) return
        if (content == null) {
            keyword = ""
        } else {
            keyword = content
        }
        page = 1
        allLists.clear()
        mQLiveSearchMatchScoreAdapter?.notifyDataSetChanged()
        refreshLayout?.setEnableLoadMore(true)
        loadData()
    }

    override fun searchMatchScore(qLiveSportMatchScoreList: QLiveSportMatchScoreList?) {
        // A null response or list returns here, before the list or the refresh indicators change.
        val mInnerList = qLiveSportMatchScoreList?.list ?: return
        if (page == 1) {
            refreshLayout?.finishRefresh()
            allLists.clear()
        } else {
            refreshLayout?.finishLoadMore()
        }
        // Handles three cases. An empty first page shows rlNothing. An empty later page steps page
        // back, so an empty page 4 leaves it at 3, and disables load-more until a refresh or new
        // search. Otherwise the page is appended.
        if (mInnerList.isEmpty() && page == 1) {
            rlNothing?.visibility = View.VISIBLE
            mQLiveSearchMatchScoreAdapter?.notifyDataSetChanged()
        } else if (mInnerList.isEmpty() && page > 1) {
            page--
            refreshLayout?.setEnableLoadMore(false)
        } else {
            rlNothing?.visibility = View.GONE
            allLists.addAll(mInnerList)
            // The layout manager, item decoration and listeners are set up only once, when the
            // adapter is first built, so later pages just notify the adapter.
            if (null == mQLiveSearchMatchScoreAdapter) {
                val layoutManager = LinearLayoutManager(activity)
                rvFollow?.layoutManager = layoutManager
                rvFollow?.addItemDecoration(SpacesItemDecoration(DipPxUtils.dip2px(context, 10f)))
                mQLiveSearchMatchScoreAdapter = QLiveMatchAdapter(allLists).apply {
                    setCanMarquee(false)
                }


                mQLiveSearchMatchScoreAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        if (isFastClick()) {
                            return
                        }
                        // Visitors who are not logged in get a toast instead of the match screen.
                        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
                            ToastUtils.showT(resources.getString(R.string.no_login_tip))
                        } else {
                            // The room id is "matchroom_" plus the match id.
                            startActivityForResult(Intent(context, QLiveMatchInfoActivity::class.java).putExtra("matchroomID", "matchroom_" + allLists[position].id)
                                    .putExtra("MatchList", allLists[position] as Serializable), QLiveConstants.ENTER_MATCHINFO)
                        }
                    }

                })

                mQLiveSearchMatchScoreAdapter?.setOnAttendClickListener(object : QLiveMatchAdapter.OnAttendClickListener {

                    override fun onAttendClick(matchList: QLiveMatchList?) {
                        if (isFastClick()) {
                            return
                        }
                        if (null == matchList) {
                            return
                        }
                        // Clicks from visitors who are not logged in are ignored without a
                        // message.
                        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
                            return
                        }
                        // Toggle the follow state; the result is applied in attentMatch
                        attend_id = matchList.id
                        // A null or "0" state counts as not followed and sends "1", and any other
                        // value sends "0". attend_type keeps the value sent so attentMatch can
                        // copy it into the row.
                        attend_type = if (null == matchList.attented) {
                            presenter?.attentMatch(matchList.id, matchList.sport_id, "1")
                            "1"
                        } else {
                            if (TextUtils.equals(matchList.attented, "0")) {
                                presenter?.attentMatch(matchList.id, matchList.sport_id, "1")
                                "1"
                            } else {
                                presenter?.attentMatch(matchList.id, matchList.sport_id, "0")
                                "0"
                            }
                        }
                    }

                })
                rvFollow?.adapter = mQLiveSearchMatchScoreAdapter

            } else {
                mQLiveSearchMatchScoreAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun showMgs(msg: String?) {
        // Messages containing this text only stop the refresh and load-more indicators, with no
        // toast.
        if (msg != null && msg.contains("参数")) {
            refreshLayout?.finishLoadMore(true)
            refreshLayout?.finishRefresh(true)
            return
        }
        if (null == msg) return
        ToastUtils.showT(msg)
    }

    /**
     * Unlike search, which changes only the keyword, this replaces every filter before reloading
     * from page 1.
     */
    fun updateData(content: String?, sportId: Int, eventId: String, teamId: String) {
        mEventId = eventId
        keyword = if (content == null) "" else content
        mTeamId = teamId
        mSportId = sportId
        page = 1
        allLists.clear()
        mQLiveSearchMatchScoreAdapter?.notifyDataSetChanged()
        refreshLayout?.setEnableLoadMore(true)
        loadData()
    }

    private fun loadData() {
        // Every caller sets page before this call, so the request always matches the counter's
        // current value.
        presenter?.searchMatchScore(page, keyword, mSportId, mEventId, mTeamId, isfinished)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAttendChange(event: AttendChangeEvent) {
        // Reloads from page 1 with the current keyword and filters, so follow changes made
        // elsewhere show in the list.
        search(keyword)
    }

}
