/*
 * Shows a paged list of matches for one sport and date, with an optional row of date chips and an
 * event ranking strip, and reloads the list when the date, the filters, the isFc flag or a follow
 * event changes. initView reads the sub tab bean from the arguments, sets sportId and mType,
 * builds the date row, the list, the refresh listeners and the ranking strip, then starts the
 * first load. getData turns the current state into one presenter request. The presenter answers
 * through getMatchList, getRecentMatchCount, getTimeData or attentMatch, which update the shared
 * page, mDate, mQLiveMatchLists and mQLiveSearchTimeBeanArr.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ql.lib.base.QLiveConstants
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_eventbus.AttendChangeEvent
import com.ql.shor.qlive_interfaces.QLiveHomeScoreFlexButtomCallback
import com.ql.shor.qlive_livedata.QLiveScoreFilterLiveData
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceBean
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceSubTabBean
import com.ql.shor.qlive_model.qlive_entity.QLiveScreenResult
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchTimeBean
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchList
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_activity.QLiveMatchInfoActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveMatchAdapter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveSearchScoreTimeAdapter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveVerticalScrollLayoutAdpter
import com.ql.shor.qlive_util.DateUtil
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_widget.VerticalScrollLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Implements the home contract's view, so presenter results arrive through the override methods
 * below. The presenter is created and attached in initView before any request is made.
 */
class QLiveScoreFragment : QLiveMvpFragment<QLiveHomePresenter>(), QLiveHomeContract.View {



    /**
     * 时间
     */
    @JvmField
    @BindView(R.id.rv_time)
    var mRvTime: RecyclerView? = null

    /**
     * 刷新
     */
    @JvmField
    @BindView(R.id.refreshLayout)
    var refreshLayout: RefreshLayout? = null

    /**
     * 空
     */
    @JvmField
    @BindView(R.id.rl_null)
    var rlNull: FrameLayout? = null


    /**
     * 内容
     */
    @JvmField
    @BindView(R.id.rv_score)
    var rvScore: RecyclerView? = null

    /**
     * Filled with event_rank from page 1 responses through mQLiveVerticalScrollLayoutAdpter, and
     * hidden for some tab name and type pairs or when there is no data.
     */
    @JvmField
    @BindView(R.id.scroll_layout)
    var scrollLayout: VerticalScrollLayout? = null

    /**
     * Comes from the sub tab's type. Value 3 shows the date row and changes two of getData's
     * arguments. Value 0, or a tab named "热门", makes getData send isHot "1".
     */
    private var mType = 0

    /**
     * Built over the same mQLiveMatchLists instance, so rows change by editing that list and then
     * notifying the adapter.
     */
    private var mQLiveMatchAdapter: QLiveMatchAdapter? = null
    /**
     * Set through setCallback and told true when the list scrolls down and false otherwise. A null
     * callback just skips these calls.
     */
    private var mHomeScoreFlexButtomCallback: QLiveHomeScoreFlexButtomCallback? = null


    var mQLiveVerticalScrollLayoutAdpter: QLiveVerticalScrollLayoutAdpter? = null
    /**
     * Next page to request. Fresh loads set it to 1 first, each successful response raises it by
     * one, and an empty later page lowers it by one.
     */
    private var page = 1
    private var mQLiveRaceSubTabBean: QLiveRaceSubTabBean? = null
    /**
     * A yyyy-MM-dd string. It is today in initView, then set by a date chip, by
     * getRecentMatchCount or by onTimeChange.
     */
    var mDate: String? = ""
    /**
     * "0" means no filter is chosen, and getData then falls back to the sub tab's event id. A
     * filter result with request 6 resets all four ids to "0" before applying the new choice.
     */
    private var footballEventids = "0"
    private var basketballEventids = "0"
    private var footballTeamids = "0"
    private var basketballTeamids = "0"
    /**
     * Backing list shared with mQLiveMatchAdapter. It is cleared for page 1 and appended to for
     * later pages.
     */
    private val mQLiveMatchLists = ArrayList<QLiveMatchList>()
    /**
     * Pending follow request: set when the follow button is tapped, then used and cleared by
     * attentMatch. A second tap before the reply overwrites the first.
     */
    private var attendId = ""
    private var attendType = ""





