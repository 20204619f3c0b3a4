/*
 * Binds each QLiveGood to an item_good row: Glide loads img_url into the thumbnail, and the title
 * and the price, with 金币 appended, go into their text views.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveGood

class QLiveGoodAdapter(list: List<QLiveGood>?) : BaseQuickAdapter<QLiveGood, BaseViewHolder>(R.layout.item_good, list) {

    override fun convert(helper: BaseViewHolder, item: QLiveGood) {
        Glide.with(mContext).load(item.img_url).into(helper.getView(R.id.iv_thumb) as ImageView)
        helper.setText(R.id.tv_name,item.title)
        helper.setText(R.id.tv_price,item.price+"金币")
    }
}
