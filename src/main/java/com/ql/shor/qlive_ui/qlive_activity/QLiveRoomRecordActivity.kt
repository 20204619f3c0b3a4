/*
 * Builds a ViewPager of fragments and a tab indicator over it, choosing the set from the "type"
 * extra in initView. With TYPE_MANAGER it holds a single room-manager page and hides the
 * indicator. Otherwise it holds the three red-packet history pages with matching titles. initData
 * and onQLiveErrorCathed do nothing, so all of the setup happens in initView.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.ql.lib.base.QLiveBasePresenter
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLivePalyTabFragmentPagerAdapter
import com.ql.shor.qlive_ui.qlive_fragment.QLiveRedPacketDrawHistoryFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveRedPacketReturnHistoryFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveRedPacketSendHistoryFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveRoomManagerFragment

import kotlin.jvm.JvmField

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * The signed-in user's room records, opened from the "我" tab: the red-packet records as tabs
 * (sent, drawn, returned), or with extra "type" TYPE_MANAGER the anchor's room managers.
 */
class QLiveRoomRecordActivity : QLiveMvpActivity<QLiveBasePresenter<*>>() {

    @BindView(R.id.vp)
    @JvmField
    var viewPager: ViewPager? = null

    @BindView(R.id.magic_indicator)
    @JvmField
    var magicIndicator: MagicIndicator? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_room_record
    }

    override fun initView() {
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        // TextUtils.equals returns false for a missing extra, so no extra opens the red-packet
        // records.
        if (TextUtils.equals(intent.getStringExtra("type"), TYPE_MANAGER)) {
            setBaseTitle(getString(R.string.account_my_room_manager))
            // This mode has one page and no titles, so the tab strip is hidden.
            magicIndicator?.visibility = View.GONE
            fragments.add(QLiveRoomManagerFragment())
        } else {
            setBaseTitle(getString(R.string.account_my_redpacket))
            fragments.add(QLiveRedPacketSendHistoryFragment())
            fragments.add(QLiveRedPacketDrawHistoryFragment())
            fragments.add(QLiveRedPacketReturnHistoryFragment())
            titles.addAll(listOf("发出的", "领取的", "退回的"))
        }
        // Every page stays alive, so switching tabs does not rebuild the fragments: 1 for
        // managers, 3 for red packets.
        viewPager?.offscreenPageLimit = fragments.size
        viewPager?.adapter = QLivePalyTabFragmentPagerAdapter(supportFragmentManager, fragments)
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        // In manager mode the adapter still gets the empty title list, while the hidden indicator
        // keeps it out of sight.
        navigator.adapter = IndicatorAdapter(titles, this, viewPager)
        magicIndicator?.navigator = navigator
        // Binding keeps the indicator in step with swipes of the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun initData() {
    }

    override fun onQLiveErrorCathed(e: Throwable?) {
    }

    companion object {
        const val TYPE_MANAGER = "mgr"
    }
}
