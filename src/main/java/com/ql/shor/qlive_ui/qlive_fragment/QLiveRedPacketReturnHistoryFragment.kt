/*
 * Lists red packet return records a page at a time, using pull-to-refresh and load-more. initView
 * attaches a fresh presenter and the refresh listeners, creates the adapter and requests page 1.
 * The presenter's contract callbacks drive the rest: returnHistoryList merges a page into
 * recordArr, and onQLiveErrorCathed undoes a failed page step. The page field links the gestures
 * to these callbacks. onRefresh sets it to 1, onLoadMore increments it before the request, and a
 * failure steps it back. bindAutoDispose scopes the fragment's subscriptions to its destruction.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveSuperPlayerContrat
import com.ql.shor.qlive_dialog.QLiveRedpacketReturnResultDialog
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLivePageInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveReturnHistory
import com.ql.shor.qlive_presenter.QLiveSuperPlayerPresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveRedpReturnRecordAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import kotlin.jvm.JvmField

/**
 * 红包记录
 */
class QLiveRedPacketReturnHistoryFragment : QLiveMvpFragment<QLiveSuperPlayerPresenter>(), QLiveSuperPlayerContrat.View, OnRefreshListener, OnLoadMoreListener{


    @JvmField
    @BindView(R.id.rv)
    var rv: RecyclerView? = null
    @JvmField
    @BindView(R.id.rl_null)
    var  rlNull : FrameLayout? = null
    @JvmField
    @BindView(R.id.refreshLayout)
    var refreshLayout: RefreshLayout? = null

    var adapter: QLiveRedpReturnRecordAdapter? = null

    /**
     * Changed in place by returnHistoryList; the click listener reads records from it by row
     * position.
     */
    var recordArr : MutableList<QLiveReturnHistory> = mutableListOf()

    /**
     * The 1-based page number sent with the next request.
     */
    private  var page = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_red_packet_send
    }

    private fun initAdapter(){
        // Returns early on a repeat call, so no second divider or adapter is added.
        if (rv?.adapter != null) return
        adapter = QLiveRedpReturnRecordAdapter(recordArr)
        rv?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
        rv?.addItemDecoration(DividerItemDecoration(context,DividerItemDecoration.VERTICAL))
        adapter?.setOnItemClickListener { _, _, position ->
            QLiveRedpacketReturnResultDialog.newInstance(recordArr[position],  recordArr[position].lmoId.toString() +  "").show(childFragmentManager)
        }
        rv?.adapter = adapter
    }

    override fun initView(view: View)  {
        // Set before loadData, which does nothing while presenter is null.
        presenter = QLiveSuperPlayerPresenter().apply { attachView(this@QLiveRedPacketReturnHistoryFragment) }
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnLoadMoreListener(this)
        initAdapter()
        loadData()
    }

    /**
     * Any stream that uses this converter is disposed when the fragment reaches ON_DESTROY, so
     * late results stop reaching the views.
     */
    override fun <T : Any?> bindAutoDispose(): AutoDisposeConverter<T> {
       return AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(this@QLiveRedPacketReturnHistoryFragment, Lifecycle.Event.ON_DESTROY))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before the request; onQLiveErrorCathed lowers it again if the request fails.
        page++
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Turns load-more back on, since a short page may have disabled it.
        refreshLayout.setEnableLoadMore(true)
        loadData()
    }

    override fun returnHistoryList(response: QLiveBaseResponse<QLivePageInfo<QLiveReturnHistory>>?) {

        // Whichever indicator is running is stopped first, on every path through this method.
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        // A null response and a null list are handled alike: the empty view is shown, and the
        // current records and page stay as they were.
        if(null == response){
            rlNull?.visibility = View.VISIBLE
            return
        }
        if (null == response.data?.list){
            rlNull?.visibility = View.VISIBLE
             return
        }
        rlNull?.visibility = View.GONE
        // Only the first page clears old rows; later pages are appended.
        if (page == 1)
            recordArr.clear()

        // Exactly 20 rows leave load-more on, while 7 rows mean the last page and turn it off.
        refreshLayout?.setEnableLoadMore(response.data?.list!!.size >= 20)
        recordArr.addAll(response.data?.list!!)
        adapter?.notifyDataSetChanged()
    }

    override fun onQLiveErrorCathed(e: Throwable?) {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        // For example, a failed page 4 returns page to 3, so the next load-more asks for 4 again;
        // page 1 is never lowered.
        if (page > 1) page--
    }

    private fun loadData(){
        presenter?.returnHistoryList(page)
    }

}
