package com.ql.shor.qlive_ui.qlive_fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_dialog.QLiveCommDialog
import com.ql.shor.qlive_eventbus.QLiveUpdateUserInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveTrend
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_activity.QLiveUserTrendsActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveTrendsAdapter
import com.ql.shor.qlive_util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

/**
 * A list of moments (QLiveTrendsAdapter), 20 a page, with pull-to-refresh and load-more. This one
 * lists the user's own moments (type 14), only those of the "status" argument when it is given:
 * "1" reviewed, "0" pending, "2" rejected. A tap opens the moment's page; a locked moment is
 * unlocked with coins after a confirmation.
 */
open class QLiveUserTrendsFragment : QLiveMvpFragment<QLiveHomePresenter>(), QLiveHomeContract.View {

    @BindView(R.id.refreshLayout) @JvmField var refreshLayout: SmartRefreshLayout? = null
    @BindView(R.id.rv_trends) @JvmField var rvTrends: RecyclerView? = null
    @BindView(R.id.tv_empty) @JvmField var tvEmpty: TextView? = null

    protected var page = 1
    private val trends = ArrayList<QLiveTrend>()
    private var trendsAdapter: QLiveTrendsAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_user_trends

    override fun initView(view: View) {
        presenter = QLiveHomePresenter()
        presenter?.attachView(this)
        trendsAdapter = QLiveTrendsAdapter(context, trends, null)
        rvTrends?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The hosts may put the list in a scroll view of their own.
        rvTrends?.isNestedScrollingEnabled = false
        rvTrends?.adapter = trendsAdapter
        trendsAdapter?.setOnItemClick(object : QLiveTrendsAdapter.OnItemClick {
            override fun onItemclickListener(position: Int, data: QLiveTrend?) {
                startActivity(Intent(context, QLiveUserTrendsActivity::class.java).putExtra("momentData", data))
            }
        })
        trendsAdapter?.showPriceDialogClick(object : QLiveTrendsAdapter.ShowPriceDialogClick {
            override fun showPriceDialog(position: Int) {
                val trend = trends.getOrNull(position) ?: return
                val builder = QLiveCommDialog.Builder(context)
                builder.setTitle("温馨提示")
                builder.setMessage("查看该动态需支付" + trend.unlock_price + "金币，您确定解锁吗？")
                builder.setOnFinishListener {
                    showQLivePrgDlg()
                    presenter?.unlockMoment(trend.id)
                }
                builder.create().show()
            }
        })
        refreshLayout?.setOnRefreshListener { controlRefresh() }
        refreshLayout?.setOnLoadMoreListener {
            page++
            loadData()
        }
        loadData()
    }

    protected open fun loadData() {
        presenter?.getMyTrendList(arguments?.getString("status") ?: "", page)
    }

    /** Loads the first page again. */
    fun controlRefresh() {
        page = 1
        refreshLayout?.setEnableLoadMore(true)
        loadData()
    }

    override fun setMoment(userRegists: ArrayList<QLiveTrend>?) {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        if (page == 1) trends.clear()
        if (userRegists.isNullOrEmpty() && page > 1) page--
        if (userRegists != null) trends.addAll(userRegists)
        // A short page is the last one.
        refreshLayout?.setEnableLoadMore((userRegists?.size ?: 0) >= 20)
        trendsAdapter?.notifyDataSetChanged()
        tvEmpty?.visibility = if (trends.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun unlockMoment() {
        ToastUtils.showT("解锁成功")
        // The coins were spent: the user's balance is read again, and the list shows the content.
        EventBus.getDefault().post(QLiveUpdateUserInfo())
        controlRefresh()
    }

    override fun showMgs(message: String?) {
        dismissQLiveLoading()
        ToastUtils.showT(message)
    }

    override fun onQLiveErrorCathed(e: Throwable?) {
        if (page > 1 && refreshLayout?.state == RefreshState.Loading) page--
        refreshLayout?.finishRefresh(false)
        refreshLayout?.finishLoadMore(false)
    }
}
