/*
 * Shows a combined score search: before a search it offers saved search history and hot race tags,
 * and after one it fills sections for matches, finished matches, leagues and teams from a single
 * presenter response. search() records the keyword in history and asks QLiveHomePresenter for
 * results. The View callback searchAllMatchScore then refills the lists that the adapters were
 * built over and toggles which sections show. Attend taps record the match id and new state in
 * fields, and the attentMatch callback reads those fields to patch one row. initView must run
 * first, since it creates and attaches the presenter that search() and the attend taps use.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.reflect.TypeToken
import com.ql.lib.base.QLiveConstants
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_eventbus.AttendChangeEvent
import com.ql.shor.qlive_interfaces.QLiveMatchScoreHistoryItemCallback
import com.ql.shor.qlive_interfaces.QLiveMatchScoreTabCallback
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveLeagueMatchBean
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceBean
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceTagBean
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchAllMatchScoreBean
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_activity.QLiveMatchInfoActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveMatchAdapter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveSearchLeagueAdapter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveSearchScoreHistoryAdapter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveSearchScoreRaceHotAdapter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveSearchTeamScoreAdapter
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the contract's View: the presenter delivers race tags, search results and attend
 * responses through the overridden methods. The parent screen supplies the two callback objects
 * through the setCallback overloads.
 */
class QLiveSearchAllScoreFragment : QLiveMvpFragment<QLiveHomePresenter?>(), QLiveHomeContract.View {
    /**
     * Wrapper around the history and hot-tag area; it is hidden once any result section appears
     * and shown again only when every section came back empty.
     */
    @JvmField
    @BindView(R.id.fl_history)
    var fl_history: View? = null

    /**
     * Stays null until initHistory runs, so addKey and removeAllHistory check it before pushing
     * new data.
     */
    var historyAdapter: QLiveSearchScoreHistoryAdapter? = null
    var hotMatchAdapter: QLiveSearchScoreRaceHotAdapter? = null

    /**
     * Records which list the pending attend request came from: true for the finished-match list,
     * false for the match list. attentMatch uses it to choose the list to search.
     */
    private var isfinish = false

    @JvmField
    @BindView(R.id.ll_history)
    var ll_history: LinearLayout? = null

    @JvmField
    @BindView(R.id.lin_finished_match)
    var mLinFinishedMatch: LinearLayout? = null

    @JvmField
    @BindView(R.id.lin_league_match)
    var mLinLeaueMatch: LinearLayout? = null

    @JvmField
    @BindView(R.id.lin_match)
    var mLinMatch: LinearLayout? = null

    @JvmField
    @BindView(R.id.lin_team)
    var mLinTeam: LinearLayout? = null

    /**
     * Receives league and team row taps; when it is null, those taps do nothing.
     */
    var mMatchScoreHistoryItemCallback: QLiveMatchScoreHistoryItemCallback? = null

    /**
     * Receives keyword changes from history and hot-tag taps, and tab switches from the "more"
     * links.
     */
    var mMatchScoreTabCallback: QLiveMatchScoreTabCallback? = null

    /**
     * Built only when the playback switch is on, so every use of it is null-safe.
     */
    var mQLiveSearchFinishedMatchAdapter: QLiveMatchAdapter? = null

    var mQLiveSearchLeagueAdapter: QLiveSearchLeagueAdapter? = null

    var mQLiveSearchMatchScoreAdapter: QLiveMatchAdapter? = null

    var mQLiveSearchTeamScoreAdapter: QLiveSearchTeamScoreAdapter? = null

    @JvmField
    @BindView(R.id.rv_finish_match)
    var mRvFinishedMatch: RecyclerView? = null

    @JvmField
    @BindView(R.id.rv_league_match)
    var mRvLeaueMatch: RecyclerView? = null

    @JvmField
    @BindView(R.id.rv_match)
    var mRvMatch: RecyclerView? = null

    @JvmField
    @BindView(R.id.rv_team)
    var mRvTeam: RecyclerView? = null

