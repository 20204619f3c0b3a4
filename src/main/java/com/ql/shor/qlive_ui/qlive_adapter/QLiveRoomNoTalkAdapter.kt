/*
 * Lists QLiveUserRegist users in a RecyclerView, each row showing avatar, level icon, nickname and
 * a cancel icon, and passes taps on that icon to an optional CancelListener. The caller owns the
 * backing ArrayList; rows read it by position, so changes show only after the usual adapter notify
 * calls. Every bind hides the VIP icon and shows the manager icon, whatever the user.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_util.MyUserInstance
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat

class QLiveRoomNoTalkAdapter(private val list: ArrayList<QLiveUserRegist>, var context: Context) : RecyclerView.Adapter<QLiveRoomNoTalkAdapter.ViewHolder>() {

    interface CancelListener {
        fun Cancel(item: QLiveUserRegist?)
    }

    /**
     * When null, taps on the cancel icon do nothing; the click handler reads it at tap time, so it
     * can be set after rows are bound.
     */
    var cancelListener: CancelListener? = null

    /*
    改变经验值的位数
    */
    private fun getintimacy(intimacy: Float): String {
        // Keeps one decimal place without a forced leading digit, e.g. 12.34f gives "12.3" and
        // 0.5f gives ".5".
        return DecimalFormat(".0").format(intimacy)
    }

    //绑定页面到视图
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.room_manager_item, parent, false)
        return ViewHolder(view)
    }

    //给控件赋值
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = list[position]

        holder.ivVip.visibility = View.GONE

        //头像
        Glide.with(context)
            .setDefaultRequestOptions(RequestOptions().placeholder(R.mipmap.moren))
            .load(item.avatar)
            .into(holder.civAvatar)
        //用户等级
        Glide.with(context)
            .load(MyUserInstance.getInstance()?.getLevel(item.user_level)).into(holder.ivUserLevel)
        //用户昵称
        holder.tvName.text = item.nick_name
        // The cancel icon is set again on each bind because holders are recycled between rows.
        Glide.with(context).load(R.mipmap.cancel_can_talk).into(holder.ivCancel)
        holder.ivManager.visibility = View.VISIBLE
        // Each bind replaces the click listener, so it always captures the item currently shown in
        // this holder.
        holder.ivCancel.setOnClickListener {
            if (cancelListener != null)
                cancelListener?.Cancel(item)
        }

    }

    //数据条数
    override fun getItemCount(): Int {
        return list.size
    }

    //自定义Holder
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView = view.findViewById(R.id.tv_name)
        var ivUserLevel: ImageView = view.findViewById(R.id.iv_user_level)
        var civAvatar: CircleImageView = view.findViewById(R.id.civ_avatar)
        var ivCancel: ImageView = view.findViewById(R.id.iv_cancel)
        var ivManager: ImageView = view.findViewById(R.id.iv_manager)
        var ivVip: ImageView = view.findViewById(R.id.iv_vip)
    }
}
