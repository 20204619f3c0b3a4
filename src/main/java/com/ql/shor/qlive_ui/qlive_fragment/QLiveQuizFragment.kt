/*
 * Shows two quiz lists: the quizzes of one match in rvHome, and a paged list of quizzes from other
 * matches in rvOther. Both lists are requested through QLiveHomePresenter.getQuizList, and the
 * results come back through the View callback getQuizList, whose boolean says which list the data
 * belongs to. initView reads the bundle arguments, builds both adapters, ties pull-to-refresh and
 * load-more to the other-matches list only, and then requests both lists. The shared state is
 * otherPage, which drives paging, and isShowRule and isShowOtherRule, which decide which header
 * shows the rule icon; the outcome depends on which response arrives first. EventBus submit events
 * reload one list, and onDestroy cancels pending requests and adapter timers.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_dialog.QLiveQuizActivityRuleDialog
import com.ql.shor.qlive_eventbus.QLiveQuizSubmitEvent
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveQuiz
import com.ql.shor.qlive_model.qlive_entity.QLiveQuizList
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveQuizAdapter
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.VerticalDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QLiveQuizFragment : QLiveMvpFragment<QLiveHomePresenter>(), QLiveHomeContract.View {
    @BindView(R.id.refreshLayout)
    @JvmField
    var refreshLayout: SmartRefreshLayout? = null

    @BindView(R.id.rl_nothing)
    @JvmField
    var rlNothing: FrameLayout? = null

    @BindView(R.id.rv_home)
    @JvmField
    var rvHome: RecyclerView? = null

    @BindView(R.id.rv_other)
    @JvmField
    var rvOther: RecyclerView? = null

    var homeQLiveQuizAdapter: QLiveQuizAdapter? = null
    /**
     * The adapters are built around these list objects, so getQuizList changes the lists in place
     * with clear and addAll and then calls notifyDataSetChanged.
     */
    var homeQLiveQuizBeanList: MutableList<QLiveQuiz>? = ArrayList()
    var otherQLiveQuizAdapter: QLiveQuizAdapter? = null
    var otherQLiveQuizBeanList: MutableList<QLiveQuiz>? = ArrayList()
    /**
     * One-based page number of the other-matches list: load-more raises it, refresh and submit
     * events reset it to 1, and a failed load-more lowers it again.
     */
    private var otherPage = 1
    /**
     * These stay empty strings unless the arguments hold a non-empty value for them.
     */
    private var sportId: String? = ""
    private var matchId: String? = ""
    private var excludeMatchId: String? = ""
    private var quizActivityRuleDialog: QLiveQuizActivityRuleDialog? = null
    /**
     * Set once the home header shows the rule icon; loadData(true) clears it so each home reload
     * decides again.
     */
    private var isShowRule = false
    private var isShowOtherRule = false

    override fun getLayoutId() = R.layout.fragment_quiz

    override fun initView(view: View) {
        activity ?: return
        if (activity?.isFinishing == true) return
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        presenter = QLiveHomePresenter().apply {
            attachView(this@QLiveQuizFragment)
        }
        // Nothing below runs without arguments; newInstance always sets them.
        arguments?.let {
            if (!TextUtils.isEmpty(arguments?.getString("sport_id"))) {
                sportId = arguments?.getString("sport_id")
            }
            if (!TextUtils.isEmpty(arguments?.getString("match_id"))) {
                matchId = arguments?.getString("match_id")
            }
            if (!TextUtils.isEmpty(arguments?.getString("exclude_match_id"))) {
                excludeMatchId = arguments?.getString("exclude_match_id")
            }
            initHomeQuizAdapter()
            initOtherQuizAdapter()
            // Refresh and load-more only ever reload the other-matches list; the home list changes
            // only at startup and on a "home" submit event.
            refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    otherPage = otherPage + 1
                    loadData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    otherPage = 1
                    loadData(false)
                }
            })
            // The home request is sent only when matchId is non-empty, because loadData skips it
            // otherwise.
            loadData(true)
            loadData(false)
        }
    }

    private fun initHomeQuizAdapter() {
        if (homeQLiveQuizAdapter == null) {
            homeQLiveQuizAdapter = QLiveQuizAdapter(homeQLiveQuizBeanList, childFragmentManager, "home")
        }
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        linearLayoutManager.isItemPrefetchEnabled = false
        rvHome?.layoutManager = linearLayoutManager
        // Adds the divider only once, so rebuilding the view does not stack a second decoration.
        if ((rvHome?.itemDecorationCount ?: 0) <= 0) {
            rvHome?.addItemDecoration(VerticalDecoration(context))
        }
        rvHome?.setHasFixedSize(false)
        rvHome?.isSaveEnabled = false
        rvHome?.adapter = homeQLiveQuizAdapter
        homeQLiveQuizAdapter?.bindToRecyclerView(rvHome)
    }

    private fun initOtherQuizAdapter() {
        if (otherQLiveQuizAdapter == null) {
            otherQLiveQuizAdapter = QLiveQuizAdapter(otherQLiveQuizBeanList, childFragmentManager, "other")
        }
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        linearLayoutManager.isItemPrefetchEnabled = false
        rvOther?.layoutManager = linearLayoutManager
        if ((rvOther?.itemDecorationCount ?: 0) <= 0) {
            rvOther?.addItemDecoration(VerticalDecoration(context))
        }
        rvOther?.setHasFixedSize(false)
        rvOther?.isSaveEnabled = false
        rvOther?.adapter = otherQLiveQuizAdapter
        otherQLiveQuizAdapter?.bindToRecyclerView(rvOther)
    }

    /**
     * The home request asks for page "1" with type "0" and the match id. The other request sends
     * the current page with type "2", a blank match id and the excluded match id. Each call clears
     * its list's rule flag first.
     */
    private fun loadData(isHome: Boolean) {
        if (isHome) {
            isShowRule = false
            if (!TextUtils.isEmpty(matchId)) {
                presenter?.getQuizList(sportId ?: "", matchId ?: "", "", "1", isHome, "0", "", "")
            }
        } else {
            isShowOtherRule = false
            presenter?.getQuizList(sportId ?: "", "", excludeMatchId ?: "", "$otherPage", isHome, "2", "", "")
        }
    }

    override fun onQLiveErrorCathed(e: Throwable?) {
        // Only a failed load-more past page 1 is rolled back. For example, if page 3 fails,
        // otherPage drops back to 2, so the next load-more asks for page 3 again.
        if (refreshLayout?.state == RefreshState.Loading && otherPage > 1) {
            otherPage = otherPage - 1
        }
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    @SuppressLint("SetTextI18n")
    override fun getQuizList(data: QLiveBaseResponse<QLiveQuizList>, boolean: Boolean) {
        if (activity == null) return
        if (activity?.isFinishing == true) return
        // A fresh header is inflated for every response; removeAllHeaderView further down keeps
        // each adapter at one header.
        val headerView = View.inflate(context, R.layout.layout_show_more_header_view, null)
        val itemTvGiftName: TextView = headerView.findViewById(R.id.tv_status)
        val activityRule: ImageView = headerView.findViewById(R.id.iv_activty_rule)
        // Any rule dialog that is already open is dismissed before a new one is shown.
        activityRule.setOnClickListener {
            quizActivityRuleDialog?.dismissAllowingStateLoss()
            quizActivityRuleDialog = QLiveQuizActivityRuleDialog()
            quizActivityRuleDialog!!.show(childFragmentManager, className)
        }
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()

        // When the data is null, the empty view is shown and both lists are left unchanged.
        if (data.data == null) {
            rlNothing?.visibility = View.VISIBLE
            return
        }
        rlNothing?.visibility = View.GONE

        if (boolean) {// 本场比赛竞猜
            data.data ?: return
            data.data?.list ?: return

            if (homeQLiveQuizBeanList == null) {
                homeQLiveQuizBeanList = ArrayList()
            }
            homeQLiveQuizBeanList?.clear()
            homeQLiveQuizAdapter?.notifyDataSetChanged()
            // A list that is null or has a count of 0 leaves the home list cleared and without a
            // header.
            if (data.data?.list != null && data.data?.count != 0) {
                homeQLiveQuizAdapter?.removeAllHeaderView()
                itemTvGiftName.text = "本场比赛竞猜"
                // The icon is shown the first time after loadData(true), and hidden on any later
                // home response that arrives before the next reload.
                if (isShowRule) {
                    activityRule.visibility = View.GONE
                } else {
                    activityRule.visibility = View.VISIBLE
                    isShowRule = true
                }
                homeQLiveQuizAdapter?.setHeaderView(headerView)
                homeQLiveQuizBeanList?.addAll(data.data?.list!!)
                homeQLiveQuizAdapter?.notifyDataSetChanged()
            }
        } else {// 其他场次竞猜
            // A page of fewer than 20 items is treated as the last one. For example, 15 items turn
            // load-more off, while 20 keep it on.
            val size = data.data?.list?.size ?: 0
            if (size < 20) {
                refreshLayout?.setEnableLoadMore(false)
            } else {
                refreshLayout?.setEnableLoadMore(true)
            }
            // Only page 1 replaces the list; later pages append to what is already there.
            if (otherPage == 1) {
                if (otherQLiveQuizBeanList == null) {
                    otherQLiveQuizBeanList = ArrayList()
                }
                otherQLiveQuizBeanList?.clear()
                otherQLiveQuizAdapter?.notifyDataSetChanged()
            }
            if (data.data?.list != null && data.data?.count != 0) {
                otherQLiveQuizAdapter?.removeAllHeaderView()
                itemTvGiftName.text = "其他场次竞猜"
                // The other header hides the icon once the home header has shown it, and
                // isShowOtherRule is set at that point. If the other response arrives first, it
                // shows the icon instead.
                if (isShowRule || isShowOtherRule) {
                    activityRule.visibility = View.GONE
                    isShowOtherRule = true
                } else {
                    activityRule.visibility = View.VISIBLE
                }
                otherQLiveQuizAdapter?.setHeaderView(headerView)
                otherQLiveQuizBeanList?.addAll(data.data?.list!!)
                otherQLiveQuizAdapter?.notifyDataSetChanged()
            }
        }
        // The empty view comes back only when both lists hold no items.
        if (otherQLiveQuizBeanList != null && otherQLiveQuizBeanList!!.size == 0) {
            if (homeQLiveQuizBeanList != null && homeQLiveQuizBeanList!!.size == 0) {
                rlNothing?.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        // Cancels pending requests tagged "voteQuiz", unregisters from EventBus and stops the
        // adapters' timers before the fragment goes away.
        HttpUtils.getInstance().cancelByTag("voteQuiz")
        EventBus.getDefault().unregister(this)
        homeQLiveQuizAdapter?.cancelAllTimers()
        otherQLiveQuizAdapter?.cancelAllTimers()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun quizSubmitSuccess(quizSubmitEvent: QLiveQuizSubmitEvent) {
        val type = quizSubmitEvent.type
        if (type == "home") loadData(true)
        else if (type == "other") {
            otherPage = 1
            loadData(false)
        }
    }

    companion object {
        /**
         * Null ids are stored as they are; initView then keeps its empty-string defaults for them.
         */
        fun newInstance(sportId: String?, matchId: String?, excludeMatchId: String?): QLiveQuizFragment {
            val args = Bundle()
            val fragment = QLiveQuizFragment()
            args.putString("sport_id", sportId)
            args.putString("match_id", matchId)
            args.putString("exclude_match_id", excludeMatchId)
            fragment.arguments = args
            return fragment
        }
    }
}
