/*
 * Fills a banner row for one match: competition name, a status-and-clock label, both team logos
 * and names, and the score. convert uses the short Chinese name of the event and each team when
 * present, otherwise the full name. It chooses the clock text by sport: sport_id 2 goes to
 * getBasketBallTime, and every other value, including a null item, goes to getFootBallTime. The
 * basketball path renders the period's remaining seconds through getRemainingTime2, while the
 * football path derives elapsed minutes from the current clock and item.time through
 * getRemainingTime.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_util.DateUtil
import de.hdodenhof.circleimageview.CircleImageView

class QLiveMatchBannerAdapter(list: List<QLiveMatchList>?) : BaseQuickAdapter<QLiveMatchList, BaseViewHolder>(R.layout.item_match_banner, list) {


    override fun convert(helper: BaseViewHolder, item: QLiveMatchList?) {
        // With no item or no match event, the competition name view is not set on this bind.
        item?.matchevent?.let {
            if (TextUtils.isEmpty(it.short_name_zh)){
                helper.setText(R.id.matcg_name_tv,it.name_zh)
            }else{
                helper.setText(R.id.matcg_name_tv,it.short_name_zh)
            }
        }
        if (item?.sport_id==2){ //篮球
            helper.setText(R.id.match_time_tv,getBasketBallTime(item))
        }else{//足球
            helper.setText(R.id.match_time_tv,getFootBallTime(item))
        }
        Glide.with(mContext).applyDefaultRequestOptions(
            RequestOptions().placeholder(
            R.mipmap.moren
            )
        ).load(item?.hometeam?.logo).into(helper.getView<CircleImageView>(R.id.hometeam_iv))

        if (TextUtils.isEmpty(item?.hometeam?.short_name_zh)){
            helper.setText(R.id.hometeam_tv,item?.hometeam?.name_zh)
        }else{
            helper.setText(R.id.hometeam_tv,item?.hometeam?.short_name_zh)
        }
        // The home score carries the separator, so the two score views read as "2 - " followed by
        // "1".
        helper.setText(R.id.score_tv,"${item?.home_score} - ")
        helper.setText(R.id.away_score_tv,item?.away_score)
        Glide.with(mContext).applyDefaultRequestOptions(
            RequestOptions().placeholder(
            R.mipmap.moren
            )
        ).load(item?.awayteam?.logo).into(helper.getView<CircleImageView>(R.id.awayteam_iv))

        if (TextUtils.isEmpty(item?.awayteam?.short_name_zh)){
            helper.setText(R.id.awayteam_tv,item?.awayteam?.name_zh)
        }else{
            helper.setText(R.id.awayteam_tv,item?.awayteam?.short_name_zh)
        }
    }

    /**
     * Maps the status string to a Chinese label, and running periods and overtime append the
     * period's remaining time. A null remaining time becomes "" and so shows "00：00". A null item
     * or any status outside 1 to 15 returns an empty string.
     */
    private fun getBasketBallTime(item: QLiveMatchList?): String {
        //状态  1 未开始  2 第1节  3 第1节完结  4第2节  5第2节完结 6第3节  7第3节完结  8第4节  9加时  10完场 11中断 12取消 13延期 14腰斩 15待定
        if(TextUtils.equals(item?.status,"1")){
            return "未开赛"
        }else if(TextUtils.equals(item?.status,"2")){
            return "第一节 ${getRemainingTime2(item?.period_remaining_time ?: "")}"
        }else if(TextUtils.equals(item?.status,"3")){
            return "第一节完"
        }else if(TextUtils.equals(item?.status,"4")){
            return "第二节 ${getRemainingTime2(item?.period_remaining_time ?: "")}"
        }else if(TextUtils.equals(item?.status,"5")){
            return "第二节完"
        }else if(TextUtils.equals(item?.status,"6")){
            return "第三节 ${getRemainingTime2(item?.period_remaining_time ?: "")}"
        }else if(TextUtils.equals(item?.status,"7")){
            return "第三节完"
        }else if(TextUtils.equals(item?.status,"8")){
            return "第四节 ${getRemainingTime2(item?.period_remaining_time ?: "")}"
        }else if(TextUtils.equals(item?.status,"9")){
            return "加时${getRemainingTime2(item?.period_remaining_time ?: "")}"
        }else if(TextUtils.equals(item?.status,"10")){
            return "完场"
        }else if(TextUtils.equals(item?.status,"11")){
            return "中断"
        }else if(TextUtils.equals(item?.status,"12")){
            return "取消"
        }else if(TextUtils.equals(item?.status,"13")){
            return "延期"
        }else if(TextUtils.equals(item?.status,"14")){
            return "腰斩"
        }else if(TextUtils.equals(item?.status ?: "","15")){
            return "待定"
        }
        return ""
    }

    /**
     * Football uses its own status numbering, separate from basketball's. Codes not matched below,
     * and a null status, return an empty string.
     */
    private fun getFootBallTime(item: QLiveMatchList?): String {
        if(TextUtils.equals(item?.status,"1")){
            return "未开赛"
        }else if(TextUtils.equals(item?.status,"2")){
            // item.time is subtracted from the current Unix time in seconds, so diff is the
            // seconds elapsed since it. For diff 1830 the label is "上半场 30'". For diff 0 or less
            // only "上半场 " remains.
            val diff = System.currentTimeMillis() / 1000 - (item?.time ?: 0L)
            return "上半场 ${if(diff>0){getRemainingTime(diff.toString(),0)} else ""}"
        }else if(TextUtils.equals(item?.status,"3")){
            return "中场 45'"
        }else if(TextUtils.equals(item?.status,"4")){
            val diff = System.currentTimeMillis() / 1000 - (item?.time ?: 0L)
            // The second half passes an offset of 15 minutes: diff 4200 gives 70 minutes, minus
            // 15, so "下半场 55'".
            return "下半场 ${if(diff>0){getRemainingTime(diff.toString(),15)} else ""}"
        }else if(TextUtils.equals(item?.status,"5")){
            return "加时赛 90+'"
        }else if(TextUtils.equals(item?.status,"7")){
            return "点球决战"
        }else if(TextUtils.equals(item?.status,"8")){
            return "完场"
        }else if(TextUtils.equals(item?.status,"13")){
            return "待定"
        }else if(TextUtils.equals(item?.status,"11")){
            return "腰斩"
        }else if(TextUtils.equals(item?.status,"12")){
            return "取消"
        }else if(TextUtils.equals(item?.status,"10")){
            return "中断"
        }else if(TextUtils.equals(item?.status ?: "","9")){
            return "推迟"
        }
        return ""
    }


    /**
     * Converts a seconds string to whole minutes, subtracts the offset and caps the result, so 91
     * or more prints "90+'" while 90 prints "90'". An empty string prints "0'", and a non-numeric
     * string makes toInt throw NumberFormatException.
     */
    private fun getRemainingTime(sec: String, int: Int): String {
        if (TextUtils.isEmpty(sec).not()) {
            var a = (sec.toInt() / 60)
            a-=(int)
            if (a > 90) {
                return "90+'"
            }
            return String.format("%s'", a)
        }
        return "0'"
    }

    /**
     * Turns remaining seconds into milliseconds for DateUtil.getOldTime with an mm:ss pattern,
     * e.g. 330 becomes 330000. An empty string yields "00：00", written with a full-width colon
     * rather than the pattern's ASCII one.
     */
    private fun getRemainingTime2(sec: String): String{
        if (TextUtils.isEmpty(sec).not()) {
            return DateUtil.getOldTime(sec.toInt()*1000, "mm:ss")
        }
        return "00：00"
    }
}
