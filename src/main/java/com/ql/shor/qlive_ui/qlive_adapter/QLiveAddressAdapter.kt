/*
 * Fills address rows and registers child clicks on the default checkbox, edit and delete, which
 * reach the adapter's child click listener.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveAddress

/**
 * Describe: 地址adapter
 */
class QLiveAddressAdapter(data: List<QLiveAddress>?):BaseQuickAdapter<QLiveAddress,BaseViewHolder>(R.layout.item_address,data) {
    override fun convert(helper: BaseViewHolder, item: QLiveAddress?) {
        if(item == null){
            return
        }

        helper.setText(R.id.tv_name,item.name)
        helper.setText(R.id.tv_mobile,item.mobile)
        // The parts are joined with no separator.
        helper.setText(R.id.tv_address,item.province+item.city+item.district+item.address)

        // Both branches set the checkbox, so a reused row never keeps the state of an earlier
        // address; only "1" counts as default.
        if(TextUtils.equals(item.isdefault,"1")){
            helper.setChecked(R.id.cb_default,true)
        }else{
            helper.setChecked(R.id.cb_default,false)
        }


        helper.addOnClickListener(R.id.cb_default)
        helper.addOnClickListener(R.id.tv_edit)
        helper.addOnClickListener(R.id.tv_delete)
    }

}
