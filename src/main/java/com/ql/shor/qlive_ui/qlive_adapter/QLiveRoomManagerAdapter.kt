package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveRoomManager
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_util.MyUserInstance

/**
 * The anchor's room managers: avatar, nickname, level and the manager badge, with a button that
 * hands the manager's user to the CancelListener to revoke the role.
 */
class QLiveRoomManagerAdapter(list: ArrayList<QLiveRoomManager>, private val context: Context) :
    BaseQuickAdapter<QLiveRoomManager, BaseViewHolder>(R.layout.room_manager_item, list) {

    private var cancelListener: CancelListener? = null

    fun setCancelListener(cancelListener: CancelListener?) {
        this.cancelListener = cancelListener
    }

    override fun convert(helper: BaseViewHolder, item: QLiveRoomManager?) {
        val user = item?.user
        Glide.with(context)
            .setDefaultRequestOptions(RequestOptions().placeholder(R.mipmap.moren))
            .load(user?.avatar)
            .into(helper.getView(R.id.civ_avatar))
        helper.setImageResource(R.id.iv_user_level, MyUserInstance.getInstance()?.getLevel(user?.user_level) ?: R.mipmap.lv1)
        helper.setText(R.id.tv_name, user?.nick_name ?: "")
        helper.setGone(R.id.iv_vip, false)
        helper.setGone(R.id.iv_manager, true)
        // The listener is read at click time, so it may be set after the rows are bound.
        helper.getView<View>(R.id.iv_cancel).setOnClickListener {
            cancelListener?.Cancel(user)
        }
    }

    interface CancelListener {
        fun Cancel(regist: QLiveUserRegist?)
    }
}
