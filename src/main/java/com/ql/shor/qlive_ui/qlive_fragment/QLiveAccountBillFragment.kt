/*
 * A fragment showing paged profit entries for one consume type, with pull-to-refresh and
 * load-more. The type and the list of all types arrive as arguments and are read on lazy load.
 * loadData asks the presenter for the current page, and the presenter answers through
 * getProfitList or onQLiveErrorCathed. qLiveProfitArrayList is the list the adapter was built
 * with, so changes to it followed by a notify update the screen. page goes up before a load-more
 * request and is rolled back on failure.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ql.shor.R
import com.ql.shor.common.QLiveMvpLazyFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLivePageInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveProfit
import com.ql.shor.qlive_model.qlive_entity.QLiveProfitConsumeType
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveAccountBillsAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.io.Serializable

/**
 * 功能：我的收益明细
 */
class QLiveAccountBillFragment : QLiveMvpLazyFragment<QLiveHomePresenter>(), QLiveHomeContract.View {

    /**
     * 账户详情的adpter
     */
    private var adapter: QLiveAccountBillsAdapter? = null
    /**
     * 收益详情
     */
    private val qLiveProfitArrayList = ArrayList<QLiveProfit>()
    /**
     * 收益详情类型
     */
    private var qLiveProfitConsumeType: QLiveProfitConsumeType? = null
    /**
     * 全部收益类型
     */
    private var qLiveProfitConsumeTypeArrayList: ArrayList<QLiveProfitConsumeType>? = null
    /**刷新控件 */
    private var refreshLayout: SmartRefreshLayout? = null
    /** 列表*/
    private var rvBill: RecyclerView? = null
    /** 无数据*/
    private var rlNothing: FrameLayout? = null
    /** page*/
    private var page = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_account_bills
    }

    override fun onLazyLoad(view: View) {
        if (arguments != null) {
            // The arguments must be read before initAdapter, because the adapter is built with the
            // list of types.
            qLiveProfitConsumeType = arguments?.getSerializable("ProfitConsumeType") as QLiveProfitConsumeType?
            qLiveProfitConsumeTypeArrayList = arguments?.getSerializable("ProfitConsumeTypeArrayList") as ArrayList<QLiveProfitConsumeType>?
        }
        presenter = QLiveHomePresenter()
        presenter?.attachView(this)

        refreshLayout = view.findViewById(R.id.refreshLayout)
        rvBill = view.findViewById(R.id.rv_bill)
        rlNothing = view.findViewById(R.id.rl_nothing)

        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                reDate()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; onQLiveErrorCathed moves it back if the
                // request fails.
                page++
                loadData()
            }
        })

        // The first request is sent before the adapter exists; the adapter?. calls allow for this,
        // and any rows already added appear once the adapter is built on the same list.
        loadData()
        initAdapter()
    }

    /**
     * 初始化列表适配器
     */
    private fun initAdapter() {
        // Repeated lazy loads keep the first adapter instead of building a new one.
        if (adapter == null) {
            rvBill?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = QLiveAccountBillsAdapter(qLiveProfitArrayList, qLiveProfitConsumeTypeArrayList)
            rvBill?.adapter = adapter
            adapter?.bindToRecyclerView(rvBill)
        }
    }

    /**
     * 刷新界面填充内容
     */
    private fun reDate() {
        page = 1
        loadData()
    }

    /** 获取详情成功*/
    override fun getProfitList(data: QLiveBaseResponse<QLivePageInfo<QLiveProfit>>) {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()

        // With no data at all, the empty view is shown but existing rows are kept.
        if (data.data == null) {
            rlNothing?.visibility = View.VISIBLE
            return
        }
        // An empty first page clears old rows and turns off load-more.
        if (page == 1 && data.data?.list?.isEmpty() == true) {
            qLiveProfitArrayList.clear()
            adapter?.notifyDataSetChanged()
            refreshLayout?.setEnableLoadMore(false)
            rlNothing?.visibility = View.VISIBLE
            return
        }
        if (page == 1) {
            qLiveProfitArrayList.clear()
        }
        // Load-more stays on only when a page has at least 20 entries; a page of 15 is treated as
        // the last.
        refreshLayout?.setEnableLoadMore((data.data?.list?.size ?: 0) >= 20)
        rlNothing?.visibility = View.GONE
        data.data?.list?.let {
            qLiveProfitArrayList.addAll(it)
        }
        adapter?.notifyDataSetChanged()
    }

    /**加载数据 */
    private fun loadData() {
        // With no consume type, an empty id is sent.
        presenter?.getProfitList(qLiveProfitConsumeType?.id ?: "", page)
    }

    /** 失败*/
    override fun onQLiveErrorCathed(throwable: Throwable?) {
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
        // The page never drops below 1.
        if (page > 1) {
            page--
        }
    }

    companion object {
        /**
         * 创建带收益类型参数的实例
         */
        fun newInstance(list: ArrayList<QLiveProfitConsumeType>?, qLiveProfitConsumeType: QLiveProfitConsumeType?): QLiveAccountBillFragment {
            val fragment = QLiveAccountBillFragment()
            val bundle = Bundle()
            // Null values are left out of the bundle, so onLazyLoad reads them back as null.
            if (qLiveProfitConsumeType != null) {
                bundle.putSerializable("ProfitConsumeType", qLiveProfitConsumeType as Serializable)
            }
            if (list != null) {
                bundle.putSerializable("ProfitConsumeTypeArrayList", list as Serializable)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
