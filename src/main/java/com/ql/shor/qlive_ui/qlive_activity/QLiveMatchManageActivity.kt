/*
 * Shows a two-page screen of booked matches. A ViewPager holds two QLivePreMatchFragment pages,
 * and a MagicIndicator tab strip above it both follows and drives the current page. initView
 * creates and attaches a QLiveHomePresenter, hides the empty-state view and calls initChild.
 * initChild fills the parallel mTitles and mFragments lists, builds the adapter, then calls
 * initTab to wire the tab strip to the pager. initData asks the presenter for followed anchors,
 * and each result callback either only calls super or is empty, so this activity itself renders no
 * presenter results.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveGetExpertPlan
import com.ql.shor.qlive_model.qlive_entity.QLiveLeagueMatchBean
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveCategory
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLivePersonalAnchorInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceTagBean
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchAllMatchScoreBean
import com.ql.shor.qlive_model.qlive_entity.QLiveShortVideo
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchScoreList
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveTabFragmentAdapter
import com.ql.shor.qlive_ui.qlive_fragment.QLivePreMatchFragment

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import com.example.sharelib.GiftData
import com.ql.shor.qlive_model.qlive_entity.QLiveAnchorMatch
import com.ql.shor.qlive_model.qlive_entity.QLiveAttentUser
import com.ql.shor.qlive_model.qlive_entity.QLiveGood
import com.ql.shor.qlive_model.qlive_entity.QLiveHomeAd
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive
import com.ql.shor.qlive_model.qlive_entity.QLiveMomentDetail
import com.ql.shor.qlive_model.qlive_entity.QLiveNews
import com.ql.shor.qlive_model.qlive_entity.QLiveNotifyMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveNotifyPageInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveOrder
import com.ql.shor.qlive_model.qlive_entity.QLivePageInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveProfit
import com.ql.shor.qlive_model.qlive_entity.QLiveProfitConsumeType
import com.ql.shor.qlive_model.qlive_entity.QLiveQuizList
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceSubTabBean
import com.ql.shor.qlive_model.qlive_entity.QLiveRealLives
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveRoomManager
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchTimeBean
import com.ql.shor.qlive_model.qlive_entity.QLiveTaskInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveTrend
import com.ql.shor.qlive_net.QLiveTaskCheck

/**
 * Takes QLiveHomePresenter as its presenter type and implements the home contract's view, so the
 * presenter can call back into this class once attachView has run in initView.
 */
class QLiveMatchManageActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {

    /**
     * Empty-state container bound by ButterKnife from the layout; it is nullable because it holds
     * null until binding has run.
     */
    @BindView(R.id.rl_nothing)
    @JvmField
    var rlNothing: RelativeLayout? = null

    /**
     * Titles and fragments are added in the same order, so index i of mTitles labels index i of
     * mFragments: index 0 pairs the first title with newInstance(0), and index 1 pairs the second
     * with newInstance(1). Neither list is cleared, so a second call would append duplicate pairs.
     */
    private fun initChild() {
        mTitles.add(QLiveLiveCategory("未开播赛事"))
        mTitles.add(QLiveLiveCategory("已结束赛事"))
        mFragments.add(QLivePreMatchFragment.newInstance(0))
        mFragments.add(QLivePreMatchFragment.newInstance(1))

        val fragmentManager = supportFragmentManager
        // The adapter gets both lists and this activity's fragment manager, so the pages are
        // hosted by this activity.
        m_adapter = QLiveTabFragmentAdapter(mFragments, mTitles, fragmentManager,this)
        // With two pages, a limit of 1 keeps the neighbouring page alive, so both fragments stay
        // created while the user switches tabs.
        mViewPager?.offscreenPageLimit = 1
        mViewPager?.adapter = m_adapter
        // Runs only after the adapter is set, because initTab binds the indicator to this pager
        // and selects page 0.
        initTab()
    }

