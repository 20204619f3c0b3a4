/*
 * Shows a list of IM friends in a RecyclerView, each row with an avatar and a nickname, and
 * reports taps on a row. The friend list comes from a constructor or from setData, and only
 * setData filters it. Binding reads the list by position. When a non-empty keyword was given at
 * construction, the nickname goes through PQUtils.matcherSearchText. A tap calls whatever
 * onClickListen holds at that moment.
 */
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
import com.ql.lib.utils.PQUtils
import com.ql.shor.R
import com.tencent.imsdk.v2.V2TIMFriendInfo
import de.hdodenhof.circleimageview.CircleImageView

class QLiveContactItemAdapter : RecyclerView.Adapter<QLiveContactItemAdapter.ViewHolder> {

    /**
     * Nullable, so getItemCount reports 0 rows until a list is supplied.
     */
    private var v2TIMFriendInfos: MutableList<V2TIMFriendInfo>? = null
    /**
     * Set only by the three-argument constructor, so it stays fixed for the adapter's lifetime.
     */
    private var keyword: String? = null;

    var context: Context
    /**
     * Read at click time, so a listener assigned after rows are bound still receives taps.
     */
    var onClickListen: OnItemClickListener? = null

    constructor(v2TIMFriendInfos: MutableList<V2TIMFriendInfo>?, context: Context) : super() {
        this.context = context
        this.v2TIMFriendInfos = v2TIMFriendInfos
    }

    constructor( v2TIMFriendInfos: MutableList<V2TIMFriendInfo>?, context: Context,keyword: String?) : super() {
        this.context = context
        this.v2TIMFriendInfos = v2TIMFriendInfos
        this.keyword = keyword
    }

    fun setData(v2TIMFriendInfos: MutableList<V2TIMFriendInfo>?) {
        // The field keeps the caller's own list, so the removals below also change the caller's
        // list in place.
        this.v2TIMFriendInfos = v2TIMFriendInfos
        if (v2TIMFriendInfos != null && v2TIMFriendInfos.isNotEmpty()) {
            // 去掉没有昵称的好友
            val iterator = (this.v2TIMFriendInfos?:return).iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.userProfile == null|| TextUtils.isEmpty(next.userProfile.nickName)) {
                    iterator.remove()
                }
            }
        }
        notifyDataSetChanged()
    }

    // 实现 OnBindViewHolder 方法，更新每一行的视图控件的值
    override fun onBindViewHolder(
        holder: ViewHolder,
        i: Int
    ) {
        if (v2TIMFriendInfos != null) {
            val v2TIMFriendInfo = v2TIMFriendInfos!![i]
            if (v2TIMFriendInfo != null) {
                // The default options apply to the request manager for this context. A failed
                // avatar load shows R.mipmap.ic_avatar instead.
                Glide.with(context).applyDefaultRequestOptions(
                    RequestOptions()
                        .error(R.mipmap.ic_avatar)
                )
                    .load(v2TIMFriendInfo.userProfile.faceUrl).into(holder.civAvatar)

                if (!TextUtils.isEmpty(keyword)){
                    // The keyword and R.color.colorPrimary are passed along with the nickname to
                    // build the displayed text.
                    holder.tvNickName.text = PQUtils.matcherSearchText(R.color.colorPrimary,v2TIMFriendInfo.userProfile.nickName,keyword)
                }else{
                    holder.tvNickName.text = v2TIMFriendInfo.userProfile.nickName
                }
                holder.vItem.setOnClickListener{
                    if (onClickListen!=null){
                        onClickListen?.onClick(v2TIMFriendInfo)
                    }
                }
            }
        }
    }

    // 实现 OnCreateViewHolder 方法返回 ViewHolder 实例
    override fun onCreateViewHolder(
        parent: ViewGroup,
        i: Int
    ): ViewHolder {
        // Inflates from the parent's context, not the stored field, so the row picks up the
        // parent's theme.
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val nameView: View = inflater.inflate(R.layout.item_contact_list, parent, false)
        return ViewHolder(
            nameView
        )
    }

    override fun getItemCount(): Int {
        return v2TIMFriendInfos?.size ?: 0
    }

    // 定义 ViewHolder 类用于实现 RecyclerView 视图项
    class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The three views are looked up once per holder and then reused each time the holder is
         * rebound.
         */
        var vItem = itemView.findViewById(R.id.v_item) as View
        var civAvatar = itemView.findViewById(R.id.iv_avatar) as CircleImageView
        var tvNickName = itemView.findViewById(R.id.tv_nickname) as TextView

    }

    interface OnItemClickListener {
        fun onClick(friendInfo: V2TIMFriendInfo?)
    }
}