    @JvmField
    @BindView(R.id.tv_finish_match_more)
    var mTvFinishedMore: TextView? = null

    @JvmField
    @BindView(R.id.rl_nothing)
    var rlNothing: RelativeLayout? = null

    @JvmField
    @BindView(R.id.rv_history)
    var rv_history: RecyclerView? = null

    @JvmField
    @BindView(R.id.rv_hot_match)
    var rv_hot_match: RecyclerView? = null
    /**
     * The four result lists below are passed to their adapters at creation and later cleared and
     * refilled in place. Replacing the list objects would leave the adapters showing stale data.
     */
    var mSearchMatchScoreArr: MutableList<QLiveMatchList> = ArrayList<QLiveMatchList>()
    var mSearchFinishedMatchArr: MutableList<QLiveMatchList> = ArrayList<QLiveMatchList>()
    var mSearchLeagueMatchScoreArr: MutableList<QLiveLeagueMatchBean.DataBean> = ArrayList<QLiveLeagueMatchBean.DataBean>()
    var mSearchTeamScoreArr: MutableList<QLiveLeagueMatchBean.DataBean> = ArrayList<QLiveLeagueMatchBean.DataBean>()
    /**
     * Newest first and capped at five entries by addKey; it is persisted as JSON under
     * "search_score_history".
     */
    var historyArr: MutableList<String> = ArrayList<String>()

    /**
     * Loaded once in initView from the user config's switch_playback_check, and true only when
     * that value is "1". It decides whether the finished-match section exists and which tab
     * indices the "more" links use.
     */
    private var isPlaySwitchOpen: Boolean = true
    /**
     * The current search text. It is reused by onAttendChange to repeat the last search.
     */
    private var keyword: String = ""
    /**
     * Id of the match whose attend request is pending. The empty string means none is pending, and
     * attentMatch ignores responses in that state.
     */
    private var attend_id: String = ""
    /**
     * State sent in the pending request, "1" to attend and "0" to cancel; it is written into the
     * row when the response arrives.
     */
    private var attend_type: String = ""


