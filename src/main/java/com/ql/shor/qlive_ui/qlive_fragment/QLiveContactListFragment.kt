/*
 * Shows the signed-in user's instant-messaging friend list and offers a nickname search whose
 * matches appear in a drop-down popup. All of this is driven by the shared list v2TIMFriendInfos.
 * initRecyclerView hands that list to the adapter, fetchData replaces it with the server's friend
 * list, and the friendship listener appends newly added friends, each time pushing the list back
 * into the adapter. The listener is registered in initView and removed in onDestroy, and onDestroy
 * also dismisses any open search popup. Tapping a friend opens a chat screen for that user.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.ql.lib.base.QLiveBasePresenter
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_dialog.QLiveContactSearchResultPop
import com.ql.shor.qlive_ui.qlive_activity.QLiveChatActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveContactItemAdapter
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_widget.ClearEditText
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendshipListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import kotlin.jvm.JvmField

class QLiveContactListFragment : QLiveMvpFragment<QLiveBasePresenter<*>>() {

  @BindView(R.id.rv_conversation)
  @JvmField
  var rvConversation: RecyclerView? = null

  @BindView(R.id.et_search) @JvmField var etSearch: ClearEditText? = null
  @BindView(R.id.tv_cancel) @JvmField var tvCancel: TextView? = null
  @BindView(R.id.v_bg) @JvmField var vBg: View? = null

  private var chatListAdapter: QLiveContactItemAdapter? = null
  private var v2TIMFriendInfos: MutableList<V2TIMFriendInfo>? = null
  private var v2TIMFriendInfoResults: MutableList<V2TIMFriendInfo>? = null
  private var contactSearchResultPop: QLiveContactSearchResultPop? = null
  private var friendListener: V2TIMFriendshipListener? = null

  override fun getLayoutId(): Int {
    return R.layout.fragment_contact_list
  }

  override fun onDestroy() {
    // The popup is dismissed so its window does not outlive the fragment, and the listener is
    // removed so the SDK stops calling into this destroyed fragment.
    if(contactSearchResultPop != null && contactSearchResultPop?.isShowing == true){
      contactSearchResultPop?.dismiss()
    }
    friendListener?.let { V2TIMManager.getFriendshipManager().removeFriendListener(it) }
    friendListener = null
    super.onDestroy()
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun initView(view: View) {
    if(activity == null || activity?.isFinishing == true){
      return
    }
    // initRecyclerView replaces this with the list it gives the adapter.
    v2TIMFriendInfos = ArrayList()
    initRecyclerView()
    fetchData()
    // Removes a listener left from an earlier initView so friend-added events are not handled
    // twice.
    friendListener?.let { V2TIMManager.getFriendshipManager().removeFriendListener(it) }
    val listener = object : V2TIMFriendshipListener() {
      override fun onFriendInfoChanged(v2TIMFriendInfoList: List<V2TIMFriendInfo>?) {
        super.onFriendInfoChanged(v2TIMFriendInfoList)
      }

      override fun onFriendListAdded(v2TIMFriendInfoList: List<V2TIMFriendInfo>?) {
        super.onFriendListAdded(v2TIMFriendInfoList)
        if (v2TIMFriendInfoList == null) {
          return
        }
        if (v2TIMFriendInfos == null) {
          v2TIMFriendInfos = ArrayList()
        }
        // replace any existing entries with the newly added friends
        v2TIMFriendInfos?.removeAll(v2TIMFriendInfoList)
        v2TIMFriendInfos?.addAll(v2TIMFriendInfoList)
        chatListAdapter?.setData(v2TIMFriendInfos)
      }

      override fun onFriendListDeleted(list: List<String>?) {
        super.onFriendListDeleted(list)
      }
    }
    friendListener = listener
    V2TIMManager.getFriendshipManager().addFriendListener(listener)

    etSearch?.setListener(object : ClearEditText.onContentChangedListener{
      override fun onContentChanged() {
        if(etSearch == null){
          return
        }
        // With no friends loaded, typing opens no popup at all.
        if(v2TIMFriendInfos?.isEmpty() == true){
          return
        }
        // Matching is a case-sensitive substring test on nickname, so the key "an" matches "Jane"
        // but not "ANNA". An empty key matches every friend with a non-empty nickname.
        v2TIMFriendInfoResults = ArrayList()
        val searchKey = etSearch?.text.toString()
        v2TIMFriendInfos?.let {
          for(item: V2TIMFriendInfo? in it){
            if(item != null && item.userProfile != null && !TextUtils.isEmpty(item.userProfile.nickName)
            && item.userProfile.nickName.contains(searchKey)){
              v2TIMFriendInfoResults?.add(item)
            }
          }
        } ?: return
        // Any earlier result popup is closed first, so only one is ever shown and each keystroke
        // rebuilds it from the current text.
        if(contactSearchResultPop != null && contactSearchResultPop?.isShowing == true){
          contactSearchResultPop?.dismiss()
        }
        // The white background and gray field last while the popup is open, and the dismiss
        // listener below puts back the resting colours.
        vBg?.setBackgroundColor(resources.getColor(R.color.white))
        etSearch?.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_corner_gray_20))
        contactSearchResultPop = QLiveContactSearchResultPop(context, v2TIMFriendInfoResults, searchKey)
        contactSearchResultPop?.showAsDropDown(etSearch, 0, 0)
        contactSearchResultPop?.setOnDismissListener(PopupWindow.OnDismissListener {
          run {
            vBg?.setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
            etSearch?.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_corner_white_20))
          }
        })

      }
    })

    etSearch?.setOnTouchListener { _, event ->
      if(event.action == MotionEvent.ACTION_DOWN){
        tvCancel?.visibility = View.VISIBLE
      }
      // Returning false lets the edit text still handle the touch itself, such as focusing and
      // placing the cursor.
      false
    }

  }

  private fun initRecyclerView() {
    // The field and the adapter start out sharing this one list object.
    val v2TIMFriendInfos: MutableList<V2TIMFriendInfo> = java.util.ArrayList()
    this.v2TIMFriendInfos = v2TIMFriendInfos
    chatListAdapter = context?.let { QLiveContactItemAdapter(v2TIMFriendInfos, it) }
    val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    rvConversation?.layoutManager = mLayoutManager
    rvConversation?.adapter = chatListAdapter
    chatListAdapter?.onClickListen = (object : QLiveContactItemAdapter.OnItemClickListener {
      override fun onClick(info: V2TIMFriendInfo?) {
        // If there is no user instance or the fragment has left its activity, the click does
        // nothing.
        val instance = MyUserInstance.getInstance() ?: return
        val fragmentActivity = activity ?: return
        instance.startChatActivity(fragmentActivity, info?.userID, info?.userProfile?.nickName, QLiveChatActivity::class.java)
      }

    })
  }

  private fun fetchData() {
    V2TIMManager.getFriendshipManager().getFriendList(object : V2TIMValueCallback<List<V2TIMFriendInfo>> {
      override fun onSuccess(friendInfoResult: List<V2TIMFriendInfo>?) {
        // The field now points to a new copy rather than the adapter's original list, so setData
        // below must hand it over.
        v2TIMFriendInfos = friendInfoResult?.toMutableList()
        // A null result leaves the list null, and onFriendListAdded then creates a fresh one when
        // friends arrive.
        if(v2TIMFriendInfos == null){
          return
        }
        for (item in v2TIMFriendInfos!!) {
          Log.i("imsdk", "success showName:" + item.userProfile.nickName)
        }

        chatListAdapter?.setData(v2TIMFriendInfos)
      }

      // On failure the list the adapter was given at setup stays shown, usually empty.
      override fun onError(code: Int, s: String?) {

      }
    })
  }

  @OnClick(R.id.et_search)
  fun clickSearch(){
    tvCancel?.visibility = View.VISIBLE
  }

  @OnClick(R.id.tv_cancel)
  fun cancel() {
    tvCancel?.visibility = View.GONE
    SoftKeyBoardUtil.hideKeyBoard(etSearch)
    // Dismissing also runs the popup's dismiss listener, which restores the search field's resting
    // colours.
    if(contactSearchResultPop != null && contactSearchResultPop?.isShowing == true){
      contactSearchResultPop?.dismiss()
    }
  }

  @OnClick(R.id.v_back)
  fun onBack() {
    activity?.finish()
  }

  override fun onQLiveErrorCathed(e: Throwable?) {


  }
}
