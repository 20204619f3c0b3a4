/*
 * Shows a fixed list of fragments as pages in list order, while FragmentStatePagerAdapter saves
 * and drops the state of pages away from the current one.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class QLiveHomePagerAdapter(fm: FragmentManager, var fragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(i: Int): Fragment {
        return fragments[i]
    }

}
