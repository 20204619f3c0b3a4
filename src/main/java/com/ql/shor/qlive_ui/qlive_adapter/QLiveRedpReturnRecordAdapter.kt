/*
 * Renders one returned red packet row in the same way as a draw record. "gift" rows show the icon
 * and a "x" count. "gold" rows show a coin total in the text block. Other categories keep only the
 * title prefix. The anchor line puts a fixed prefix in front of nickName.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveReturnHistory

/**
 * description 退回记录
 */
class QLiveRedpReturnRecordAdapter(list: List<QLiveReturnHistory>?) : BaseQuickAdapter<QLiveReturnHistory, BaseViewHolder>(
    R.layout.item_redp_return_record,
    list
) {

    override fun convert(helper: BaseViewHolder, item: QLiveReturnHistory?) {
        var name = "发红包:"
        item ?: return
        val category = item.category
        if (category == "gift") {
            name += "礼物红包"
            helper.setGone(R.id.ll_tv, false)
            helper.setGone(R.id.ll_image, true)
            Glide.with(helper.itemView.context).load(item.icon).into(helper.getView(R.id.iv_image))
            helper.setText(R.id.tv_num, "x${item.amount}")
        } else if (category == "gold") {
            name += "金币红包"
            helper.setGone(R.id.ll_tv, true)
            helper.setGone(R.id.ll_image, false)
            // The shown total is the per-unit gold times the count. For example, goldAmount 10 and
            // amount 3 display "30".
            helper.setText(R.id.tv_coin, "${item.goldAmount * item.amount}")
        }
        helper.setText(R.id.tv_name, name)
        helper.setText(R.id.tv_anchor, "主播:${item.nickName}")
        helper.setText(R.id.tv_time, item.createTime)
    }
}
