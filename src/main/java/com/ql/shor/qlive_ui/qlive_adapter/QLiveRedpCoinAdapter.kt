/*
 * Lists the gold-coin red packet options and highlights one of them. selectPos holds the selected
 * adapter position. Changing it rebinds every row, and convert compares each row's position with
 * it to choose the red or the blue background.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveRedpacketList

/**
 * description item 红包界面金币
 */
class QLiveRedpCoinAdapter(list: List<QLiveRedpacketList.GoldBean>?) : BaseQuickAdapter<QLiveRedpacketList.GoldBean, BaseViewHolder>(
    R.layout.item_redp_coin,
    list
) {
    var selectPos = 0
        set(value) {
            // Setting the same position again does nothing, which avoids a full rebind.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun convert(helper: BaseViewHolder, item: QLiveRedpacketList.GoldBean?) {
        item ?: return

        helper.setText(R.id.tv_name, "${item.gold_amount}金币")
        helper.setText(R.id.tv_num, "X${item.item_count}")
        helper.setText(R.id.tv_amount, item.amount)
        // item_count is used both as the quantity and as the number of people who can claim.
        helper.setText(R.id.tv_people, "${item.item_count}人可领取")

        if (selectPos == helper.adapterPosition) helper.itemView.setBackgroundResource(R.mipmap.bg_item_redp_gift_red)
        else helper.itemView.setBackgroundResource(R.mipmap.bg_item_redp_gift_blue)
    }
}
