/*
 * Splits the user's bag items into pages of eight and builds, once in the constructor, one
 * four-column grid RecyclerView with its own item adapter for each page. The pager then only
 * attaches and detaches these ready-made views. All page adapters share one listener: a check
 * records the gift's page and forwards the gift to this adapter's ActionListener, and a cancel
 * asks the adapter of that recorded page to clear its check.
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
import com.ql.shor.qlive_model.qlive_entity.QLiveUserBag
import com.ql.shor.qlive_util.GridSpacingItemDecoration

class QLiveChatBagGiftPagerAdapter(mContext: Context, giftList: List<QLiveUserBag>) : PagerAdapter() {
    companion object {
        /**
         * Items per page; with four columns this fills two rows.
         */
        private const val GIFT_COUNT = 8
    }

    private var mActionListener: ActionListener? = null
    /**
     * Page of the last checked gift; stays -1 until a check, so a cancel before that does nothing.
     */
    private var mPage = -1
    private val mViewList: MutableList<RecyclerView>? = ArrayList()

    init {
        val giftCount = giftList.size
        // Rounds up: 17 items give 17 / 8 = 2, and the remainder 1 adds a third page.
        var giftPageCount: Int = giftCount / GIFT_COUNT
        if (giftCount % GIFT_COUNT > 0) giftPageCount++
        val mInflater = LayoutInflater.from(mContext)
        // 单选监听
        val mAdapterActionListener =
            object : QLiveChatBagGiftAdapter.ActionListener {
                override fun onItemChecked(bag: QLiveUserBag?) {
                    bag?.gift?.let {
                        // Uses the page index stored on the gift during construction below.
                        mPage = it.page
                        if (mActionListener != null) mActionListener?.onItemChecked(bag.gift)
                    }
                }

                override fun onCancel() {
                    // The range check covers the initial -1 and any page index outside the built
                    // list.
                    if (mPage >= 0 && mPage < mViewList!!.size)
                        (mViewList[mPage].adapter as QLiveChatGiftAdapter?)?.cancelChecked()
                }
            }
        var index1 = 0
        var index2: Int
        for (page in 0 until giftPageCount) {
            val recyclerView = mInflater.inflate(R.layout.view_gift_page, null, false) as RecyclerView
            recyclerView.setHasFixedSize(true)
            val mLayoutManager = GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
            recyclerView.layoutManager = mLayoutManager
            // 设置分割线
            recyclerView.addItemDecoration(GridSpacingItemDecoration(4, SizeUtils.dp2px(15F), false))
            // Clamps the page end. For 17 items the last page has index1 = 16 and index2 = 24, cut
            // to 17, so it holds one item.
            index2 = index1 + GIFT_COUNT
            if (index2 > giftCount) index2 = giftCount
            val dataList = ArrayList<QLiveUserBag>()
            while (index1 < index2) {
                val userBag: QLiveUserBag = giftList[index1]
                // Writes the page index and the bag marker into the caller's gift objects, so a
                // later check can name its page.
                userBag.gift.page = page
                userBag.gift.bag = "1"
                dataList.add(userBag)
                index1++
            }
            val giftAdapter =
                QLiveChatBagGiftAdapter(
                    mContext,
                    mInflater,
                    dataList,
                    "金币"
                )
            giftAdapter.setActionListener(
                mAdapterActionListener
            )
            recyclerView.adapter = giftAdapter
            mViewList?.add(recyclerView)
        }
    }

    /**
     * Returns the prebuilt view itself, which the identity test in isViewFromObject relies on.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mViewList?.get(position)
        view?.let {
            container.addView(view)
            return view
        }
        return container
    }

    fun release() {
        mViewList?.let {
            for (recyclerView in it) {
                (recyclerView.adapter as QLiveChatBagGiftAdapter?)?.release()
            }
        }
    }

    /**
     * Only detaches the view; it stays in the list for reuse.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(mViewList?.get(position))
    }

    override fun getCount(): Int = if (mViewList == null) 0 else mViewList.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    fun setActionListener(actionListener: ActionListener?) {
        mActionListener = actionListener
    }

    interface ActionListener {
        fun onItemChecked(gift: QLiveChatGiftBean?)
    }
}
