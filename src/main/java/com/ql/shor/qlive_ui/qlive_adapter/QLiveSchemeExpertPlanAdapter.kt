/*
 * Binds one expert plan row: the expert's avatar, name, title, win rate and red streak, then the
 * plan's title, publish time, unlock price, status badge and a line for the first prediction's
 * match. Every value comes from the QLiveGetExpertPlan item. expert and publish_time are read with
 * !!, so both must be non-null before a row can bind. Text views that may be left unset are
 * cleared first, so a recycled holder does not show the previous row's text.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveGetExpertPlan
import com.ql.shor.qlive_util.DateUtil
import com.ql.shor.qlive_util.FormatCurrentData
import de.hdodenhof.circleimageview.CircleImageView

class QLiveSchemeExpertPlanAdapter(data: List<QLiveGetExpertPlan>?) : BaseQuickAdapter<QLiveGetExpertPlan, BaseViewHolder>(R.layout.item_red_form_scheme_expert_plan_list, data) {
    override fun convert(helper: BaseViewHolder, item: QLiveGetExpertPlan?) {
        if (item == null)return
        val options: RequestOptions = RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.moren)
        Glide.with(helper.itemView.context)
                .applyDefaultRequestOptions(options)
                .load(item.expert!!.avatar)
                .into(helper.getView<View>(R.id.civ_ava) as CircleImageView)
        helper.setText(R.id.tv_name, item.expert!!.nick_name)
        helper.setText(R.id.tv_name_title, item.expert!!.title)
        // setGone(id, true) makes the view visible and false makes it gone. The streak block
        // therefore shows only for 2 or more in a row. tv_continue_red is still filled when the
        // block is hidden.
        if (item.expert!!.continue_red > 1) {
            helper.setGone(R.id.rl_continue_red, true)
        } else {
            helper.setGone(R.id.rl_continue_red, false)
        }
        helper.setText(R.id.tv_continue_red, item.expert!!.continue_red.toString() + "连红")
        // win_rate is multiplied by 100 and truncated, not rounded: 0.657 becomes 65 and shows
        // "65%".
        helper.setText(R.id.tv_win_rate, (item.expert!!.win_rate * 100).toInt().toString() + "%")

        helper.setText(R.id.tv_title, item.title)
        val date: String = FormatCurrentData.getTimeRange(item.publish_time!!)
        helper.setText(R.id.tv_publish_time, date)
        helper.setText(R.id.tv_unlock_price, item.unlock_price.toString() + "金币")

        // plan_status is matched as a string. "0" and "1" show rl_no with an orange or blue
        // background and their own label. Any other value, null included, hides it.
        when (item.plan_status) {
            "0" -> {
                helper.getView<View>(R.id.rl_no).background = helper.itemView.context.getDrawable(R.drawable.shape_half_corner_orange_10)
                helper.setGone(R.id.rl_no, true)
                helper.setText(R.id.tv_status, "未开始")
            }
            "1" -> {
                helper.getView<View>(R.id.rl_no).background = helper.itemView.context.getDrawable(R.drawable.shape_half_corner_blue_10)
                helper.setGone(R.id.rl_no, true)
                helper.setText(R.id.tv_status, "进行中")
            }
            else -> {
                helper.setGone(R.id.rl_no, false)
            }
        }
        val predictionList = item.predictions
        // These resets matter when predictions is null or empty, or sport_id is neither 1 nor 2,
        // because then nothing below writes these views.
        helper.setText(R.id.tv_time, "")
        helper.setText(R.id.tv_content_title, "")
        if (predictionList != null && predictionList.size != 0) {
            //获取第一场比赛时间
            val matchTimeFirst: String = DateUtil.allTimeToString2(predictionList[0].match_timestamp!! * 1000L)
            helper.setText(R.id.tv_time, matchTimeFirst)
            // Only `sport_id` 1 and 2 set the title, each with its own sport tag. Other ids leave
            // it empty.
            when (item.sport_id) {
                1 -> {
                    helper.setText(R.id.tv_content_title, "[足球]" + predictionList[0].event_short_name_zh + ":" + predictionList[0].home_short_name_zh + "VS" +
                            predictionList[0].away_short_name_zh)
                }
                2 -> {
                    helper.setText(R.id.tv_content_title, "[篮球]" + predictionList[0].event_short_name_zh + ":" + predictionList[0].home_short_name_zh + "VS" +
                            predictionList[0].away_short_name_zh)
                }
            }
        }
        // The rl_view divider shows on every row except the one whose position is the last index
        // of data: with 5 items, position 4 hides it.
        helper.setGone(R.id.rl_view, if (helper.adapterPosition + 1 == data.size) false else true)


    }

}
