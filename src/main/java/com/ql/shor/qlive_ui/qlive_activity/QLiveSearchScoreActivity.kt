/*
 * Runs a score search screen where one query from the search field is sent to a set of tab
 * fragments shown in a ViewPager under a MagicIndicator tab strip. initView reads the playback
 * switch from the user config, and initIndicator and initFragmxents both use that flag to build
 * titles and fragments in the same order, so tab indexes line up. Tapping a result in the all,
 * league or team tab writes its keyword into the field, jumps to the match tab at index 1 and
 * reloads it with the tapped type, event and team. keyword holds the last searched text, which
 * these callbacks share.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.OnClick

import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_interfaces.QLiveMatchScoreTabCallback
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveCategory
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveTabFragmentAdapter
import com.ql.shor.qlive_ui.qlive_fragment.QLiveSearchAllScoreFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveSearchMatchScoreFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveSearchOtherScoreFragment
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.TextPagerTitleView
import com.ql.shor.qlive_util.ToastUtils
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil

import java.util.ArrayList

import kotlin.jvm.JvmField

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Implements the home contract's view so the base MVP activity can pair it with
 * QLiveHomePresenter; no presenter call appears in this class.
 */
class QLiveSearchScoreActivity: QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {


    @JvmField
    @BindView(R.id.viewPager)
    var mViewPager: ViewPager? = null

    @JvmField
    @BindView(R.id.et_search)
    var etSearch:EditText? = null

    var mQLiveSearchAllScoreFragment: QLiveSearchAllScoreFragment ?= null
    var mQLiveSearchMatchScoreFragment: QLiveSearchMatchScoreFragment ?= null//搜索赛事
    /**
     * Same class as the match tab, told apart only by its "isfinished" argument; it stays null
     * when the playback switch is off.
     */
    var mSearchFinishedMatchFragment: QLiveSearchMatchScoreFragment ?= null//搜索回放
    var mLeagueMatchFragment: QLiveSearchOtherScoreFragment ?= null//搜索联赛
    var mTeamFragment: QLiveSearchOtherScoreFragment ?= null//搜索球队

    @JvmField
    @BindView(R.id.magic_indicator)
    var magicIndicator: MagicIndicator? = null
    /**
     * Selected page index, set by title clicks and page changes; initData opens the pager on it,
     * which is 0 at that point.
     */
    private var mCurrentIndex = 0
    private val mTitles = ArrayList<QLiveLiveCategory>()
    private val mFragments: MutableList<Fragment> = ArrayList()
    private var mQLiveTabFragmentAdapter: QLiveTabFragmentAdapter? = null
    /**
     * initView overwrites this; a missing config value does not equal "1", so it turns the switch
     * off.
     */
    private var isPlaySwitchOpen = true//回放开关 默认打开
    /**
     * Last trimmed search text, read by the tab callbacks when they reload the match or playback
     * tab.
     */
    var keyword: String = ""

    override fun getContentLayoutId(): Int = R.layout.search_score_activity

    /**
     * Adds fragments in page order; each "?: return" could only fire if the field just assigned
     * were null.
     */
    private fun initFragmxents() {
        mQLiveSearchAllScoreFragment = QLiveSearchAllScoreFragment()
        mQLiveSearchAllScoreFragment?.setCallback(object : QLiveMatchScoreTabCallback {
            // With playback on, the pages are 0 all, 1 match, 2 playback, 3 league, 4 team; with
            // it off, index 2 is league, so the switch check keeps league from being reloaded as
            // playback.
            override fun selectedTab(position: Int) {
                mViewPager?.currentItem = position
                if(position ==1){//比赛
                    // Type 0 with empty event and team ids reloads the match tab with the plain
                    // keyword and no filter.
                    mQLiveSearchMatchScoreFragment?.updateData(keyword,0,"","")
                }else if(position == 2&&isPlaySwitchOpen){//回放
                    mSearchFinishedMatchFragment?.let {
                        mSearchFinishedMatchFragment?.updateData(keyword,0,"","")
                    }
                }
            }

            // A keyword chosen in the all tab goes into the field and runs a full search across
            // every tab.
            override fun updateKeyword(word: String?) {
                keyword = word?:""
                etSearch?.setText(word)
                search(word)
            }
        })
        // This callback carries a tapped result's type, event id and team id, which are passed on
        // to the match tab.
        mQLiveSearchAllScoreFragment?.setCallback { keyword, type, eventId, teamId ->
            this.keyword = keyword
            etSearch?.setText(keyword)
            mViewPager?.currentItem = 1
            mQLiveSearchMatchScoreFragment?.updateData(keyword,type, eventId, teamId)
        }

        // The position in mFragments is the page index, so this order must match the title order
        // in initIndicator.
        mFragments.add(mQLiveSearchAllScoreFragment?:return)

        mQLiveSearchMatchScoreFragment = QLiveSearchMatchScoreFragment()
        mFragments.add(mQLiveSearchMatchScoreFragment?:return)

        //回放开启才添加
        if(isPlaySwitchOpen){
            mSearchFinishedMatchFragment = QLiveSearchMatchScoreFragment()
            var bundle= Bundle().apply {
                putString("isfinished","1")
            }
            mSearchFinishedMatchFragment?.arguments = bundle
            mFragments.add(mSearchFinishedMatchFragment?:return)
        }

        mLeagueMatchFragment = QLiveSearchOtherScoreFragment()
        var bundle= Bundle().apply {
            // Type 1 here and type 2 below are the only thing that tells the league instance from
            // the team instance of the same class.
            putInt("type",1)
        }
        mLeagueMatchFragment?.arguments = bundle
        mLeagueMatchFragment?.setCallback { keyword, type, eventId, teamId ->
            this.keyword = keyword
            etSearch?.setText(keyword)
            mViewPager?.currentItem = 1
            mQLiveSearchMatchScoreFragment?.updateData(keyword,type,eventId,teamId)
        }
        mFragments.add(mLeagueMatchFragment?:return)

        mTeamFragment = QLiveSearchOtherScoreFragment()
        var bundle1= Bundle().apply {
            putInt("type",2)
        }
        mTeamFragment?.arguments = bundle1
        mTeamFragment?.setCallback { keyword, type, eventId, teamId ->
            this.keyword = keyword
            etSearch?.setText(keyword)
            mViewPager?.currentItem = 1
            mQLiveSearchMatchScoreFragment?.updateData(keyword,type,eventId,teamId)
        }
        mFragments.add(mTeamFragment?:return)


    }

