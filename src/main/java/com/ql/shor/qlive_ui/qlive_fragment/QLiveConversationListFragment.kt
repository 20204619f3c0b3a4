/*
 * Shows the IM SDK's conversation list in a RecyclerView and keeps it current. initView creates
 * the adapter with an empty list, wires the row click to open a chat, starts a search on every
 * edit and registers with Home. fetchConversations loads every conversation and filters it;
 * showConversations hands the result to the adapter. The fetch runs on each onResume and on each
 * unread total from Home. onDestroy dismisses the dropdown and unregisters.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.ql.lib.base.QLiveBasePresenter
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_dialog.QLiveConversionSearchResultPop
import com.ql.shor.qlive_im.QLiveImUserId
import com.ql.shor.qlive_interfaces.QLiveOnGetUnRead
import com.ql.shor.qlive_ui.qlive_activity.QLiveChatActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveConversationItemAdapter
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_widget.ClearEditText
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import kotlin.jvm.JvmField

/**
 * Home's chat tab (单聊): the user's one-to-one conversations with their unread counts. The
 * system senders (broadcast, administrator) are left out, as in Home's unread total. Home hands
 * every new unread total to this tab (QLiveOnGetUnRead), which shows it in the title and reloads
 * the list. The search box looks up conversations by name in a dropdown; a tap opens the chat.
 */
class QLiveConversationListFragment : QLiveMvpFragment<QLiveBasePresenter<*>>(), QLiveOnGetUnRead {

    @BindView(R.id.tv_title) @JvmField var tvTitle: TextView? = null
    @BindView(R.id.et_search) @JvmField var etSearch: ClearEditText? = null
    @BindView(R.id.tv_cancel) @JvmField var tvCancel: TextView? = null
    @BindView(R.id.rv_conversation) @JvmField var rvConversation: RecyclerView? = null
    @BindView(R.id.v_empty) @JvmField var vEmpty: View? = null

    private var conversationAdapter: QLiveConversationItemAdapter? = null
    /**
     * Held so each new search, cancel and onDestroy can dismiss the dropdown already shown.
     */
    private var searchResultPop: QLiveConversionSearchResultPop? = null

    override fun getLayoutId(): Int = R.layout.fragment_conversation_list

    override fun initView(view: View) {
        // Starts empty; the first fetchConversations fills it.
        conversationAdapter = QLiveConversationItemAdapter(ArrayList(), view.context)
        rvConversation?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvConversation?.adapter = conversationAdapter
        conversationAdapter?.onItemClickListen = object : QLiveConversationItemAdapter.OnItemClickListener {
            override fun onClick(conversation: V2TIMConversation?) {
                // A click that arrives while the fragment has no activity is ignored.
                val fragmentActivity = activity ?: return
                MyUserInstance.getInstance()?.startChatActivity(fragmentActivity, conversation?.userID,
                    conversation?.showName, QLiveChatActivity::class.java)
            }
        }
        etSearch?.setListener(object : ClearEditText.onContentChangedListener {
            override fun onContentChanged() {
                // Runs on every edit, so the dropdown tracks the text as it is typed.
                search(etSearch?.text?.toString() ?: "")
            }
        })
        (activity as? QLiveHomeActivity)?.setOnGetUnRead(this)
    }

    override fun onResume() {
        super.onResume()
        // Coming back from a chat: its unread count has been cleared.
        fetchConversations()
    }

    override fun getUnReadCount(count: String?) {
        // A null, empty or "0" count shows the plain title; "5" gives "消息(5)".
        tvTitle?.text = if (TextUtils.isEmpty(count) || count == "0") "消息" else "消息($count)"
        fetchConversations()
    }

    private fun fetchConversations() {
        V2TIMManager.getConversationManager()
            .getConversationList(0, Int.MAX_VALUE, object : V2TIMValueCallback<V2TIMConversationResult?> {
                override fun onSuccess(result: V2TIMConversationResult?) {
                    val list = ArrayList<V2TIMConversation>()
                    for (conversation in result?.conversationList ?: emptyList<V2TIMConversation>()) {
                        // Keeps only one-to-one (C2C) chats, and drops those whose shown name
                        // equals either system id.
                        if (conversation.type != V2TIMConversation.V2TIM_C2C
                            || TextUtils.equals(QLiveImUserId.BROADCAST, conversation.showName)
                            || TextUtils.equals(QLiveImUserId.ADMINISTRATOR, conversation.showName)
                        ) {
                            continue
                        }
                        list.add(conversation)
                    }
                    showConversations(list)
                }

                override fun onError(code: Int, desc: String?) {
                    Log.i("imsdk", "failure, code:$code, desc:$desc")
                    // A failed load clears the list and shows the empty view.
                    showConversations(ArrayList())
                }
            })
    }

    private fun showConversations(list: MutableList<V2TIMConversation>) {
        // The callback can arrive after the view is gone; then nothing is drawn.
        if (view == null) return
        // setData drops the conversations without a last message, so the empty view follows it.
        conversationAdapter?.setData(list)
        vEmpty?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun search(key: String) {
        // Any earlier dropdown is closed first, so at most one is shown.
        searchResultPop?.dismiss()
        if (TextUtils.isEmpty(key)) return
        val results = ArrayList<V2TIMConversation>()
        for (conversation in conversationAdapter?.getData() ?: ArrayList<V2TIMConversation>()) {
            // A case-sensitive substring match on the shown name, within the conversations already
            // loaded: "an" finds "Dan" but not "ANNA", and a null name never matches.
            if (conversation.showName?.contains(key) == true) results.add(conversation)
        }
        tvCancel?.visibility = View.VISIBLE
        // Shown even with no matches, as a dropdown with an empty list.
        searchResultPop = QLiveConversionSearchResultPop(context, results, key)
        searchResultPop?.showAsDropDown(etSearch, 0, 0)
    }

    @OnClick(R.id.tv_cancel)
    fun cancel() {
        tvCancel?.visibility = View.GONE
        SoftKeyBoardUtil.hideKeyBoard(etSearch)
        searchResultPop?.dismiss()
    }

    override fun onDestroy() {
        searchResultPop?.dismiss()
        (activity as? QLiveHomeActivity)?.setOnGetUnRead(null)
        super.onDestroy()
    }

    /**
     * Errors passed to this hook are dropped.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {}
}
