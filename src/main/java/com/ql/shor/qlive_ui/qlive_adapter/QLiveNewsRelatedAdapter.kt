/*
 * Fills item_news_related rows for related news: Glide loads the thumbnail, then the title and
 * formatted publish time are set; null items are skipped.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveNews
import com.ql.shor.qlive_util.DateUtil

class QLiveNewsRelatedAdapter(data:List<QLiveNews>?) : BaseQuickAdapter<QLiveNews, BaseViewHolder>(R.layout.item_news_related, data) {

    override fun convert(helper: BaseViewHolder, item: QLiveNews?) {
        if (null == item) {
            return
        }

        // mContext comes from BaseQuickAdapter; bg_rec_placeholder is shown if the image fails to
        // load.
        Glide.with(mContext).load(item.litpic).apply(RequestOptions().error(R.mipmap.bg_rec_placeholder)).into(helper.getView<ImageView>(R.id.iv_image))
        helper.setText(R.id.tv_title, item.title)
        // pubdate is treated as seconds and multiplied by 1000 for ms2Date; a non-numeric string
        // throws NumberFormatException.
        helper.setText(R.id.tv_time, DateUtil.ms2Date(item.pubdate.toLong() * 1000))
    }

}
