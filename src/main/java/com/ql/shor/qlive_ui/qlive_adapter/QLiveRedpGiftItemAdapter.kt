/*
 * Binds a single gift inside a gift red packet row: its icon goes into iv_thumb and its count is
 * shown as "X" plus item_count. QLiveRedpGiftAdapter uses it as the nested adapter and replaces
 * its data with setNewData when a row is rebound.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveRedpacketList

/**
 * description item 红包界面礼物item
 */
class QLiveRedpGiftItemAdapter(list: List<QLiveRedpacketList.GiftBean.ItemsBean>?) : BaseQuickAdapter<QLiveRedpacketList.GiftBean.ItemsBean, BaseViewHolder>(
    R.layout.item_redp_gift_item,
    list
) {

    override fun convert(helper: BaseViewHolder, item: QLiveRedpacketList.GiftBean.ItemsBean?) {
        item ?: return

        Glide.with(mContext).load(item.icon).into(helper.getView(R.id.iv_thumb))
        helper.setText(R.id.tv_amount, "X${item.item_count}")
    }
}
