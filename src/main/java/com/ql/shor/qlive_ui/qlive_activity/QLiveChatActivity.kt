package com.ql.shor.qlive_ui.qlive_activity

import android.Manifest
import android.view.View
import butterknife.BindView
import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.lib.base.QLiveBasePresenter
import com.ql.lib.utils.PermissionUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_model.qlive_entity.QLiveQCloudData
import com.ql.shor.qlive_util.HttpUtils
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import java.io.File
import kotlin.jvm.JvmField

/**
 * 私聊: a one-to-one chat with the user in the "chatInfo" extra (the UI kit's ChatInfo, as
 * MyUserInstance.startChatActivity puts it). Text goes out through the chat layout. A picked
 * picture is scaled down, uploaded to COS with temporary keys from the backend, and its url is
 * then sent as an image message.
 */
class QLiveChatActivity : QLiveMvpActivity<QLiveBasePresenter<*>>() {

    @BindView(R.id.chat_layout)
    @JvmField
    var chatLayout: ChatLayout? = null

    private var messageInfo: MessageInfo? = null
    private var uploadListener: AbsChatLayout.UploadListener? = null

    override fun getContentLayoutId(): Int = R.layout.activity_chat

    override fun initView() {
        val chatInfo = intent.getSerializableExtra("chatInfo") as ChatInfo?
        if (chatInfo == null) {
            finish()
            return
        }
        setBaseTitle(chatInfo.chatName ?: "")
        chatLayout?.initDefault()
        chatLayout?.topTitleBarView?.visibility = View.GONE
        chatLayout?.setChatInfo(chatInfo)
        chatLayout?.setOnSendImgListener { info, listener ->
            messageInfo = info
            uploadListener = listener
            PermissionUtils.checkPermission(getString(R.string.app_name) + "请求存储权限用于发送图片消息：\n1.读取相册图片",
                object : PermissionUtils.CheckPermissionCallBack {
                    override fun onAgreen() {
                        upload(info)
                    }

                    override fun onDenied(isAlert: Boolean) {}
                }, true,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        // upLoadPic reports the picture's url here; the chat then sends it.
        setOnUploadFinishListener { url -> uploadListener?.uploadSuccess(url, messageInfo) }
    }

    override fun initData() {}

    private fun upload(info: MessageInfo) {
        showQLivePrgDlg()
        // The picture is scaled into this file first, and the file is deleted once uploaded.
        val localPath = cacheDir.path + "/temp/" + File(info.dataPath).name
        HttpUtils.getInstance().getTempKeysForCos(localPath, object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                if (isFinishing) return
                val result = HttpUtils.getInstance().check(response)
                val keys = if (HttpUtils.getInstance().swtichStatus(result)) result.getJSONObject("data") else null
                if (keys == null) {
                    dismissQLiveLoading()
                    return
                }
                upLoadPic(JSON.toJavaObject(keys, QLiveQCloudData::class.java), localPath, true)
            }

            override fun onError(response: Response<String>?) {
                dismissQLiveLoading()
            }
        }, info.dataPath, 1200, 0)
    }

    override fun onQLiveErrorCathed(e: Throwable?) {
        dismissQLiveLoading()
    }

    override fun onDestroy() {
        HttpUtils.getInstance().cancelByTag("getTempKeysForCos")
        super.onDestroy()
    }
}
