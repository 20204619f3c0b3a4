/*
 * Pager adapter that serves a fixed fragment list supplied by the caller, by position; the page
 * count is the list's size.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class QLivePalyTabFragmentPagerAdapter(fm: FragmentManager, list: List<Fragment>) : FragmentPagerAdapter(fm) {

    private val mlist: List<Fragment>

    init {
        mlist = list
    }

    override fun getCount(): Int {
        return mlist.size
    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
     * position, so later changes to the list may not appear.
     */
    override fun getItem(position: Int): Fragment {
        return mlist.get(position)
    }

    /**
     * Only delegates to the superclass.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
    }
}
