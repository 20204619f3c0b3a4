/*
 * Binds news comments to item_news_comment rows through BaseQuickAdapter; convert sets no views,
 * so rows show only the layout's defaults.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveNewsComment

class QLiveNewsCommentAdapter(data: List<QLiveNewsComment>?) : BaseQuickAdapter<QLiveNewsComment, BaseViewHolder>(R.layout.item_news_comment, data) {

    override fun convert(helper: BaseViewHolder, item: QLiveNewsComment?) {
    }
}
