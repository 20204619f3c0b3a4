/*
 * Hands a fixed list of fragments to a ViewPager, one page per fragment, with each page titled
 * from a parallel list.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class QLiveBaseFragmentAdapter(private val mFragments: List<Fragment>, private val mTitles: ArrayList<String>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * mTitles must have an entry for every fragment position, or this throws
     * IndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): CharSequence {
        val title = mTitles[position]
        return if (TextUtils.isEmpty(title)) "" else title
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }
}
