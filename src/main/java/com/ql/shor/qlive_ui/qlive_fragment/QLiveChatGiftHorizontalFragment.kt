/*
 * Loads the gift catalogue through HttpUtils.getGiftList in initView. It parses the "data" array
 * into QLiveChatGiftBean objects and pages them through a QLiveChatGiftPagerHorizontalAdapter. The
 * fragment registers itself as the adapter's listener and relays each checked gift, unmodified, to
 * the ActionListener the host supplies through setActionListener. The success callback touches
 * views only while the fragment is attached and has a view and an activity that is not finishing.
 * onDestroy cancels requests tagged "getGiftList" but keeps the host listener.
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
import com.ql.shor.qlive_presenter.QLiveSuperPlayerPresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveChatGiftPagerHorizontalAdapter
import com.ql.shor.qlive_util.HttpUtils

import kotlin.jvm.JvmField

class QLiveChatGiftHorizontalFragment : QLiveMvpFragment<QLiveSuperPlayerPresenter>(), QLiveSuperPlayerContrat.View, QLiveChatGiftPagerHorizontalAdapter.ActionListener {
    @BindView(R.id.vp)
    @JvmField
    var viewPager: ViewPager? = null
    @BindView(R.id.rl_null)
    @JvmField
    var rlNull: FrameLayout? = null

    var mLiveGiftPagerAdapter: QLiveChatGiftPagerHorizontalAdapter? = null
    /**
     * Set by the host; while it is null, checked gifts are dropped.
     */
    private var mActionListener: ActionListener? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_gift
    }

    override fun initView(rootView: View) {
        HttpUtils.getInstance().getGiftList(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                // Guards against a response that arrives after the fragment's view or activity is
                // gone.
                if (!isDetached && activity != null && view != null && !(activity?.isFinishing?:false)) {
                    val jsonObject = HttpUtils.getInstance().check(response)
                    val jsonArray = jsonObject?.getJSONArray("data")
                    // The empty state shows only when "data" is absent. An empty array still hides
                    // rlNull and gives a zero-item adapter.
                    if (jsonArray != null) {
                        try {
                            val giftList = JSON.parseArray(jsonArray.toString(), QLiveChatGiftBean::class.java)
                            if (giftList != null) {
                                showGiftList(giftList)
                            }
                            if (rlNull != null) {
                                rlNull!!.visibility = View.GONE
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        if (rlNull != null) {
                            rlNull!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
    }

    /**
     * Each call replaces the adapter. Returning early without a context leaves any previous
     * adapter on the pager.
     */
    private fun showGiftList(giftList: List<QLiveChatGiftBean>) {
        if (context == null) {
            return
        }
        mLiveGiftPagerAdapter = if (context != null) QLiveChatGiftPagerHorizontalAdapter(context!!, giftList) else null
        mLiveGiftPagerAdapter?.setActionListener(this)
        viewPager?.adapter = mLiveGiftPagerAdapter
    }

    /**
     * Unlike QLiveChatGiftFragment, this passes the bean on without setting localGiftType.
     */
    override fun onItemChecked(giftBean: QLiveChatGiftBean?) {
        if (mActionListener != null) {
            mActionListener?.onItemChecked(giftBean)
        }
    }

    override fun onDestroy() {
        // The tag must match the one getGiftList uses for the cancel to reach the pending request.
        HttpUtils.getInstance().cancelByTag("getGiftList")
        super.onDestroy()
    }

    fun setActionListener(mActionListener: ActionListener?) {
        this.mActionListener = mActionListener
    }

    override fun onQLiveErrorCathed(e: Throwable?) {}

    interface ActionListener {
        fun onItemChecked(giftBean: QLiveChatGiftBean?)
    }

}
