/*
 * Binds each hot race entry's name into tv_name and registers tv_name as a clickable child, so a
 * tap reaches the adapter's child-click listener.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceBean

class QLiveSearchScoreRaceHotAdapter(data: List<QLiveRaceBean>?) : BaseQuickAdapter<QLiveRaceBean, BaseViewHolder>(R.layout.item_search_score_race_hot, data) {

    override fun convert(helper: BaseViewHolder, item: QLiveRaceBean?) {
        if (item == null) return
        helper.setText(R.id.tv_name, item.name).addOnClickListener(R.id.tv_name)
    }
}
