/*
 * Shows a paged list of exchange orders that supports pull-to-refresh and load-more. initView
 * attaches the presenter, sets up the list and the refresh listener, then asks for page 1. The
 * presenter answers through getOrderList, or through onQLiveErrorCathed if the call fails. The
 * page field is shared by the listener and that callback: refresh resets it to 0 so the next
 * result replaces the rows, and each result increments it so load-more asks for the following
 * page.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveOrder
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveExchangeRecordAdapter
import com.ql.shor.qlive_util.CommonUtils
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_util.VerticalDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class QLiveExchangeRecordActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {
    @BindView(R.id.rv_record)
    @JvmField
    var rvRecord: RecyclerView? = null

    @BindView(R.id.srl_refresh)
    @JvmField
    var srlRefresh: SmartRefreshLayout? = null
    /**
     * The adapter holds this same list instance, so filling it in place and calling
     * notifyDataSetChanged is enough to update the screen.
     */
    var dataArr: MutableList<QLiveOrder> = ArrayList()
    var recordAdapter: QLiveExchangeRecordAdapter? = null
    /**
     * Counts the result pages already shown, with 0 meaning the next result replaces the list;
     * after the first load it is 1, so load-more requests page 2.
     */
    var page = 0
    private fun initGoodList() {
        srlRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting before the request makes the matching result clear the old rows.
                page = 0
                mQLitePresenter?.getOrderList(1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mQLitePresenter?.getOrderList(page + 1)
            }
        })
        rvRecord?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvRecord?.addItemDecoration(VerticalDecoration(this, R.drawable.bg_decoration_12))
        recordAdapter = QLiveExchangeRecordAdapter(dataArr)
        recordAdapter!!.setOnItemClickListener { adapter, view, position -> }
        rvRecord?.adapter = recordAdapter
    }

    override fun initView() {
        setBaseTitle("兑换记录")
        hideOtherMenu(false)
        setRightMenuLayout(20, 20)
        setRightMenuBackGround(R.mipmap.ic_customer_right)
        mQLitePresenter = QLiveHomePresenter()
        mQLitePresenter!!.attachView(this)
        setRightMenuBackGround(R.mipmap.ic_customer_right)
        initGoodList()
        mQLitePresenter?.getOrderList(1)
    }

    override fun getOrderList(bean: QLiveBaseResponse<ArrayList<QLiveOrder>>) {
        srlRefresh?.finishRefresh()
        srlRefresh?.finishLoadMore()
        // A total under 10 switches load-more off for this list.
        if (bean.total < 10) {
            srlRefresh?.setEnableLoadMore(false)
        }
        // The clear must come before the increment, because after the increment page is never 0.
        if (page == 0) dataArr.clear()
        page++
        if (null != bean.data) dataArr.addAll(bean.data!!)
        recordAdapter?.notifyDataSetChanged()
    }

    @OnClick(R.id.tv_other)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_other -> CommonUtils.goCustomer(this)
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_exchange_record

    override fun initData() {}
    /**
     * The page count is not advanced here, so a retried load-more requests the same page again.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
        srlRefresh?.finishRefresh()
        srlRefresh?.finishLoadMore()
        ToastUtils.showT(e?.message)
        dismissQLiveLoading()
    }
}
