/*
 * Supplies a MagicIndicator CommonNavigator with one title per QLiveLiveCategory and a single
 * underline indicator. Tapping a title sets the owning QLiveMatchInfoActivity's viewPager to that
 * index, so the list order must match the pager's pages.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Context

import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveCategory

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class QLiveMatchTabAdapter(private val list: ArrayList<QLiveLiveCategory>?, private val activity: QLiveMatchInfoActivity) :
    CommonNavigatorAdapter() {


    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // Exact mode draws the underline at the fixed 13dp width set below rather than at the
        // title's width, with corners rounded at 5dp.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineWidth = UIUtil.dip2px(context, 13.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 5.0).toFloat()
        indicator.setColors(activity.resources.getColor(R.color.match_tab_selected_color))
        return indicator
    }

    override fun getTitleView(context: Context?, i: Int): IPagerTitleView {
        val pagerTitleView = SimplePagerTitleView(context)
        pagerTitleView.normalColor = activity.resources.getColor(R.color.color_4C4C4C)
        pagerTitleView.selectedColor = activity.resources.getColor(R.color.match_tab_selected_color)
        pagerTitleView.textSize = 16f
        // i is supplied by the navigator below getCount, so it stays inside the list whenever the
        // list is non-null.
        pagerTitleView.text = list?.get(i)?.title
        pagerTitleView.setOnClickListener {
            activity.viewPager?.currentItem = i
        }
        return pagerTitleView
    }

    override fun getCount(): Int {
        // A null list yields no tabs.
        return list?.size ?: 0
    }
}
