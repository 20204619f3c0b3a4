/*
 * Pages through a fixed list of prebuilt views. Each page's view is added to the ViewPager on
 * demand and removed when the page is destroyed.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class QLiveExpressionPagerAdapter(
    //界面列表
    private val views: List<View>
) : PagerAdapter() {

    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        // The view itself serves as the page key, so an identity check is enough here.
        return arg0 === arg1
    }

    override fun destroyItem(
        container: View,
        position: Int,
        `object`: Any
    ) {
        (container as ViewPager).removeView(views[position])
    }

    override fun instantiateItem(
        container: View,
        position: Int
    ): Any {
        (container as ViewPager).addView(views[position])
        // Returning the view makes it the page key that isViewFromObject compares against.
        return views[position]
    }
}
