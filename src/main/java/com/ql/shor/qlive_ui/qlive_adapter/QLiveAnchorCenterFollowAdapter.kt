/*
 * Fills rows of a match schedule: a title made of the start date and event name, the two team
 * names, both team logos loaded through Glide, and a status text chosen by sport. sport_id picks
 * the football or basketball status names.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_util.DateUtil
import com.ql.shor.qlive_widget.QLiveRedFormBasketBallStatus
import com.ql.shor.qlive_widget.QLiveRedFormFoodBallStatus

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Describe: 主播关注赛程
 */
class QLiveAnchorCenterFollowAdapter(qLiveMatchLists: ArrayList<QLiveMatchList>?):BaseQuickAdapter<QLiveMatchList,BaseViewHolder>(R.layout.item_anchor_center_follow,qLiveMatchLists) {

    override fun convert(helper: BaseViewHolder, item: QLiveMatchList?) {
        if(item == null){
            return
        }

        // time is in seconds and is multiplied by 1000 for milliseconds (60 becomes 60000).
        helper.setText(R.id.tv_match_title,DateUtil.allTimeToString2(item.time.toLong()*1000)+item.matchevent.name_zh)
                .setText(R.id.tv_home_team,item.hometeam.short_name_zh)
                .setText(R.id.tv_away_team,item.awayteam.short_name_zh)



        // If a logo view is missing, ?: return ends the binding, so the later logo and status
        // steps are skipped.
        Glide.with(helper.itemView.context).applyDefaultRequestOptions(
                RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.moren)
        ).load(item.hometeam.logo)
                .into(helper.getView<CircleImageView>(R.id.civ_home_logo) ?: return)

        Glide.with(helper.itemView.context).applyDefaultRequestOptions(
                RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.moren)
        ).load(item.awayteam.logo)
                .into(helper.getView<CircleImageView>(R.id.civ_away_logo) ?: return)


        //1足球 2篮球
        var sport_id = item.sport_id.toString()
        if(sport_id == "1"){
            //获取比赛状态


           val status = item.status.toInt()
            status?.let {
                // Football: statuses 0 and 2 to 13 show their names in both fields. Status 1 shows
                // 即将开始 in the main field and its name in the title. Any other value leaves both
                // unchanged.
                if(item.status.toInt() in setOf(0,2,3,4,5,6,7,8,9,10,11,12,13)){
                    helper.setText(R.id.tv_match_status,QLiveRedFormFoodBallStatus.getName(item.status.toInt()))
                    helper.setText(R.id.tv_match_status_title,QLiveRedFormFoodBallStatus.getName(item.status.toInt()))
                }else if(it == 1){
                    helper.setText(R.id.tv_match_status,"即将开始")
                    helper.setText(R.id.tv_match_status_title,QLiveRedFormFoodBallStatus.getName(item.status.toInt()))
                }
            }
        }else if(sport_id == "2"){
            //篮球比赛状态
            val status = item.status.toInt()
            status?.let {
                // Basketball: status 1 works as for football, and 2 to 15 show their names. Any
                // other value, including 0, leaves the fields unchanged.
                if(it == 1){
                    helper.setText(R.id.tv_match_status,"即将开始")
                    helper.setText(R.id.tv_match_status_title,QLiveRedFormBasketBallStatus.getName(item.status.toInt()))
                }else if(item.status.toInt() in setOf(2,3,4,5,6,7,8,9,10,11,12,13,14,15)){
                    helper.setText(R.id.tv_match_status,QLiveRedFormBasketBallStatus.getName(item.status.toInt()))
                    helper.setText(R.id.tv_match_status_title,QLiveRedFormBasketBallStatus.getName(item.status.toInt()))
                }
            }

        }


    }
}
