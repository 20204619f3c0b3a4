/*
 * Shows the user's follows in three lists: followed anchors who are live (a two-column grid),
 * followed anchors who are not live (a vertical list), and booked matches. On every onResume and
 * on each pull-to-refresh, initData asks the presenter for all three lists. The answers come back
 * through setAttentUser, setAttentUserNo and getFllowMatchList, and each one refills its backing
 * list in place, updates a count label and notifies its adapter. Each callback also sets one
 * emptiness flag, and RlNull combines the three flags to choose between the content layout and the
 * empty view.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ql.lib.base.QLiveConstants
import com.ql.lib.utils.DipPxUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveAttentUser
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchList
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_activity.QLiveAnchorCenterFollowActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveFollowMangActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveMatchInfoActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveMatchManageActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveSuperPlayerActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveFllowMatchAdapter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveItemFllowAdapter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveItemFllowNoLivingAdapter
import com.ql.shor.qlive_util.GridSpacingItemDecoration
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlin.jvm.JvmField

class QLiveFllowFragment : QLiveMvpFragment<QLiveHomePresenter>(), QLiveHomeContract.View {

    @BindView(R.id.rv_living)
    @JvmField
    var rvLiving: RecyclerView? = null
    @BindView(R.id.rv_no_living)
    @JvmField
    var rvNoLiving: RecyclerView? = null
    @BindView(R.id.rv_fllow_match)
    @JvmField
    var rvFllowMatch: RecyclerView? = null

    var mQLiveItemFllowAdapter: QLiveItemFllowAdapter? = null
    var mQLiveItemFllowNoLivingAdapter: QLiveItemFllowNoLivingAdapter? = null
    var mQLiveFllowMatchAdapter: QLiveFllowMatchAdapter? = null
    /**
     * These lists are handed to the adapters once and never reassigned; the callbacks clear and
     * refill them, and positions in click handlers index straight into them.
     */
    var itemFllowLivingBeans = ArrayList<QLiveAttentUser>()
    var itemFllowNoLivingBeans = ArrayList<QLiveAttentUser>()
    var mQLiveMatchLists = ArrayList<QLiveMatchList>()
    /**
     * Id of the match whose attend button was tapped last. It stays empty until a tap, and
     * attentMatch does nothing while it is empty.
     */
    private var attendId = ""
    /**
     * Each flag is true when its list is empty. They start true, so the empty view shows until
     * some response reports data.
     */
    var living = true
    var bookmatch = true
    var noLiving = true

    @BindView(R.id.refreshLayout)
    @JvmField
    var refreshLayout: SmartRefreshLayout? = null

    @BindView(R.id.tv_living_num)
    @JvmField
    var tvLivingNum: TextView? = null
    @BindView(R.id.tv_no_living_num)
    @JvmField
    var tvNoLivingNum: TextView? = null
    @BindView(R.id.tv_booking_match_num)
    @JvmField
    var tvBookingMatchNum: TextView? = null
    @BindView(R.id.rl_follow)
    @JvmField
    var rlFollow: RelativeLayout? = null
    @BindView(R.id.rl_null)
    @JvmField
    var rlNull: RelativeLayout? = null
    @BindView(R.id.ll_all)
    @JvmField
    var llAll: LinearLayout? = null
    @BindView(R.id.tv_match_more)
    @JvmField
    var mTvMatchMore: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.fllow_fragment
    }


    // Shows the empty view only when all three lists are empty.
    private fun RlNull(
        aBoolean: Boolean,
        aBoolean2: Boolean,
        aBoolean3: Boolean
    ) {
        if (aBoolean && aBoolean2 && aBoolean3) {
            llAll?.visibility = View.GONE

            rlNull?.visibility = View.VISIBLE
        } else {
            llAll?.visibility = View.VISIBLE

            rlNull?.visibility = View.GONE
        }
    }

    override fun initView(root: View) {
        // The presenter is created and attached here; initData and the click handlers reach it
        // through ?., so they request nothing while it is null.
        presenter = QLiveHomePresenter()
        presenter!!.attachView(this)
        RlNull(
            living,
            bookmatch,
            noLiving
        )

        // Each init method builds its adapter only when the adapter is still null, so a repeat
        // call cannot add a second adapter or item decoration.
        initItemFllowLive()
        initItemFllowNoLivie()
        initItemFllowMatch()

        // Only pull-to-refresh is used; load-more is switched off and its callback is empty.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {}
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initData()
                // finishRefresh runs right after the requests are sent, not when their responses
                // arrive, so the spinner can stop before new data appears.
                refreshLayout.finishRefresh()
            }
        })

        // When the login check fails, this tap returns silently, while the item taps show a toast.
        rlFollow?.setOnClickListener {
            if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
                return@setOnClickListener
            }
            startActivity(Intent(context, QLiveFollowMangActivity::class.java))
        }
        mTvMatchMore?.setOnClickListener {
            startActivity(Intent(context, QLiveMatchManageActivity::class.java))

        }
    }

    private fun initData() {
        // This uses visitorIsLogin2, while the click handlers use visitorIsLogin. When it fails,
        // no request is sent and the lists keep their previous contents.
        if (MyUserInstance.getInstance()?.visitorIsLogin2() != true) {
            return
        }

        // The two anchor requests differ only in their second argument. attentMatch repeats the
        // match request with the same arguments.
        presenter?.getAttentAnchorsHaslive(1, 1)
        presenter?.getAttentAnchorsNo(1, 0)
        presenter?.getFllowAttentMatchlist(1, "4", 0, "2")
    }

    private fun initItemFllowLive() {
        if (null == mQLiveItemFllowAdapter) {
            // Two columns, with 10dp spacing converted to pixels for the decoration.
            val gridLayoutManager = GridLayoutManager(context, 2)
            rvLiving?.layoutManager = gridLayoutManager
            mQLiveItemFllowAdapter = QLiveItemFllowAdapter(itemFllowLivingBeans)
            rvLiving?.addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    DipPxUtils.dip2px(context, 10f), true
                )
            )
            // isFastClick drops repeated taps first, then the login check runs, and only then does
            // the player open.
            mQLiveItemFllowAdapter?.setOnItemClickListener { adapter, view, position ->
                if (isFastClick) {
                    return@setOnItemClickListener
                }
                if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
                    ToastUtils.showT(resources.getString(R.string.no_login_tip))

                    return@setOnItemClickListener
                }
                // The tapped anchor's live field goes to the player under the key studio_info.
                startActivity(
                    Intent(context, QLiveSuperPlayerActivity::class.java).putExtra(
                        "studio_info",
                        itemFllowLivingBeans[position].live
                    )
                )
            }
            rvLiving?.adapter = mQLiveItemFllowAdapter
        }
    }

    private fun initItemFllowMatch() {
        if (null == mQLiveFllowMatchAdapter) {
            val linearLayoutManager = LinearLayoutManager(context)
            rvFllowMatch?.layoutManager = linearLayoutManager
            mQLiveFllowMatchAdapter = QLiveFllowMatchAdapter(mQLiveMatchLists)
            mQLiveFllowMatchAdapter!!.setOnItemClickListener { adapter, view, position ->
                if (isFastClick) {
                    return@setOnItemClickListener
                }
                if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
                    ToastUtils.showT(resources.getString(R.string.no_login_tip))

                    return@setOnItemClickListener
                }
                // This is started for a result with ENTER_MATCHINFO, but this class has no
                // onActivityResult. The list is reloaded by onResume when the user comes back.
                startActivityForResult(
                    Intent(context, QLiveMatchInfoActivity::class.java)
                        .putExtra("matchroomID", "matchroom_" + mQLiveMatchLists[position].id)
                        .putExtra("MatchList", mQLiveMatchLists[position]),
                    QLiveConstants.ENTER_MATCHINFO
                )
            }
            mQLiveFllowMatchAdapter?.setOnAttendClickListener(object :
                QLiveFllowMatchAdapter.OnAttendClickListener {
                override fun onAttendClick(bean: QLiveMatchList?) {
                    // A null id is stored as an empty string, which makes attentMatch skip its
                    // reload. A missing sport_id is sent as 0.
                    attendId = bean?.id.orEmpty()
                    presenter?.attentMatch(bean?.id, bean?.sport_id ?: 0, "0")
                }

            })
            rvFllowMatch?.adapter = mQLiveFllowMatchAdapter
        }
    }

    private fun initItemFllowNoLivie() {
        if (null == mQLiveItemFllowNoLivingAdapter) {
            val linearLayoutManager = LinearLayoutManager(context)
            rvNoLiving?.layoutManager = linearLayoutManager
            mQLiveItemFllowNoLivingAdapter = QLiveItemFllowNoLivingAdapter(itemFllowNoLivingBeans)
            mQLiveItemFllowNoLivingAdapter!!.setOnItemClickListener { adapter, view, position ->
                if (isFastClick) {
                    return@setOnItemClickListener
                }
                // This handler uses the isLoggedIn(true) helper, not the MyUserInstance check the
                // other handlers use.
                if (!isLoggedIn(true)) return@setOnItemClickListener
                // A null anchor id is sent as an empty string.
                presenter?.getLiveByAnchor(itemFllowNoLivingBeans[position].id ?: "")

            }
            rvNoLiving?.adapter = mQLiveItemFllowNoLivingAdapter
        }
    }

    override fun setAttentUser(bean: ArrayList<QLiveAttentUser>?) {
        Log.e(className, "setAttentUser bean.size():" + bean?.size)
        // A null list and an empty list are handled the same way: the list is cleared, the label
        // shows "0" and the flag is set. With 3 anchors, the label shows "3" and living becomes
        // false.
        if (null == bean || bean.size == 0) {
            living = true
            itemFllowLivingBeans.clear()
            tvLivingNum?.text = "" + itemFllowLivingBeans.size
        } else {
            living = false
            itemFllowLivingBeans.clear()
            itemFllowLivingBeans.addAll(bean)
            tvLivingNum?.text = "" + itemFllowLivingBeans.size
        }
        // The adapter is notified in both branches, so a list that has just been emptied also
        // redraws.
        mQLiveItemFllowAdapter?.notifyDataSetChanged()
        // The other two flags keep their last values, so the empty view appears only once the
        // latest answers for all three lists are empty.
        RlNull(
            living,
            bookmatch,
            noLiving
        )
    }

    override fun setAttentUserNo(bean: ArrayList<QLiveAttentUser>?) {
        Log.e(className, "setAttentUserNo bean.size():" + bean?.size)
        if (null == bean || bean.size == 0) {
            noLiving = true
            itemFllowNoLivingBeans.clear()
            tvNoLivingNum?.text = "" + itemFllowNoLivingBeans.size
        } else {
            noLiving = false
            itemFllowNoLivingBeans.clear()
            itemFllowNoLivingBeans.addAll(bean)
            tvNoLivingNum?.text = "" + itemFllowNoLivingBeans.size
        }
        mQLiveItemFllowNoLivingAdapter?.notifyDataSetChanged()
        RlNull(
            living,
            bookmatch,
            noLiving
        )
    }

    /**
     * Login is checked again when the response arrives. A null bean while logged in does nothing.
     */
    override fun getLiveByAnchorLive(bean: QLiveBaseResponse<QLiveHotLive>?) {
        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
            ToastUtils.showT(resources.getString(R.string.no_login_tip))

            return
        } else if (null != bean) {
            startActivity(
                Intent(
                    context,
                    QLiveSuperPlayerActivity::class.java
                ).putExtra("studio_info", bean.data)
            )
        }
    }

    /**
     * The same string is put under both the "data" key and the "id" key.
     */
    override fun getLiveByAnchorPerson(bean: String?) {
        startActivity(
            Intent(
                context,
                QLiveAnchorCenterFollowActivity::class.java
            ).putExtra("data", bean).putExtra("id", bean)
        )
    }

    override fun getFllowMatchList(bean: QLiveSportMatchList?) {
        Log.e(className, "getFllowMatchList bean.getMatchs().size():" + bean?.matchs?.size)
        // The label shows total_count, not the number of items shown. For example, an empty matchs
        // list with total_count 5 shows "5" while bookmatch still becomes true; a null bean shows
        // "0".
        if (null == bean || null == bean.matchs || bean.matchs!!.size == 0) {
            mQLiveMatchLists.clear()
            tvBookingMatchNum?.text = "" + (bean?.total_count ?: 0)
            bookmatch = true
        } else {
            mQLiveMatchLists.clear()
            tvBookingMatchNum?.text = "" + bean.total_count
            // matchs was checked for null in the condition above, which is what the !! relies on.
            mQLiveMatchLists.addAll(bean.matchs!!)
            bookmatch = false
        }
        mQLiveFllowMatchAdapter?.notifyDataSetChanged()
        RlNull(
            living,
            bookmatch,
            noLiving
        )
    }

    /**
     * The response content is not examined. The match list is reloaded only when an attend tap
     * recorded an id and the current list is non-empty.
     */
    override fun attentMatch(bean: QLiveBaseResponse<*>?) {
        if (TextUtils.isEmpty(attendId)) {
            return
        } else if (mQLiveMatchLists.size <= 0) {
            return
        }
        // The arguments here match those that initData passes.
        presenter?.getFllowAttentMatchlist(1, "4", 0, "2")
    }

    override fun onResume() {
        super.onResume()
        // Because the data loads on every resume, coming back from the match or follow-management
        // screens reloads all three lists.
        initData()
    }

    /**
     * Errors are ignored. The refresh spinner has already stopped, and the lists keep their old
     * data.
     */
    override fun onQLiveErrorCathed(cathed: Throwable?) {

    }
}
