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

/**
 * The landscape gift pager: pages of GIFT_COUNT gifts in one row each, all built up front. Only
 * one gift over all pages stays checked, and the checked gift goes to the ActionListener.
 */
class QLiveChatGiftPagerHorizontalAdapter(mContext: Context, giftList: List<QLiveChatGiftBean>) : PagerAdapter() {

    private var mActionListener: ActionListener? = null
    private var mPage = -1
    private val mViewList = ArrayList<RecyclerView>()

    init {
        // Rounds up: 17 gifts give 3 pages, no gifts give none.
        var pageCount = giftList.size / GIFT_COUNT
        if (giftList.size % GIFT_COUNT > 0) pageCount++
        val inflater = LayoutInflater.from(mContext)
        val pageListener = object : QLiveChatGiftAdapter.ActionListener {
            override fun onItemChecked(bean: QLiveChatGiftBean?) {
                bean ?: return
                mPage = bean.page
                mActionListener?.onItemChecked(bean)
            }

            override fun onCancel() {
                if (mPage >= 0 && mPage < mViewList.size) {
                    (mViewList[mPage].adapter as QLiveChatGiftAdapter2?)?.cancelChecked()
                }
            }
        }
        for (page in 0 until pageCount) {
            val recyclerView = inflater.inflate(R.layout.view_gift_page, null, false) as RecyclerView
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = GridLayoutManager(mContext, GIFT_COUNT, RecyclerView.VERTICAL, false)
            val end = minOf(page * GIFT_COUNT + GIFT_COUNT, giftList.size)
            val pageGifts = ArrayList<QLiveChatGiftBean>()
            for (i in page * GIFT_COUNT until end) {
                // The page index lets onCancel find the page of the last check; bag "0" marks a
                // gift paid in coins.
                giftList[i].page = page
                giftList[i].bag = "0"
                pageGifts.add(giftList[i])
            }
            val adapter = QLiveChatGiftAdapter2(mContext, inflater, pageGifts, "金币")
            adapter.actionListener = pageListener
            recyclerView.adapter = adapter
            mViewList.add(recyclerView)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mViewList[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(mViewList[position])
    }

    override fun getCount(): Int = mViewList.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    fun setActionListener(actionListener: ActionListener?) {
        mActionListener = actionListener
    }

    interface ActionListener {
        fun onItemChecked(giftBean: QLiveChatGiftBean?)
    }

    companion object {
        private const val GIFT_COUNT = 8
    }
}
