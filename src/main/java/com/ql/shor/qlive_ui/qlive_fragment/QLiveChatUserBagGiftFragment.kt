/*
 * Loads the user's bag items from the server each time the fragment resumes and shows them in a
 * pager, switching to an empty-state view when the response has no "data" array. A successful
 * response is parsed into QLiveUserBag objects, and a new QLiveChatBagGiftPagerAdapter is built
 * around them. That adapter reports selections back here, and each one is marked as a bag gift
 * before being passed on to whatever listener the host set. Requests under the "userbagList" tag
 * are cancelled on destroy.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveSuperPlayerContrat
import com.ql.shor.qlive_model.qlive_entity.QLiveChatGiftBean
import com.ql.shor.qlive_model.qlive_entity.QLiveUserBag
import com.ql.shor.qlive_presenter.QLiveSuperPlayerPresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveChatBagGiftPagerAdapter
import com.ql.shor.qlive_util.HttpUtils
import kotlin.jvm.JvmField

class QLiveChatUserBagGiftFragment : QLiveMvpFragment<QLiveSuperPlayerPresenter>(),
  QLiveSuperPlayerContrat.View, QLiveChatBagGiftPagerAdapter.ActionListener {

  @BindView(R.id.vp)
  @JvmField
  var viewPager: ViewPager? = null

  @BindView(R.id.rl_null)
  @JvmField
  var rlNull: FrameLayout? = null

  var mQLiveChatBagGiftPagerAdapter: QLiveChatBagGiftPagerAdapter? = null

  override fun getLayoutId(): Int {
    return R.layout.fragment_chat_gift
  }

  override fun onDestroy() {
    HttpUtils.getInstance().cancelByTag("userbagList")
    super.onDestroy()

  }

  override fun initView(view: View) {


  }

  private fun showBagGift(list: List<QLiveUserBag>) {
    // A new adapter is built on every successful load, and if the context is gone the pager's
    // adapter is set to null.
    mQLiveChatBagGiftPagerAdapter = context?.let { QLiveChatBagGiftPagerAdapter(it, list) }
    viewPager?.adapter = mQLiveChatBagGiftPagerAdapter
    mQLiveChatBagGiftPagerAdapter?.setActionListener(this)
  }


  override fun onQLiveErrorCathed(e: Throwable?) {


  }

  override fun onResume() {
    super.onResume()
    HttpUtils.getInstance().userbagList(object : StringCallback() {
      override fun onSuccess(response: Response<String>?) {
        // The response can arrive after the view is torn down or the activity is finishing, so it
        // is dropped then to avoid touching dead views.
        if (view == null || activity == null || activity?.isFinishing == true || isDetached) {
          return
        }
        val body: JSONObject? = HttpUtils.getInstance().check(response)
        if (body != null && body.getJSONArray("data") != null) {
          try {
            val list =
              JSON.parseArray(body.getJSONArray("data").toString(), QLiveUserBag::class.java)
            if (list != null) {
              showBagGift(list)
            }
            // This runs only if parsing did not throw, so a parse exception leaves the empty view
            // as it was.
            rlNull?.visibility = View.GONE
          } catch (e: Exception) {
            e.printStackTrace()
          }
        } else {
          rlNull?.visibility = View.VISIBLE
        }
      }
    })
  }

  override fun onItemChecked(bean: QLiveChatGiftBean?) {
    // Tags the chosen gift with localGiftType 1 before forwarding it, and a null bean is forwarded
    // as null.
    bean?.localGiftType = 1
    actionListener?.onItemChecked(bean)
  }

  private var actionListener: ActionListener? = null


  fun setActionListener(actionListener: ActionListener?) {
    this.actionListener = actionListener
  }


  interface ActionListener {
    fun onItemChecked(bean: QLiveChatGiftBean?)

  }

}
