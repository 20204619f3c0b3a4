/*
 * Shows a paged list of red packets the user has sent, backed by QLiveSuperPlayerPresenter and a
 * pull-to-refresh layout. initView creates and attaches the presenter, registers this fragment for
 * refresh and load-more gestures, builds the adapter over recordArr and requests the first page.
 * sendHistoryList puts results into recordArr and toggles the empty view, while the shared page
 * counter is reset by onRefresh, advanced by onLoadMore and stepped back by onQLiveErrorCathed.
 * The remaining contract callbacks shown here are passed on to QLiveSuperPlayerCallbacks together
 * with this fragment.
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
import com.ql.shor.qlive_dialog.QLiveRedpacketSendRecordDialog
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveChatResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveInfo
import com.ql.shor.qlive_model.qlive_entity.QLivePageInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveSendHistory
import com.ql.shor.qlive_presenter.QLiveSuperPlayerPresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveRedpSendRecordAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.dispatch.QLiveSuperPlayerCallbacks
import kotlin.jvm.JvmField
import com.example.sharelib.GiftData
import com.ql.shor.qlive_model.qlive_entity.QLiveDrawHistory
import com.ql.shor.qlive_model.qlive_entity.QLiveQuizBean
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketRecord
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketResult
import com.ql.shor.qlive_model.qlive_entity.QLiveRedpacketList
import com.ql.shor.qlive_model.qlive_entity.QLiveReturnHistory
import com.ql.shor.qlive_model.qlive_entity.QLiveSendRedpResult

class QLiveRedPacketSendHistoryFragment : QLiveMvpFragment<QLiveSuperPlayerPresenter>(),
    QLiveSuperPlayerContrat.View, OnRefreshListener, OnLoadMoreListener {

    var adapter: QLiveRedpSendRecordAdapter? = null
    @JvmField
    @BindView(R.id.refreshLayout)
    var refreshLayout: RefreshLayout? = null
    @JvmField
    @BindView(R.id.rv)
    var rv: RecyclerView? = null
    @JvmField
    @BindView(R.id.rl_null)
    var rlNull: FrameLayout? = null
    /**
     * Rows for the list: cleared and appended in sendHistoryList, then the adapter is notified,
     * and the click handler reads the tapped entry from it by position.
     */
    var recordArr: MutableList<QLiveSendHistory> = java.util.ArrayList()

    /**
     * One-based page number sent with each request, moved before the request is made.
     */
    private var page = 1

    private fun initAdapter() {
        // Builds the adapter only when the RecyclerView has none, so a repeated call does not
        // stack a second divider decoration or listener.
        if (rv?.adapter == null){
            adapter = QLiveRedpSendRecordAdapter(recordArr)
            rv?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rv?.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // A tap opens the send-record dialog for that row's id in the child fragment manager.
            adapter?.setOnItemClickListener { adapter, view, position ->
                QLiveRedpacketSendRecordDialog.newInstance(recordArr[position].id.toString())
                    .show(childFragmentManager)
            }
            rv?.adapter = adapter
        }
    }


    override fun initView(view: View) {
        // The presenter must exist and be attached before loadData runs, because loadData calls
        // it.
        presenter = QLiveSuperPlayerPresenter()
        presenter.attachView(this)
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnLoadMoreListener(this)
        initAdapter()
        loadData()
    }


    override fun onQLiveErrorCathed(e: Throwable?) {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        // Undoes the increment from onLoadMore so the next attempt asks for the same page; for
        // example, a failed load of page 3 leaves page at 2, and page never drops below 1.
        if (page > 1) page -= 1
    }
    /**
     * Streams converted with this are disposed when the fragment reaches ON_DESTROY.
     */
    override fun <T : Any?> bindAutoDispose(): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page += 1
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // A short earlier page may have turned load-more off, so a refresh turns it back on.
        refreshLayout.setEnableLoadMore(true)
        loadData()
    }

    override fun sendHistoryList(t: QLiveBaseResponse<QLivePageInfo<QLiveSendHistory>>?) {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        // A null response shows the empty view but leaves any rows already loaded in place.
        if (t == null){
            rlNull?.visibility = View.VISIBLE
            return
        }
        if (t.data != null && t.data?.list != null){
            rlNull?.visibility = View.GONE
            // Page 1 replaces the list, and any later page appends to it.
            if (page == 1){
                recordArr.clear()
            }
            // Fewer than 20 items marks the last page; for example, 13 items turns load-more off,
            // while 20 keeps it on.
            refreshLayout?.setEnableLoadMore(t.data?.list!!.size >= 20)
            recordArr.addAll(t.data?.list!!)
            adapter?.notifyDataSetChanged()
        }else{
            // A response whose data or list is null shows the empty view without touching the
            // current rows.
            rlNull?.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_red_packet_send
    }

    /**
     * This and the following overrides pass the fragment and their arguments to
     * QLiveSuperPlayerCallbacks.
     */
    override fun sendSuccess(info: String?) {
        QLiveSuperPlayerCallbacks.sendSuccess(this, info)
    }

    override fun showMessage(msg: String?) {
        QLiveSuperPlayerCallbacks.showMessage(this, msg)
    }

    override fun getQuizBalance(t: QLiveBaseResponse<QLiveQuizBean>?) {
        QLiveSuperPlayerCallbacks.getQuizBalance(this, t)
    }

    override fun packageWinnerList(t: QLiveBaseResponse<QLivePageInfo<QLiveRedPacketRecord>>?) {
        QLiveSuperPlayerCallbacks.packageWinnerList(this, t)
    }

    override fun packageList(t: QLiveBaseResponse<QLiveRedpacketList>?) {
        QLiveSuperPlayerCallbacks.packageList(this, t)
    }

    override fun setGiftList(t: ArrayList<GiftData>?) {
        QLiveSuperPlayerCallbacks.setGiftList(this, t)
    }

    override fun returnHistoryList(t: QLiveBaseResponse<QLivePageInfo<QLiveReturnHistory>>?) {
        QLiveSuperPlayerCallbacks.returnHistoryList(this, t)
    }

    override fun sendPackage(t: QLiveBaseResponse<QLiveSendRedpResult>?) {
        QLiveSuperPlayerCallbacks.sendPackage(this, t)
    }

    override fun drawHistoryList(t: QLiveBaseResponse<QLivePageInfo<QLiveDrawHistory>>?) {
        QLiveSuperPlayerCallbacks.drawHistoryList(this, t)
    }

    override fun availablePackage(t: QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>>?) {
        QLiveSuperPlayerCallbacks.availablePackage(this, t)
    }

    override fun drawPackage(t: QLiveBaseResponse<QLiveRedPacketResult>?) {
        QLiveSuperPlayerCallbacks.drawPackage(this, t)
    }

    override fun getLiveInfo(
        isSuccess: Boolean,
        liveInfo: QLiveLiveInfo?,
        chatInfo: QLiveLiveChatResponse?
    ) {
        QLiveSuperPlayerCallbacks.getLiveInfo(this, isSuccess, liveInfo, chatInfo)
    }

    override fun addOperateFriend(info: String?) {
        QLiveSuperPlayerCallbacks.addOperateFriend(this, info)
    }

    private fun loadData(){
        // Requests whatever page currently holds, so callers set page before calling this.
        presenter?.sendHistoryList(page)
    }
}