    /**
     * 1 is football and 2 basketball, as the request code assumes. Only this class changes it, in
     * initView and screenResult2.
     */
    var sportId = 1
        private set
    private var fliterSportId = 1


    private var mQLiveSearchScoreTimeAdapter: QLiveSearchScoreTimeAdapter? = null

    /**
     * Date chips shown in mRvTime. After each load the last entry stands for the newest date and
     * is the default choice.
     */
    private val mQLiveSearchTimeBeanArr = ArrayList<QLiveSearchTimeBean>()


    /**
     * Passed unchanged to both presenter requests. It is replaced by values from
     * QLiveScoreFilterLiveData.
     */
    private var isFc: String? = "0"
    private var isHot = ""


    /**
     * Builds one request from current state and never resets page, so callers that want a fresh
     * list set page = 1 first. The seventh argument is "1" when mType is 3, "2" when mDate equals
     * today, else "0". For example, mType 0 with today's date sends "2" and a last argument of
     * "1".
     */
    private fun getData() {
        // 首页类型或"热门"标签才查询热门
        isHot = if (mType == 0 || TextUtils.equals(mQLiveRaceSubTabBean?.getName(), "热门")) "1" else ""
        presenter?.getDateMatch(
                page,
                mDate ?: "",  //日期
                when (sportId) {  // 1足球,2篮球
                    // The selected event ids, or else the sub tab's event id, go into the slot for
                    // its own sport, and the other sport gets "-1". For example, sportId 2 with
                    // event id 12 sends "-1" and "12".
                    1 -> if (footballEventids != "0") footballEventids else mQLiveRaceSubTabBean?.getData()?.getEventId()?.toString() ?: ""
                    2 -> "-1"
                    else -> "0"
                },
                when (sportId) {  // 1足球,2篮球
                    1 -> "-1"
                    2 -> if (basketballEventids != "0") basketballEventids else mQLiveRaceSubTabBean?.getData()?.getEventId()?.toString() ?: ""
                    else -> "0"
                },
                footballTeamids,
                basketballTeamids,
                if (mType == 3) "1" else if (TextUtils.equals(DateUtil.getNowTime("yyyy-MM-dd"), mDate)) "2" else "0",
                isFc,
                isHot,
                if (mType == 3) "" else "1"
        )

    }



