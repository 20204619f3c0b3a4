package com.ql.shor.qlive_ui.qlive_fragment

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.lib.utils.AppManager
import com.ql.lib.utils.PQUtils
import com.ql.lib.utils.PermissionUtils
import com.ql.shor.R
import com.ql.shor.common.MyApp
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveSuperPlayerContrat
import com.ql.shor.qlive_im.QLiveImUserId
import com.ql.shor.qlive_model.qlive_entity.QLiveAddFriendSuccessEvent
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveChatResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveQCloudData
import com.ql.shor.qlive_model.qlive_entity.QLiveUpdateUnReadMsgEvent
import com.ql.shor.qlive_presenter.QLiveSuperPlayerPresenter
import com.ql.shor.qlive_ui.qlive_activity.QLiveChatActivity
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveConversationItemAdapter
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.component.face.FaceManager
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import de.hdodenhof.circleimageview.CircleImageView
import app.dispatch.QLiveSuperPlayerCallbacks
import java.io.File
import java.util.ArrayList
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import com.example.sharelib.GiftData
import com.ql.shor.qlive_model.qlive_entity.QLiveDrawHistory
import com.ql.shor.qlive_model.qlive_entity.QLivePageInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveQuizBean
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketRecord
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketResult
import com.ql.shor.qlive_model.qlive_entity.QLiveRedpacketList
import com.ql.shor.qlive_model.qlive_entity.QLiveReturnHistory
import com.ql.shor.qlive_model.qlive_entity.QLiveSendHistory
import com.ql.shor.qlive_model.qlive_entity.QLiveSendRedpResult