    /**
     * Moves or inserts the key at the front, trims to five, persists and refreshes the chips.
     * Example: [a,b,c,d,e] plus "c" gives [c,a,b,d,e]; then plus "f" gives [f,c,a,b,d,e], which is
     * cut to [f,c,a,b,d].
     */
    private fun addKey(key: String?) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        // Removing an existing copy first keeps each keyword once, so repeating a search only
        // moves it to the front.
        if (historyArr.contains(key)) {
            historyArr.remove(key)
        }
        historyArr.add(0, key ?: return)
        if (historyArr.size > 5) {
            historyArr = historyArr.subList(0, 5)
        }
        // Saved before the UI update so the stored history matches the list even if the adapter is
        // not built yet.
        SPUtils.getInstance().put("search_score_history", GsonUtils.toJson(historyArr))
        if (historyAdapter != null) {
            // A copy is handed to the adapter, so later edits to historyArr do not reach it
            // without another setNewData.
            historyAdapter!!.setNewData(historyArr.toList())
        }
        // Adding a key always makes the history block visible, even when it was hidden because the
        // history was empty.
        ll_history?.setVisibility(View.VISIBLE)
        rv_history?.setVisibility(View.VISIBLE)
    }

    /**
     * Appends each race whose name is not yet in labelList, so races are de-duplicated by name
     * across calls. Sharing labelList across calls means the first source to list a name wins;
     * with event and team both holding "X", only the event bean is kept.
     */
    private fun extracted(
        raceList: List<QLiveRaceBean>,
        labelList: MutableList<String>,
        mResList: MutableList<QLiveRaceBean>
    ) {
        for (bean in raceList) {
            if (labelList.contains(bean.name)) {
                continue
            }
            labelList.add(bean.name)
            mResList.add(bean)
        }
    }

    /**
     * First call builds the layout manager, adapter and listeners; later calls only notify the
     * existing adapter that the shared list changed.
     */
    private fun initFinishedMatchList() {
        if (mQLiveSearchFinishedMatchAdapter == null) {
            mRvFinishedMatch?.setLayoutManager(LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false))
            mQLiveSearchFinishedMatchAdapter = QLiveMatchAdapter(mSearchFinishedMatchArr)
            // The bounds check covers taps that land while the list is being refilled. Opening
            // details requires a logged in user. Request code ENTER_MATCHINFO and the "matchroom_"
            // prefix go to QLiveMatchInfoActivity.
            mQLiveSearchFinishedMatchAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                if (!mSearchFinishedMatchArr.isEmpty() && mSearchFinishedMatchArr.size > position) {
                    val instance = MyUserInstance.getInstance()
                    // Without a logged-in user, a toast is shown and the details screen is not
                    // opened.
                    if (instance == null || !instance.visitorIsLogin()) {
                        ToastUtils.showT(resources.getString(R.string.no_login_tip))
                        return@OnItemClickListener
                    }
                    startActivityForResult(Intent(getContext(), QLiveMatchInfoActivity::class.java)
                        .putExtra("matchroomID", "matchroom_" + mSearchFinishedMatchArr[position]!!.id)
                        .putExtra("MatchList", mSearchFinishedMatchArr[position])
                        , QLiveConstants.ENTER_MATCHINFO)
                }
            })
            // An attend tap sends the toggled state to the presenter and remembers the id and
            // state for the response handler. Nothing is sent when no user is logged in.
            mQLiveSearchFinishedMatchAdapter?.setOnAttendClickListener(object : QLiveMatchAdapter.OnAttendClickListener {
                override fun onAttendClick(bean: QLiveMatchList?) {
                    // Rapid repeat taps are dropped so a single row does not get overlapping
                    // toggle requests.
                    if (isFastClick()) return
                    if (bean == null) {
                        return
                    }
                    val instance = MyUserInstance.getInstance()
                    if (instance != null && instance.visitorIsLogin()) {
                        isfinish = true
                        attend_id = bean.id
                        // A null or "0" attented value counts as not attended and sends "1"; any
                        // other value sends "0". For example, attented "1" sends "0" and
                        // attend_type becomes "0".
                        if (bean.attented == null) {
                            presenter?.attentMatch(bean.id, bean.sport_id, "1")
                            attend_type = "1"
                        } else if (TextUtils.equals(bean.attented, "0")) {
                            presenter?.attentMatch(bean.id, bean.sport_id, "1")
                            attend_type = "1"
                        } else {
                            presenter?.attentMatch(bean.id, bean.sport_id, "0")
                            attend_type = "0"
                        }
                    }
                }
            })
            mRvFinishedMatch?.setAdapter(mQLiveSearchFinishedMatchAdapter)
        } else {
            mQLiveSearchFinishedMatchAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Reloads history from SPUtils, builds the chip adapter over it, and shows or hides the
     * history block depending on whether any entries exist.
     */
    private fun initHistory() {
        val hist = SPUtils.getInstance().getString("search_score_history")
        if (!TextUtils.isEmpty(hist)) {
            // A stored value that Gson parses to null falls back to an empty list, so historyArr
            // is never null.
            val list: MutableList<String>? = GsonUtils.fromJson(hist, object : TypeToken<MutableList<String>>() {}.type)
            historyArr = list ?: ArrayList()
        } else {
            historyArr.clear()
        }
        historyAdapter = QLiveSearchScoreHistoryAdapter(historyArr)
        // Tapping a history chip only passes the keyword to the parent; the parent is expected to
        // start the search, and the entry stays where it is in the history.
        historyAdapter!!.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            keyword = historyArr.get(position)
            mMatchScoreTabCallback?.updateKeyword(keyword)
        }

        // The flexbox manager lays chips out in rows that wrap to the next line when a row is
        // full.
        val layoutManager = FlexboxLayoutManager(activity)
        layoutManager.setFlexDirection(FlexDirection.ROW)
        layoutManager.setFlexWrap(FlexWrap.WRAP)
        rv_history?.setLayoutManager(layoutManager)
        rv_history?.setAdapter(historyAdapter)

        if (historyArr.isEmpty() || historyArr.size == 0) {
            ll_history?.setVisibility(View.GONE)
            rv_history?.setVisibility(View.GONE)
        } else {
            ll_history?.setVisibility(View.VISIBLE)
            rv_history?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Builds the hot-tag chips over the de-duplicated race list. A null list leaves the section
     * without an adapter.
     */
    private fun initHotMatch(mResList: MutableList<QLiveRaceBean>?) {
        if (mResList != null) {
            val layoutManager = FlexboxLayoutManager(activity)
            layoutManager.setFlexDirection(FlexDirection.ROW)
            layoutManager.setFlexWrap(FlexWrap.WRAP)
            rv_hot_match?.setLayoutManager(layoutManager)
            hotMatchAdapter = QLiveSearchScoreRaceHotAdapter(mResList)
            // Unlike a history tap, a hot-tag tap also records the name in history before passing
            // it to the parent.
            hotMatchAdapter!!.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                keyword = mResList.get(position).name
                addKey(keyword)
                mMatchScoreTabCallback?.updateKeyword(keyword)
            }
            rv_hot_match?.setAdapter(hotMatchAdapter)
        }
    }

    /**
     * Unlike the match lists, the layout manager is set again on every call, while the adapter and
     * listener are created once.
     */
    private fun initLeagueMatchList() {
        mRvLeaueMatch?.setLayoutManager(LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false))
        if (mQLiveSearchLeagueAdapter == null) {
            mQLiveSearchLeagueAdapter = QLiveSearchLeagueAdapter(mSearchLeagueMatchScoreArr)
            mQLiveSearchLeagueAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    if (isFastClick()) return
                    // The row's bean supplies the title, sport id and event id sent to the
                    // history-item callback.
                    val bean = mSearchLeagueMatchScoreArr[position]
                    if (mMatchScoreHistoryItemCallback != null) {
                        // Uses the full name, or the short name when the full name is empty.
                        val title = if (TextUtils.isEmpty(bean!!.nameZh))
                            bean.shortNameZh
                        else
                            bean.nameZh
                        // League rows send their event id as the third argument and an empty
                        // fourth argument; team rows do the reverse.
                        mMatchScoreHistoryItemCallback?.selectSearch(
                            title,
                            bean.sportId,
                            bean.eventId.toString(),
                            ""
                        )
                    }
                }
            })
            mRvLeaueMatch?.setAdapter(mQLiveSearchLeagueAdapter)
        } else {
            mQLiveSearchLeagueAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Same build-once pattern as the finished-match list, with marquee scrolling turned off for
     * this adapter's rows.
     */
    private fun initMatchList() {
        if (mQLiveSearchMatchScoreAdapter == null) {
            mRvMatch?.setLayoutManager(LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false))
            mQLiveSearchMatchScoreAdapter = QLiveMatchAdapter(mSearchMatchScoreArr)
            mQLiveSearchMatchScoreAdapter!!.setCanMarquee(false)
            mQLiveSearchMatchScoreAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                if (!mSearchMatchScoreArr.isEmpty() && mSearchMatchScoreArr.size > position) {
                    val instance = MyUserInstance.getInstance()
                    if (instance == null || !instance.visitorIsLogin()) {
                        ToastUtils.showT(resources.getString(R.string.no_login_tip))
                        return@setOnItemClickListener
                    }
                    startActivityForResult(Intent(getContext(), QLiveMatchInfoActivity::class.java)
                        .putExtra("matchroomID", "matchroom_" + mSearchMatchScoreArr[position]!!.id)
                        .putExtra("MatchList", mSearchMatchScoreArr[position])
                        , QLiveConstants.ENTER_MATCHINFO)
                }
            }
            mQLiveSearchMatchScoreAdapter?.setOnAttendClickListener(object : QLiveMatchAdapter.OnAttendClickListener {
                override fun onAttendClick(bean: QLiveMatchList?) {
                    if (isFastClick()) return
                    if (bean == null) {
                        return
                    }
                    val instance = MyUserInstance.getInstance()
                    if (instance != null && instance.visitorIsLogin()) {
                        // Marks the pending request as coming from the match list, so attentMatch
                        // patches mSearchMatchScoreArr rather than the finished list.
                        isfinish = false
                        attend_id = bean.id
                        if (bean.attented == null) {
                            presenter?.attentMatch(bean.id, bean.sport_id, "1")
                            attend_type = "1"
                        } else if (TextUtils.equals(bean.attented, "0")) {
                            presenter?.attentMatch(bean.id, bean.sport_id, "1")
                            attend_type = "1"
                        } else {
                            presenter?.attentMatch(bean.id, bean.sport_id, "0")
                            attend_type = "0"
                        }
                    }
                }
            })
            mRvMatch?.setAdapter(mQLiveSearchMatchScoreAdapter)
        } else {
            mQLiveSearchMatchScoreAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Same pattern as initLeagueMatchList, over the team results.
     */
    private fun initTeamList() {
        mRvTeam?.setLayoutManager(LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false))
        if (mQLiveSearchTeamScoreAdapter == null) {
            mQLiveSearchTeamScoreAdapter = QLiveSearchTeamScoreAdapter(mSearchTeamScoreArr)
            mQLiveSearchTeamScoreAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    if (isFastClick()) return
                    val bean = mSearchTeamScoreArr[position]
                    if (mMatchScoreHistoryItemCallback != null) {
                        val title = if (TextUtils.isEmpty(bean!!.nameZh))
                            bean.shortNameZh
                        else
                            bean.nameZh
                        // The event id goes in the fourth argument here, which sets team results
                        // apart from league results for the callback.
                        mMatchScoreHistoryItemCallback?.selectSearch(
                            title,
                            bean.sportId,
                            "",
                            bean.eventId.toString()
                        )
                    }
                }
            })
            mRvTeam?.setAdapter(mQLiveSearchTeamScoreAdapter)
        } else {
            mQLiveSearchTeamScoreAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Empties the list and stores the empty JSON array, so the cleared state survives a restart.
     * The history block's visibility is left unchanged.
     */
    private fun removeAllHistory() {
        historyArr.clear()
        SPUtils.getInstance().put("search_score_history", GsonUtils.toJson(historyArr))
        if (historyAdapter != null) {
            historyAdapter!!.setNewData(historyArr.toList())
        }
    }

    /**
     * Applies the pending attend state to the row with the saved id in the list chosen by
     * isfinish. The response itself is not inspected, so the row changes whenever this callback
     * runs with an id pending.
     */
    override fun attentMatch(response: QLiveBaseResponse<*>?) {
        // An empty id means there is nothing to apply.
        if (TextUtils.equals(attend_id, "")) {
            return
        }
        if (isfinish) {
            if (mQLiveSearchFinishedMatchAdapter == null) {
                return
            }
            if (mSearchFinishedMatchArr.isEmpty()) {
                return
            }
            // Only the first row with the matching id is updated. The pending id and type are then
            // cleared, so a repeated callback changes nothing. If no row matches, the pending
            // state is kept.
            for (i in mSearchFinishedMatchArr.indices) {
                if (TextUtils.equals(attend_id, mSearchFinishedMatchArr[i]!!.id)) {
                    mSearchFinishedMatchArr[i]!!.attented = attend_type
                    mQLiveSearchFinishedMatchAdapter?.notifyItemChanged(i)
                    attend_id = ""
                    attend_type = ""
                    break
                }
            }
        } else {
            if (mQLiveSearchMatchScoreAdapter == null) {
                return
            }
            if (mSearchMatchScoreArr.isEmpty()) {
                return
            }
            for (i in mSearchMatchScoreArr.indices) {
                if (TextUtils.equals(attend_id, mSearchMatchScoreArr[i]!!.id)) {
                    mSearchMatchScoreArr[i]!!.attented = attend_type
                    mQLiveSearchMatchScoreAdapter?.notifyItemChanged(i)
                    attend_id = ""
                    attend_type = ""
                    break
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_all_score
    }

    /**
     * Registers for attend-change events, reads the playback switch, creates and attaches the
     * presenter, loads history, requests hot tags and builds the result lists.
     */
    override fun initView(view: View) {
        // The check avoids registering twice if the view is set up again while the fragment is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Any missing link in the user, config or switch chain yields null, which leaves the
        // playback switch off.
        val matchos_playback =
            MyUserInstance.getInstance()?.userConfig?.config?.switch_playback_check
        isPlaySwitchOpen = TextUtils.equals("1", matchos_playback)

        // The presenter must be attached before getRaceTag is requested here and before any search
        // or attend call.
        presenter = QLiveHomePresenter()
        presenter!!.attachView(this)
        initHistory()
        presenter?.getRaceTag()
        initMatchList()

        // With the switch off, the finished-match adapter is never built, and the code that
        // updates it later does nothing through its null-safe calls.
        if (isPlaySwitchOpen) {
            initFinishedMatchList()
        }
        initLeagueMatchList()
        initTeamList()
    }

    /**
     * Combines event, team and mixed tags, in that order, into one name-unique list for the
     * hot-tag chips. A null response leaves the chips untouched.
     */
    override fun getRaceTag(bean: QLiveRaceTagBean?) {
        if (bean != null) {
            val labelList = ArrayList<String>()
            val mResList = ArrayList<QLiveRaceBean>()

            if (bean.event != null) {
                extracted(bean.event, labelList, mResList)
            }
            if (bean.team != null) {
                extracted(bean.team, labelList, mResList)
            }
            if (bean.mixed != null) {
                extracted(bean.mixed, labelList, mResList)
            }
            initHotMatch(mResList)
        }
    }

    /**
     * Unregisters from EventBus before the superclass teardown, matching the registration in
     * initView.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @OnClick(
        R.id.tv_clear, R.id.tv_match_more, R.id.tv_finish_match_more, R.id.tv_league_match_more, R.id.tv_team_more
    )
    /**
     * Each "more" link switches the parent to a tab index: 1 for matches, then playback (only when
     * the switch is on), leagues and teams.
     */
    fun onViewClick(view: View) {
        when (view.id) {
            // Clearing history here does not hide the history block.
            R.id.tv_clear -> removeAllHistory()
            R.id.tv_match_more -> if (mMatchScoreTabCallback != null) {
                mMatchScoreTabCallback!!.selectedTab(1)
            }

            R.id.tv_finish_match_more -> mMatchScoreTabCallback?.selectedTab(2)

            R.id.tv_league_match_more -> if (mMatchScoreTabCallback != null) {
                mMatchScoreTabCallback!!.selectedTab(if (isPlaySwitchOpen) 3 else 2)
            }

            R.id.tv_team_more -> if (mMatchScoreTabCallback != null) {
                mMatchScoreTabCallback!!.selectedTab(if (isPlaySwitchOpen) 4 else 3)
            }
        }
    }

    /**
     * Entry point for the parent screen. It records the keyword in history and asks the presenter
     * for all result sections at once.
     */
    fun search(key: String?) {
        // A missing, finishing or destroyed activity stops the search before any toast or request.
        if (getActivity() == null || getActivity()?.isFinishing == true || getActivity()?.isDestroyed == true) {
            return
        }
        // For an empty or null key, a toast is shown and the history and the stored keyword are
        // left as they were.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showT("请输入要搜索的内容")
            return
        }
        keyword = key ?: ""
        addKey(keyword)
        presenter?.searchAllMatchScore(keyword)
    }

    /**
     * Shows or hides each section from the response and refills the shared lists. A section is
     * hidden only when its list is present and empty. A null list, or a null response, shows the
     * section with no rows.
     */
    override fun searchAllMatchScore(bean: QLiveSearchAllMatchScoreBean?) {
        // Example: matches is an empty list, so the match section hides; if events is null, the
        // league section still shows, cleared.
        if (bean != null && bean.matches != null && bean.matches.isEmpty()) {
            mLinMatch?.setVisibility(View.GONE)
        } else {
            mLinMatch?.setVisibility(View.VISIBLE)
            rlNothing?.setVisibility(View.GONE)
            fl_history?.setVisibility(View.GONE)
            mSearchMatchScoreArr.clear()
            if (((bean != null) && (bean.matches != null))) mSearchMatchScoreArr.addAll(bean.matches)
            mQLiveSearchMatchScoreAdapter?.notifyDataSetChanged()
        }
        // The finished section, by contrast, shows only when the switch is on and the playback
        // list is present and non-empty.
        val matches_playback = bean?.matches_playback
        if (isPlaySwitchOpen && matches_playback != null && matches_playback.isNotEmpty()) {
            mLinFinishedMatch?.setVisibility(View.VISIBLE)
            rlNothing?.setVisibility(View.GONE)
            fl_history?.setVisibility(View.GONE)
            mSearchFinishedMatchArr.clear()
            mSearchFinishedMatchArr.addAll(matches_playback)
            mQLiveSearchFinishedMatchAdapter?.notifyDataSetChanged()
        } else {
            mLinFinishedMatch?.setVisibility(View.GONE)
        }

        // Same pattern as the matches section, over the events list.
        if (((bean != null && bean.events != null) && bean.events.isEmpty())) {
            mLinLeaueMatch?.setVisibility(View.GONE)
        } else {
            mLinLeaueMatch?.setVisibility(View.VISIBLE)
            rlNothing?.setVisibility(View.GONE)
            fl_history?.setVisibility(View.GONE)
            mSearchLeagueMatchScoreArr.clear()
            if (((bean != null) && (bean.events != null))) mSearchLeagueMatchScoreArr.addAll(bean.events)
            mQLiveSearchLeagueAdapter?.notifyDataSetChanged()
        }

        if (((bean != null && bean.teams != null) && bean.teams.isEmpty())) {
            mLinTeam?.setVisibility(View.GONE)
        } else {
            mLinTeam?.setVisibility(View.VISIBLE)
            fl_history?.setVisibility(View.GONE)
            rlNothing?.setVisibility(View.GONE)
            mSearchTeamScoreArr.clear()
            if (((bean != null) && (bean.teams != null))) mSearchTeamScoreArr.addAll(bean.teams)
            mQLiveSearchTeamScoreAdapter?.notifyDataSetChanged()
        }

        // The "nothing found" state needs matches, events and teams to be present and empty, and
        // the playback list as well when the switch is on. A null list anywhere keeps it false.
        var matchEmpty =
            (bean != null && bean.matches != null && bean.matches.isEmpty()) && (bean.events != null && bean.events.isEmpty() && bean.teams != null && bean.teams.isEmpty())
        if (isPlaySwitchOpen) {
            matchEmpty =
                matchEmpty && (matches_playback != null && matches_playback.isEmpty())
        }
        // Showing the empty state also brings the history area back so a new keyword can be
        // picked.
        if (matchEmpty) {
            fl_history?.setVisibility(View.VISIBLE)
            rlNothing?.setVisibility(View.VISIBLE)
        } else {
            fl_history?.setVisibility(View.GONE)
            rlNothing?.setVisibility(View.GONE)
        }
    }

    /**
     * These overloads differ only by parameter type, so a null argument needs a cast to choose
     * one.
     */
    fun setCallback(bean: QLiveMatchScoreTabCallback?) {
        mMatchScoreTabCallback = bean
    }

    fun setCallback(bean: QLiveMatchScoreHistoryItemCallback?) {
        mMatchScoreHistoryItemCallback = bean
    }

    /**
     * Sets the keyword without searching or touching history.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    /**
     * Any attend change posted on EventBus repeats the last search on the main thread to refresh
     * the attend states. When the keyword is still empty, search only shows its toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAttendChange(event: AttendChangeEvent) {
        search(keyword)
    }

    /**
     * Presenter errors are ignored, so the sections keep whatever they last showed.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
    }
}
