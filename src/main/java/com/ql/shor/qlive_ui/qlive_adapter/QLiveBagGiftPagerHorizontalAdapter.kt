/*
 * Splits a flat list of bag gifts into pages of eight and builds one grid RecyclerView per page up
 * front, which the ViewPager is then given. All page adapters share one listener. It records the
 * page of the last checked gift, so a cancel clears the check on that page only, and it passes
 * each check on to the outside listener.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveChatGiftBean
import com.ql.shor.qlive_model.qlive_entity.QLiveUserBag

class QLiveBagGiftPagerHorizontalAdapter(
        private val mContext: Context,
        giftList: List<QLiveUserBag>
) : PagerAdapter() {

    private var mActionListener: ActionListener? = null

    private val mViewList: ArrayList<RecyclerView>? = ArrayList()

    /**
     * Page of the last checked gift. It stays at -1 until something is checked, and onCancel
     * ignores any value outside the built pages.
     */
    private var mPage = -1

    init {

        val total = giftList.size
        // Rounds the page count up: 19 gifts give 19 / 8 = 2, plus one page for the remainder of
        // 3, so 3 pages.
        var count = total / GIFT_COUNT

        if (total % GIFT_COUNT > 0) {
            count += 1
        }

        val mInflater = LayoutInflater.from(mContext)

        val actionListener = object : QLiveBagGiftHorizontalAdapter.ActionListener {

            override fun onItemChecked(item: QLiveChatGiftBean?) {
                item?.let {
                    mPage = it.page
                    mActionListener?.onItemChecked(it)
                }
            }

            override fun onCancel() {
                if (mPage < 0 || mPage >= mViewList!!.size) return
                (mViewList!![mPage].adapter as QLiveBagGiftHorizontalAdapter?)?.cancelChecked()
            }

        }

        var start = 0
        var end = 0
        var index = 0
        while (index < count) {
            val recyclerView = mInflater.inflate(R.layout.view_gift_page, null, false) as RecyclerView
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = GridLayoutManager(mContext, GIFT_COUNT, GridLayoutManager.VERTICAL, false)
            // Clamping end to total lets the last page hold only the remainder; with 19 gifts the
            // slices are 0..8, 8..16 and 16..19.
            end += GIFT_COUNT
            if (end > total) end = total
            val gifts = ArrayList<QLiveUserBag>()
            for (i in start until end) {
                val qLiveUserBag = giftList[i]
                // Writes the page index and a fixed bag value into each caller-owned gift;
                // onItemChecked later reads page back to find the page to cancel.
                qLiveUserBag.gift.page = index
                qLiveUserBag.gift.bag = "1"
                gifts.add(qLiveUserBag)
            }
            val bagGiftAdapter = QLiveBagGiftHorizontalAdapter(mContext, mInflater, gifts, "金币")
            bagGiftAdapter.setActionListener(actionListener)
            recyclerView.adapter = bagGiftAdapter
            mViewList!!.add(recyclerView)
            start = end
            index++
        }
    }

    /**
     * Pages already exist, so this only attaches the stored view and returns it as the key that
     * isViewFromObject compares by identity.
     */
    override fun instantiateItem(container: ViewGroup, i: Int): Any {
        if (mViewList != null) {
            val view = mViewList[i]
            container.addView(view)
            return view
        }
        return container
    }

    fun release() {
        if (mViewList != null) {
            for (recyclerView in mViewList!!) {
                val adapter = recyclerView.adapter as QLiveChatGiftAdapter2?
                if (adapter != null) {
                    adapter.release()
                }
            }
        }
    }

    /**
     * Only detaches the view; it stays in mViewList and is attached again by the next
     * instantiateItem.
     */
    override fun destroyItem(container: ViewGroup, i: Int, `object`: Any) {
        container.removeView(if (mViewList != null) mViewList!![i] else null)
    }

    override fun getCount(): Int {
        return if (mViewList != null) mViewList!!.size else 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    fun setActionListener(mActionListener: ActionListener?) {
        this.mActionListener = mActionListener
    }

    interface ActionListener {
        fun onItemChecked(item: QLiveChatGiftBean?)
    }

    companion object {

        private const val GIFT_COUNT = 8
    }
}
