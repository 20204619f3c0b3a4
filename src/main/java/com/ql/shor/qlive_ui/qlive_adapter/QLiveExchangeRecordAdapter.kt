/*
 * Binds exchange orders into item_exchange_record rows. Each row shows the item thumbnail, the
 * title, the total price in coins, the creation time, the quantity and a status label.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveOrder

class QLiveExchangeRecordAdapter(data: List<QLiveOrder>?) : BaseQuickAdapter<QLiveOrder,BaseViewHolder>(R.layout.item_exchange_record,data){
    override fun convert(helper: BaseViewHolder, order: QLiveOrder?) {
        if (order ==null){
            return
        }

        // The thumbnail URL comes from the order's nested good.
        Glide.with(mContext).load(order.good.img_url).into(helper.getView(R.id.iv_thumb) as ImageView)

        helper.setText(R.id.tv_name,order.good.title)
        // For a total_price of 50, this shows "总价：50金币".
        helper.setText(R.id.tv_price,"总价：${order.total_price}金币")
        helper.setText(R.id.tv_time,order.create_time)
        helper.setText(R.id.tv_num,"x${order.exc_number}")

        // Status codes 0 to 3 map to the four labels. Any other value sets no text.
        when(order.status ){
            0 -> {
                helper.setText(R.id.tv_state,"审核中")
            }
            1 -> {
                helper.setText(R.id.tv_state,"派发中")
            }
            2 -> {
                helper.setText(R.id.tv_state,"已派发")
            }
            3 -> {
                helper.setText(R.id.tv_state,"取消")
            }
        }

    }

}
