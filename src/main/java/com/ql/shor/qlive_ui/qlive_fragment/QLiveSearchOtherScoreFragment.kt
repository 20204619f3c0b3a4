/*
 * Runs a paged search for either leagues or teams and shows the results in one list. The "type"
 * argument picks which search is used. search() stores the keyword and resets paging, and
 * loadData() asks the presenter for the current page. The presenter answers through
 * searchLeagueMatchScore or searchTeamScore, which add the rows to the matching list and create
 * the adapter on first use. Pull-to-refresh and load-more change page before loading again. Taps
 * on a row pass its name and ids to the callback given to setCallback.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ql.lib.utils.DipPxUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_interfaces.QLiveMatchScoreHistoryItemCallback
import com.ql.shor.qlive_model.qlive_entity.QLiveLeagueMatchBean
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveSearchLeagueAdapter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveSearchTeamScoreAdapter
import com.ql.shor.qlive_util.SpacesItemDecoration
import com.ql.shor.qlive_util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlin.jvm.JvmField

/**
 * 联赛和战队赛程
 */
@SuppressLint("ValidFragment")
class QLiveSearchOtherScoreFragment : QLiveMvpFragment<QLiveHomePresenter>(), QLiveHomeContract.View {
    
    /**
     * Gets row taps; while it is null, taps do nothing.
     */
    var mMatchScoreHistoryItemCallback: QLiveMatchScoreHistoryItemCallback? = null

    @BindView(R.id.rv_follow)
    @JvmField
    var rvFollow:RecyclerView?=null

    @BindView(R.id.refreshLayout)
    @JvmField
    var refreshLayout: RefreshLayout?=null

    @BindView(R.id.rl_nothing)
    @JvmField
    var rlNothing:RelativeLayout?=null

    var mQLiveSearchLeagueAdapter: QLiveSearchLeagueAdapter? = null
    var mQLiveSearchTeamScoreAdapter: QLiveSearchTeamScoreAdapter? = null

    /**
     * 1-based index of the page last asked for. Load-more raises it first; an error or an empty
     * later page lowers it again, so it ends on the last page that did load.
     */
    var page = 1


    /**
     * The adapters are built over these list objects, so the lists are cleared and refilled in
     * place rather than replaced, and then notifyDataSetChanged is called.
     */
    var mSearchLeagueMatchScoreArr: MutableList<QLiveLeagueMatchBean.DataBean> = mutableListOf()
    var mSearchTeamScoreArr: MutableList<QLiveLeagueMatchBean.DataBean> = mutableListOf()

    /**
     * Stays empty until search() is called, so a refresh before that searches with "".
     */
    private  var keyword:String=""
    /**
     * 1 runs the league search; any other value runs the team search.
     */
    var mType=1

    override fun getLayoutId(): Int {

        return R.layout.fragment_search_match_score
    }

    override fun initView(view: View) {
        presenter = QLiveHomePresenter()
        presenter?.attachView(this)
        // Falls back to 1 when the argument is missing.
        if(arguments!=null)mType =arguments?.getInt("type",1) ?: 1

        // The empty view shows until a non-empty page arrives.
        rlNothing?.visibility = View.VISIBLE
        //上拉加载
        refreshLayout?.setOnLoadMoreListener {
            // For example, page 2 becomes 3 and page 3 is asked for; if that fails,
            // onQLiveErrorCathed sets it back to 2.
            page++
            loadData()
        }
        //下拉刷新
        refreshLayout?.setOnRefreshListener {
            page = 1
            mSearchLeagueMatchScoreArr.clear()
            mSearchTeamScoreArr.clear()
            if(mQLiveSearchLeagueAdapter!=null){
                mQLiveSearchLeagueAdapter?.notifyDataSetChanged()
            }
            if(mQLiveSearchTeamScoreAdapter!=null){
                mQLiveSearchTeamScoreAdapter?.notifyDataSetChanged()
            }
            // Load-more is turned back on here because an empty later page may have turned it off.
            it.setEnableLoadMore(true)
            loadData()
        }

    }

    override fun onQLiveErrorCathed(e: Throwable?) {
        // Undoes the load-more increment so the next attempt asks for the same page again; page 1
        // is never lowered.
        if (page > 1 ) page = page - 1
        refreshLayout?.finishLoadMore(true)
        refreshLayout?.finishRefresh(true)
    }

    /**
     * Starts a new search: both lists are emptied and shown empty at once, paging goes back to
     * page 1, and load-more is turned back on.
     */
    fun search(s:String?){
        keyword = s?:""
        page=1
        mSearchLeagueMatchScoreArr.clear()
        mSearchTeamScoreArr.clear()
        if(mQLiveSearchLeagueAdapter!=null){
            mQLiveSearchLeagueAdapter?.notifyDataSetChanged()
        }
        if(mQLiveSearchTeamScoreAdapter!=null){
            mQLiveSearchTeamScoreAdapter?.notifyDataSetChanged()
        }
        refreshLayout?.setEnableLoadMore(true)
        loadData()
    }

    private fun loadData(){
        // Picks the presenter call by mType; the reply comes back through the matching view method
        // below.
        if(mType==1){
            presenter?.searchLeagueMatchScore(page,keyword)
        }else{
            presenter?.searchTeamScore(page,keyword)
        }

    }

