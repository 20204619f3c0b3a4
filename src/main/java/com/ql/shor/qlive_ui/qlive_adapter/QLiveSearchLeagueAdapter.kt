/*
 * Lists the leagues matched by a search, each with its nameZh in tv_name and its logo loaded by
 * Glide into iv_logo.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveLeagueMatchBean

/**
 *@Desc: 搜索联赛匹配
 *
 */
class QLiveSearchLeagueAdapter(data: List<QLiveLeagueMatchBean.DataBean>?) : BaseQuickAdapter<QLiveLeagueMatchBean.DataBean, BaseViewHolder>(R.layout.item_search_league_match, data) {

    override fun convert(helper: BaseViewHolder, item: QLiveLeagueMatchBean.DataBean?) {
        if (item == null) return
        helper.setText(R.id.tv_name, item.nameZh)
        // mContext is the context BaseQuickAdapter keeps. The default options on this request
        // manager add centerCrop and the moren placeholder, which shows while the logo loads.
        Glide.with(mContext)
            .applyDefaultRequestOptions(
                RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.moren)
            )
            .load(item.logo)
            .into(helper.getView<View>(R.id.iv_logo) as ImageView)
    }

}
