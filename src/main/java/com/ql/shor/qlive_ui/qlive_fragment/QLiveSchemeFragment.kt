/*
 * Shows the expert plans for one match in a pull-to-refresh list, with an empty-state frame when
 * there are none. newInstance stores the sport and match ids in the arguments, and initView reads
 * them back, builds the adapter and asks the presenter for data. The presenter answers through
 * getLiveExpertPlanList or onQLiveErrorCathed, and both stop the refresh animation. Tapping a row
 * opens the purchase screen with that plan's id, but only for a logged-in visitor.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveGetExpertPlan
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_activity.QLiveSchemeBuyActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveSchemeExpertPlanAdapter
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.VerticalDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class QLiveSchemeFragment : QLiveMvpFragment<QLiveHomePresenter>(), QLiveHomeContract.View {

    /**
     * On failure the refresh spinner stops, but the current rows and empty-state frame stay as
     * they were.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
        refreshLayout?.finishRefresh()
        e?.printStackTrace()
    }

    @BindView(R.id.refreshLayout)
    @JvmField
    var refreshLayout: SmartRefreshLayout? = null
    @BindView(R.id.rv)
    @JvmField
    var rv: RecyclerView? = null
    @BindView(R.id.rl_nothing)
    @JvmField
    var rlNothing: FrameLayout? = null
    var redFormExpertPlanAdapter: QLiveSchemeExpertPlanAdapter? = null
    var sportId: String? = ""
    var matchId: String? = ""
    /**
     * The fragment owns this list and passes it to the adapter, so each change here is followed by
     * notifyDataSetChanged.
     */
    private val mGetExpertPlans = ArrayList<QLiveGetExpertPlan>()

    companion object {
        fun newInstance(sportId: String?, matchId: String?): QLiveSchemeFragment {
            val args = Bundle()
            args.putString("sport_id", sportId)
            args.putString("match_id", matchId)
            val fragment = QLiveSchemeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_scheme
    }

    override fun initView(view: View) {
        presenter = QLiveHomePresenter()
        presenter?.attachView(this)
        // The empty-state frame stays visible until a non-empty result arrives.
        rlNothing?.visibility = View.VISIBLE
        sportId = arguments?.getString("sport_id")
        matchId = arguments?.getString("match_id")

        initAdapter()
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            getData()
        }
        getData()
    }

    private fun initAdapter() {
        // The adapter is created only once, so a re-created view reuses the same adapter and
        // backing list.
        if (redFormExpertPlanAdapter == null) {
            redFormExpertPlanAdapter = QLiveSchemeExpertPlanAdapter(mGetExpertPlans)
            redFormExpertPlanAdapter?.setOnItemClickListener { adapter, view, position ->
                var loginStatus = MyUserInstance.getInstance()
                // Only logged-in visitors may open the plan purchase screen
                if (loginStatus?.visitorIsLogin() != true) {
                    return@setOnItemClickListener
                }
                startActivity(
                    Intent(context, QLiveSchemeBuyActivity::class.java).putExtra(
                        "plan_id",
                        "${mGetExpertPlans[position].id}"
                    )
                )
            }
        }
        rv?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Without this guard, each run of initAdapter on the same RecyclerView would add another
        // divider decoration.
        if ((rv?.itemDecorationCount ?: 0) <= 0) {
            rv?.addItemDecoration(VerticalDecoration(context))
        }
        rv?.setHasFixedSize(false)
        rv?.adapter = redFormExpertPlanAdapter
        redFormExpertPlanAdapter?.bindToRecyclerView(rv)
    }


    fun getData() {
        // Null ids are sent as empty strings.
        presenter?.getLiveExpertPlanList(sportId ?: "", matchId ?: "")
    }


    override fun getLiveExpertPlanList(list: ArrayList<QLiveGetExpertPlan>?) {
        // This reduces to an attached activity that is not finishing; results arriving after that
        // are dropped.
        if (activity != null && (activity == null || !activity!!.isFinishing)) {
            refreshLayout?.finishRefresh()
            // The list is cleared before the branch, so a null or empty result also empties the
            // screen. For example, 3 shown plans followed by an empty response leave 0 rows and
            // the empty frame visible.
            mGetExpertPlans.clear()
            redFormExpertPlanAdapter?.notifyDataSetChanged()
            if (list == null) {
                rlNothing?.visibility = View.VISIBLE
            } else if (list.size == 0) {
                rlNothing?.visibility = View.VISIBLE
            } else {
                rlNothing?.visibility = View.GONE
                mGetExpertPlans.clear()
                mGetExpertPlans.addAll(list)
                redFormExpertPlanAdapter?.notifyDataSetChanged()
            }
        }
    }
}
