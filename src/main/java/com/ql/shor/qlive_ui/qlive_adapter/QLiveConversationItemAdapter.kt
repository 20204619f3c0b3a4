package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.ql.lib.utils.PQUtils
import com.ql.shor.R
import com.ql.shor.qlive_util.FormatCurrentData
import com.ql.shor.qlive_util.TextRender
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.uikit.modules.message.CustomC2CMessage
import de.hdodenhof.circleimageview.CircleImageView

class QLiveConversationItemAdapter : RecyclerView.Adapter<QLiveConversationItemAdapter.ViewHolder> {
    private var v2TIMConversations: MutableList<V2TIMConversation>? = null
    private var keyword: String? = null
    var context: Context
    var onItemClickListen: OnItemClickListener? = null

    constructor(v2TIMConversations: MutableList<V2TIMConversation>?,context: Context) : super() {
        this.context = context
        this.v2TIMConversations = v2TIMConversations
    }

    constructor(v2TIMConversations: MutableList<V2TIMConversation>?,context: Context,keyword: String?) : super() {
        this.v2TIMConversations = v2TIMConversations
        this.context = context
        this.keyword = keyword
    }

    /**
     * The given list is kept by reference and filtered in place, so getData and the caller see the
     * same pruned list.
     */
    fun setData(v2TIMConversations: MutableList<V2TIMConversation>?) {
        this.v2TIMConversations = v2TIMConversations

        if (this.v2TIMConversations != null && this.v2TIMConversations!!.isNotEmpty()) {
            // 去掉没有最后一条消息或昵称的会话
            val iterator = (this.v2TIMConversations ?: return).iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // Conversations without a last message or sender nickname are removed, because
                // binding reads lastMessage.timestamp and elemType with no null check.
                if (next.lastMessage == null || TextUtils.isEmpty(next.lastMessage.nickName)) {
                    iterator.remove()
                }
            }
        }
        // Also called for a null or empty list, so stale rows disappear.
        notifyDataSetChanged()
    }


    // Inflate the view based on the viewType provided.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QLiveConversationItemAdapter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_conversation_list, parent, false)
        // Return a new holder instance
        return ViewHolder(itemView)
    }

    // Populate data into the item through holder
    override fun onBindViewHolder(holder: QLiveConversationItemAdapter.ViewHolder, position: Int) {
        if (this.v2TIMConversations != null) {
            val conversation = this.v2TIMConversations!![position]
            if (conversation != null) {
                // The keyword is fixed at construction; setData does not change it.
                if (TextUtils.isEmpty(keyword)){
                    holder.tvNickName.text = conversation.showName
                }else{
                    holder.tvNickName.text = PQUtils.matcherSearchText(R.color.colorPrimary,conversation.showName,keyword)
                }

                Glide.with(context).applyDefaultRequestOptions(
                    RequestOptions()
                        .error(R.mipmap.ic_avatar)
                )
                    .load(conversation.faceUrl).into(holder.civAvatar)

                //未读数
                if (conversation.unreadCount > 0) {
                    // The badge caps at two digits: 7 shows "7", 150 shows "99+". A count of zero
                    // or less hides it.
                    holder.tvUnreadCount.text = if (conversation.unreadCount > 99) "99+" else conversation.unreadCount.toString() + ""
                    holder.tvUnreadCount.visibility = View.VISIBLE
                }else{
                    holder.tvUnreadCount.visibility =View.GONE
                }

                //时间
                holder.tvDateTime.text = FormatCurrentData.getTimeRange3(conversation.lastMessage.timestamp)

                //text
                if (conversation.lastMessage.elemType == 1) {
                    holder.tvContent.text = TextRender.renderChatMessage(conversation.lastMessage.textElem.text)
                    // Case-sensitive search: only the lowercase "pqlink(" in the rendered text
                    // switches the content to a clickable span in color_EC5C69.
                    if (holder.tvContent.text.toString().indexOf("pqlink(", 0, false) != -1) {
                        holder.tvContent.text = PQUtils.getClickableSpan(holder.tvContent.context, holder.tvContent.text.toString(), R.color.color_EC5C69, false)
                    }
                }

                //customElem
                else if (conversation.lastMessage.elemType == 2) {
                    val gson = Gson()
                    val bytes = conversation.lastMessage.customElem.data
                    // Custom element bytes are decoded as UTF-8 JSON into CustomC2CMessage. Only
                    // the "C2CRoomMessage" action with a non-null data.chat sets the preview.
                    val customMsg = gson.fromJson(bytes.toString(Charsets.UTF_8), CustomC2CMessage::class.java)
                    if (customMsg != null && TextUtils.equals(customMsg.action, "C2CRoomMessage")) {
                        if (customMsg.data != null) {
                            if (customMsg.data.chat != null) {
                                val message = customMsg.data.chat.message
                                // A chat message carrying a "pqimg(" marker previews as the image
                                // label instead of rendered text.
                                if (message.contains("pqimg(")) {
                                    holder.tvContent.text = "[图片]"
                                } else {
                                    holder.tvContent.text = TextRender.renderChatMessage(customMsg.data.chat.message)
                                    if (holder.tvContent.text.toString().indexOf("pqlink(", 0, false) != -1) {
                                        holder.tvContent.text = PQUtils.getClickableSpan(holder.tvContent.context, holder.tvContent.text.toString(), R.color.color_EC5C69, false)
                                    }
                                }
                            }
                        }
                    }
                } else if (conversation.lastMessage.elemType == 3) {
                    // Non-text elements get fixed labels: 3 image, 4 voice, 5 video, 6 file, 7
                    // location, 9 group tip.
                    holder.tvContent.text = "[图片]"
                } else if (conversation.lastMessage.elemType == 5) {
                    holder.tvContent.text = "[视频]"
                } else if (conversation.lastMessage.elemType == 4) {
                    holder.tvContent.text = "[语音]"
                } else if (conversation.lastMessage.elemType == 6) {
                    holder.tvContent.text = "[文件]"
                } else if (conversation.lastMessage.elemType == 9) {
                    holder.tvContent.text = "[群提示]"
                } else if (conversation.lastMessage.elemType == 7) {
                    holder.tvContent.text = "[位置]"
                } else {
                    holder.tvContent.text = ""
                }
                holder.vItem.setOnClickListener{
                    if (onItemClickListen!=null){
                        //代表消息已读
                        holder.tvUnreadCount.text =""
                        holder.tvUnreadCount.visibility = View.GONE

                        if (onItemClickListen != null) {
                            onItemClickListen?.onClick(conversation)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it affect the rows without
     * a notify call.
     */
    fun getData(): MutableList<V2TIMConversation>? {
        return v2TIMConversations
    }

    override fun getItemCount(): Int {
        return if (v2TIMConversations != null) v2TIMConversations!!.size else 0
    }

    interface OnItemClickListener {
        fun onClick(conversation: V2TIMConversation?)
    }

    class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var vItem = itemView.findViewById(R.id.v_item) as View
        var civAvatar = itemView.findViewById(R.id.iv_avatar) as CircleImageView
        var tvNickName = itemView.findViewById(R.id.tv_nickname) as TextView
        var tvContent = itemView.findViewById(R.id.tv_content) as TextView
        var tvDateTime = itemView.findViewById(R.id.tv_date_time) as TextView
        var tvUnreadCount = itemView.findViewById(R.id.tv_unread_count) as TextView

    }

}
