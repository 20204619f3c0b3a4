/*
 * Shows the account bill history as swipeable tabs, one page per profit or consume type that the
 * presenter returns. initView creates and attaches the presenter, and initData asks it for the
 * types. The answer comes back through getProfitConsumeType. That method either shows the
 * empty-state layout or builds the pager, titles and tab indicator from the type list. Fragment
 * and title lists are kept as fields and refilled whenever they are rebuilt.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveProfitConsumeType
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveBaseFragmentAdapter
import com.ql.shor.qlive_ui.qlive_fragment.QLiveAccountBillFragment

import kotlin.jvm.JvmField

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 我的账户明细
 * */
class QLiveAccountBillsActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {

    @BindView(R.id.vp)
    @JvmField
    var viewPager : ViewPager? = null

    @BindView(R.id.magic_indicator)
    @JvmField
    var magicIndicator: MagicIndicator? = null

    /**
     * Reused list: initFragment clears it and refills it with one fragment per type.
     */
    private var fragments: MutableList<Fragment> = ArrayList()

    @BindView(R.id.rl_nothing)
    @JvmField
    var rlNothing: FrameLayout? = null

    @BindView(R.id.ll_account_bills)
    @JvmField
    var llAccountBills: LinearLayout? = null

    var titles : ArrayList<String> = ArrayList()

    var adapter : QLiveBaseFragmentAdapter? = null
    override fun getContentLayoutId(): Int {
        return R.layout.activity_account_bills
    }

    /**
     * The result arrives in getProfitConsumeType; the safe call does nothing if no presenter has
     * been set.
     */
    override fun initData() {
        mQLitePresenter?.getProfitConsumeType()
    }

    override fun initView() {
        mQLitePresenter = QLiveHomePresenter()
        mQLitePresenter.attachView(this)
        setBaseTitle("账户明细")
    }

    /**
     * Every fragment gets the whole type list plus its own entry, so three types give three
     * fragments in list order.
     */
    private fun initFragment(data: ArrayList<QLiveProfitConsumeType>): MutableList<Fragment> {
        if (!fragments.isEmpty()){
            fragments.clear()
        }
        for (index in 0 until  data.size){
            fragments.add(
                QLiveAccountBillFragment.newInstance(data, data[index])
            )
        }
        return fragments
    }

    private fun setupViewPager(
        viewPager: ViewPager?,
        data : ArrayList<QLiveProfitConsumeType>){
        // Because the adapter is created only once, the first non-empty response fixes the tabs
        // and titles; later responses leave the pager unchanged.
        if (adapter == null){
            if (!titles.isEmpty()){
                titles.clear()
            }
            for (index in 0 until  data.size){
                titles.add(data[index].name)
            }
            adapter = QLiveBaseFragmentAdapter(initFragment(data), titles, supportFragmentManager)
            viewPager?.adapter = adapter

            initIndicator(viewPager, titles)
        }
    }

    private fun initIndicator(viewPager: ViewPager?, titles:ArrayList<String>?) {
        val commonNavigator = CommonNavigator(this)
        val qliveIndicatorAdapter = IndicatorAdapter(titles, this,viewPager)
        commonNavigator.adapter = qliveIndicatorAdapter
        // Four or fewer titles share the width evenly, e.g. three tabs split the bar; with five or
        // more the tabs keep their own width and scroll; null titles count as zero.
        commonNavigator.isAdjustMode = (titles?.size ?: 0) <= 4
        magicIndicator?.navigator = commonNavigator
        // Binding keeps the indicator in step with pager swipes before the first page is selected.
        ViewPagerHelper.bind(magicIndicator, viewPager)
        viewPager?.currentItem = 0
    }

    override fun getProfitConsumeType(response: QLiveBaseResponse<ArrayList<QLiveProfitConsumeType>>?) {
        // A null response or an empty type list shows the empty-state layout and hides the bills
        // layout.
        if (response == null){
            rlNothing?.visibility = View.VISIBLE
            llAccountBills?.visibility = View.GONE
        }else{
            if (response.data?.isEmpty() == true){
                rlNothing?.visibility = View.VISIBLE
                llAccountBills?.visibility = View.GONE
            }else{
                rlNothing?.visibility = View.GONE
                llAccountBills?.visibility = View.VISIBLE
                response.data?.let {
                    setupViewPager(
                        viewPager,
                        it)
                }
            }
        }
    }

    /**
     * Errors are ignored here, so both layouts keep whatever visibility they already had.
     */
    override fun onQLiveErrorCathed(throwable: Throwable?) {
    }

}
