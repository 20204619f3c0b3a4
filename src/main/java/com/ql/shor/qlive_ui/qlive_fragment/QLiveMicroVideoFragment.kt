/*
 * Shows short videos in a paged two-column grid, loading each page through the presenter and
 * merging it into one list that backs the adapter. initView attaches the presenter, hooks up
 * pull-to-refresh and load-more, and asks for page 1. The results come back through
 * getShortVideoList or onQLiveErrorCathed, which close the refresh indicators and correct the page
 * counter. A tap opens the player screen with the whole list, the last fetch time and the
 * position. A 1003 result, or resuming more than 15 minutes after the last fetch, reloads from
 * page 1.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ql.lib.utils.DipPxUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveShortVideo
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_activity.QLiveShortVideoActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveHomeShortVideoAdapter
import com.ql.shor.qlive_util.GridSpacingItemDecoration
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.NotchUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlin.jvm.JvmField

class QLiveMicroVideoFragment : QLiveMvpFragment<QLiveHomePresenter>() ,QLiveHomeContract.View,
    OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.rv_short_view)
    @JvmField
    var mRVShortView: RecyclerView? = null

    @BindView(R.id.refreshLayout)
    @JvmField
    var refreshLayout: RefreshLayout? = null

    @BindView(R.id.rl_null)
    @JvmField
    var rl_null: FrameLayout? = null

    var qLiveHomeShortVideoAdapter: QLiveHomeShortVideoAdapter? = null
    var qLiveShortVideos: ArrayList<QLiveShortVideo>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_micro_video
    }

    override fun initView(view: View?) {
        // Pushes the grid below any notch: the top margin is the notch height while an activity is
        // attached, else 0.
        val marginParams = mRVShortView?.layoutParams as ViewGroup.MarginLayoutParams
        marginParams.topMargin = activity?.let { NotchUtils.getNotchHeightIfExist(it) } ?: 0
        mRVShortView?.layoutParams = marginParams

        // The presenter must be attached before the first loadData, because loadData calls it
        // through a safe call and would send nothing while it is null.
        presenter = QLiveHomePresenter()
        presenter!!.attachView(this)

        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnLoadMoreListener(this)

        loadData()
    }

    /**
     * Reset on every load; onResume uses it for the staleness check, and the player screen
     * receives it.
     */
    private var lastFetchDataTime = System.currentTimeMillis()

    private fun loadData() {
        lastFetchDataTime = System.currentTimeMillis()
        presenter?.getShortVideoList(page)
    }

    override fun getShortVideoList(qLiveShortVideos: ArrayList<QLiveShortVideo>?) {
        // The same callback answers both refresh and load-more, so both indicators are closed.
        refreshLayout?.finishLoadMore(true)
        refreshLayout?.finishRefresh(true)
        // A null list fails this check, so only a real empty first page shows the empty view and
        // clears the rows.
        if (qLiveShortVideos?.size == 0 && page == 1) {
            this.qLiveShortVideos?.clear()
            qLiveHomeShortVideoAdapter?.notifyDataSetChanged()
            rl_null?.visibility = View.VISIBLE
            return
        }
        refreshLayout?.finishRefresh(true)
        // An empty later page steps the counter back, so the next load-more asks for the same
        // number again (page 3 empty leaves page 2). Load-more stays off until onRefresh turns it
        // back on.
        if (qLiveShortVideos?.size == 0 && page > 1) {
            page--
            refreshLayout?.setEnableLoadMore(false)
        } else {
            rl_null?.visibility = View.GONE
            // The first list received becomes the backing list itself. Page 1 clears it before
            // refilling, and later pages are appended.
            if (this.qLiveShortVideos == null) {
                this.qLiveShortVideos = qLiveShortVideos
            } else {
                if (page == 1) {
                    this.qLiveShortVideos?.clear()
                }

                if (qLiveShortVideos != null) {
                    this.qLiveShortVideos?.addAll(qLiveShortVideos)
                }
            }

            // The adapter, grid and spacing are built once, on the first data; later results only
            // notify the adapter.
            if (qLiveHomeShortVideoAdapter == null) {
                qLiveHomeShortVideoAdapter = context?.let { QLiveHomeShortVideoAdapter(it, this.qLiveShortVideos) }
                layoutManager = GridLayoutManager(context, 2)
                mRVShortView?.layoutManager = layoutManager
                // Checking for an existing decoration keeps the spacing from stacking if the
                // adapter is rebuilt.
                if (mRVShortView != null && mRVShortView!!.getItemDecorationCount() == 0) {
                    mRVShortView?.addItemDecoration(GridSpacingItemDecoration(2, DipPxUtils.dip2px(context, 10f), false))
                }
                mRVShortView?.isNestedScrollingEnabled = false
                mRVShortView?.isFocusable = false
                mRVShortView?.isFocusableInTouchMode = false
                mRVShortView?.adapter = qLiveHomeShortVideoAdapter
            } else {
                qLiveHomeShortVideoAdapter?.notifyDataSetChanged()
            }
            // Set again on every result; the click reads the fragment's current list when the tap
            // happens.
            qLiveHomeShortVideoAdapter?.setOnItemClickListener { adapter, view, position ->
                if (isFastClick) {
                    return@setOnItemClickListener
                }
                val instance = MyUserInstance.getInstance()
                // A visitor who is not logged in gets no response to the tap.
                if (instance != null && instance.visitorIsLogin()) {
                    startActivityForResult(Intent(context, QLiveShortVideoActivity::class.java)
                        .putExtra("data", this@QLiveMicroVideoFragment.qLiveShortVideos)
                        .putExtra("lastFetchDataTime", lastFetchDataTime)
                        .putExtra("position", position),
                        1001)
                }
            }
        }
    }

    var layoutManager: GridLayoutManager? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the short video screen asks for a reload with this result code
        if (resultCode == 1003) {
            page = 1
            loadData()
        }
    }

    /**
     * 15 × 60 × 1000 = 900,000 ms.
     */
    private val MINUTE_15: Long = 15 * 60 * 1000

    override fun onResume() {
        super.onResume()
        if (System.currentTimeMillis() - lastFetchDataTime > MINUTE_15) {
            // Refreshing through the layout runs onRefresh, which restarts at page 1.
            refreshLayout?.autoRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter moves before the request, and an error or empty page moves it back.
        page++
        loadData()
    }

    private var page = 1

    override fun onQLiveErrorCathed(e: Throwable?) {
        // Page 1 never drops below 1.
        if (page > 1) {
            page--
        }
        refreshLayout?.finishLoadMore(false)
        refreshLayout?.finishRefresh(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Turns load-more back on after an empty later page disabled it.
        refreshLayout.setEnableLoadMore(true)
        loadData()
    }
}
