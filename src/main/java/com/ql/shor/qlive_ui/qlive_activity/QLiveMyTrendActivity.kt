/*
 * Shows a "my trends" screen: three pages of QLiveUserTrendsFragment in a ViewPager, with a
 * MagicIndicator tab strip above them. initData finds the pager and indicator views, then calls
 * setupViewPager. On its first call, setupViewPager fills the titles, builds the fragments,
 * attaches the adapter and builds the tabs. The titles list and the fragments list share
 * positions, so tab index i always maps to page i.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ql.shor.R
import com.ql.shor.common.QLiveBase2Activity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveBaseFragmentAdapter
import com.ql.shor.qlive_ui.qlive_fragment.QLiveUserTrendsFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 我的动态Activity
 */
class QLiveMyTrendActivity : QLiveBase2Activity() {

    /**
     * Only initFragment appends to this list, and its order must match titles for each tab to show
     * the right page.
     */
    private var fragments: MutableList<Fragment> = ArrayList()//Fragment 信息
    var titles: ArrayList<String>? = ArrayList() //存放 标题
    var adapter: QLiveBaseFragmentAdapter? = null
    var viewpager: ViewPager? = null
    var magicIndicator: MagicIndicator? = null



    /**
     * 配置Fragment
     */
    private fun initFragment() {
        // Each page gets type 14 and its own status string, added in title order: "1" pairs with
        // 已审核, "0" with 待审核 and "2" with 未通过. Reordering either list would put the wrong list
        // under a tab.
        val goodFragment = QLiveUserTrendsFragment()
        val b0 = Bundle()
        b0.putInt("type", 14)
        b0.putString("status", "1")
        goodFragment.arguments = b0
        fragments.add(goodFragment)
        val goodFragment2 = QLiveUserTrendsFragment()
        val b2 = Bundle()
        b2.putInt("type", 14)
        b2.putString("status", "0")
        goodFragment2.arguments = b2
        fragments.add(goodFragment2)
        val goodFragment3 = QLiveUserTrendsFragment()
        val b3 = Bundle()
        b3.putInt("type", 14)
        b3.putString("status", "2")
        goodFragment3.arguments = b3
        fragments.add(goodFragment3)
    }


    /**
     * 初始化 Tab
     */
    private fun initTab() {
        val mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                // A null or empty titles list yields zero tabs; with the three titles added in
                // setupViewPager, this returns 3.
                return if (titles == null || titles?.size == 0) {
                    0
                } else titles?.size!!
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.normalColor = resources.getColor(R.color.color_7F7F7F)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.color_319CFC)
                simplePagerTitleView.textSize = 15f
                simplePagerTitleView.text = titles?.get(index)
                // Clicking tab index selects pager page index, so this depends on titles and
                // fragments having the same length and order.
                simplePagerTitleView.setOnClickListener { viewpager?.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed 22dp lineWidth instead of matching
                // each title's text width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY//宽度强制性一致
                linePagerIndicator.lineWidth = UIUtil.dip2px(context, 22.0).toFloat()
                linePagerIndicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                linePagerIndicator.setColors(resources.getColor(R.color.color_319CFC))
                return linePagerIndicator
            }

        }

        magicIndicator?.setNavigator(mCommonNavigator)
        // Binding forwards the pager's scroll and page-selection events to the indicator, so the
        // underline and title colors follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewpager)
    }

    /**
     * 首次调用时设置标题、Fragment 与适配器
     */
    private fun setupViewPager(viewPager: ViewPager?) {
        // The adapter doubles as a first-run flag; without this check a repeat call would append
        // three more titles and fragments.
        if (adapter == null) {
            setBaseTitle("我的动态")
            titles?.add("已审核")
            titles?.add("待审核")
            titles?.add("未通过")
            initFragment()
            val adapter = QLiveBaseFragmentAdapter(fragments, titles ?: arrayListOf(), supportFragmentManager)
            this.adapter = adapter
            viewPager?.adapter = adapter
            initTab()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.my_short_video_activity
    }

    override fun initData() {
        viewpager = findViewById(R.id.viewpager)
        magicIndicator = findViewById(R.id.magic_indicator)
        // The views are looked up first because setupViewPager and initTab read the viewpager and
        // magicIndicator fields.
        setupViewPager(viewpager)
    }
}
