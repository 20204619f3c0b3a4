/*
 * Shows the gift catalogue as pages in a ViewPager and forwards the gift the user checks to a host
 * listener. initView requests the list through HttpUtils.getGiftList. On success, while the
 * fragment is still alive, the "data" array is parsed into QLiveChatGiftBean objects and handed to
 * showGiftList. That method builds the adapter and registers this fragment as its ActionListener.
 * Checked items travel from the adapter to onItemChecked and then to mActionListener. onDestroy
 * drops the listener and cancels the request by the tag "getGiftList".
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
import com.ql.shor.qlive_ui.qlive_adapter.QLiveChatGiftPagerAdapter
import com.ql.shor.qlive_util.HttpUtils

import kotlin.jvm.JvmField

class QLiveChatGiftFragment : QLiveMvpFragment<QLiveSuperPlayerPresenter>(), QLiveSuperPlayerContrat.View, QLiveChatGiftPagerAdapter.ActionListener {

    @BindView(R.id.vp)
    @JvmField
    var viewPager: ViewPager? = null
    @BindView(R.id.rl_null)
    @JvmField
    var rlNull: FrameLayout? = null

    var mLiveGiftPagerAdapter: QLiveChatGiftPagerAdapter? = null
    private var mActionListener: ActionListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_gift
    }

    override fun initView(rootView: View) {
        HttpUtils.getInstance().getGiftList(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                // Skips all work if the fragment is detached, has no view or activity, or the
                // activity is finishing, because the response can land after the screen is gone.
                if (!isDetached && activity != null && view != null && !(activity?.isFinishing?:false)) {
                    val jsonObject = HttpUtils.getInstance().check(response)
                    val jsonArray = jsonObject?.getJSONArray("data")
                    // A missing "data" array shows the empty view rlNull. An array that is present
                    // but empty still hides it and gives a zero-item adapter.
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
     * Without a context the adapter becomes null and the pager is given a null adapter. Each call
     * replaces the adapter rather than updating it.
     */
    private fun showGiftList(giftList: List<QLiveChatGiftBean>) {
        mLiveGiftPagerAdapter = if (context != null) QLiveChatGiftPagerAdapter(context!!, giftList) else null
        mLiveGiftPagerAdapter?.setActionListener(this)
        viewPager?.adapter = mLiveGiftPagerAdapter
    }

    override fun onItemChecked(giftBean: QLiveChatGiftBean?) {
        // Sets localGiftType to 0 on the bean object itself before forwarding it, so the host
        // receives it already marked. A null bean is forwarded unchanged.
        giftBean?.localGiftType = 0
        mActionListener?.onItemChecked(giftBean)
    }

    override fun onDestroy() {
        // Cleared first so that no pick reaches the host after destruction.
        mActionListener = null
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