    /**
     * Set once in initChild.
     */
    private var m_adapter: QLiveTabFragmentAdapter? = null
    /**
     * Builds the tab strip with one title view per mTitles entry and a line indicator, then links
     * it to the pager so each follows the other.
     */
    private fun initTab() {
        val commonNavigator =
            CommonNavigator(this)
        commonNavigator.adapter = object :
            CommonNavigatorAdapter() {
            // The tab count comes from mTitles, not mFragments, so the two lists must stay the
            // same length or a tab ends up with no page, or a page with no tab.
            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator =
                    LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth rather than the title's
                // width. dip2px converts dp to pixels: on a 3x-density screen, 13 dp is about 39
                // px and the 3 dp corner radius about 9 px.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 13.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(resources.getColor(R.color.color_319CFC))
                return indicator
            }

            // Called once per index i. Each view inflates its own layout_pager_title_score and
            // holds its own tvTitle, which the listener below captures, so style changes touch
            // only that tab.
            override fun getTitleView(context: Context?, i: Int): IPagerTitleView {
                val commonPagerTitleView =
                    CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(R.layout.layout_pager_title_score)
                val tvTitle = commonPagerTitleView.findViewById<TextView>(R.id.tv_title)
                tvTitle.text = mTitles[i].title
                // 选中的标题变为主题色并放大
                commonPagerTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(i: Int, i1: Int) {
                        tvTitle.setTextColor(resources.getColor(R.color.color_319CFC))
                        tvTitle.textSize = 16f
                    }

                    override fun onLeave(i: Int, i1: Int, v: Float, b: Boolean) {

                    }

                    // Returns the tab to 15 sp and black; with onSelected at 16 sp, the active tab
                    // is 1 sp larger. onEnter and onLeave do nothing, so the style switches at
                    // once rather than blending during a swipe.
                    override fun onDeselected(i: Int, i1: Int) {
                        tvTitle.textSize = 15f
                        tvTitle.setTextColor(
                            resources.getColor(R.color.black))
                    }

                    override fun onEnter(i: Int, i1: Int, v: Float, b: Boolean) {

                    }
                })
                commonPagerTitleView.setOnClickListener { // 点击事件
                    // This i is getTitleView's index, captured by the lambda, so tapping a tab
                    // moves the pager to that tab's page; the indicator then updates through the
                    // ViewPagerHelper binding.
                    mViewPager?.currentItem = i
                }
                return commonPagerTitleView
            }
        }
        // Every callback of this listener is empty; page changes reach the tab strip through
        // ViewPagerHelper.bind below.
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            override fun onPageSelected(i: Int) {
            }

            override fun onPageScrollStateChanged(i: Int) {
            }
        })
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.isAdjustMode = true
        magicIndicator?.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator. It comes after the
        // navigator is assigned so those events have a navigator to reach.
        ViewPagerHelper.bind(magicIndicator, mViewPager)
        // Starts on the first tab, the newInstance(0) page.
        mViewPager?.currentItem = 0

    }

    /**
     * mTitles and mFragments already exist here even though they are declared lower in the class,
     * because property initializers run at construction, before this method is called.
     */
    override fun initView() {
        setBaseTitle("已预约赛事")
        // apply attaches this activity as the presenter's view before the reference is stored, so
        // presenter results are delivered to the overrides in this class.
        mQLitePresenter = QLiveHomePresenter().apply {
            attachView(this@QLiveMatchManageActivity)
        }
        // The empty-state layout is hidden when the screen opens, so it never covers the pages.
        rlNothing?.visibility = View.GONE
        initChild()
    }

    /**
     * This override and the ones after it, down to unlockMoment, only call super. Each result is
     * therefore handled exactly as the inherited implementation handles it; screen-specific
     * handling would go in these bodies.
     */
    override fun addSendCommentStage(qLiveBaseResponse: QLiveBaseResponse<String>?) {
        super.addSendCommentStage(qLiveBaseResponse)
    }

    override fun addWatchLiveStage(qLiveBaseResponse: QLiveBaseResponse<String>?) {
        super.addWatchLiveStage(qLiveBaseResponse)
    }

    override fun attentAnchor(qLiveBaseResponse: QLiveBaseResponse<*>?) {
        super.attentAnchor(qLiveBaseResponse)
    }

    override fun attentAnchorFollow(qLiveBaseResponse: QLiveBaseResponse<*>?) {
        super.attentAnchorFollow(qLiveBaseResponse)
    }

    override fun attentMatch(qLiveBaseResponse: QLiveBaseResponse<*>?) {
        super.attentMatch(qLiveBaseResponse)
    }

    override fun availablePackage(qLiveBaseResponse: QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>>?) {
        super.availablePackage(qLiveBaseResponse)
    }

    override fun collectMoment(t: QLiveBaseResponse<*>?) {
        super.collectMoment(t)
    }

    /**
     * Layout for this screen; it must contain viewPager, magic_indicator and rl_nothing for the
     * bound fields to be non-null.
     */
    override fun getContentLayoutId(): Int = R.layout.activity_match_manage

    /**
     * Empty, so messages passed from the presenter are not shown on this screen.
     */
    override fun showMgs(it: String?) {
    }

    /**
     * Sends page, which starts at 1 and is not changed in this class, with 0 as the second
     * argument; the reply comes back through one of the contract callbacks.
     */
    override fun initData() {
        mQLitePresenter?.getAttentAnchors(page, 0)
    }

    /**
     * Empty, so errors reported to this view give no feedback and rlNothing stays hidden.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
    }

    override fun getAnchorMatch(qLiveBaseResponse: QLiveBaseResponse<QLiveAnchorMatch>?) {
        super.getAnchorMatch(qLiveBaseResponse)
    }

    override fun getBannerRecMatch(mutableList: ArrayList<QLiveMatchList>?) {
        super.getBannerRecMatch(mutableList)
    }

    override fun getCheckIn(qLiveBaseResponse: QLiveBaseResponse<QLiveTaskCheck>?) {
        super.getCheckIn(qLiveBaseResponse)
    }

    override fun getExpertPlan(qLiveBaseResponse: QLiveGetExpertPlan?) {
        super.getExpertPlan(qLiveBaseResponse)
    }

    override fun getFllowMatchList(qLiveBaseResponse: QLiveSportMatchList?) {
        super.getFllowMatchList(qLiveBaseResponse)
    }

    override fun getGoodList(qLiveBaseResponse: QLiveBaseResponse<ArrayList<QLiveGood>>?) {
        super.getGoodList(qLiveBaseResponse)
    }

    override fun getHomePopAd(qLiveBaseResponse: QLiveBaseResponse<QLiveHomeAd>?) {
        super.getHomePopAd(qLiveBaseResponse)
    }

    override fun getInviteFriendAward(qLiveBaseResponse: QLiveBaseResponse<QLiveTaskCheck>?) {
        super.getInviteFriendAward(qLiveBaseResponse)
    }

    override fun getLiveByAnchorLive(qLiveBaseResponse: QLiveBaseResponse<QLiveHotLive>?) {
        super.getLiveByAnchorLive(qLiveBaseResponse)
    }

    override fun getLiveByAnchorPerson(it: String?) {
        super.getLiveByAnchorPerson(it)
    }

    override fun getLiveExpertPlanList(mutableList: ArrayList<QLiveGetExpertPlan>?) {
        super.getLiveExpertPlanList(mutableList)
    }

    override fun getMatchList(qLiveBaseResponse: QLiveBaseResponse<QLiveSportMatchList>?) {
        super.getMatchList(qLiveBaseResponse)
    }

    override fun getNews(qLiveBaseResponse: QLiveBaseResponse<QLiveNews>?) {
        super.getNews(qLiveBaseResponse)
    }

    override fun getNotifyMsg(qLiveBaseResponse: QLiveBaseResponse<QLiveNotifyPageInfo<QLiveNotifyMsg>>?) {
        super.getNotifyMsg(qLiveBaseResponse)
    }

    override fun getOnlineAward(qLiveBaseResponse: QLiveBaseResponse<QLiveTaskCheck>?) {
        super.getOnlineAward(qLiveBaseResponse)
    }

    override fun getOrderList(qLiveBaseResponse: QLiveBaseResponse<ArrayList<QLiveOrder>>?) {
        super.getOrderList(qLiveBaseResponse)
    }

    override fun getProfitConsumeType(qLiveBaseResponse: QLiveBaseResponse<ArrayList<QLiveProfitConsumeType>>?) {
        super.getProfitConsumeType(qLiveBaseResponse)
    }

    override fun getProfitList(qLiveBaseResponse: QLiveBaseResponse<QLivePageInfo<QLiveProfit>>?) {
        super.getProfitList(qLiveBaseResponse)
    }

    override fun getQuizList(qLiveBaseResponse: QLiveBaseResponse<QLiveQuizList>?, it: Boolean) {
        super.getQuizList(qLiveBaseResponse, it)
    }

    override fun getRaceSubTab(mutableList: ArrayList<QLiveRaceSubTabBean>?) {
        super.getRaceSubTab(mutableList)
    }

    override fun getRaceTag(qLiveBaseResponse: QLiveRaceTagBean?) {
        super.getRaceTag(qLiveBaseResponse)
    }

    override fun getRealLives(qLiveBaseResponse: QLiveBaseResponse<QLiveRealLives>?) {
        super.getRealLives(qLiveBaseResponse)
    }

    override fun getRecentMatchCount(qLiveBaseResponse: MutableMap<String, Int>?) {
        super.getRecentMatchCount(qLiveBaseResponse)
    }

    override fun getShareMessageAward(qLiveBaseResponse: QLiveBaseResponse<QLiveTaskCheck>?) {
        super.getShareMessageAward(qLiveBaseResponse)
    }

    override fun getShortVideoList(mutableList: ArrayList<QLiveShortVideo>?) {
        super.getShortVideoList(mutableList)
    }

    override fun getTaskInfo(qLiveBaseResponse: QLiveBaseResponse<QLiveTaskInfo>?) {
        super.getTaskInfo(qLiveBaseResponse)
    }

    override fun getTimeData(mutableList: ArrayList<QLiveSearchTimeBean>?) {
        super.getTimeData(mutableList)
    }

    override fun getVideoInfo(qLiveBaseResponse: QLiveShortVideo?) {
        super.getVideoInfo(qLiveBaseResponse)
    }

    override fun likeMoment(qLiveBaseResponse: QLiveBaseResponse<*>?) {
        super.likeMoment(qLiveBaseResponse)
    }

    override fun order(qLiveBaseResponse: QLiveBaseResponse<ArrayList<String>>?) {
        super.order(qLiveBaseResponse)
    }

    override fun searchAllMatchScore(qLiveBaseResponse: QLiveSearchAllMatchScoreBean?) {
        super.searchAllMatchScore(qLiveBaseResponse)
    }

    override fun searchLeagueMatchScore(qLiveBaseResponse: QLiveLeagueMatchBean?) {
        super.searchLeagueMatchScore(qLiveBaseResponse)
    }

    override fun searchMatchScore(qLiveBaseResponse: QLiveSportMatchScoreList?) {
        super.searchMatchScore(qLiveBaseResponse)
    }

    override fun searchTeamScore(qLiveBaseResponse: QLiveLeagueMatchBean?) {
        super.searchTeamScore(qLiveBaseResponse)
    }

    override fun setAttent(it: Boolean?) {
        super.setAttent(it)
    }

    override fun setAttentUser(mutableList: ArrayList<QLiveAttentUser>?) {
        super.setAttentUser(mutableList)
    }

    override fun setAttentUserNo(mutableList: ArrayList<QLiveAttentUser>?) {
        super.setAttentUserNo(mutableList)
    }

    override fun setGiftList(mutableList: ArrayList<GiftData>?) {
        super.setGiftList(mutableList)
    }

    override fun setMatchInfo(qLiveBaseResponse: QLiveMatchList?) {
        super.setMatchInfo(qLiveBaseResponse)
    }

    override fun setMoment(mutableList: ArrayList<QLiveTrend>?) {
        super.setMoment(mutableList)
    }

    override fun setMomentDetail(mutableList: ArrayList<QLiveMomentDetail>?) {
        super.setMomentDetail(mutableList)
    }

    override fun setNotalk(mutableList: ArrayList<QLiveUserRegist>?) {
        super.setNotalk(mutableList)
    }

    override fun setPersonalAnchorInfo(qLiveBaseResponse: QLivePersonalAnchorInfo?) {
        super.setPersonalAnchorInfo(qLiveBaseResponse)
    }

    override fun setRoomManager(mutableList: ArrayList<QLiveRoomManager>?) {
        super.setRoomManager(mutableList)
    }

    override fun setUserInfo(it: QLiveUserRegist?) {
        super.setUserInfo(it)
    }

    override fun unlockMoment() {
        super.unlockMoment()
    }

    /**
     * Tab titles read by index in getTitleView; kept parallel to mFragments.
     */
    private val mTitles = java.util.ArrayList<QLiveLiveCategory>()
    /**
     * Pages in tab order, passed to QLiveTabFragmentAdapter in initChild.
     */
    private val mFragments =
        ArrayList<Fragment>()

    /**
     * Every use goes through ?., so if this is unbound, pager setup is skipped without throwing.
     */
    @BindView(R.id.viewPager)
    @JvmField
    var mViewPager: ViewPager? = null

    /**
     * Receives the CommonNavigator built in initTab.
     */
    @BindView(R.id.magic_indicator)
    @JvmField
    var magicIndicator: MagicIndicator? = null

    /**
     * Page number sent with the request in initData; starts at 1 and is never advanced in this
     * class.
     */
    var page = 1
}
