/*
 * Fills a system message row with the item's title, content and create_time. create_time is shown
 * as given, without formatting.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveSystemMeaasge

/**
 * Describe: 系统消息
 */
class QLiveSystemMessageAdapter(data: List<QLiveSystemMeaasge>?) : BaseQuickAdapter<QLiveSystemMeaasge, BaseViewHolder>(R.layout.item_system_message, data) {
    override fun convert(helper: BaseViewHolder, item: QLiveSystemMeaasge?) {
        if (item == null) return
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_msg, item.content)
        helper.setText(R.id.tv_time, item.create_time)
    }
}