    /**
     * Uses the same list object for the adapter so later edits show after a notify.
     */
    private fun initMatchList() {
        mQLiveMatchAdapter = QLiveMatchAdapter(mQLiveMatchLists)
        val layoutManager = LinearLayoutManager(context)
        rvScore?.layoutManager = layoutManager
        rvScore?.adapter = mQLiveMatchAdapter
        // A quick second tap is dropped. Guests get a toast. Logged-in users open the detail
        // screen, and its result comes back to onActivityResult under ENTER_MATCHINFO.
        mQLiveMatchAdapter?.setOnItemClickListener { adapter, view, position ->
            if (isFastClick()) {
                return@setOnItemClickListener
            }
            if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
                ToastUtils.showT(resources.getString(R.string.no_login_tip))
                return@setOnItemClickListener
            }
            // The room id is "matchroom_" plus the row id, so id 42 gives "matchroom_42". The
            // whole row object is passed along as well.
            startActivityForResult(
                    Intent(context, QLiveMatchInfoActivity::class.java)
                            .putExtra("matchroomID", "matchroom_" + mQLiveMatchLists[position].id)
                            .putExtra("MatchList", mQLiveMatchLists[position]),
                    QLiveConstants.ENTER_MATCHINFO
            )
        }
        //关注赛事
        mQLiveMatchAdapter?.setOnAttendClickListener(object : QLiveMatchAdapter.OnAttendClickListener {
            // Unlike a row click, a guest's tap is ignored without a toast.
            override fun onAttendClick(list: QLiveMatchList?) {
                if (isFastClick()) {
                    return
                }
                if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
                    return
                }

                // Kept so attentMatch can find this row again when the reply arrives.
                attendId = list?.id ?: ""


                // 0未关注,1已关注
                attendType = if (list?.attented == null) {
                    presenter?.attentMatch(list?.id ?: "", list?.sport_id ?: 0, "1")
                    "1"
                } else {
                    // A null or "0" attented means not followed, so "1" (follow) is sent; any
                    // other value sends "0". attendType keeps the state to write into the row on
                    // reply.
                    if (TextUtils.equals("0", list?.attented)) {
                        presenter?.attentMatch(list?.id ?: "", list?.sport_id ?: 0, "1")
                        "1"
                    } else {
                        presenter?.attentMatch(list?.id ?: "", list?.sport_id ?: 0, "0")
                        "0"
                    }
                }

            }

        })

    }

    /**
     * 分页加载监听
     */
    private fun initMore() {
        /**
         * 加载更多监听
         */
        refreshLayout?.setOnLoadMoreListener {
            // Uses the current page, which the last successful getMatchList already moved one past
            // the page shown.
            getData()
        }
        refreshLayout?.setOnRefreshListener {
            // Load more is turned back on here because an empty later page turns it off.
            it.setEnableLoadMore(true)
            page = 1
            getData()
        }

    }





    /**
     * 时间
     */
    private fun initTime() {
        // Only mType 3 shows the date row. Tabs named "全部" or "热门" ask for the chip list, answered
        // in getTimeData. Other tabs ask for match counts per date for their event id, answered in
        // getRecentMatchCount, which then loads matches.
        if (mType == 3) {
            mRvTime?.setVisibility(View.VISIBLE)

            when (mQLiveRaceSubTabBean?.getName()) {
                "全部", "热门" -> presenter?.getTimeData()
                else -> {
                    presenter?.getRecentMatchCount(
                            when (sportId) {
                                1 -> mQLiveRaceSubTabBean?.getData()?.getEventId()
                                        .toString() + ""
                                2 -> "-1"
                                else -> "0"
                            },
                            when (sportId) {
                                1 -> "-1"
                                2 -> mQLiveRaceSubTabBean?.getData()?.getEventId()
                                        .toString() + ""
                                else -> "0"
                            },
                            isFc,
                            mType
                    )
                }
            }
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            mRvTime?.layoutManager = layoutManager
            // The adapter is built over the empty array; the presenter callbacks fill that same
            // array later.
            mQLiveSearchScoreTimeAdapter = QLiveSearchScoreTimeAdapter(mQLiveSearchTimeBeanArr)
            // All flags are cleared before one is set, so exactly one chip is selected. The choice
            // is also stored in MyUserInstance, and page 1 is loaded for its date.
            mQLiveSearchScoreTimeAdapter?.setOnItemClickListener { adapter, view, position ->
                for (i in mQLiveSearchTimeBeanArr.indices) {
                    mQLiveSearchTimeBeanArr[i].setSelected(false)
                }
                val bean = mQLiveSearchTimeBeanArr[position]
                bean.setSelected(true)
                mQLiveSearchScoreTimeAdapter?.notifyDataSetChanged()
                MyUserInstance.getInstance()?.selectSearchTimeBean = bean
                mDate = bean.getUpTime()
                page = 1
                getData()
            }
            mRvTime?.adapter = mQLiveSearchScoreTimeAdapter
        } else {
            mRvTime?.setVisibility(View.GONE)
        }

    }

    /**
     * The adapter is created empty; getMatchList adds ranking data to it and clears it.
     */
    private fun initVScrollLayout() {
        mQLiveVerticalScrollLayoutAdpter = QLiveVerticalScrollLayoutAdpter()
        scrollLayout?.setAdapter(mQLiveVerticalScrollLayoutAdpter)
    }

    /**
     * 赛事筛选选择后回调  多个赛事选择
     * @param result
     */
    private fun screenResult(result: QLiveScreenResult) {
        // Ids are joined with commas, so picks 5 and 9 give "5,9" and no picks give "". They go
        // into the current sport's slot; any sportId other than 1 uses the basketball slot.
        // autoRefresh fires the refresh listener, which loads page 1.
        page = 1
        var ids = ""
        for (i in 0 until result.getSelect_math().size) {
            ids = if (i == 0) {
                result.getSelect_math().get(i)!!.getContent().getId()
            } else {
                ids + "," + result.getSelect_math().get(i)!!.getContent().getId()
            }
        }
        if (sportId == 1) {
            footballEventids = ids
        } else {
            basketballEventids = ids
        }
        refreshLayout?.autoRefresh()

    }

    /**
     * 单个赛事或者球队选择后回调
     * @param screenResult2
     */
    private fun screenResult2(screenResult2: QLiveRaceBean) {
        // The target category "event" or "team" and the sport choose which id is set and switch
        // sportId. For example, a basketball team with id 7 sets sportId 2 and basketballTeamids
        // "7". Other pairs change no id but still refresh.
        page = 1
        if (TextUtils.equals(screenResult2.getTarget_category(), "event")) {
            if (TextUtils.equals(screenResult2.getSport(), "basketball")) {
                sportId = 2
                basketballEventids = "" + screenResult2.getTarget_id()
            }
            if (TextUtils.equals(screenResult2.getSport(), "football")) {
                sportId = 1
                footballEventids = "" + screenResult2.getTarget_id()
            }
        }
        if (TextUtils.equals(screenResult2.getTarget_category(), "team")) {
            if (TextUtils.equals(screenResult2.getSport(), "basketball")) {
                sportId = 2
                basketballTeamids = "" + screenResult2.getTarget_id()
            }
            if (TextUtils.equals(screenResult2.getSport(), "football")) {
                sportId = 1
                footballTeamids = "" + screenResult2.getTarget_id()
            }
        }
        // The pager's parent is the sub fragment; its parent's radio group is moved to the new sport.
        val parentFragment = parentFragment?.parentFragment as QLiveHomeScoreFragment?
        parentFragment?.changeRadioGroup(sportId)
        refreshLayout?.autoRefresh()
    }

    /**
     * 关注回调
     * @param response
     */
    override fun attentMatch(response: QLiveBaseResponse<*>?) {
        // The response body is not checked. The stored state is written into the row with the
        // pending id, only that row is redrawn, and the pending pair is cleared. If no row
        // matches, the pair stays set.
        if (TextUtils.equals(attendId, "")) {
            return
        }
        for (i in mQLiveMatchLists.indices) {
            if (TextUtils.equals(attendId, mQLiveMatchLists[i].id)) {
                mQLiveMatchLists[i].attented = attendType
                mQLiveMatchAdapter?.notifyItemChanged(i)
                attendId = ""
                attendType = ""
                return
            }
        }
    }

    /**
     * The presenter must exist before initTime runs, because initTime may call it. Registration is
     * guarded so a second initView on the same instance does not register twice.
     */
    override fun initView(view: View) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        presenter = QLiveHomePresenter()
        presenter!!.attachView(this)


        val bundle = arguments
        if (bundle != null) {
            // sportId comes from the bean's data when present, 0 if that has no sport id. mType
            // defaults to 0 when the bean is missing.
            mQLiveRaceSubTabBean = arguments?.getSerializable("Data") as QLiveRaceSubTabBean?
            if (mQLiveRaceSubTabBean?.getData() != null) sportId = mQLiveRaceSubTabBean?.getData()?.getSportId() ?: 0
            mType = mQLiveRaceSubTabBean?.getType() ?: 0
        }
        // Set before initTime and the first load, so the first request uses today.
        mDate = DateUtil.getNowTime("yyyy-MM-dd")
        initTime()
        initMatchList()
        initMore()
        initVScrollLayout()

        // With mType 3, only the "全部" and "热门" tabs load now. Other tabs load once
        // getRecentMatchCount has picked a date.
        if (mType == 3) {
            when (mQLiveRaceSubTabBean?.getName()) {
                "全部" -> getData()
                "热门" -> {
                    getData()
                }
            }
        } else {
            getData()
        }


        // Each new isFc value restarts at page 1. A value the LiveData already holds is delivered
        // once the view becomes active; the same value as loaded above loads nothing again.
        QLiveScoreFilterLiveData.getInstance().getIsFc().observe(viewLifecycleOwner) { isFc ->
            if (TextUtils.equals(isFc, this.isFc)) return@observe
            this.isFc = isFc
            page = 1
            getData()
        }

        // Tells the flex button callback the scroll direction so it can show or hide.
        rvScore?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 忽略微小滑动
                if (dy > -5 && dy < 5 && dy != 0) {
                    return
                }
                // dy 0 counts as not downward and sends false. dy 3 was already ignored above,
                // while dy 8 sends true.
                if (dy > 0) {
                    mHomeScoreFlexButtomCallback?.setVisibility(true)
                } else {
                    mHomeScoreFlexButtomCallback?.setVisibility(false)
                }
            }
        })


    }

    /**
     * Refresh and load-more spinners always stop first. A failed response shows the empty view and
     * leaves the rows. A successful null data on a later page takes that branch too.
     */
    override fun getMatchList(bean: QLiveBaseResponse<QLiveSportMatchList>) {
        refreshLayout?.finishLoadMore(true)
        refreshLayout?.finishRefresh(true)
        // Null data on page 1 clears the rows and the ranking and shows the empty view.
        if (bean.isSuccess() && (bean.data != null || page == 1)) {
            if (bean.data == null && page == 1) {
                rlNull?.visibility = View.VISIBLE
                scrollLayout?.visibility = View.GONE
                mQLiveMatchLists.clear()
                mQLiveMatchAdapter?.notifyDataSetChanged()
                mQLiveVerticalScrollLayoutAdpter?.clear()
                return
            }
            if (page == 1) {
                if (bean.data?.event_rank != null && bean.data?.event_rank!!.size > 0) {
                    // && binds tighter than ||, so the strip hides for "全部" with type HOT or
                    // MATCH_RESULT, or for "热门" with MATCH_RESULT.
                    if (mQLiveRaceSubTabBean?.getName() == "全部" && (mQLiveRaceSubTabBean?.getType() == QLiveHomeScoreSubFragment.HOT || mQLiveRaceSubTabBean?.getType() == QLiveHomeScoreSubFragment.MATCH_RESULT) || mQLiveRaceSubTabBean?.getName() == "热门" && mQLiveRaceSubTabBean?.getType() == QLiveHomeScoreSubFragment.MATCH_RESULT) {
                        scrollLayout?.visibility = View.GONE
                    } else {
                        scrollLayout?.visibility = View.VISIBLE
                    }
                    mQLiveMatchLists.clear()
                    mQLiveVerticalScrollLayoutAdpter?.addList(bean.data?.event_rank)
                }
            }
            // An empty first page clears the rows but leaves any ranking set just above.
            if (bean.data?.matchs?.size == 0 && page == 1) {
                rlNull?.visibility = View.VISIBLE
                mQLiveMatchLists.clear()
                mQLiveMatchAdapter?.notifyDataSetChanged()
                return
            }
            // An empty later page moves page back by one and turns off load more until the next
            // pull to refresh.
            if (bean.data?.matchs?.size == 0 && page > 1) {
                page--
                refreshLayout?.setEnableLoadMore(false)
                return
            }
            rlNull?.visibility = View.GONE
            if (page == 1) {
                mQLiveMatchLists.clear()
            }
            if (bean.data != null) {
                if (bean.data?.matchs != null) {
                    mQLiveMatchLists.addAll(bean.data?.matchs!!)
                }
            }
            mQLiveMatchAdapter?.notifyDataSetChanged()
            // After page 1 is shown, page becomes 2, so the next load-more asks for page 2.
            page++
        } else {
            rlNull?.visibility = View.VISIBLE
        }
    }

    /**
     * 获取时间
     * @param map
     */
    @Throws(ParseException::class)
    override fun getRecentMatchCount(map: Map<String?, Int?>?) {
        val list: MutableList<QLiveSearchTimeBean> = ArrayList()
        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        if (map != null) {
            for ((key, value) in map) {
                if (value!! > 0 && formatter.parse(key).compareTo(Date()) <= 0) {
                    list.add(QLiveSearchTimeBean(
                            if (key!!.contains("-")) key.subSequence(5, key.length)
                                    .toString() else key,
                            key,
                            value,
                            false
                    ))
                }
            }
        }
        // The row hides when no date qualifies.
        if (list.isNotEmpty()) mRvTime?.visibility = View.VISIBLE else mRvTime?.visibility = View.GONE
        mQLiveSearchTimeBeanArr.clear()
        mQLiveSearchTimeBeanArr.addAll(list)
        if (mQLiveSearchTimeBeanArr.size > 0) {
            MyUserInstance.getInstance()?.selectSearchTimeBean = mQLiveSearchTimeBeanArr[mQLiveSearchTimeBeanArr.size - 1]
            mQLiveSearchTimeBeanArr[mQLiveSearchTimeBeanArr.size - 1]!!.setSelected(true)
            mDate = mQLiveSearchTimeBeanArr[mQLiveSearchTimeBeanArr.size - 1]!!.getUpTime()
        }


        // The load runs even with an empty list and then uses the mDate already held.
        getData()
        mQLiveSearchScoreTimeAdapter?.notifyDataSetChanged()
        if (mQLiveSearchTimeBeanArr.size > 0) mRvTime?.scrollToPosition(mQLiveSearchTimeBeanArr.size - 1) //到尾部
    }


    /**
     * Builds a selected chip for mDate. Calendar months start at 0, hence the +1, so month 3 and
     * day 7 give the default label "3-7". A chip with the same date supplies its own label and
     * count instead.
     */
    fun getSelectDate(): QLiveSearchTimeBean {
        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        val time = formatter.parse(mDate ?: "0")
        val cal = Calendar.getInstance()
        cal.time = time
        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH] + 1
        val day = cal[Calendar.DAY_OF_MONTH]
        val calendar = com.haibin.calendarview.Calendar()
        calendar.setDay(day)
        calendar.setMonth(month)
        calendar.setYear(year)
        calendar.setUpTime(mDate)
        var text = "$month-$day"
        var count = 0
        if (mQLiveSearchTimeBeanArr.isNotEmpty()) {
            for (bean in mQLiveSearchTimeBeanArr) {
                if (bean.getUpTime() == mDate) {
                    count = bean.getCount()
                    text = bean.getText()
                    break
                }
            }
        }
        return QLiveSearchTimeBean(text, mDate, count, true)
    }

    /**
     * Chips are reversed after copying. The last one is stored in MyUserInstance and scrolled into
     * view, but its selected flag, mDate and the match list are left as they are.
     */
    override fun getTimeData(list: ArrayList<QLiveSearchTimeBean>?) {
        mRvTime?.visibility = View.VISIBLE
        mQLiveSearchTimeBeanArr.clear()
        if (list != null) {
            mQLiveSearchTimeBeanArr.addAll(list)
        }
        mQLiveSearchTimeBeanArr.reverse()

        mQLiveSearchScoreTimeAdapter?.notifyDataSetChanged()
        if (mQLiveSearchTimeBeanArr.size > 0) {
            MyUserInstance.getInstance()?.selectSearchTimeBean = mQLiveSearchTimeBeanArr[mQLiveSearchTimeBeanArr.size - 1]
            mRvTime?.scrollToPosition(mQLiveSearchTimeBeanArr.size - 1) //到尾部
        }
    }




    /**
     * Request 6 is the filter screen. Result 7 carries a multi-event pick and result 8 a single
     * event or team. A null intent returns before the reset. Any other result code still clears
     * the four id filters without reloading.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e(className, "onActivityResult")
        if (requestCode == 6) {
            if (data == null) return
            footballEventids = "0"
            basketballEventids = "0"
            footballTeamids = "0"
            basketballTeamids = "0"
            if (resultCode == 7) { //true:多个赛事选择,否者单个赛事选择跳转
                if (data.getSerializableExtra("SCREEN_RESULT") == null) return
                val screenResult: QLiveScreenResult? = data.getSerializableExtra("SCREEN_RESULT") as QLiveScreenResult?
                screenResult(screenResult!!)
                fliterSportId = data.getIntExtra("sport_id", 1)
            }
            if (resultCode == 8) {
                if (data.getSerializableExtra("RACE_SEARCH_BEAN") == null) return
                val screenResult2: QLiveRaceBean? = data.getSerializableExtra("RACE_SEARCH_BEAN") as QLiveRaceBean?
                screenResult2(screenResult2!!)
            }
        }
        // Request ENTER_MATCHINFO is the match detail screen, started from a row click. Result 18
        // returns the updated match, which replaces the row with the same id.
        if (requestCode == QLiveConstants.ENTER_MATCHINFO && resultCode == 18) {
            val list: QLiveMatchList? = data?.getSerializableExtra("data") as QLiveMatchList?
            for (i in mQLiveMatchLists.indices) {
                if (TextUtils.equals(list?.id, mQLiveMatchLists[i].id)) {
                    if (list != null) {
                        // A null returned match leaves the row as is but still redraws it.
                        mQLiveMatchLists[i] = list
                    }
                    mQLiveMatchAdapter?.notifyItemChanged(i)
                    break
                }
            }
        }
    }


    /**
     * Matches the register call in initView.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Only stops the spinners. page and the rows stay unchanged, so pulling again asks for the
     * same page.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
        refreshLayout?.finishLoadMore(true)
        refreshLayout?.finishRefresh(true)
        Log.e("Throwable", e?.toString() ?: "")
    }

    /**
     * 时间切换
     * @param mDate
     */
    fun onTimeChange(mDate: String?) {
        // Null or empty dates are ignored. The load runs first; then, for mType 3, each chip is
        // selected only when its date equals the new one, and the matching chip is scrolled into
        // view.
        if (TextUtils.isEmpty(mDate)) {
            return
        }
        this.mDate = mDate
        page = 1
        getData()
        if (mType == 3) {
            for (bean in mQLiveSearchTimeBeanArr) {
                bean.setSelected(TextUtils.equals(bean.getUpTime(), mDate))
                if (bean.isSelected) {
                    mRvTime?.scrollToPosition(mQLiveSearchTimeBeanArr.indexOf(bean))
                }
            }
            mQLiveSearchScoreTimeAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Delivered on the main thread, so the list and adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAttendChange(event: AttendChangeEvent) {
        // Reloads from the first page with the current date and filters (page points past the
        // pages shown).
        page = 1
        getData()
    }

    companion object {

        /**
         * @param bean mQLiveRaceSubTabBean
         */
        fun newInstance(bean: QLiveRaceSubTabBean?): QLiveScoreFragment {
            // The bean is saved under "Data", which initView reads back. A null bean leaves
            // sportId 1 and mType 0.
            val fragment: QLiveScoreFragment = QLiveScoreFragment()
            val bundle = Bundle()
            bundle.putSerializable("Data", bean)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * This layout must contain every view id bound above.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_score
    }

    /**
     * Can be set or replaced at any time; the scroll listener reads the current value on each
     * scroll.
     */
    fun setCallback(mHomeScoreFlexButtomCallback: QLiveHomeScoreFlexButtomCallback?) {
        this.mHomeScoreFlexButtomCallback = mHomeScoreFlexButtomCallback
    }

}
