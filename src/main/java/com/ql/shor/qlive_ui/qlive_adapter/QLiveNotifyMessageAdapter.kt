/*
 * Shows each notification as one line: the user's nickname followed by a phrase chosen by
 * category, with create_time set as text without reformatting.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveNotifyMsg

class QLiveNotifyMessageAdapter(data:List<QLiveNotifyMsg>?) : BaseQuickAdapter<QLiveNotifyMsg, BaseViewHolder>(R.layout.item_notify_message, data) {

    override fun convert(helper: BaseViewHolder, item: QLiveNotifyMsg?) {
        if (null == item) {
            return
        }

        var txt = item.user.nick_name

        // The phrase is appended with no separator; any category other than 1, 2 or 3 shows the
        // nickname alone.
        val category = item.category
        if (category == 1) // 点赞了你的动态
        {
            txt += "点赞了你的动态"
        } else if (category == 2) // 评论你的动态
        {
            txt += "评论你的动态"
        } else if (category == 3) // 点赞了你的评论
        {
            txt += "点赞了你的评论"
        }

        helper.setText(R.id.tv_msg, txt)
        helper.setText(R.id.tv_time, item.create_time)
    }

}