class QLivePrivateChatFragment : QLiveMvpFragment<QLiveSuperPlayerPresenter>(),
    QLiveSuperPlayerContrat.View {
    @BindView(R.id.rv_conversation)
    @JvmField
    var rvConversation: RecyclerView? = null

    @BindView(R.id.v_add_friends)
    @JvmField
    var vAddFriends: View? = null

    @BindView(R.id.iv_avatar)
    @JvmField
    var ivAvatar: CircleImageView? = null

    @BindView(R.id.tv_content)
    @JvmField
    var tvMsgContent: TextView? = null

    @BindView(R.id.chat_layout)
    @JvmField
    var chatLayout: ChatLayout? = null

    @BindView(R.id.tv_back_to_conversation)
    @JvmField
    var tvBackToConversation: TextView? = null

    @BindView(R.id.v_empty)
    @JvmField
    var vEmpty: View? = null

    private var mQLiveLiveChatResponse: QLiveLiveChatResponse? = null
    private var liveId: String? = null
    private var type: String? = null
    private var chatListAdapter: QLiveConversationItemAdapter? = null
    private var v2TIMConversations: MutableList<V2TIMConversation>? = null
    var messageInfo: MessageInfo? = null
    var uploadListener: AbsChatLayout.UploadListener? = null
    private val msgListeners = ArrayList<V2TIMSimpleMsgListener>()
    private var conversationListener: V2TIMConversationListener? = null

    private fun initRecyclerView() {
        v2TIMConversations = ArrayList()
        chatListAdapter = context?.let {
            chatListAdapter =
                    QLiveConversationItemAdapter(v2TIMConversations, it)
            chatListAdapter
        }
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvConversation?.layoutManager = linearLayoutManager
        rvConversation?.adapter = chatListAdapter
        V2TIMManager.getInstance().addSimpleMsgListener(object : V2TIMSimpleMsgListener() {
            override fun onRecvC2CTextMessage(msgID: String, sender: V2TIMUserInfo, text: String) {
                super.onRecvC2CTextMessage(msgID, sender, text)
                fetchConversationData()
            }

            override fun onRecvC2CCustomMessage(msgID: String, sender: V2TIMUserInfo, customData: ByteArray) {
                super.onRecvC2CCustomMessage(msgID, sender, customData)
                fetchConversationData()
            }

            override fun onRecvGroupTextMessage(msgID: String, groupID: String, sender: V2TIMGroupMemberInfo, text: String) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text)
                fetchConversationData()
            }
        }.also { msgListeners.add(it) })
        chatListAdapter?.onItemClickListen = (object : QLiveConversationItemAdapter.OnItemClickListener {
            override fun onClick(conversation: V2TIMConversation?) {
                V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(
                    conversation?.conversationID, V2TIMManager.getInstance().serverTime,
                    conversation?.groupReadSequence ?: 0, null
                )
                MyUserInstance.getInstance()?.startChatActivity(activity ?: return, conversation?.userID,
                    conversation?.showName ?: null,
                    QLiveChatActivity::class.java
                )
                rvConversation?.postDelayed({ fetchConversationData() },1000)
            }
        })
    }

    private fun fetchConversationData() {
        if (!isAdded) return // its IM listeners are removed only when the fragment is destroyed
        if (chatListAdapter?.getData() == null || chatListAdapter?.getData()!!.isEmpty()) {
            showQLivePrgDlg()
        }
        V2TIMManager.getConversationManager()
            .getConversationList(0, Int.MAX_VALUE, object : V2TIMValueCallback<V2TIMConversationResult?> {
                override fun onError(code: Int, desc: String?) {
                    dismissQLiveLoading()
                    Log.i("imsdk", "failure, code:$code, desc:$desc")
                }

                override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult?) {
                    dismissQLiveLoading()
                    val nextSeq = v2TIMConversationResult?.nextSeq
                    val finish = v2TIMConversationResult?.isFinished
                    Log.i("imsdk", "success nextSeq:$nextSeq, isFinish:$finish")
                    val v2TIMConversationList: List<V2TIMConversation>? =
                        v2TIMConversationResult?.conversationList
                    if (v2TIMConversationList != null && !v2TIMConversationList.isEmpty()) {
                        if (v2TIMConversations == null) {
                            v2TIMConversations = ArrayList<V2TIMConversation>()
                        }
                        v2TIMConversations?.clear()
                        var sysunReadCount = 0
                        var unReadCount = 0
                        for (conversation in v2TIMConversationList) {
                            if (TextUtils.equals(QLiveImUserId.BROADCAST, conversation.showName)
                                || TextUtils.equals(QLiveImUserId.ADMINISTRATOR, conversation.showName)
                            ) {
                                sysunReadCount += conversation.unreadCount
                            }
                            if (conversation.type != V2TIMConversation.V2TIM_C2C) {
                                continue
                            }
                            v2TIMConversations?.add(conversation)
                            Log.i("imsdk", "success showName:" + conversation.showName)
                            if (!TextUtils.equals(QLiveImUserId.BROADCAST, conversation.showName)
                                && !TextUtils.equals(
                                    QLiveImUserId.ADMINISTRATOR,
                                    conversation.showName
                                )
                            ) {
                                unReadCount += conversation.unreadCount
                            }
                        }
                        chatListAdapter?.setData(v2TIMConversations)
                        val updateUnReadMsgEvent = QLiveUpdateUnReadMsgEvent()
                        updateUnReadMsgEvent.setUnReadCount(unReadCount)
                        updateUnReadMsgEvent.setSysunReadCount(sysunReadCount)
                        EventBus.getDefault().post(updateUnReadMsgEvent)
                    }
                }
            })
    }

    private fun showUiConversation() {
        fetchConversationData()
        rvConversation?.visibility = View.VISIBLE
        vAddFriends?.visibility = View.GONE
        tvBackToConversation?.visibility = View.GONE
        chatLayout?.visibility = View.GONE
        vEmpty?.visibility = View.GONE
    }

    private fun showUiNoConversation() {
        rvConversation?.visibility = View.GONE
        vAddFriends?.visibility = View.VISIBLE
        tvBackToConversation?.visibility = View.GONE
        chatLayout?.visibility = View.GONE
        vEmpty?.visibility = View.GONE
        if (mQLiveLiveChatResponse?.data?.oper?.user != null) {
            ivAvatar?.context?.let { avatarContext ->
                Glide.with(avatarContext).asDrawable()
                    .load(mQLiveLiveChatResponse?.data?.oper?.user?.avatar).into(ivAvatar?:return)
            }
        }
        if (!TextUtils.isEmpty(mQLiveLiveChatResponse?.data?.oper?.operate_announcement)){
            tvMsgContent?.text=PQUtils.getClickableSpan(activity,
                mQLiveLiveChatResponse?.data?.oper?.operate_announcement,R.color.color_333333,false)
            tvMsgContent?.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun toChatUi() {
        rvConversation?.visibility = View.GONE
        vAddFriends?.visibility = View.GONE
        tvBackToConversation?.visibility = View.VISIBLE
        chatLayout?.visibility = View.VISIBLE
        chatLayout?.initDefault()
        chatLayout?.topTitleBarView?.visibility=View.GONE
        val info = ChatInfo()
        info.chatName = mQLiveLiveChatResponse?.data?.oper?.user?.nick_name
        info.id = mQLiveLiveChatResponse?.data?.oper?.user?.id.toString() + ""
        chatLayout?.setChatInfo(info)
        chatLayout?.setSendMessageListener { message ->
            if (TextUtils.equals("chatroom", type)){
                val addSucessEVent=QLiveAddFriendSuccessEvent()
                EventBus.getDefault().post(addSucessEVent)
                type="converstaion_list"
                mQLiveLiveChatResponse?.type="converstaion_list"
            }
        }
    }

    override fun addOperateFriend(msg: String?) {
        ToastUtils.showT(msg)
        toChatUi()
        type="converstaion_list"
        EventBus.getDefault().post(QLiveAddFriendSuccessEvent())
    }

    override fun initView(view: View) {
        if (activity != null && activity?.isFinishing != true) {
            presenter = QLiveSuperPlayerPresenter()
            presenter?.attachView(this)
            chatLayout?.setLiveid(liveId)
            SoftKeyBoardUtil.SoftKeyboardStateHelper(
                chatLayout, object : SoftKeyBoardUtil.SoftKeyboardStateListener {
                    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                        val params =
                                chatLayout?.getInputLayout()?.layoutParams
                        params?.height = SoftKeyBoardUtil.getSoftKeyBoardHeight()  +
                                FaceManager.dip2px(activity, 41f)
                        chatLayout?.getInputLayout()?.layoutParams = params
                    }

                    override fun onSoftKeyboardClosed() {
                        val params =
                                chatLayout?.getInputLayout()?.layoutParams
                        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        chatLayout?.getInputLayout()?.layoutParams = params
                    }
                })
            if ((MyUserInstance.getInstance()?.userConfig?.emoji?.size
                    ?: 0) > 0
            ) {
                chatLayout?.inputLayout?.setResList(MyUserInstance.getInstance()?.userConfig?.emoji)
            }
            chatLayout?.setOnSendImgListener { info, listener ->
                messageInfo = info
                uploadListener = listener
                PermissionUtils.checkPermission(getString(R.string.app_name) + "请求存储权限用于发送图片消息：\n1.读取相册图片",
                    object : PermissionUtils.CheckPermissionCallBack {
                        override fun onAgreen() {
                            showQLivePrgDlg()
                            val file = File(info.dataPath)
                            val localPath =
                                MyApp.getInstance().cacheDir.path + "/temp/" + file.name
                            HttpUtils.getInstance().getTempKeysForCos(localPath,
                                object :
                                    StringCallback() {
                                    override fun onSuccess(response: Response<String>) {
                                        if (!isDetached && view != null && activity != null && !activity!!.isFinishing) {
                                            val result =
                                                HttpUtils.getInstance().check(response)
                                            if (HttpUtils.getInstance().swtichStatus(result)) {
                                                val userInfo = result.getJSONObject("data")
                                                if (userInfo != null) {
                                                    val qCloud: QLiveQCloudData =
                                                        JSON.toJavaObject(
                                                            userInfo,
                                                            QLiveQCloudData::class.java
                                                        )
                                                    val activity = activity
                                                    if (activity !is QLiveMvpActivity<*>) {
                                                        return
                                                    }
                                                    activity.upLoadPic(qCloud, localPath, true)
                                                }
                                            }
                                        }
                                    }

                                    override fun onError(response: Response<String>?) {
                                        dismissQLiveLoading()
                                    }
                                }, info.dataPath, 1200, 0)
                        }

                        override fun onDenied(isAlert: Boolean) {}
                    }, true,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
            if (activity is QLiveMvpActivity<*>) {
                (activity as QLiveMvpActivity<*>).setOnUploadFinishListener { pic ->
                    uploadListener?.uploadSuccess(
                        pic,
                        messageInfo
                    )
                }
            }
            if (TextUtils.equals("converstaion_list", type)) {
                showUiConversation()
            } else if (TextUtils.equals("chatroom", type)) {
                showUiNoConversation()
            } else {
                rvConversation?.visibility = View.GONE
                vAddFriends?.visibility = View.GONE
                tvBackToConversation?.visibility = View.GONE
                chatLayout?.visibility = View.GONE
                vEmpty?.visibility = View.VISIBLE
            }
            v2TIMConversations = ArrayList()
            initRecyclerView()
            V2TIMManager.getConversationManager()
                .addConversationListener(object : V2TIMConversationListener() {
                    override fun onNewConversation(conversationList: List<V2TIMConversation>?) {
                        super.onNewConversation(conversationList)
                        if (conversationList == null || conversationList.isEmpty()) {
                            return
                        }
                        if (v2TIMConversations == null) {
                            v2TIMConversations = ArrayList<V2TIMConversation>()
                        }
                        // Add only C2C conversations that are not in the list yet
                        for (conversation in conversationList) {
                            if (conversation.type != V2TIMConversation.V2TIM_C2C) {
                                continue
                            }
                            var isHadAdd = false
                            for (conTemp in v2TIMConversations ?: return) {
                                if (TextUtils.equals(
                                        conTemp.conversationID,
                                        conversation.conversationID
                                    )
                                ) {
                                    isHadAdd = true
                                    break
                                }
                            }
                            if (!isHadAdd) {
                                v2TIMConversations?.add(conversation)
                            }
                        }
                        chatListAdapter?.setData(v2TIMConversations)
                        chatListAdapter?.notifyDataSetChanged()
                        var unReadCount = 0
                        var sysunReadCount = 0
                        for (conversation in v2TIMConversations ?: return) {
                            Log.i(
                                "imsdk",
                                "success showName:" + conversation.showName
                            )
                            if (conversation.type == V2TIMConversation.V2TIM_C2C) {
                                if (!TextUtils.equals(
                                        QLiveImUserId.BROADCAST,
                                        conversation.showName
                                    )
                                    && !TextUtils.equals(
                                        QLiveImUserId.ADMINISTRATOR,
                                        conversation.showName
                                    )
                                ) {
                                    unReadCount += conversation.unreadCount
                                }
                            }
                            if (TextUtils.equals(
                                    QLiveImUserId.BROADCAST,
                                    conversation.showName
                                )
                                || TextUtils.equals(
                                    QLiveImUserId.ADMINISTRATOR,
                                    conversation.showName
                                )
                            ) {
                                sysunReadCount += conversation.unreadCount
                            }
                        }
                        val updateUnReadMsgEvent = QLiveUpdateUnReadMsgEvent()
                        updateUnReadMsgEvent.setUnReadCount(unReadCount)
                        updateUnReadMsgEvent.setSysunReadCount(sysunReadCount)
                        EventBus.getDefault().post(updateUnReadMsgEvent)
                        fetchConversationData()
                    }
                }.also { conversationListener = it })
            V2TIMManager.getInstance().addSimpleMsgListener(object : V2TIMSimpleMsgListener() {
                override fun onRecvC2CTextMessage(msgID: String, sender: V2TIMUserInfo, text: String) {
                    super.onRecvC2CTextMessage(msgID, sender, text)
                    fetchConversationData()
                }

                override fun onRecvC2CCustomMessage(msgID: String, sender: V2TIMUserInfo, customData: ByteArray) {
                    super.onRecvC2CCustomMessage(msgID, sender, customData)
                    fetchConversationData()
                }

                override fun onRecvGroupTextMessage(msgID: String, groupID: String, sender: V2TIMGroupMemberInfo, text: String) {
                    super.onRecvGroupTextMessage(msgID, groupID, sender, text)
                    fetchConversationData()
                }
            }.also { msgListeners.add(it) })
        }
    }

    @OnClick(R.id.cl_add_friends, R.id.tv_back_to_conversation)
    fun onClickView(v: View) {
        when (v.id) {
            R.id.cl_add_friends -> {
                if (MyUserInstance.getInstance()?.hasToken() == false) {
                    AppManager.getAppManager().startActivity(QLivePhoneLoginActivity::class.java)
                    return
                }
                if (mQLiveLiveChatResponse?.data?.oper?.user!=null) {
                    if (MyUserInstance.getInstance()?.visitorIsLogin() == false){
                        ToastUtils.showT(resources.getString(R.string.no_login_tip))
                        return
                    }
                    presenter?.addOperateFriend(liveId,mQLiveLiveChatResponse?.data?.oper?.uid)
                }
            }
            R.id.tv_back_to_conversation -> {
                rvConversation?.visibility = View.VISIBLE
                vAddFriends?.visibility = View.GONE
                tvBackToConversation?.visibility = View.GONE
                chatLayout?.visibility = View.GONE
                fetchConversationData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null && arguments!!.containsKey("type")) {
            type = arguments!!.getString("type")
        }
        if (arguments != null && arguments!!.containsKey("liveId")) {
            liveId = arguments!!.getString("liveId")
        }
        if (arguments != null && arguments!!.containsKey("liveChatResponse")) {
            mQLiveLiveChatResponse = arguments!!.getSerializable("liveChatResponse") as QLiveLiveChatResponse?
        }
    }

    override fun onDestroy() {
        HttpUtils.getInstance().cancelByTag("getTempKeysForCos")
        for (listener in msgListeners) V2TIMManager.getInstance().removeSimpleMsgListener(listener)
        conversationListener?.let { V2TIMManager.getConversationManager().removeConversationListener(it) }
        super.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!userVisibleHint) {
            chatLayout?.inputLayout?.inputText?.let { SoftKeyBoardUtil.hideKeyBoard(it) }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_private_chat

    override fun onQLiveErrorCathed(e: Throwable?) {}
    override fun sendSuccess(msg: String?) {
        QLiveSuperPlayerCallbacks.sendSuccess(this, msg)
    }

    override fun getLiveInfo(
        success: Boolean,
        liveBasemsg: QLiveLiveInfo?,
        response: QLiveLiveChatResponse?
    ) {
        QLiveSuperPlayerCallbacks.getLiveInfo(
            this,
            success,
            liveBasemsg,
            response
        )
    }

    override fun getQuizBalance(msg: QLiveBaseResponse<QLiveQuizBean>?) {
        QLiveSuperPlayerCallbacks.getQuizBalance(this, msg)
    }

    override fun returnHistoryList(msg: QLiveBaseResponse<QLivePageInfo<QLiveReturnHistory>>?) {
        QLiveSuperPlayerCallbacks.returnHistoryList(this, msg)
    }

    override fun sendHistoryList(msg: QLiveBaseResponse<QLivePageInfo<QLiveSendHistory>>?) {
        QLiveSuperPlayerCallbacks.sendHistoryList(this, msg)
    }

    override fun setGiftList(whereBox: ArrayList<GiftData>?) {
        QLiveSuperPlayerCallbacks.setGiftList(this, whereBox)
    }

    override fun showMessage(msg: String?) {
        QLiveSuperPlayerCallbacks.showMessage(this, msg)
    }

    override fun sendPackage(msg: QLiveBaseResponse<QLiveSendRedpResult>?) {
        QLiveSuperPlayerCallbacks.sendPackage(this, msg)
    }

    override fun packageList(msg: QLiveBaseResponse<QLiveRedpacketList>?) {
        QLiveSuperPlayerCallbacks.packageList(this, msg)
    }

    override fun drawPackage(msg: QLiveBaseResponse<QLiveRedPacketResult>?) {
        QLiveSuperPlayerCallbacks.drawPackage(this, msg)
    }

    override fun drawHistoryList(msg: QLiveBaseResponse<QLivePageInfo<QLiveDrawHistory>>?) {
        QLiveSuperPlayerCallbacks.drawHistoryList(this, msg)
    }

    override fun availablePackage(msg: QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>>?) {
        QLiveSuperPlayerCallbacks.availablePackage(this, msg)
    }

    override fun packageWinnerList(msg: QLiveBaseResponse<QLivePageInfo<QLiveRedPacketRecord>>?) {
        QLiveSuperPlayerCallbacks.packageWinnerList(this, msg)
    }
}
