/*
 * Renders one draw-history row. The title is a fixed prefix plus a suffix chosen by category.
 * "gift" rows show the image block with the icon and a "x" count. "gold" rows show the text block
 * with goldAmount prefixed by "+".
 */
package com.ql.shor.qlive_ui.qlive_adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveDrawHistory

class QLiveRedpDrawRecordAdapter(list: List<QLiveDrawHistory>?) : BaseQuickAdapter<QLiveDrawHistory, BaseViewHolder>(
    R.layout.item_redp_draw_record,
    list
) {

    override fun convert(helper: BaseViewHolder, item: QLiveDrawHistory?) {
        var name = "发红包:"
        item ?: return
        val category = item.category
        // Any category other than "gift" or "gold" leaves both blocks as they are and shows only
        // the prefix as the title.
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
            helper.setText(R.id.tv_coin, "+${item.goldAmount}")
        }
        helper.setText(R.id.tv_name, name)
        helper.setText(R.id.tv_anchor, item.senderFromText)
        helper.setText(R.id.tv_time, item.createTime)
    }
}
