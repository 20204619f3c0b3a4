package com.ql.shor.qlive_ui.qlive_adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R

/**
 *@Desc: 搜索比分历史记录
 *
 */
class QLiveSearchScoreHistoryAdapter(data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_score_history, data) {

    /**
     * Each item is a search history string, shown unchanged in `tv_name`; a tap on it goes to the child-click listener.
     */
    override fun convert(helper: BaseViewHolder, item: String?) {
        if (item == null) return
        helper.setText(R.id.tv_name, item).addOnClickListener(R.id.tv_name)
    }

}