    /**
     * Titles are added under the same switch as the fragments: 5 tabs with playback on, 4 with it
     * off.
     */
    private fun initIndicator() {

        mTitles?.add(QLiveLiveCategory("全部"))
        mTitles?.add(QLiveLiveCategory("比赛"))
        if(isPlaySwitchOpen){
            mTitles?.add(QLiveLiveCategory("回放"))
        }
        mTitles?.add(QLiveLiveCategory("联赛"))
        mTitles?.add(QLiveLiveCategory("球队"))

        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true)

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitles?.size ?: 0
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = TextPagerTitleView(context)
                simplePagerTitleView.setNormalColor(this@QLiveSearchScoreActivity.resources.getColor(R.color.color_7F7F7F))
                simplePagerTitleView.setSelectedColor(this@QLiveSearchScoreActivity.resources.getColor(R.color.color_319CFC))
                simplePagerTitleView.setNormalTextSize(15f)
                simplePagerTitleView.setSelectedTextSize(15f)
                simplePagerTitleView.text = mTitles?.get(index)?.title
                // A title click moves the pager and records the index; onPageSelected then sets
                // the same value.
                simplePagerTitleView.setOnClickListener {
                    mViewPager?.currentItem = index
                    mCurrentIndex = index

                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // In MODE_EXACTLY the line has a fixed 22dp width, 3dp height and 3dp rounded
                // ends.
                indicator.lineWidth = UIUtil.dip2px(context, 22.0).toFloat()
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(resources.getColor(R.color.color_319CFC))
                return indicator
            }
        }
        commonNavigator.setAdjustMode(true)
        magicIndicator?.navigator = commonNavigator

        // Binding lets pager swipes move the indicator along with the pages.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, mViewPager)
    }


    /**
     * Both lists are filled before the adapter is created, and the adapter receives both of them.
     */
    override fun initData() {
        initIndicator()
        initFragmxents()
        mQLiveTabFragmentAdapter = QLiveTabFragmentAdapter(mFragments, mTitles, supportFragmentManager,this)
        // A limit equal to the page count keeps every fragment alive, so search() and updateData
        // reach tabs that are not on screen.
        mViewPager?.offscreenPageLimit = mFragments.size
        mViewPager?.adapter = mQLiveTabFragmentAdapter
        mViewPager?.currentItem = mCurrentIndex

        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                mCurrentIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    /**
     * Presenter errors are ignored on this screen.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
    }

    override fun initView() {
        //回放开关
        isPlaySwitchOpen = TextUtils.equals("1",MyUserInstance.getInstance()?.userConfig?.config?.switch_playback_check)
        hideBaseTitle(true)
        etSearch?.setOnEditorActionListener { v, actionId, event ->
            // 按下搜索键时
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val content = etSearch?.text?.toString() ?: ""
                search(content)
            }
            // Returning false lets the default editor action go on after the search.
            false
        }

        etSearch?.setOnClickListener {
            etSearch?.setFocusable(true)
            etSearch?.setFocusableInTouchMode(true)
            // The 500 ms delay lets the field take focus before the keyboard is shown.
            etSearch?.postDelayed({
                SoftKeyBoardUtil.showKeyBoard(etSearch)
            },500)

        }

    }

    @OnClick(R.id.tv_cancel, R.id.iv_back_arrow)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back_arrow -> finish()
            R.id.tv_cancel -> {
                // Cancel ignores a blank field, while the IME search key calls search with any
                // text.
                var content = etSearch?.text?.toString()?.trim { it <= ' ' }
                if(TextUtils.isEmpty(content)==false){
                    search(content)
                }
            }
        }
    }

    /**
     * Trims the input and stores it as keyword, then sends the same value to each tab that exists:
     * "  abc " becomes "abc". For blank input the toast is shown, but the call goes on and every
     * tab receives "".
     */
    fun search(content: String?){
        var value = content?.trim()
        keyword = value?:""
        if(TextUtils.equals(value,"")){
            ToastUtils.showT("请输入要搜索的内容")
        }

        mQLiveSearchAllScoreFragment?.search(value?:"")
        mQLiveSearchMatchScoreFragment?.search(value?:"")
        // The playback fragment exists only when the switch was on. It receives the trimmed
        // value, like the other tabs.
        if(mSearchFinishedMatchFragment!=null&&isPlaySwitchOpen&&mSearchFinishedMatchFragment!=null){
            mSearchFinishedMatchFragment?.search(value?:"")
        }
        mLeagueMatchFragment?.search(value?:"")
        mTeamFragment?.search(value?:"")

    }


}
