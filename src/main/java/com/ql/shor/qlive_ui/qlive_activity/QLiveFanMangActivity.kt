/*
 * Shows a paged list of fans with pull-to-refresh and load-more. initView attaches the presenter
 * and wires the refresh listeners, which set the page counter before initData requests that page.
 * The presenter answers through setAttentUser, onQLiveErrorCathed or showMgs. Results gather in
 * allLists, which the adapter holds by reference, so it is changed in place and then the adapter
 * is notified.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ql.lib.utils.DipPxUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveAttentUser
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveAttendUserAdatper
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.SpacesItemDecoration
import com.ql.shor.qlive_util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout

class QLiveFanMangActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_user_fan_mang
    }

    @JvmField
    @BindView(R.id.refreshLayout)
    var refreshLayout: RefreshLayout? = null

    @JvmField
    @BindView(R.id.rl_nothing)
    var rlNothing: RelativeLayout? = null

    @JvmField
    @BindView(R.id.rv_follow)
    var rvFollow: RecyclerView? = null


    /**
     * Current 1-based page; load-more raises it before the request, and an error or an empty later
     * page lowers it again.
     */
    var page = 1

    var followAdapter: QLiveAttendUserAdatper? = null

    /**
     * The adapter is given this same instance, so it must be cleared or appended to, never
     * reassigned.
     */
    var allLists = mutableListOf<QLiveAttentUser>()

    override fun initView() {

        setBaseTitle("粉丝管理")

        mQLitePresenter = QLiveHomePresenter()

        mQLitePresenter?.attachView(this)

        rlNothing?.visibility = View.VISIBLE

        refreshLayout?.setOnLoadMoreListener { refreshlayout ->
            page++
            initData()
        }
        refreshLayout?.setOnRefreshListener { refreshLayout ->
            page = 1
            allLists.clear()
            followAdapter?.notifyDataSetChanged()
            // Turns load-more back on, since setAttentUser turns it off after an empty later page.
            refreshLayout.setEnableLoadMore(true)
            initData()
        }

    }

    override fun initData() {
        mQLitePresenter?.getFans(page)
    }

    override fun onDestroy() {
        HttpUtils.getInstance().cancelByTag("attentAnchor")
        super.onDestroy()
    }



    override fun setAttentUser(list: ArrayList<QLiveAttentUser>?) {
        // Page 1 replaces the contents and later pages append; for example, page 3 with 10 items
        // is added after the 20 already held.
        if (page == 1) {
            refreshLayout?.finishRefresh()
            allLists.clear()
        } else {
            refreshLayout?.finishLoadMore()
        }
        // A null list falls to the else branch, which hides the placeholder and adds nothing.
        if (list != null && list.size == 0 && page == 1) {
            rlNothing?.visibility = View.VISIBLE
            return
        } else if (page > 1 && (list != null && list.size == 0)) {
            // An empty later page means there is nothing more to load
            page--
            refreshLayout?.setEnableLoadMore(false)
            return
        } else {
            rlNothing?.visibility = View.GONE
        }
        list?.let { allLists.addAll(it) }

        // The layout manager and spacing decoration are set only on the first result with data, so
        // repeated pages don't stack spacing.
        if (followAdapter == null) {
            val layoutManager = LinearLayoutManager(context)
            rvFollow?.setLayoutManager(layoutManager)
            rvFollow?.addItemDecoration(SpacesItemDecoration(DipPxUtils.dip2px(context, 12f)))
            followAdapter = QLiveAttendUserAdatper(allLists, context)
            rvFollow?.setAdapter(followAdapter)
        } else {
            followAdapter?.notifyDataSetChanged()
        }
    }

    override fun onQLiveErrorCathed(throwable: Throwable?) {
        // Lowering the page means the next load-more asks for the failed page again.
        if (page > 1) {
            page--
        }
        refreshLayout?.finishLoadMore(true)
        refreshLayout?.finishRefresh(true)
    }

    override fun showMgs(msg: String?) {
        // Messages containing "参数" are never toasted; they only stop both animations.
        if (msg != null && msg.contains("参数")){
            refreshLayout?.finishLoadMore(true)
            refreshLayout?.finishRefresh(true)
            return
        }
        if (msg == null) return
        ToastUtils.showT(msg)
    }

}
