/*
 * Lists the gift red packet options. Each row holds a horizontal nested list of its gifts, the
 * claim amount and the total number of people who can claim. Selection works through selectPos: a
 * change rebinds all rows, and convert colors the matching position red and the others blue.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveRedpacketList
import com.ql.shor.qlive_util.VerticalDecoration

/**
 * description item 红包界面礼物
 */
class QLiveRedpGiftAdapter(list: List<QLiveRedpacketList.GiftBean>?) : BaseQuickAdapter<QLiveRedpacketList.GiftBean, BaseViewHolder>(
    R.layout.item_redp_gift,
    list
) {
    /**
     * Holds the selected adapter position. Only a change to a different value triggers
     * notifyDataSetChanged.
     */
    var selectPos = 0
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * Sums item_count over all gifts. For example, counts 3 and 5 give 8, shown as "8人可领取". An
     * empty items list gives 0.
     */
    private fun getTotalCount(giftBean: QLiveRedpacketList.GiftBean): Int {
        var count = 0
        giftBean.items.forEach { t ->
            count += t.item_count
        }
        return count
    }

    override fun convert(helper: BaseViewHolder, item: QLiveRedpacketList.GiftBean?) {
        item ?: return

        val rv = helper.getView<RecyclerView>(R.id.rv_list)
        // The nested list is configured once for each view holder. Later binds only swap its data,
        // because every addItemDecoration call would stack another divider on a recycled
        // RecyclerView.
        if (rv.adapter == null) {
            rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            rv.addItemDecoration(VerticalDecoration(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.bg_divide_hor_10))
            rv.adapter = QLiveRedpGiftItemAdapter(item.items)
        } else {
            (rv.adapter as QLiveRedpGiftItemAdapter?)?.setNewData(item.items)
        }

        helper.setText(R.id.tv_amount, item.amount)
        helper.setText(R.id.tv_people, "${getTotalCount(item)}人可领取")

        if (selectPos == helper.adapterPosition) helper.itemView.setBackgroundResource(R.mipmap.bg_item_redp_gift_red)
        else helper.itemView.setBackgroundResource(R.mipmap.bg_item_redp_gift_blue)
    }
}
