/*
 * Shows one scores sub-page: a row of tabs over a ViewPager of score pages, plus a calendar panel
 * that can be toggled open. initView reads the page type, maps it to a sport id and asks the
 * presenter for sub-tabs; the presenter answers through getRaceSubTab, which builds the pages and
 * then the tab strip. mTitles, mFragments and mQLiveRaceSubTabBeanArr are filled in the same
 * order, so a pager position indexes all three, and mCurrentTab tracks that position. The calendar
 * fragment is created lazily on first open, reloaded on each page change, and its date picks are
 * pushed to the current page and into MyUserInstance.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_interfaces.QLiveHomeCalendarSelectedCallback
import com.ql.shor.qlive_interfaces.QLiveHomeScoreFlexButtomCallback
import com.ql.shor.qlive_livedata.QLiveScoreFilterLiveData
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveCategory
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceSubTabBean
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchTimeBean
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveTabFragmentAdapter
import com.ql.shor.qlive_util.MyUserInstance
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class QLiveHomeScoreSubFragment : QLiveMvpFragment<QLiveHomePresenter>(), QLiveHomeContract.View, QLiveHomeCalendarSelectedCallback {

    companion object {

        /**
         * Page type values passed to newInstance; initView turns them into a sport id: FOOTBALL
         * gives 1, BASKETBALL gives 2, HOT and MATCH_RESULT give 0.
         */
        val HOT = 0//热门
        val FOOTBALL = 1//足球
        val BASKETBALL = 2//篮球
        val MATCH_RESULT = 3//比分

        /**
         * Stores the type under "type", the key initView reads it back from.
         */
        fun newInstance(type: Int): QLiveHomeScoreSubFragment {
            val fragment = QLiveHomeScoreSubFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    @BindView(R.id.magic_indicator)
    @JvmField
    var magicIndicator: MagicIndicator? = null

    @BindView(R.id.iv_calendar)
    @JvmField
    var mIvCalendar: ImageView? = null

    @BindView(R.id.ll_calendar)
    @JvmField
    var mLLcalendar: CardView? = null

    @BindView(R.id.fl_calendar)
    @JvmField
    var mFlcalendar: FrameLayout? = null

    @BindView(R.id.viewPager)
    @JvmField
    var mViewPager: ViewPager? = null

    /**
     * Stays 0, which is HOT, when no arguments were given.
     */
    private var mType: Int = 0//页面类型
    private var mCurrentTab: Int = 0
    /**
     * Every entry added by initChild is a QLiveScoreFragment, which the casts in showCalendarView
     * and onCalendarSelect depend on.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()
    private val mTitles = ArrayList<QLiveLiveCategory>()
    private var mAdapter: QLiveTabFragmentAdapter? = null
    private var isFc: String? = ""

    var mQLiveHomeCalendarFragment: QLiveHomeCalendarFragment? = null//日历
    var mHomeScoreFlexButtomCallback: QLiveHomeScoreFlexButtomCallback? = null

    /**
     * Bean for the leading "全部" tab, built in initView from the type and sport id with a second
     * data value of 0.
     */
    var mQLiveRaceSubTabBean: QLiveRaceSubTabBean? = null
    /**
     * Holds the bean behind each tab at the same index as mTitles and mFragments; the first entry
     * is mQLiveRaceSubTabBean, which may be null if initView has not yet run.
     */
    private val mQLiveRaceSubTabBeanArr: ArrayList<QLiveRaceSubTabBean?> = ArrayList()
    var mSportId: Int = 0

    override fun getLayoutId(): Int = R.layout.fragment_home_score_sub

    /**
     * Called by the presenter with the sub-tab list; a null or empty list leaves the existing
     * pages untouched.
     */
    override fun getRaceSubTab(response: ArrayList<QLiveRaceSubTabBean>?) {
        if (response != null) {
            if (response.size > 0) {
                initChild(response)
            }
        }
    }

    /**
     * Rebuilds all pages: "全部" first, then "热门" for MATCH_RESULT, then one tab per response bean.
     * With MATCH_RESULT and three beans this gives five tabs, and position 2 is the first bean.
     */
    private fun initChild(response: ArrayList<QLiveRaceSubTabBean>) {

        // The pager finds its pages in the child manager by position, so the pages of an earlier
        // view are removed before the lists are built again.
        if (mFragments.isNotEmpty()) {
            val transaction = childFragmentManager.beginTransaction()
            for (item in mFragments) transaction.remove(item)
            transaction.commitNowAllowingStateLoss()
        }
        mTitles.clear()
        mQLiveRaceSubTabBeanArr.clear()
        mFragments.clear()
        mTitles.add(QLiveLiveCategory("全部"))
        mQLiveRaceSubTabBeanArr.add(mQLiveRaceSubTabBean)
        mFragments.add(QLiveScoreFragment.newInstance(mQLiveRaceSubTabBean))

        if (mType == MATCH_RESULT) {
            mTitles.add(QLiveLiveCategory("热门"))
            val bean = QLiveRaceSubTabBean("热门", mType, QLiveRaceSubTabBean.DataBean(0, 0))
            mQLiveRaceSubTabBeanArr?.add(bean)
            mFragments.add(QLiveScoreFragment.newInstance(bean))
        }

        for (bean in response) {
            // Each bean is stamped with this page's type before being handed to its score page.
            bean.type = mType
            mTitles.add(QLiveLiveCategory(bean.name))
            mFragments.add(QLiveScoreFragment.newInstance(bean))
            mQLiveRaceSubTabBeanArr?.add(bean)
        }

        // The callback is handed out only here, so setCallback must be called before the sub-tabs
        // arrive for the pages to receive it.
        for (item in mFragments) {
            if (item is QLiveScoreFragment) {
                item.setCallback(mHomeScoreFlexButtomCallback)
            }
        }

        // When the fragment has no context, mAdapter stays null and the pager is given no adapter.
        mAdapter = context?.let { QLiveTabFragmentAdapter(mFragments, mTitles, childFragmentManager, it) }
        // Keeps one page on each side of the current one alive.
        mViewPager?.offscreenPageLimit = 1
        mViewPager?.adapter = mAdapter
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Keeps mCurrentTab in step with the pager and, if the calendar already exists,
            // reloads it with the selected tab's sport data; a tab whose bean or data is null
            // leaves the calendar as it was.
            override fun onPageSelected(p0: Int) {
                mCurrentTab = p0
                if (mQLiveHomeCalendarFragment != null) {
                    if (mQLiveRaceSubTabBeanArr != null) {
                        if (mQLiveRaceSubTabBeanArr.size > 0) {
                            var raceSubTabBean = mQLiveRaceSubTabBeanArr[mCurrentTab]
                            var dataBean: QLiveRaceSubTabBean.DataBean? = null
                            if (raceSubTabBean != null)
                                dataBean = raceSubTabBean!!.data
                            mQLiveHomeCalendarFragment?.loadData(dataBean ?: return, dataBean.sportId)
                        }
                    }
                }
            }
        })
        // Built after the adapter is set so the tab strip and pager start out with the same
        // titles.
        initTab()
    }

    /**
     * Reads the type, wires the presenter and calendar toggle, then starts the sub-tab request
     * whose answer arrives in getRaceSubTab.
     */
    override fun initView(view: View) {
        val arguments = this.arguments
        if (arguments != null) {
            mType = arguments.getInt("type")
        }

        presenter = QLiveHomePresenter()
        presenter?.attachView(this)
        // Tapping the calendar bar flips the panel: when it is visible it is hidden and the plain
        // icon is restored, otherwise it is shown, filled by showCalendarView and the selected
        // icon set.
        mLLcalendar?.setOnClickListener {
            if (mFlcalendar != null && mFlcalendar!!.visibility == View.VISIBLE) {
                if (mFlcalendar != null)
                    mFlcalendar!!.visibility = View.GONE
                if (mIvCalendar != null)
                    mIvCalendar!!.setBackgroundResource(R.mipmap.flag_calendar)
            } else {
                if (mFlcalendar != null)
                    mFlcalendar!!.visibility = View.VISIBLE
                showCalendarView()
                if (mIvCalendar != null)
                    mIvCalendar!!.setBackgroundResource(R.mipmap.flag_calendar_selected)
            }
        }

        if (mType == FOOTBALL) {//足球
            mSportId = 1
        } else if (mType == BASKETBALL) {//篮球
            mSportId = 2
        } else if (mType == HOT) {
            mSportId = 0
        } else if (mType == MATCH_RESULT) {
            mSportId = 0
        }

        // The "全部" bean is built before the request so that initChild can put it at position 0.
        mQLiveRaceSubTabBean = QLiveRaceSubTabBean("全部", mType, QLiveRaceSubTabBean.DataBean(mSportId,0))

        presenter?.getRaceSubTab(mSportId, mType)


        // The value is observed with the fragment's view as lifecycle owner, so updates stop once
        // the view is destroyed.
        QLiveScoreFilterLiveData.getInstance().getIsFc().observe(viewLifecycleOwner) { value -> isFc = value }
    }


    /**
     * Builds the tab strip from mTitles and binds it to the pager so scrolling and tab taps stay
     * in sync.
     */
    private fun initTab() {
        val mMagicIndicator = CommonNavigator(getContext())
        mMagicIndicator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)

                // load custom layout
                commonPagerTitleView.setContentView(R.layout.layout_pager_title_score)
                val title = commonPagerTitleView.findViewById<View>(R.id.tv_title) as TextView
                title.text = mTitles[index].title

                commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {

                    // The selected title is drawn at 16sp in the highlight color, and the others
                    // at 15sp in the darker color, so the active tab stands out.
                    override fun onSelected(index: Int, totalCount: Int) {

                        title.setTextColor(resources.getColor(R.color.home_selected_color))
                        title.textSize = 16f
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {

                        title.setTextColor(resources.getColor(R.color.color_333333))
                        title.textSize = 15f
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
                }

                // Tapping a title moves the pager to the same index, which works because titles
                // and pages share positions.
                commonPagerTitleView.setOnClickListener { mViewPager?.currentItem = index }

                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed 26dp width with 3dp rounded ends,
                // not the width of the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 26.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(resources.getColor(R.color.home_selected_color))
                return indicator
            }
        }

        magicIndicator?.navigator = mMagicIndicator
        ViewPagerHelper.bind(magicIndicator, mViewPager)
        // Every rebuild starts the pager on the "全部" tab.
        mViewPager?.currentItem = 0
    }

    /**
     * Fills the calendar panel for the current tab: the current page's selected date is first
     * copied into MyUserInstance, then the calendar is created or reloaded.
     */
    private fun showCalendarView() {

        if (mQLiveRaceSubTabBeanArr != null) {
            // Guards the index: with 3 tabs, mCurrentTab may be 0 to 2, since 3 >= 2 + 1 holds.
            if (mQLiveRaceSubTabBeanArr!!.size >= mCurrentTab + 1) {
                var raceSubTabBean = mQLiveRaceSubTabBeanArr[mCurrentTab]
                //根据当前选中的fragment,设置选中的日期
                if (mFragments != null) {
                    if (mFragments!!.size > (if (mViewPager != null) mViewPager!!.currentItem else 0)) {
                        val myUserInstance = MyUserInstance.getInstance()
                        if (null != myUserInstance) {
                            val fragment = mFragments!![mViewPager?.currentItem ?: return] as QLiveScoreFragment
                            myUserInstance!!.selectSearchTimeBean = fragment!!.getSelectDate()
                        }
                    }
                }

                // The calendar fragment is created once and added to fl_calendar; later opens call
                // loadData on it instead of adding another one.
                if (mQLiveHomeCalendarFragment == null) {

                    mQLiveHomeCalendarFragment = QLiveHomeCalendarFragment.newInstance(raceSubTabBean)
                    mQLiveHomeCalendarFragment?.setCallBack(this)

                    childFragmentManager.beginTransaction().add(R.id.fl_calendar, mQLiveHomeCalendarFragment ?: return).commitAllowingStateLoss()
                } else {
                    var dataBean: QLiveRaceSubTabBean.DataBean? = null
                    if (raceSubTabBean != null)
                        dataBean = raceSubTabBean!!.data
                    mQLiveHomeCalendarFragment?.loadData(dataBean ?: return, dataBean.sportId)
                }
            }
        }

    }

    /**
     * Receives date picks from the calendar; picks where isClick is false are ignored.
     */
    override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar, isClick: Boolean) {
        if (isClick) {
            // A click toggles the panel the same way the calendar bar does, with matching icons,
            // but does not call showCalendarView.
            if (mFlcalendar != null && mFlcalendar!!.visibility == View.VISIBLE) {
                if (mFlcalendar != null)
                    mFlcalendar!!.visibility = View.GONE
                if (mIvCalendar != null)
                    mIvCalendar!!.setBackgroundResource(R.mipmap.flag_calendar)
            } else {
                if (mFlcalendar != null)
                    mFlcalendar!!.visibility = View.VISIBLE
                if (mIvCalendar != null)
                    mIvCalendar!!.setBackgroundResource(R.mipmap.flag_calendar_selected)
            }

            // Sends the picked day's upTime to the page currently shown in the pager.
            if (mFragments != null) {

                if (mFragments!!.size > (if (mViewPager != null) mViewPager!!.currentItem else 0)) {
                    val fragment = mFragments!![mViewPager?.currentItem ?: return] as QLiveScoreFragment
                    fragment?.onTimeChange(calendar.upTime)
                }
            }

            // The remaining checks let through only an upTime with at least 6 characters that
            // contains "-", and a scheme that contains "场" with text before it.
            if (null != calendar.upTime && !TextUtils.isEmpty(calendar.upTime)) {
                if (calendar.upTime.length >= 6) {
                    if (null != calendar.scheme && !TextUtils.isEmpty(calendar.scheme)) {
                        if (calendar.upTime.contains("-")) {
                            if (calendar.scheme.length > 0) {
                                if (calendar.scheme.contains("场")) {
                                    // The count is the text before "场", so "12场" gives 12.
                                    if (!TextUtils.isEmpty(calendar.scheme.subSequence(0, calendar.scheme.indexOf("场")).toString())) {
                                        // The first value drops the first five characters of
                                        // upTime, so a value shaped like yyyy-MM-dd keeps only
                                        // MM-dd; the count is parsed from scheme, so "3场" stores
                                        // 3.
                                        val bean = QLiveSearchTimeBean(calendar.upTime.subSequence(5, calendar.upTime.length).toString(),
                                                calendar.upTime,
                                                Integer.parseInt(calendar.scheme.subSequence(0, calendar.scheme.indexOf("场")).toString()),//“3”场
                                                true)
                                        // Stored in MyUserInstance, the same place
                                        // showCalendarView writes the page's selected date.
                                        val myUserInstance = MyUserInstance.getInstance()
                                        if (null != myUserInstance) {
                                            myUserInstance!!.selectSearchTimeBean = bean
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Errors reported by the presenter get no handling here.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
    }


    /**
     * Takes effect only for pages built after this call, because initChild is where the callback
     * is passed to each page.
     */
    fun setCallback(callback: QLiveHomeScoreFlexButtomCallback?) {
        mHomeScoreFlexButtomCallback = callback
    }
}
