/*
 * Lists teams found by search, using the same item_search_league_match layout as league search:
 * nameZh goes into tv_name and the logo into iv_logo.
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
 *@Desc: 搜索战队
 *
 */
class QLiveSearchTeamScoreAdapter(data: List<QLiveLeagueMatchBean.DataBean>?) : BaseQuickAdapter<QLiveLeagueMatchBean.DataBean, BaseViewHolder>(R.layout.item_search_league_match, data) {

    override fun convert(helper: BaseViewHolder, item: QLiveLeagueMatchBean.DataBean?) {
        if (item == null) return
        helper.setText(R.id.tv_name, item.nameZh)
        // Glide's defaults on the request manager for mContext add centerCrop and the moren
        // placeholder, which stays in iv_logo until the logo loads.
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
