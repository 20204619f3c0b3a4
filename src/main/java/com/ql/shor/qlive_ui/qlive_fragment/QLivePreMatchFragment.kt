/*
 * Shows a paged, pull-to-refresh list of matches loaded through the home presenter, with the type
 * argument choosing the query code sent. initView attaches the presenter, builds the adapter,
 * registers refresh and load-more listeners, then requests page 1. The presenter answers through
 * getFllowMatchList, which replaces or appends rows, or through onQLiveErrorCathed, which stops
 * the spinners and rolls back a failed page step. mQLiveMatchLists is passed to the adapter once
 * and is changed in place afterwards.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ql.lib.base.QLiveConstants
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchList
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_activity.QLiveMatchInfoActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveFllowMatchAdapter
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.io.Serializable

@SuppressLint("ValidFragment")
class QLivePreMatchFragment : QLiveMvpFragment<QLiveHomePresenter>(), QLiveHomeContract.View {

    /**
     * Set from the "type" argument in initView; 0 sends query code "2", any other value sends "1".
     */
    private var mType: Int = 0
    private var page = 1
    /**
     * True only while a load-more request is pending, so the error handler knows whether page was
     * advanced.
     */
    private var loadingMore = false

    @BindView(R.id.refreshLayout)
    @JvmField
    var refreshLayout: RefreshLayout? = null

    @BindView(R.id.rv_fllow_match)
    @JvmField
    var rvFllowMatch: RecyclerView? = null

    var mQLiveFllowMatchAdapter: QLiveFllowMatchAdapter? = null

    var mQLiveMatchLists = ArrayList<QLiveMatchList>()

    companion object {
        // The type goes into the arguments Bundle and is read back in initView.
        fun newInstance(type: Int): QLivePreMatchFragment {
            return QLivePreMatchFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }

    private fun getData() {
        // Page size is fixed at "20"; for example mType 0 on page 3 calls
        // getFllowAttentMatchlist(3, "20", 0, "2").
        if (mType == 0) presenter?.getFllowAttentMatchlist(page, "20", 0, "2")
        else presenter?.getFllowAttentMatchlist(page, "20", 0, "1")
    }

    private fun initItemFllowMatch() {
        // The guard keeps the layout manager, adapter and listeners from being set up twice.
        if (mQLiveFllowMatchAdapter == null) {
            val layoutManager = LinearLayoutManager(context)
            rvFllowMatch?.layoutManager = layoutManager
            val fllowMatchAdapter = QLiveFllowMatchAdapter(mQLiveMatchLists)
            mQLiveFllowMatchAdapter = fllowMatchAdapter
            fllowMatchAdapter.onItemClickListener =
                    BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                        if (isFastClick()) return@OnItemClickListener
                        // A null user instance or a null login result counts as logged out and
                        // only shows the toast.
                        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
                            ToastUtils.showT(resources.getString(R.string.no_login_tip))
                        } else
                            startActivityForResult(
                                    Intent(context, QLiveMatchInfoActivity::class.java).putExtra("matchroomID", "matchroom_${mQLiveMatchLists[position].id}").putExtra("MatchList", mQLiveMatchLists[position] as Serializable),
                                    QLiveConstants.ENTER_MATCHINFO
                            )
                    }
            mQLiveFllowMatchAdapter?.setOnAttendClickListener(object : QLiveFllowMatchAdapter.OnAttendClickListener {
                override fun onAttendClick(list: QLiveMatchList?) {
                    // attendId gates the attentMatch callback; a null item sends an empty id and
                    // sport 0.
                    attendId = list?.id ?: ""
                    presenter?.attentMatch(list?.id ?: "", list?.sport_id ?: 0, "0")
                }
            })
            rvFllowMatch?.adapter = mQLiveFllowMatchAdapter
        }
    }

    private fun initMore() {
        refreshLayout?.setOnLoadMoreListener {
            // The page advances before the request; from page 2 this asks for page 3, and a
            // failure steps it back to 2.
            page += 1
            loadingMore = true
            getData()
        }
        refreshLayout?.setOnRefreshListener {
            // Refresh turns load-more back on and restarts at page 1, so the next result clears
            // old rows.
            it.setEnableLoadMore(true)
            page = 1
            getData()
        }
    }

    private var attendId = ""

    override fun attentMatch(response: QLiveBaseResponse<*>?) {
        // Reloads only after an attend click has set attendId and rows are shown, from page 1.
        if (TextUtils.isEmpty(attendId)) return
        if (mQLiveMatchLists.size <= 0) return
        page = 1
        getData()
    }

    override fun onQLiveErrorCathed(e: Throwable?) {
        // Only a failed load-more undoes its page step; a failed page-1 refresh leaves page at 1.
        if (loadingMore && page > 1) page -= 1
        loadingMore = false
        refreshLayout?.finishLoadMore(true)
        refreshLayout?.finishRefresh(true)
        Log.e("Throwable", e?.toString() ?: "")
    }

    override fun initView(view: View) {
        // The presenter is created and attached before getData, because the presenter calls are
        // skipped while it is null.
        presenter = QLiveHomePresenter()
        presenter?.attachView(this)
        if (arguments != null) {
            mType = arguments?.getInt("type") ?: 0
        }
        initItemFllowMatch()
        initMore()
        getData()
    }

    override fun getFllowMatchList(list: QLiveSportMatchList?) {
        loadingMore = false
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
        // Page 1 replaces all rows and later pages append; a null or empty result adds nothing.
        if (page == 1) mQLiveMatchLists.clear()
        val matchs = list?.matchs
        if (matchs != null && matchs.size != 0) mQLiveMatchLists.addAll(matchs)
        // The adapter was built from mQLiveMatchLists, so it is refreshed here after the list
        // changes.
        mQLiveFllowMatchAdapter?.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.fragment_pre_match
}
