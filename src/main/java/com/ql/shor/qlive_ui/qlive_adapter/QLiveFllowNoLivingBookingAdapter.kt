/*
 * Binds upcoming matches to rows that show the event's short name, both teams' short names, a time
 * from DateUtil.Hourmin2 and a day label. The day label is the fixed 今天 text when
 * DateUtil.getTodayOrYesterday returns "0". Otherwise it is DateUtil.MonthDay2's output. In both
 * cases a space is appended.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveRecentMatch
import com.ql.shor.qlive_util.DateUtil

class QLiveFllowNoLivingBookingAdapter(data: List<QLiveRecentMatch>?) :
        BaseQuickAdapter<QLiveRecentMatch, BaseViewHolder>(R.layout.item_fllow_no_living_booking_adapter, data) {
    override fun convert(helper: BaseViewHolder, item: QLiveRecentMatch?) {
        if (item==null)return
        helper.setText(R.id.tv_title,item.matchevent.short_name_zh)
        helper.setText(R.id.tv_home_team,item.hometeam.short_name_zh)
        helper.setText(R.id.tv_away_team,item.awayteam.short_name_zh)
        helper.setText(R.id.tv_time, DateUtil.Hourmin2(item.time))

        helper.setText(R.id.tv_day,if (DateUtil.getTodayOrYesterday(item.time) == "0") {
            "今天 "
        } else {
            DateUtil.MonthDay2(item.time) + " "
        })

    }

}
