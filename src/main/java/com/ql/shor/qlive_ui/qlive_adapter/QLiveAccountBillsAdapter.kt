/*
 * Fills each row of a coin bill list from a QLiveProfit: its content, a signed amount coloured by
 * direction, the time, and a type name. The type name comes from matching consume_type against the
 * QLiveProfitConsumeType list given to the constructor.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveProfit
import com.ql.shor.qlive_model.qlive_entity.QLiveProfitConsumeType

class QLiveAccountBillsAdapter(data: List<QLiveProfit>?,var qLiveProfitConsumeTypeArrayList:ArrayList<QLiveProfitConsumeType>?):
    BaseQuickAdapter<QLiveProfit, BaseViewHolder>(R.layout.adapter_account_bills, data){

    override fun convert(helper: BaseViewHolder, item: QLiveProfit?) {
        if(item == null){
            return
        }

        if(!TextUtils.isEmpty(item.content)){
            helper.setText(R.id.tv_content,item.content)
        }

        // Type "0" is spending (for example, coin_count 20 shows -20金币 in grey), and "1" is income
        // (+20金币 in orange). Any other type leaves tv_money as it was.
        if(item.type == "0"){
            helper.setText(R.id.tv_money,"-"+item.coin_count +"金币")
            helper.setTextColor(R.id.tv_money,helper.itemView.resources.getColor(R.color.color_939BAD))
        }else if(item.type == "1"){
            helper.setText(R.id.tv_money,"+"+item.coin_count +"金币")
            helper.setTextColor(R.id.tv_money,helper.itemView.resources.getColor(R.color.color_FF7517))
        }

        helper.setText(R.id.tv_time,item.create_time)

        qLiveProfitConsumeTypeArrayList?.let {
            // Every entry is checked, so if several ids match, the last one wins; if none match,
            // tv_type is not set.
            for(qLiveProfitConsumeType in it){
                if(TextUtils.equals(item.consume_type,qLiveProfitConsumeType.id)){
                    helper.setText(R.id.tv_type,qLiveProfitConsumeType.name)
                }
            }
        }
    }
}
