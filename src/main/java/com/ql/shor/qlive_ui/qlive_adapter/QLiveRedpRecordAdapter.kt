package com.ql.shor.qlive_ui.qlive_adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketRecord

/**
 * description item 红包开出/领红包记录
 */
class QLiveRedpRecordAdapter(list: List<QLiveRedPacketRecord>?) : BaseQuickAdapter<QLiveRedPacketRecord, BaseViewHolder>(
    R.layout.item_redp_record,
    list
) {

    override fun convert(helper: BaseViewHolder, item: QLiveRedPacketRecord?) {
        item ?: return

        helper.setText(R.id.tv_nickname, item.nick_name)
        val category = item.category
        // Gift rows load the gift icon and clear tv_gold_amount. Gold rows show the
        // amount and the fixed coin icon.
        if (category == "gift") {
            helper.setText(R.id.tv_gold_amount, "")
            Glide.with(mContext).load(item.icon).into(helper.getView(R.id.iv_thumb))
        } else if (category == "gold") {
            helper.setText(R.id.tv_gold_amount, "${item.gold_amount}金币")
            Glide.with(mContext).load(R.mipmap.ic_coin).into(helper.getView(R.id.iv_thumb))
        }
    }
}
