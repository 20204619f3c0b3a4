/*
 * Renders live-room chat as a RecyclerView list in which the last position always shows the room
 * notice from the shared user config, and every other position shows one QLiveMessage chosen by
 * its action string. Chat actions (RoomMessage, EnterRoomMessage) become a SpannableStringBuilder
 * of colored nickname, optional badge images and the message text from PQUtils.getClickableSpan.
 * The text is built along one of two paths, depending on whether the current user is an anchor or
 * anchor admin. Gift, manager-change and package notices become a single line in one color. The lp
 * layout params from init and the listener from setOnMyClickListener are shared by all rows.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ql.lib.utils.PQUtils
import com.ql.shor.R
import com.ql.shor.qlive_bean.QLiveMessage
import com.ql.shor.qlive_util.DpUtil
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_widget.MyImageSpan

/**
 * Rows read infos by position and never modify it; context is used for inflation, drawables and
 * clickable spans.
 */
class QLiveChatListAdapter(
        private val infos: List<QLiveMessage>, private val context: Context) : RecyclerView.Adapter<QLiveChatListAdapter.MyViewHolder>() {
    /**
     * Stays null until setOnMyClickListener is called; while null, row clicks do nothing.
     */
    private var onMyItemClickListener: OnItemClickListener? = null
    /**
     * A single instance, built in init, that is assigned to the message TextView of every chat
     * row.
     */
    var lp: LinearLayout.LayoutParams

    /**
     * Each row holds both a notice view (promptTv) and a message container (messageLl wrapping
     * messageTv); binding shows one of the two.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var promptTv: TextView
        var messageTv: TextView
        var messageLl: LinearLayout

        init {
            promptTv = itemView.findViewById(R.id.prompt_tv)
            messageTv = itemView.findViewById(R.id.message_tv)
            messageLl = itemView.findViewById(R.id.message_ll)
        }
    }

    /**
     * Every position uses the same layout, so the view type i is ignored and the choice between
     * notice and message is made in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.chat_list_item, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Holders are reused between the notice row and message rows, so each bind sets both
     * visibilities before filling in content.
     */
    override fun onBindViewHolder(holder: MyViewHolder, i: Int) {
        var nickName = ""
        // The entry at the last index is never read; that row shows the room notice instead.
        if (i == infos!!.size - 1) {
            holder.promptTv.visibility = View.VISIBLE
            holder.messageLl.visibility = View.GONE
            // A null or empty notice returns early with promptTv visible and its text not set on
            // this bind.
            if (MyUserInstance.getInstance()?.userConfig?.config?.room_notice == null) {
                return
            }
            if (TextUtils.equals(MyUserInstance.getInstance()?.userConfig?.config?.room_notice, "")) {
                return
            }
            holder.promptTv.text = MyUserInstance.getInstance()?.userConfig?.config?.room_notice
        } else {
            holder.promptTv.visibility = View.GONE
            holder.messageLl.visibility = View.VISIBLE
            //关注主播消息不要显示
            if (TextUtils.equals(infos!![i].action, "AttentAnchor")) {
                holder.messageLl.visibility = View.GONE
                holder.itemView.setOnClickListener(null)
                return
            }
            // Only a user whose is_anchor and is_anchor_admin are both not "1" takes this path;
            // the else branch builds the same layout with different arguments for the message
            // span.
            if ("1" != MyUserInstance.getInstance()?.userinfo?.is_anchor
                    && "1" != MyUserInstance.getInstance()?.userinfo?.is_anchor_admin) {
                if (TextUtils.equals(infos!![i].action, "RoomMessage") || TextUtils.equals(infos!![i].action, "EnterRoomMessage")) {
                    // The nickname starts as "", is set from chat.nick_name, and is then replaced
                    // by sender.nick_name when both sender and its name are present.
                    if (infos!![i].data!!.chat!!.nick_name != null) {
                        nickName = infos!![i].data!!.chat!!.nick_name
                    }
                    if (infos!![i].data!!.chat!!.sender != null && infos!![i].data!!.chat!!.sender!!.nick_name != null) {
                        nickName = infos!![i].data!!.chat!!.sender!!.nick_name.toString()
                    }
                    var chatMessage = infos!![i].data!!.chat!!.message
                    chatMessage = PQUtils.dealnMessage(chatMessage)
                    var nick = StringBuffer()
                    nick.append(nickName).append("：")
                    // For nickname "Ann" the builder holds "Ann：" (length 4), so the color span
                    // 0..nickName.length+1 covers the name and the full-width colon.
                    val spannableSb = SpannableStringBuilder(nick.toString())

                    //发送者是主播或房管
                    if ("1" == infos!![i].data!!.chat!!.sender?.is_anchor || "1" == infos!![i].data!!.chat!!.sender?.is_anchor_admin) {
                        //如果是主播或者主播管理将昵称设为特殊颜色
                        spannableSb.setSpan(ForegroundColorSpan(holder.messageTv.context.resources.getColor(R.color.color_EC5C69)),
                                0, nickName.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        holder.itemView.context.resources.getColor(R.color.color_EC5C69)
                        // When getClickableSpan throws, the row shows only the nickname and any
                        // badges.
                        try {
                            spannableSb.append(PQUtils.getClickableSpan(context, chatMessage, Color.BLACK, true))
                        } catch (e: Exception) {
                        }
                        // Each badge is a space inserted at index 0 with an image span over it,
                        // which shifts earlier spans right by one. A sender with both flags gets
                        // the anchor badge first and the admin badge in front of it, giving admin
                        // badge, anchor badge, "Ann：…".
                        if ("1" == infos!![i].data!!.chat!!.sender!!.is_anchor) {
                            spannableSb.insert(0, " ")
                            val drawable = context.resources.getDrawable(R.mipmap.iv_anchor)
                            // Badges are drawn at 36×18 dp whatever the drawable's own size.
                            drawable.setBounds(0, 0, DpUtil.dp2px(36), DpUtil.dp2px(18))
                            val span = MyImageSpan(drawable)
                            spannableSb.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        if ("1" == infos!![i].data!!.chat!!.sender!!.is_anchor_admin) {
                            spannableSb.insert(0, " ")
                            val drawable = context.resources.getDrawable(R.mipmap.iv_anchor_admin)
                            drawable.setBounds(0, 0, DpUtil.dp2px(36), DpUtil.dp2px(18))
                            val span = MyImageSpan(drawable)
                            spannableSb.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    } else {
                        // Senders who are neither anchor nor admin get this nickname color, and a
                        // level badge instead of a role badge.
                        spannableSb.setSpan(ForegroundColorSpan(holder.messageTv.context.resources.getColor(R.color.color_a2e0fe)), 0, nickName.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        try {
                            spannableSb.append(PQUtils.getClickableSpan(context, chatMessage, Color.BLACK, true))
                        } catch (e: Exception) {
                        }
                        // A level of 0 or a null sender adds no badge, so the text starts directly
                        // at the nickname.
                        if (infos!![i].data!!.chat!!.sender != null && infos!![i].data!!.chat!!.sender!!.user_level != 0) {
                            spannableSb.insert(0, " ")
                            // The level is turned into a string before getLevel maps it to a
                            // drawable id; 0 is used when MyUserInstance is missing.
                            val drawable = context.resources.getDrawable(if (MyUserInstance.getInstance() != null) MyUserInstance.getInstance()!!.getLevel("" + infos!![i].data!!.chat!!.sender!!.user_level) else 0)
                            drawable.setBounds(0, 0, DpUtil.dp2px(36), DpUtil.dp2px(18))
                            val span = MyImageSpan(drawable)
                            spannableSb.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }

                    //设置自适应的间距
                    holder.messageTv.layoutParams = lp
                    holder.messageTv.text = spannableSb
                    // Without LinkMovementMethod, the clickable spans from getClickableSpan would
                    // not respond to touches.
                    holder.messageTv.movementMethod = LinkMovementMethod.getInstance()
                    // The listener reads the item at the holder's position when the click happens,
                    // since rows move without a new bind when a message is inserted above them. It
                    // only fires when chat, sender and sender id are all non-null and a listener is set.
                    holder.itemView.setOnClickListener {
                        val i = holder.layoutPosition
                        // Every link in the chain is checked, because a message may lack chat or
                        // sender, and a sender may have no id.
                        if (infos!![i].data!!.chat != null && infos!![i].data!!.chat!!.sender != null && infos!![i].data!!.chat!!.sender!!.id != null) {
                            if (onMyItemClickListener != null) {
                                if (onMyItemClickListener != null) {
                                    onMyItemClickListener!!.Onclick(infos!![i].data!!.chat!!.sender!!.id)
                                }
                            }
                        }
                    }
                }
            } else {
                // Same construction as the viewer branch, except for the color and boolean passed
                // to getClickableSpan.
                if (TextUtils.equals(infos!![i].action, "RoomMessage") || TextUtils.equals(infos!![i].action, "EnterRoomMessage")) {
                    if (infos!![i].data!!.chat!!.nick_name != null) {
                        nickName = infos!![i].data!!.chat!!.nick_name
                    }
                    if (infos!![i].data!!.chat!!.sender != null && infos!![i].data!!.chat!!.sender!!.nick_name != null) {
                        nickName = infos!![i].data!!.chat!!.sender!!.nick_name.toString()
                    }
                    var chatMessage = infos!![i].data!!.chat!!.message
                    chatMessage = PQUtils.dealnMessage(chatMessage)
                    val nick = StringBuffer()
                    nick.append(nickName).append("：")
                    val spannableSb = SpannableStringBuilder(nick.toString())

                    //发送者是主播或房管
                    if ("1" == infos!![i].data!!.chat!!.sender?.is_anchor || "1" == infos!![i].data!!.chat!!.sender?.is_anchor_admin) {
                        spannableSb.setSpan(ForegroundColorSpan(holder.messageTv.context.resources.getColor(R.color.color_EC5C69)), 0, nickName.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        try {
                            // Anchor or admin senders get R.color.color_EC5C69 with true here,
                            // where the viewer branch passes Color.BLACK with true.
                            spannableSb.append(PQUtils.getClickableSpan(context, chatMessage, R.color.color_EC5C69, true))
                        } catch (e: Exception) {
                        }
                        if ("1" == infos!![i].data!!.chat!!.sender!!.is_anchor) {
                            spannableSb.insert(0, " ")
                            val drawable = context.resources.getDrawable(R.mipmap.iv_anchor)
                            drawable.setBounds(0, 0, DpUtil.dp2px(36), DpUtil.dp2px(18))
                            val span = MyImageSpan(drawable)
                            spannableSb.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        if ("1" == infos!![i].data!!.chat!!.sender!!.is_anchor_admin) {
                            spannableSb.insert(0, " ")
                            val drawable = context.resources.getDrawable(R.mipmap.iv_anchor_admin)
                            drawable.setBounds(0, 0, DpUtil.dp2px(36), DpUtil.dp2px(18))
                            val span = MyImageSpan(drawable)
                            spannableSb.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    } else {

                        //前面用户等级
                        spannableSb.setSpan(ForegroundColorSpan(holder.messageTv.context.resources.getColor(R.color.color_a2e0fe)), 0, nickName.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        try {
                            // Ordinary senders get R.color.black with false here.
                            spannableSb.append(PQUtils.getClickableSpan(context, chatMessage, R.color.black, false))
                        } catch (e: Exception) {
                        }
                        if (infos!![i].data!!.chat!!.sender != null && infos!![i].data!!.chat!!.sender!!.user_level != 0) {
                            spannableSb.insert(0, " ")
                            val drawable = context.resources.getDrawable(if (MyUserInstance.getInstance() != null) MyUserInstance.getInstance()!!.getLevel("" + infos!![i].data!!.chat!!.sender!!.user_level) else 0)
                            drawable.setBounds(0, 0, DpUtil.dp2px(36), DpUtil.dp2px(18))
                            val span = MyImageSpan(drawable)
                            spannableSb.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }

                    //设置自适应的间距
                    holder.messageTv.layoutParams = lp
                    holder.messageTv.text = spannableSb
                    holder.messageTv.movementMethod = LinkMovementMethod.getInstance()
                    holder.itemView.setOnClickListener {
                        val i = holder.layoutPosition
                        if (infos!![i].data!!.chat != null && infos!![i].data!!.chat!!.sender != null && infos!![i].data!!.chat!!.sender!!.id != null) {
                            if (onMyItemClickListener != null) {
                                if (onMyItemClickListener != null) {
                                    onMyItemClickListener!!.Onclick(infos!![i].data!!.chat!!.sender!!.id)
                                }
                            }
                        }
                    }
                }
            }
            // These checks run after the chat branches for both user roles. A row matches at most
            // one action, and only the matching block sets messageTv text.
            if (TextUtils.equals(infos!![i].action, "GiftAnimation")) {
                val sb = StringBuffer()
                // With a count of 3 the line ends in the title followed directly by "x3"; the
                // whole line is colored color_319CFC.
                sb.append(infos!![i].data!!.gift!!.sender!!.nick_name)
                sb.append(" 送给了主播 ")
                sb.append(infos!![i].data!!.gift!!.title)
                sb.append("x" + infos!![i].data!!.gift!!.count)
                val spannableSb = SpannableStringBuilder(sb)
                spannableSb.setSpan(ForegroundColorSpan(holder.messageTv.context.resources.getColor(R.color.color_319CFC)), 0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.messageTv.text = spannableSb
            }
            if (TextUtils.equals(infos!![i].action, "RoomNotification")) {
                // Only the set-manager and cancel-manager notify types produce text, each as the
                // user's nickname plus a fixed phrase; other types set nothing.
                if (TextUtils.equals(infos!![i].data!!.notify!!.type, "RoomNotifyTypeSetManager")) {
                    val sb = StringBuffer()
                    sb.append(infos!![i].data!!.notify!!.user!!.nick_name)
                    sb.append(" 被主播设置为房管")
                    val spannableSb = SpannableStringBuilder(sb)
                    spannableSb.setSpan(ForegroundColorSpan(holder.messageTv.context.resources.getColor(R.color.color_319CFC)), 0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.messageTv.text = spannableSb
                } else if (TextUtils.equals(infos!![i].data!!.notify!!.type, "RoomNotifyTypeCancelManager")) {
                    val sb = StringBuffer()
                    sb.append(infos!![i].data!!.notify!!.user!!.nick_name)
                    sb.append(" 房管权限已被取消")
                    val spannableSb = SpannableStringBuilder(sb)
                    spannableSb.setSpan(ForegroundColorSpan(holder.messageTv.context.resources.getColor(R.color.color_319CFC)), 0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.messageTv.text = spannableSb
                }
            }
            // The message text comes from the nested data.data.msg field and is shown whole in
            // color_EF1712.
            if (TextUtils.equals(infos!![i].action, "OtherRoomPackageNotify")) {
                val sb = StringBuffer()
                sb.append(infos!![i].data!!.data!!.msg)
                val spannableSb = SpannableStringBuilder(sb)
                spannableSb.setSpan(ForegroundColorSpan(holder.messageTv.context.resources.getColor(R.color.color_EF1712)), 0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.messageTv.text = spannableSb
            }
        }
    }

    override fun getItemCount(): Int {
        // The count includes the notice row, since the last index is drawn as the room notice.
        return infos!!.size
    }

    /**
     * Replaces any earlier listener; passing null makes row clicks do nothing.
     */
    fun setOnMyClickListener(onMyItemClickListener: OnItemClickListener?) {
        this.onMyItemClickListener = onMyItemClickListener
    }

    //Callback for clicks on a chat item's sender
    interface OnItemClickListener {
        /**
         * Called only for chat rows, with the sender's non-null id.
         */
        fun Onclick(id: String?)
    }

    /**
     * Both dimensions wrap content, with 5 dp margins on the left and right only and none on top
     * or bottom.
     */
    init {
        //设置消息自适应的间距
        lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        //左右两端的margin值
        lp.setMargins(DpUtil.dp2px(5), 0, DpUtil.dp2px(5), 0)
    }
}
