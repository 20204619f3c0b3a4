/*
 * Shows the red packet draw records as a paged list with pull-to-refresh and load-more. initView
 * attaches a new presenter to this fragment, wires the refresh listeners, builds the adapter and
 * requests the first page. Results come back through drawHistoryList and failures through
 * onQLiveErrorCathed. The page counter is state shared by all of these: onRefresh resets it to 1,
 * onLoadMore raises it before asking, and the error handler steps it back.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveSuperPlayerContrat
import com.ql.shor.qlive_dialog.QLiveRedpacketDrawResultDialog
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveDrawHistory
import com.ql.shor.qlive_model.qlive_entity.QLivePageInfo
import com.ql.shor.qlive_presenter.QLiveSuperPlayerPresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveRedpDrawRecordAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlin.jvm.JvmField

/**
 * 红包记录
 */
class QLiveRedPacketDrawHistoryFragment : QLiveMvpFragment<QLiveSuperPlayerPresenter>(), QLiveSuperPlayerContrat.View, OnRefreshListener, OnLoadMoreListener {


    @JvmField
    @BindView(R.id.rv)
    var rv: RecyclerView? = null
    @JvmField
    @BindView(R.id.rl_null)
    var rlNull: FrameLayout? = null
    @JvmField
    @BindView(R.id.refreshLayout)
    var refreshLayout: RefreshLayout? = null

    var adapter: QLiveRedpDrawRecordAdapter? = null
    /**
     * Filled in place by drawHistoryList; the item click handler reads from it by adapter
     * position.
     */
    var recordArr: MutableList<QLiveDrawHistory> = mutableListOf()
    /**
     * The 1-based page the next request asks for.
     */
    private var page = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_red_packet_send
    }

    private fun initAdapter() {
        // Guards against a repeat call adding a second divider or swapping the adapter.
        if (rv?.adapter != null) return
        adapter = QLiveRedpDrawRecordAdapter(recordArr)
        rv?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv?.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        adapter?.setOnItemClickListener { _, _, position -> QLiveRedpacketDrawResultDialog.newInstance(recordArr[position], recordArr[position].lmoId.toString() + "").show(childFragmentManager) }
        rv?.adapter = adapter
    }

    override fun initView(view: View) {
        // The presenter must exist before loadData runs, because a null presenter silently skips
        // the request.
        presenter = QLiveSuperPlayerPresenter().apply { attachView(this@QLiveRedPacketDrawHistoryFragment) }
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnLoadMoreListener(this)
        initAdapter()
        loadData()
    }

    override fun drawHistoryList(data: QLiveBaseResponse<QLivePageInfo<QLiveDrawHistory>>) {

        // Both indicators are stopped whatever the outcome, since either gesture may have started
        // this request.
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        // On a null list only the empty view is shown; recordArr and page are left as they were.
        if (null == data.data?.list) {
            rlNull?.visibility = View.VISIBLE
            return
        }
        rlNull?.visibility = View.GONE
        // Page 1 replaces the list, and later pages append to it.
        if (page == 1)
            recordArr.clear()

        // Load-more stays on only for a full page: 20 rows keep it enabled, while 13 rows mark the
        // end and disable it.
        refreshLayout?.setEnableLoadMore(data.data?.list!!.size >= 20)
        recordArr.addAll(data.data?.list!!)
        adapter?.notifyDataSetChanged()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        loadData()
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Re-enabled because an earlier short page may have turned load-more off.
        refreshLayout.setEnableLoadMore(true)
        loadData()
    }

    override fun onQLiveErrorCathed(e: Throwable?) {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        // If loading page 3 fails, page drops back to 2, so the next load-more asks for 3 again;
        // page never goes below 1.
        if (page > 1)
            page--
    }

    private fun loadData() {
        presenter?.drawHistoryList(page)
    }

}
