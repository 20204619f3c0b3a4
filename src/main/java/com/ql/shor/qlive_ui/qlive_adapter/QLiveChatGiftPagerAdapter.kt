/*
 * Splits a gift list into pages of eight and builds one four-column grid RecyclerView per page,
 * each backed by its own QLiveChatGiftAdapter, then hands those prebuilt views to a ViewPager. All
 * page adapters share one listener: a check records the item's page number and forwards the bean
 * to the outer ActionListener, and a cancel clears the check on the last recorded page. Views are
 * created once in init and are only attached or detached when the pager asks, while release passes
 * on to each page adapter.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.SizeUtils
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveChatGiftBean
import com.ql.shor.qlive_util.GridSpacingItemDecoration

class QLiveChatGiftPagerAdapter(mContext: Context, giftList: List<QLiveChatGiftBean>) : PagerAdapter() {

    companion object {
        private const val GIFT_COUNT = 8
    }

    private var mActionListener: ActionListener? = null
    /**
     * -1 means nothing has been checked yet, so onCancel does nothing until a check stores a page.
     */
    private var mPage: Int = -1
    private val mViewList: MutableList<RecyclerView>?

    init {
        mViewList = mutableListOf()

        // This is ceiling division: 17 gifts give 17 / 8 = 2, plus one page for the remainder of
        // 1, so 3 pages. An empty list gives 0 pages and no views.
        val pageSize = giftList.size.let {
            var pageCount = it / GIFT_COUNT
            if ((it % GIFT_COUNT) > 0)
                pageCount++
            pageCount
        }
        val layoutInflater = LayoutInflater.from(mContext)
        val giftListener = object : QLiveChatGiftAdapter.ActionListener {
            override fun onItemChecked(bean: QLiveChatGiftBean?) {
                bean?.let {
                    mPage = it.page
                    if (mActionListener != null) {
                        mActionListener?.onItemChecked(it)
                    }
                }
            }

            override fun onCancel() {
                // Cancels on the page stored by the latest check, which need not be the page
                // currently shown.
                if (mPage >= 0 && mPage < mViewList!!.size) {
                    mViewList[mPage].let { view ->
                        val adapter = view.adapter as QLiveChatGiftAdapter?
                        if (adapter != null) {
                            adapter.cancelChecked()
                        }
                    }
                }
            }
        }
        var start = 0
        for (i in 0 until pageSize) {
            val recyclerView: RecyclerView =
                layoutInflater.inflate(R.layout.view_gift_page, null, false) as RecyclerView
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager =
                GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
            recyclerView.addItemDecoration(
                GridSpacingItemDecoration(4, SizeUtils.dp2px(15f), false)
            )
            // end is clamped to the list size, so for 17 gifts the third page covers indexes 16
            // until 17, which is one item.
            var end: Int = start + GIFT_COUNT
            if (end > giftList.size) {
                end = giftList.size
            }
            val sectionList: MutableList<QLiveChatGiftBean> = mutableListOf()
            for (m in start until end) {
                val item = giftList[m]
                // Sets page and bag on the caller's own beans. onItemChecked later reads page back
                // from the bean to know which page to cancel.
                item.page = i
                item.bag = "0"
                sectionList.add(item)
            }
            val adapter = QLiveChatGiftAdapter(mContext, layoutInflater, sectionList, "金币")
            adapter.actionListener = giftListener
            recyclerView.adapter = adapter
            mViewList.add(recyclerView)
            start = end
        }

    }

    /**
     * Adds the prebuilt view for this position and returns it as the key, which isViewFromObject
     * then matches by identity.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (mViewList != null) {
            val item = mViewList[position]
            if (item != null) {
                container.addView(item)
                return item
            }
        }
        return container
    }

    /**
     * Releases every page adapter. The views themselves stay in the list.
     */
    fun release() {
        if (mViewList != null) {
            for (item in mViewList) {
                val adapter = item.adapter as QLiveChatGiftAdapter?
                if (adapter != null)
                    adapter.release()
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Only detaches the view, so instantiateItem can attach the same instance again later.
        container.removeView(if (mViewList == null) null else mViewList[position])
    }

    override fun getCount(): Int {
        return mViewList?.size ?: 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    fun setActionListener(mActionListener: ActionListener?) {
        this.mActionListener = mActionListener
    }

    interface ActionListener {
        fun onItemChecked(gift: QLiveChatGiftBean?)

    }
}
