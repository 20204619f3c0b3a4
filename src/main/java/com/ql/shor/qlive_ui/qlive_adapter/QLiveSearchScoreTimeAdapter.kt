/*
 * Shows each search time option with its text, an optional count badge, and a colour that marks
 * whether it is selected.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchTimeBean

class QLiveSearchScoreTimeAdapter(timeList: List<QLiveSearchTimeBean>?) : BaseQuickAdapter<QLiveSearchTimeBean, BaseViewHolder>(R.layout.item_search_score_time, timeList) {
    override fun convert(helper: BaseViewHolder, item: QLiveSearchTimeBean?) {
        if (item == null) return
        helper.setText(R.id.tv_name, item.text)
        // A count of 0 or less makes tv_count invisible rather than gone, so the row keeps its
        // layout. A count of 5 shows "5".
        if (item.count > 0) {
            helper.setVisible(R.id.tv_count, true)
            helper.setText(R.id.tv_count, item.count.toString())
        } else {
            helper.setVisible(R.id.tv_count, false)
        }
        // isSelected is read only when the row binds, so a change shows only after the row is
        // rebound.
        if (item.isSelected) {
            helper.setTextColor(R.id.tv_name, helper.itemView.context.resources.getColor(R.color.match_tab_selected_color))
        } else {
            helper.setTextColor(R.id.tv_name, helper.itemView.context.resources.getColor(R.color.color_333333))
        }
    }

}
