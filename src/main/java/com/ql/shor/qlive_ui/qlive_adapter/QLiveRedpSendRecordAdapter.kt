/*
 * Binds each QLiveSendHistory record to one item_redp_send_record row through BaseQuickAdapter,
 * which calls convert per row to fill the category label, anchor nickname, creation time and
 * amount.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveSendHistory

class QLiveRedpSendRecordAdapter(list: List<QLiveSendHistory>?) :
    BaseQuickAdapter<QLiveSendHistory, BaseViewHolder>(
        R.layout.item_redp_send_record,
        list
    ) {
    override fun convert(helper: BaseViewHolder, item: QLiveSendHistory?) {
        if (item == null) return
        var resultStr = "发红包"
        resultStr = resultStr.plus(":")
        // Categories other than "gift" and "gold" add no suffix, so the label ends at the colon.
        if (item.category == "gift")
            resultStr = resultStr.plus("礼物红包")
        else if (item.category == "gold")
            resultStr = resultStr.plus("金币红包")
        helper.setText(R.id.tv_name, resultStr)
        helper.setText(R.id.tv_anchor, "主播:" + item.nickName)
        helper.setText(R.id.tv_time, item.createTime)
        // The amount is shown as a negative figure, e.g. an amount of 50 displays as "-50".
        helper.setText(R.id.tv_coin, "-" + item.amount)
    }
}
