package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveCategory

/**
 * Pages the given fragments, titled by the matching categories. Both lists must stay the same
 * length and order; the count follows the fragments.
 */
class QLiveTabFragmentAdapter(
    private val mFragments: List<Fragment>,
    private val mTitles: List<QLiveLiveCategory>,
    fm: FragmentManager,
    context: Context
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        val title = mTitles.getOrNull(position)?.title
        return if (TextUtils.isEmpty(title)) "" else title!!
    }
}