    override fun searchLeagueMatchScore(bean: QLiveLeagueMatchBean?) {
        bean?.list?.let {
            // A page-1 reply replaces the list, so old rows are cleared before the new ones are
            // added.
            if (page == 1) {
                refreshLayout?.finishRefresh()
                mSearchLeagueMatchScoreArr.clear()
            } else {
                refreshLayout?.finishLoadMore()
            }
            // With page 1 and no rows, the empty view shows over the cleared list.
            if (it.isEmpty() and (page == 1)) {
                rlNothing?.visibility = View.VISIBLE
                if(mQLiveSearchLeagueAdapter!=null){
                    mQLiveSearchLeagueAdapter?.notifyDataSetChanged()
                }
                return
            }
            // An empty later page means there is no more data: page steps back to the last page
            // that loaded and load-more is turned off.
            if (it.isEmpty() and (page > 1)) {
                page -= 1
                refreshLayout?.setEnableLoadMore(false)
                return
            }
            rlNothing?.visibility = View.GONE
            mSearchLeagueMatchScoreArr.addAll(it)
            // Only the first non-empty reply sets the layout manager, the 10dp spacing and the
            // adapter; later replies just notify the existing adapter.
            if (mQLiveSearchLeagueAdapter == null) {
                val layoutManager = LinearLayoutManager(activity)
                rvFollow?.layoutManager = layoutManager
                rvFollow?.addItemDecoration(SpacesItemDecoration(DipPxUtils.dip2px(context, 10F)))
                mQLiveSearchLeagueAdapter = QLiveSearchLeagueAdapter(mSearchLeagueMatchScoreArr)

                mQLiveSearchLeagueAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        if (isFastClick()) {
                            return
                        }
                        // The position is used as an index into the backing list, which works
                        // because the adapter shows that list directly.
                        var bean=mSearchLeagueMatchScoreArr[position]

                        if(mMatchScoreHistoryItemCallback!=null){
                            // Uses the short name when the full name is null or empty.
                            var titleName=if(TextUtils.isEmpty(bean.nameZh)){
                                bean.shortNameZh
                            }else{bean.nameZh}
                            // The league id goes in the third argument and the fourth is left
                            // empty; the team branch does the reverse.
                            mMatchScoreHistoryItemCallback?.selectSearch(titleName,bean.sportId,bean.eventId.toString(),"")
                        }
                    }

                })
                rvFollow?.adapter = mQLiveSearchLeagueAdapter
            } else {
                mQLiveSearchLeagueAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun searchTeamScore(bean: QLiveLeagueMatchBean?) {
        bean?.list?.let {
            if (page == 1) {
                refreshLayout?.finishRefresh()
                mSearchTeamScoreArr.clear()
            } else {
                refreshLayout?.finishLoadMore()
            }
            if (it.isEmpty() and (page == 1)) {
                rlNothing?.visibility = View.VISIBLE
                // The safe call skips the notify if no team adapter has been made yet.
                mQLiveSearchTeamScoreAdapter?.notifyDataSetChanged()
                return
            }
            if (it.isEmpty() and (page > 1)) {
                page -= 1
                refreshLayout?.setEnableLoadMore(false)
                return
            }
            rlNothing?.visibility = View.GONE
            mSearchTeamScoreArr.addAll(it)
            if (mQLiveSearchTeamScoreAdapter == null) {
                val layoutManager = LinearLayoutManager(activity)
                rvFollow?.layoutManager = layoutManager
                rvFollow?.addItemDecoration(SpacesItemDecoration(DipPxUtils.dip2px(context, 10F)))
                mQLiveSearchTeamScoreAdapter = QLiveSearchTeamScoreAdapter(mSearchTeamScoreArr)
                mQLiveSearchTeamScoreAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        if (isFastClick()) {
                            return
                        }
                        var bean=mSearchTeamScoreArr[position]

                        if(mMatchScoreHistoryItemCallback!=null){
                            var titleName=if(TextUtils.isEmpty(bean.nameZh)){
                                bean.shortNameZh
                            }else{bean.nameZh}
                            // The team's event id goes in the fourth argument, with the third left
                            // empty.
                            mMatchScoreHistoryItemCallback?.selectSearch(titleName,bean.sportId,"",bean.eventId.toString())
                        }
                    }

                })
                rvFollow?.adapter = mQLiveSearchTeamScoreAdapter
            } else {
                mQLiveSearchTeamScoreAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun showMgs(msg: String?) {
       // Messages with this marker only stop the refresh and load spinners, with no toast; other
       // non-null messages are shown as a toast, and null is ignored.
       if (msg != null && msg.contains("参数"))
        {
            refreshLayout?.finishLoadMore(true)
            refreshLayout?.finishRefresh(true)
        } else {
            if (msg == null) return
            ToastUtils.showT(msg)
        }
    }

    /**
     * Can be called before or after the adapters exist, because the click listeners read this
     * field each time a row is tapped.
     */
    fun setCallback(callback: QLiveMatchScoreHistoryItemCallback?) {
        this.mMatchScoreHistoryItemCallback=callback
    }
}
