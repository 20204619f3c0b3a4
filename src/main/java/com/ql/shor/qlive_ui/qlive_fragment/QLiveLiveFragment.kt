/*
 * Shows a two-column grid of live rooms fetched through the home presenter, leaving out the room
 * whose anchor matches the author id it was given. newInstance stores the author, sport and match
 * ids as arguments. initView reads them back, attaches a new presenter, builds the adapter and
 * sends the first request, whose result arrives in getRealLives. That callback refills the list
 * that was handed to the adapter, then shows either the list container or the empty-state frame.
 * Pull-to-refresh sends the same request again, and load-more is turned off.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ql.lib.utils.DipPxUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive
import com.ql.shor.qlive_model.qlive_entity.QLiveRealLives
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_activity.QLiveSuperPlayerActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveRealLiveAdapter
import com.ql.shor.qlive_util.GridSpacingItemDecoration
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlin.jvm.JvmField

class QLiveLiveFragment : QLiveMvpFragment<QLiveHomePresenter>(), QLiveHomeContract.View {

    @BindView(R.id.rv_living)
    @JvmField
    var rvLiving: RecyclerView? = null

    @BindView(R.id.tv_living_num)
    @JvmField
    var tvLivingNum: TextView? = null

    @BindView(R.id.refreshLayout)
    @JvmField
    var refreshLayout: SmartRefreshLayout? = null

    @BindView(R.id.ll_view)
    @JvmField
    var llView: LinearLayout? = null

    @BindView(R.id.rl_null)
    @JvmField
    var rlNull: FrameLayout? = null
    /**
     * Built once in initAdapter, and it stays null if no context is attached at that moment.
     */
    var adpater: QLiveRealLiveAdapter? = null

    /**
     * The adapter and the click handler both use this same instance, so it is cleared and refilled
     * in place rather than replaced.
     */
    var realLiveBeans = ArrayList<QLiveHotLive>()

    /**
     * Sent with every request but never changed here, so each refresh asks for page 1.
     */
    var page = 1
    private var authorid: String? = ""
    private var sportId: String? = ""
    private var matchId: String? = ""

    companion object {
        fun newInstance(authorid: String?, sportId: String?, matchId: String?): QLiveLiveFragment {
            val args = Bundle()
            val fragment = QLiveLiveFragment()
            args.putString("authorid", authorid)
            args.putString("sport_id", sportId)
            args.putString("match_id", matchId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live
    }

    override fun initView(view: View) {
        if (arguments != null){
            authorid = arguments?.getString("authorid")
            sportId = arguments?.getString("sport_id")
            matchId = arguments?.getString("match_id")
        }
        // The presenter must be attached before the Data call at the end of this method, because
        // Data goes through it.
        presenter = QLiveHomePresenter()
        presenter.attachView(this)
        initAdapter()
        // onLoadMore below does nothing, so load-more stays disabled.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                Data()
                // The spinner is stopped as soon as the request is sent, not when the response
                // comes back.
                refreshlayout.finishRefresh()
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
            }
        })

         Data()
    }

    fun Data(){
        // Null ids are sent as empty strings, and the fourth argument is always empty.
        presenter?.getRealLives(sportId ?: "", matchId ?: "", authorid ?: "", "", page)
    }

    override fun getRealLives(response: QLiveBaseResponse<QLiveRealLives?>?) {
        // The response can come back after the host activity has finished, and in that case the
        // views must not be touched.
        if (activity==null || activity?.isFinishing == true){
            return
        }
        refreshLayout?.finishLoadMore()
        if (response != null) {
            // Clearing first makes each response replace the previous rooms instead of being
            // appended to them.
            if (realLiveBeans.size != 0){
                realLiveBeans.clear()
            }
            // Leave out the live room of the anchor this page belongs to
            for (bean in response.data?.list.orEmpty()) {
                // The anchor id is turned into a string for comparison, so authorid "15" drops a
                // room whose anchorid is 15. A null authorid matches no room, so no room is
                // dropped.
                if (!TextUtils.equals(authorid, bean.anchorid.toString() + "")) {
                    realLiveBeans.add(bean)
                }
            }

            // If every room was filtered out, the empty state is shown, even when the server
            // returned entries.
            if (realLiveBeans.size > 0) {
                tvLivingNum?.text = realLiveBeans.size.toString()
                adpater?.notifyDataSetChanged()
                llView?.visibility = View.VISIBLE
                rlNull?.visibility = View.GONE
            } else {
                llView?.visibility = View.GONE
                rlNull?.visibility = View.VISIBLE
            }
        } else {
            // A null response shows the empty state but leaves the list's previous contents in
            // place.
            llView?.visibility = View.GONE
            rlNull?.visibility = View.VISIBLE
        }
    }

    override fun onQLiveErrorCathed(e: Throwable?) {}

    private fun initAdapter() {
        if (adpater == null) {
            adpater =
                context?.let {
                    QLiveRealLiveAdapter(
                        it, realLiveBeans
                    )
                }
            adpater?.setOnItemClickListener { baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                if (isFastClick()) return@setOnItemClickListener
                // Only a logged-in visitor may open a room, and anyone else gets a toast.
                if (MyUserInstance.getInstance() == null || !MyUserInstance.getInstance()!!.visitorIsLogin()) {
                    ToastUtils.showT(resources.getString(R.string.no_login_tip))
                    return@setOnItemClickListener
                }
                startActivity(
                    Intent(context, QLiveSuperPlayerActivity::class.java)
                        .putExtra("studio_info", realLiveBeans[position])
                )
            }
        }
        val layoutManager = GridLayoutManager(context, 2)
        rvLiving?.layoutManager = layoutManager
        // The decoration is added only when none exists, so calling this again does not stack
        // extra spacing.
        if ((rvLiving?.itemDecorationCount ?: 0) <= 0) {
            rvLiving?.addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    DipPxUtils.dip2px(
                        context,
                        10f
                    ),
                    true
                )
            )
        }
        rvLiving?.adapter = adpater
    }

}
