/*
 * Fills each row of a match's anchor list with just the anchor's nick_name, and leaves the row
 * untouched for a null item.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist

class QLiveAnchorInMatchAdapter(list: List<QLiveUserRegist>?): BaseQuickAdapter<QLiveUserRegist, BaseViewHolder>(R.layout.item_match_in_anchor, list) {
    override fun convert(helper: BaseViewHolder, item: QLiveUserRegist?) {
        if(item == null){
            return
        }

        helper.setText(R.id.tv_name,item.nick_name)
    }

}
