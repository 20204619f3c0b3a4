/*
 * Shows the user's bag items as pages in a ViewPager and passes the item the user picks on to a
 * host listener. Each onResume asks HttpUtils for the bag list. The callback checks that the
 * fragment is still alive, parses the "data" array into QLiveUserBag objects and builds a new
 * pager adapter with this fragment as its listener. Picks then flow from the adapter to
 * onItemChecked and on to the ActionListener set through setActionListener. onDestroy cancels the
 * bag request by its tag.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.view.View
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveSuperPlayerContrat
import com.ql.shor.qlive_model.qlive_entity.QLiveChatGiftBean
import com.ql.shor.qlive_model.qlive_entity.QLiveUserBag
import com.ql.shor.qlive_presenter.QLiveSuperPlayerPresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveBagGiftPagerHorizontalAdapter
import com.ql.shor.qlive_util.HttpUtils

import java.util.ArrayList

import kotlin.jvm.JvmField

class QLiveBagGiftHorizontalFragment : QLiveMvpFragment<QLiveSuperPlayerPresenter>(), QLiveSuperPlayerContrat.View, QLiveBagGiftPagerHorizontalAdapter.ActionListener {




    /**
     * Replaced with a new instance on every successful bag fetch rather than updated, and null
     * until the first response arrives.
     */
    var mChatBagGiftPagerAdapter: QLiveBagGiftPagerHorizontalAdapter? = null
    /**
     * Host callback, null until setActionListener is called; while it is null, picks are dropped.
     */
    private var mActionListener: ActionListener? = null
    @BindView(R.id.vp)
    @JvmField
    var viewPager: ViewPager? = null
    @BindView(R.id.rl_null)
    @JvmField
    var rlNull: FrameLayout? = null


    /**
     * Builds a fresh adapter from the list. A null list becomes an empty ArrayList, so the adapter
     * never receives null. Returns early without a context, because the adapter needs one.
     */
    private fun showBagGift(giftList: List<QLiveUserBag>?) {
        if (context == null) {
            return
        }
        mChatBagGiftPagerAdapter = if (context != null) QLiveBagGiftPagerHorizontalAdapter(context!!, giftList
                ?: ArrayList()) else null
        viewPager?.setAdapter(mChatBagGiftPagerAdapter)
        mChatBagGiftPagerAdapter?.setActionListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_gift
    }

    override fun initView(rootView: View) {

    }

    override fun onDestroy() {
        HttpUtils.getInstance().cancelByTag("userbagList")
        super.onDestroy()
    }

    override fun onItemChecked(giftBean: QLiveChatGiftBean?) {
        if (mActionListener != null) {
            mActionListener!!.onItemChecked(giftBean)
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching in onResume means the bag list is requested again and the adapter rebuilt each
        // time the fragment resumes, not just once.
        HttpUtils.getInstance().userbagList(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                // The response is asynchronous and may arrive after the fragment has left the
                // screen. This guard skips all view work once the view, the activity or the
                // attachment is gone, or while the activity is finishing.
                if (view != null && activity != null && !isDetached && !(activity?.isFinishing?:false)) {
                    val jsonObject = HttpUtils.getInstance().check(response)
                    val jsonArray = jsonObject?.getJSONArray("data")
                    // Only a missing "data" array shows the empty view. An empty array [] still
                    // hides rlNull and yields an adapter with zero items.
                    if (jsonArray != null) {
                        try {
                            val giftList = JSON.parseArray(jsonArray.toString(), QLiveUserBag::class.java)
                            if (giftList != null) {
                                showBagGift(giftList)
                            }
                            if (rlNull != null) {
                                rlNull!!.setVisibility(View.GONE)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        if (rlNull != null) {
                            rlNull!!.setVisibility(View.VISIBLE)
                        }
                    }
                }
            }
        })
    }

    fun setActionListener(mActionListener: ActionListener?) {
        this.mActionListener = mActionListener
    }

    override fun onQLiveErrorCathed(e: Throwable?) {}

    interface ActionListener {
        fun onItemChecked(giftBean: QLiveChatGiftBean?)
    }

}
