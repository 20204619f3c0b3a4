/*
 * Supplies the MagicIndicator CommonNavigator with one SimplePagerTitleView per title and a single
 * line indicator, colored from resources. Both titles and viewPager may be null. A null list gives
 * zero tabs, and a null pager makes taps do nothing.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.ql.shor.R
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Tab titles over a ViewPager: tapping a title shows its page.
 */
class IndicatorAdapter(private val titles: ArrayList<String>?, private val context: Context, private val viewPager: ViewPager?) :
    CommonNavigatorAdapter() {

    /**
     * The navigator asks for this many title views, so the index in getTitleView stays below the
     * size of titles.
     */
    override fun getCount(): Int = titles?.size ?: 0

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val titleView = SimplePagerTitleView(context)
        // Colors come from the constructor's context, while the context parameter only builds the
        // views.
        titleView.normalColor = this.context.resources.getColor(R.color.color_7F7F7F)
        titleView.selectedColor = this.context.resources.getColor(R.color.color_319CFC)
        titleView.textSize = 15f
        titleView.text = titles?.get(index)
        // Each listener captures its own index, so tapping the third title sets page 2.
        titleView.setOnClickListener { viewPager?.currentItem = index }
        return titleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws a fixed 22 dp line under the selected title whatever the text width,
        // with 3 dp rounded ends.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineWidth = UIUtil.dip2px(context, 22.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.setColors(this.context.resources.getColor(R.color.color_319CFC))
        return indicator
    }
}
