/*
 * Shows one system message. startSystemMessage puts the message in the Intent under the key
 * "message", and initData reads it back and fills the title, HTML-rendered content and time views.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.TextView

import butterknife.BindView

import com.ql.lib.base.QLiveBasePresenter
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_model.qlive_entity.QLiveNotifyMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveSystemMeaasge

class QLiveMessageDetailActivity : QLiveMvpActivity<QLiveBasePresenter<*>>() {
    override fun onQLiveErrorCathed(e: Throwable?) {

    }

    var message: QLiveSystemMeaasge? = null

    override fun initData() {
        super.setBaseTitle("消息详情")
        // The key must match the one used in startSystemMessage. If the extra is absent, the cast
        // yields null and the three views keep their layout text.
        message = this.intent.getSerializableExtra("message") as QLiveSystemMeaasge?
        if(message != null){
            tvMsgTitle?.text = message?.title
            // Html.fromHtml turns the content's markup into styled text, so tags appear as
            // formatting rather than raw text.
            tvMsgContent?.text = Html.fromHtml(message?.content)
            tvMsgTime?.text = message?.create_time
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_message_detail

    override fun initView() {
        super.hideOtherMenu(true)
    }

    @BindView(R.id.tv_msg_title)
    @JvmField
    var tvMsgTitle: TextView? = null

    @BindView(R.id.tv_msg_content)
    @JvmField
    var tvMsgContent: TextView? = null

    @BindView(R.id.tv_msg_time)
    @JvmField
    var tvMsgTime: TextView? = null

    companion object {

        /**
         * putExtra uses its Serializable overload here, which is how the message reaches initData.
         */
        fun startSystemMessage(context: Context, meaasge: QLiveSystemMeaasge?) {
            val intent = Intent(context, QLiveMessageDetailActivity::class.java)
            intent.putExtra("message", meaasge)
            context.startActivity(intent)
        }

        fun startNotifyMsg(context: Context?, msg: QLiveNotifyMsg?) {
        }
    }

}
