/*
 * Binds football and basketball match rows for a BaseMultiItemQuickAdapter list, filling each row
 * with scores, status labels, odds, team names and logos, a date header, a spinning live marker
 * and anchor avatars. convert is the single path for every row: it first fills the views of the
 * row's sport branch, then the shared date header, live marker, playback/live area, kickoff clock,
 * data row and recommend badge. Helper methods turn seconds into minute or mm:ss labels, decide
 * liveness from the status code and compare dates with the previous row. The attend listener and
 * the marquee flag are shared by all rows, and changing the flag rebinds the whole list.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.lib.utils.DipPxUtils
import com.ql.lib.widget.MarqueeTextView
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_util.DateUtil
import com.ql.shor.qlive_util.DpUtil
import com.ql.shor.qlive_util.MyTextUtils
import com.ql.shor.qlive_util.MyUserInstance
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The list may be null; it is handed to the base adapter unchanged, which holds it as mData and
 * reads it again in isShowTime.
 */
class QLiveMatchAdapter(list: List<QLiveMatchList>?) :
    BaseMultiItemQuickAdapter<QLiveMatchList, BaseViewHolder>(list) {
    /**
     * Read only when a click happens, not when a row binds, so a listener set after rows are bound
     * still receives clicks from those rows.
     */
    private var onAttendClickListener: OnAttendClickListener? = null
    /**
     * Applied to both team-name views on every bind; it starts true, so names scroll until
     * setCanMarquee(false) is called.
     */
    private var canMarquee = true

    interface OnAttendClickListener {
        fun onAttendClick(match: QLiveMatchList?)
    }


    /**
     * Item type 1 uses the football layout. Any other type bound here goes down the basketball
     * branch of convert, so both layouts must hold every view id that convert touches.
     */
    init {
        addItemType(1, R.layout.item_match_football)
        addItemType(2, R.layout.item_match_basketball)
    }

    /**
     * Builds a football minute label from elapsed seconds given as a string. Integer division by
     * 60 happens before the offset is subtracted. With addtime 0, "3000" gives 50, which is shown
     * as "50'". In the second half addtime is 15, so "4500" gives 75 - 15 = 60, shown as "60'".
     * Any value above 90 becomes "90+'", and an empty string gives "0'". A string that is not a
     * whole number makes toInt throw.
     */
    private fun getRemainingTime(time: String, addtime: Int): String {
        if (TextUtils.isEmpty(time)) {
            return "0'"
        }
        val timeLong : Int = Math.ceil(java.lang.Float.valueOf(Integer.valueOf(time.toInt() / 60 - addtime).toFloat()).toDouble()).toInt()
        if (timeLong > 90) {
            return "90+'"
        }
        return String.format("%s'", timeLong)
    }

    /**
     * Formats remaining seconds for basketball quarters by passing milliseconds (seconds times
     * 1000) and the "mm:ss" pattern to DateUtil.getOldTime. The empty fallback uses a full-width
     * colon, unlike the pattern. The multiplication is done in Int before widening to Long.
     */
    private fun getRemainingTime2(timeString: String): String {
        if (TextUtils.isEmpty(timeString)) {
            return "00：00"
        }
        return DateUtil.getOldTime((timeString.toInt() * 1000).toLong(), "mm:ss")
    }

    /**
     * Rows are recycled, so every view whose visibility, text, margins or listener depends on the
     * item is set on each pass, in both branches. Skipping a reset would leave state behind from
     * the match that last used the holder.
     */
    override fun convert(helper: BaseViewHolder, item: QLiveMatchList?) {

        if (item == null) {
            return
        }
        // The ellipsize mode and the focus flag are switched together for both team names, so the
        // two names either both scroll or both truncate with an ellipsis.
        if (!canMarquee) {
            helper.getView<MarqueeTextView>(R.id.hometeam_tv).ellipsize = TextUtils.TruncateAt.END
            helper.getView<MarqueeTextView>(R.id.awayteam_tv).ellipsize = TextUtils.TruncateAt.END
            helper.getView<MarqueeTextView>(R.id.hometeam_tv).isfocued = false
            helper.getView<MarqueeTextView>(R.id.awayteam_tv).isfocued = false
        } else {
            helper.getView<MarqueeTextView>(R.id.hometeam_tv).ellipsize = TextUtils.TruncateAt.MARQUEE
            helper.getView<MarqueeTextView>(R.id.awayteam_tv).ellipsize = TextUtils.TruncateAt.MARQUEE
            helper.getView<MarqueeTextView>(R.id.hometeam_tv).isfocued = true
            helper.getView<MarqueeTextView>(R.id.awayteam_tv).isfocued = true
        }


        // 足球布局
        var isEnd = false
        // Football branch. isEnd, declared just above, is set here only for status "8" and later
        // decides whether the playback area can appear.
        if (helper.itemViewType == 1) {
            // The league label prefers the short name and falls back to the full name when the
            // short one is empty. With no event at all it shows a fixed football-league label.
            if (item.matchevent != null) {
                if (MyTextUtils.isEmpty(item.matchevent.short_name_zh)) {
                    helper.setText(R.id.match_name, item.matchevent.name_zh)
                } else {
                    helper.setText(R.id.match_name, item.matchevent.short_name_zh)
                }
            } else {
                helper.setText(R.id.match_name, "足球联赛")
            }

            // The score is written and the clock is set to its live color before the status
            // switch. Status "1" then overrides both, replacing the score with "VS" and dimming
            // the clock color.
            helper.setText(R.id.score_tv, item.home_score.toString() + "-" + item.away_score.toString())
            helper.setTextColor(R.id.kickoff_time_tv, this.mContext.getResources().getColor(R.color.color_BD5B5B))

            if (TextUtils.equals(item.status, "1")) {
                helper.setText(R.id.kickoff_time_tv, "未开赛")

                helper.setTextColor(R.id.kickoff_time_tv, this.mContext.getResources().getColor(R.color.color_999999))
                helper.setText(R.id.score_tv, "VS")
            } else if (TextUtils.equals(item.status, "2")) {
                // item.time is treated as epoch seconds here and in the date lines below, where it
                // is multiplied by 1000. If the difference is zero or negative, for example
                // because the device clock runs behind, the minute part is left empty and only the
                // half label shows.
                val time1: Long = System.currentTimeMillis() / 1000 - item.time
                helper.setText(R.id.kickoff_time_tv, "上半场 " + (if (time1 > 0) getRemainingTime(time1.toString(), 0) else ""))
            } else if (TextUtils.equals(item.status, "3")) {
                helper.setText(R.id.kickoff_time_tv, "中场 45'")
            } else if (TextUtils.equals(item.status, "4")) {
                // In the second half the elapsed time is still counted from item.time, and 15
                // minutes are taken off. After 4500 s this gives 75 - 15 = 60, shown as "60'".
                val time1: Long = System.currentTimeMillis() / 1000 - item.time
                helper.setText(
                    R.id.kickoff_time_tv,
                    "下半场 " + (if (time1 > 0) getRemainingTime(time1.toString(), 15) else "")
                )
            } else if (TextUtils.equals(item.status, "5")) {
                helper.setText(R.id.kickoff_time_tv, "加时赛 90+'")
            } else if (TextUtils.equals(item.status, "7")) {
                helper.setText(R.id.kickoff_time_tv, "点球决战")
            } else if (TextUtils.equals(item.status, "8")) {
                isEnd = true
                helper.setText(R.id.kickoff_time_tv, "完场")
            } else if (TextUtils.equals(item.status, "13")) {
                helper.setText(R.id.kickoff_time_tv, "待定")
            } else if (TextUtils.equals(item.status, "11")) {
                helper.setText(R.id.kickoff_time_tv, "腰斩")
            } else if (TextUtils.equals(item.status, "12")) {
                helper.setText(R.id.kickoff_time_tv, "取消")
            } else if (TextUtils.equals(item.status, "10")) {
                helper.setText(R.id.kickoff_time_tv, "中断")
            } else if (TextUtils.equals(item.status, "9")) {
                helper.setText(R.id.kickoff_time_tv, "推迟")
            } else {
                // Any unlisted status code, including "6", clears the clock text so that no label
                // from a recycled row remains.
                helper.setText(R.id.kickoff_time_tv, "")
            }

            // Only the exact value "1" shows the filled favorite icon. Empty, null or any other
            // value shows the outline icon.
            if (MyTextUtils.isEmpty(item.attented) || !TextUtils.equals(item.attented, "1")) {
                helper.setImageResource(R.id.iv_attend, R.mipmap.ic_favorite)
            } else {
                if (!MyTextUtils.isEmpty(item.attented) && TextUtils.equals(item.attented, "1")) {
                    helper.setImageResource(R.id.iv_attend, R.mipmap.ic_favorite_pre)
                }
            }

            // 主队
            if (item.hometeam == null) {
                helper.setText(R.id.hometeam_tv, "主队")
            } else {
                val homename : String
                if (MyTextUtils.isEmpty(item.hometeam.short_name_zh)) {
                    homename = item.hometeam.name_zh
                } else {
                    homename = item.hometeam.short_name_zh
                }
                helper.setText(R.id.hometeam_tv, homename)
                // Glide loads the logo into the circular view with center-crop and a placeholder
                // image. When hometeam is null, the logo view is not touched in this branch.
                Glide.with(mContext).applyDefaultRequestOptions(
                    RequestOptions().centerCrop().placeholder(R.mipmap.moren)
                ).load(item.hometeam.logo)
                    .into(helper.getView<CircleImageView>(R.id.hometeam_iv))
            }

            // 客队
            if (item.awayteam == null) {
                helper.setText(R.id.awayteam_tv, "客队")
            } else {
                val awayname : String
                if  (MyTextUtils.isEmpty(item.awayteam.short_name_zh)) {
                    awayname = item.awayteam.name_zh
                } else {
                    awayname = item.awayteam.short_name_zh
                }
                helper.setText(R.id.awayteam_tv, awayname)
                Glide.with(mContext).applyDefaultRequestOptions(
                    RequestOptions().centerCrop().placeholder(R.mipmap.moren)
                ).load(item.awayteam.logo).into(helper.getView<CircleImageView>(R.id.awayteam_iv))
            }

            // A new listener is installed on every bind, replacing the old one, so the lambda
            // holds the item now bound and a recycled view reports the correct match.
            helper.getView<View>(R.id.iv_attend).setOnClickListener(View.OnClickListener { v: View? ->
                if (onAttendClickListener != null) {
                    onAttendClickListener!!.onAttendClick(item)
                }
            })

            // %d needs integer fields. For example, half scores 1 and 0 produce "半：1-0", and
            // corners are formatted the same way.
            val halfCount: String =
                String.format("半：%d-%d", item.home_halfscore, item.away_halfscore)
            helper.setText(R.id.half_data_tv, halfCount)

            val corner: String = String.format("角：%d-%d", item.home_corner, item.away_corner)
            helper.setText(R.id.angle_data_tv, corner)

            // Asian odds go to the home odds view and the other odds group goes to the away odds
            // view, each shown as its three values joined by spaces. A missing group, or a missing
            // odd object, blanks the matching view.
            if (item.odd != null) {
                if (item.odd.asia != null) {
                    val homeOdds: String = String.format(
                        "%s %s %s",
                        item.odd.asia.value1, item.odd.asia.value2, item.odd.asia.value3
                    )
                    helper.setText(R.id.home_odds_tv, homeOdds)
                } else {
                    helper.setText(R.id.home_odds_tv, "")
                }

                if (item.odd.bs != null) {
                    val list: String = String.format(
                        "%s %s %s",
                        item.odd.bs.value1, item.odd.bs.value2, item.odd.bs.value3
                    )
                    helper.setText(R.id.away_odds_tv, list)
                } else {
                    helper.setText(R.id.away_odds_tv, "")
                }
            } else {
                helper.setText(R.id.home_odds_tv, "")
                helper.setText(R.id.away_odds_tv, "")
            }

            // With the base holder's setGone, true makes the view visible and false makes it GONE.
            // Each card count is therefore shown only when it is above zero, and a count of 0
            // hides its badge.
            if (item.home_yellowcard > 0) {
                helper.setGone(R.id.home_yellowcard_tv, true)
                helper.setText(R.id.home_yellowcard_tv, item.home_yellowcard.toString())
            } else {
                helper.setGone(R.id.home_yellowcard_tv, false)
            }

            if (item.home_redcard > 0) {
                helper.setGone(R.id.home_redcard_tv, true)
                helper.setText(R.id.home_redcard_tv, item.home_redcard.toString())
            } else {
                helper.setGone(R.id.home_redcard_tv, false)
            }

            if (item.away_yellowcard > 0) {
                helper.setGone(R.id.away_yellowcard_tv, true)
                helper.setText(R.id.away_yellowcard_tv, item.away_yellowcard.toString())
            } else {
                helper.setGone(R.id.away_yellowcard_tv, false)
            }

            if (item.away_redcard > 0) {
                helper.setGone(R.id.away_redcard_tv, true)
                helper.setText(R.id.away_redcard_tv, item.away_redcard.toString())
            } else {
                helper.setGone(R.id.away_redcard_tv, false)
            }
        } else {
            // Basketball branch. It reuses the football view ids for other data: half_data_tv
            // holds the handicap line and angle_data_tv holds the total line.
            if (item.matchevent != null) {
                if (MyTextUtils.isEmpty(item.matchevent.short_name_zh)) {
                    helper.setText(R.id.match_name, item.matchevent.name_zh)
                } else {
                    helper.setText(R.id.match_name, item.matchevent.short_name_zh)
                }
            } else {
                helper.setText(R.id.match_name, "篮球联赛")
            }

            // 主队
            if (item.hometeam == null) {
                helper.setText(R.id.hometeam_tv, "主队")
            } else {
                val homename : String
                if (MyTextUtils.isEmpty(item.hometeam.short_name_zh)) {
                    homename = item.hometeam.name_zh
                } else {
                    homename = item.hometeam.short_name_zh
                }
                helper.setText(R.id.hometeam_tv, homename)
                Glide.with(mContext).applyDefaultRequestOptions(
                    RequestOptions().centerCrop().placeholder(R.mipmap.moren)
                ).load(item.hometeam.logo)
                    .into(helper.getView<CircleImageView>(R.id.hometeam_iv))
            }

            if (item.odd != null) {
                // Only value2 of each odds group is shown. When the group or that value is null,
                // the label ends in "-".
                if (item.odd.asia == null || item.odd.asia.value2 == null) {
                    helper.setText(R.id.half_data_tv, "让：-")
                } else {
                    val ranking: String = String.format("让：%s", item.odd.asia.value2)
                    helper.setText(R.id.half_data_tv, ranking)
                }
            } else {
                helper.setText(R.id.half_data_tv, "让：-")
            }

            if (item.odd != null) {
                if (item.odd.bs == null || item.odd.bs.value2 == null) {
                    helper.setText(R.id.angle_data_tv, "总：-")
                } else {
                    val integral: String = String.format("总：%s", item.odd.bs.value2)
                    helper.setText(R.id.angle_data_tv, integral)
                }
            } else {
                helper.setText(R.id.angle_data_tv, "总：-")
            }
            helper.setText(R.id.score_tv, item.home_score.toString() + "-" + item.away_score.toString())
            helper.setTextColor(R.id.kickoff_time_tv, mContext.getResources().getColor(R.color.color_BD5B5B))
            // The odds views are made visible here, before the status switch, because only status
            // "1" hides them again. A recycled row that was not started therefore gets them back.
            helper.setGone(R.id.home_odds_tv, true)
            helper.setGone(R.id.away_odds_tv, true)

            if (TextUtils.equals(item.status, "1")) {
                helper.setText(R.id.kickoff_time_tv, "未开赛")

                helper.setTextColor(R.id.kickoff_time_tv, mContext.getResources().getColor(R.color.color_999999))
                helper.setText(R.id.score_tv, "VS")
                helper.setGone(R.id.home_odds_tv, false)
                helper.setGone(R.id.away_odds_tv, false)
            } else if (TextUtils.equals(item.status, "2")) {
                // Quarter and overtime labels add the remaining period time. For example, "330"
                // seconds is passed on as 330000 ms with the "mm:ss" pattern.
                val remain_time1: String = item.period_remaining_time
                helper.setText(R.id.kickoff_time_tv, "第一节 " + getRemainingTime2(remain_time1))
            } else if (TextUtils.equals(item.status, "3")) {
                helper.setText(R.id.kickoff_time_tv, "第一节完")
            } else if (TextUtils.equals(item.status, "4")) {
                val remain_time1: String = item.period_remaining_time
                helper.setText(R.id.kickoff_time_tv, "第二节 " + getRemainingTime2(remain_time1))
            } else if (TextUtils.equals(item.status, "5")) {
                helper.setText(R.id.kickoff_time_tv, "第二节完")
            } else if (TextUtils.equals(item.status, "6")) {
                val remain_time1: String = item.period_remaining_time
                helper.setText(R.id.kickoff_time_tv, "第三节 " + getRemainingTime2(remain_time1))
            } else if (TextUtils.equals(item.status, "7")) {
                helper.setText(R.id.kickoff_time_tv, "第三节完")
            } else if (TextUtils.equals(item.status, "8")) {
                val remain_time1: String = item.period_remaining_time
                helper.setText(R.id.kickoff_time_tv, "第四节 " + getRemainingTime2(remain_time1))
            } else if (TextUtils.equals(item.status, "9")) {
                val remain_time1: String = item.period_remaining_time
                helper.setText(R.id.kickoff_time_tv, "加时" + getRemainingTime2(remain_time1))
            } else if (TextUtils.equals(item.status, "10")) {
                // Status "10" marks a basketball match as finished, so it is the only case in this
                // branch that sets isEnd.
                helper.setText(R.id.kickoff_time_tv, "完场")
                isEnd = true
            } else if (TextUtils.equals(item.status, "11")) {
                helper.setText(R.id.kickoff_time_tv, "中断")
            } else if (TextUtils.equals(item.status, "12")) {
                helper.setText(R.id.kickoff_time_tv, "取消")
            } else if (TextUtils.equals(item.status, "13")) {
                helper.setText(R.id.kickoff_time_tv, "延期")
            } else if (TextUtils.equals(item.status, "14")) {
                helper.setText(R.id.kickoff_time_tv, "腰斩")
            } else if (TextUtils.equals(item.status, "15")) {
                helper.setText(R.id.kickoff_time_tv, "待定")
            } else {
                helper.setText(R.id.kickoff_time_tv, "")
            }

            if (item.awayteam == null) {
                helper.setText(R.id.awayteam_tv, "客队")
            } else {
                val awayname : String
                if (MyTextUtils.isEmpty(item.awayteam.short_name_zh)) {
                    awayname = item.awayteam.name_zh
                } else {
                    awayname = item.awayteam.short_name_zh
                }
                helper.setText(R.id.awayteam_tv, awayname)
                Glide.with(mContext).applyDefaultRequestOptions(
                    RequestOptions().centerCrop().placeholder(R.mipmap.moren)
                ).load(item.awayteam.logo).into(helper.getView<CircleImageView>(R.id.awayteam_iv))
            }

            if (MyTextUtils.isEmpty(item.attented) || !TextUtils.equals(item.attented, "1")) {
                helper.setImageResource(R.id.iv_attend, R.mipmap.ic_favorite)
            } else {
                if (!MyTextUtils.isEmpty(item.attented) && TextUtils.equals(item.attented, "1")) {
                    helper.setImageResource(R.id.iv_attend, R.mipmap.ic_favorite_pre)
                }
            }
            helper.getView<View>(R.id.iv_attend).setOnClickListener(View.OnClickListener { v: View? ->
                if (onAttendClickListener != null) {
                    onAttendClickListener!!.onAttendClick(item)
                }
            })

            // The odds views now show per-quarter scores. At least four entries are needed, so
            // [20,25,18,22] becomes "20 25 18 22". A shorter array or a null array blanks the
            // view, and entries after the fourth are ignored.
            val homeScore = item.home_score_arr
            if (homeScore != null && homeScore.size > 3) {
                val string: String = String.format(
                    "%d %d %d %d",
                    homeScore[0],
                    homeScore[1],
                    homeScore[2],
                    homeScore[3]
                )
                helper.setText(R.id.home_odds_tv, string)
            } else {
                helper.setText(R.id.home_odds_tv, "")
            }

            val awayScore = item.away_score_arr
            if (awayScore != null && awayScore.size > 3) {
                val string: String = String.format(
                    "%d %d %d %d",
                    awayScore[0],
                    awayScore[1],
                    awayScore[2],
                    awayScore[3]
                )
                helper.setText(R.id.away_odds_tv, string)
            } else {
                helper.setText(R.id.away_odds_tv, "")
            }
        }

        // 显示日期
        val currentTime : String= DateUtil.getOldTime(item.time * 1000, "yyyy-MM-dd")
        // The date header appears only on the first row and on rows whose date differs from the
        // previous row's. The week label comes from the same millisecond time.
        if (isShowTime(helper.layoutPosition, currentTime)) {
            helper.setGone(R.id.tv_date_time, true)
            val date: String = String.format(
                "%s %s",
                currentTime, DateUtil.getWeek(item.time * 1000)
            )
            helper.setText(R.id.tv_date_time, date)
        } else {
            helper.setGone(R.id.tv_date_time, false)
        }

        // A live row shows the live marker and spins the type icon. Any other row hides the marker
        // and ends the icon's animator, so a recycled view does not keep spinning.
        if (this.isLiving(item)) {
            helper.setGone(R.id.iv_live, true)
            val type = helper.getView<View>(R.id.iv_type)
            startRotation(type)
        } else {
            helper.setGone(R.id.iv_live, false)
            endRotation(helper.getView(R.id.iv_type))
        }

        // The playback area replaces the live area only when the video type is exactly "playback"
        // and the sport branch above marked the match as finished. A playback match that is still
        // running falls through to the live layout.
        if (!TextUtils.isEmpty(item.video_type) && TextUtils.equals(
                "playback",
                item.video_type
            ) && isEnd
        ) {
            helper.setGone(R.id.ll_playback, true)
            helper.setGone(R.id.ll_live, false)
        } else {
            helper.setGone(R.id.ll_playback, false)
            helper.setGone(R.id.ll_live, true)
            // With anchors, avatars take the place of the video tag. Margins for the live marker
            // and the second and third avatars are reset on every bind, because the case of more
            // than three anchors below moves them.
            if (item.anchors != null && item.anchors.size != 0) {
                helper.setGone(R.id.iv_video_tag, false)
                helper.setGone(R.id.iv_avatar, true)
                val ivLiveParams = helper.getView<View>(R.id.iv_live)
                    .layoutParams as ViewGroup.MarginLayoutParams
                ivLiveParams.rightMargin = DpUtil.dp2px(91)
                helper.getView<View>(R.id.iv_live).setLayoutParams(ivLiveParams)

                // 头像2
                val iv2Params = helper.getView<View>(R.id.iv_avatar2)
                    .layoutParams as ViewGroup.MarginLayoutParams
                iv2Params.rightMargin = DpUtil.dp2px(36)
                helper.getView<View>(R.id.iv_avatar2).setLayoutParams(iv2Params)

                // 头像3
                val iv3Params = helper.getView<View>(R.id.iv_avatar3)
                    .layoutParams as ViewGroup.MarginLayoutParams
                iv3Params.rightMargin = DpUtil.dp2px(11)
                helper.getView<View>(R.id.iv_avatar3).setLayoutParams(iv3Params)

                // 主播头像
                when (item.anchors.size) {
                    // With one anchor, the name label gets a fixed 58dp width next to a single
                    // avatar, and the extra avatars and the "more" view are hidden.
                    1 -> {
                        val nameParams = helper.getView<View>(R.id.tv_name)
                            .layoutParams
                        nameParams.width = DpUtil.dp2px(58)
                        helper.getView<View>(R.id.tv_name).setLayoutParams(nameParams)
                        Glide.with(
                            mContext
                        )
                            .load(item.anchors.get(0).avatar)
                            .into(helper.getView<ImageView>(R.id.iv_avatar))
                        helper.setGone(R.id.tv_name, true)
                        helper.setGone(R.id.iv_avatar2, false)
                        helper.setGone(R.id.iv_avatar3, false)
                        helper.setGone(R.id.tv_avatar_more, false)
                    }

                    2 -> {
                        Glide.with(
                            mContext
                        )
                            .load(item.anchors.get(0).avatar)
                            .into(helper.getView<ImageView>(R.id.iv_avatar))
                        Glide.with(
                            mContext
                        )
                            .load(item.anchors.get(1).avatar)
                            .into(helper.getView<ImageView>(R.id.iv_avatar2))
                        helper.setGone(R.id.iv_avatar2, true)
                        helper.setGone(R.id.iv_avatar3, false)
                        helper.setGone(R.id.tv_avatar_more, false)
                        helper.setGone(R.id.tv_name, false)
                    }

                    else -> {
                        if (item.anchors.size > 3) {
                            // 头像2
                            val iv22Params = helper.getView<View>(R.id.iv_avatar2)
                                .layoutParams as ViewGroup.MarginLayoutParams
                            iv22Params.rightMargin = DpUtil.dp2px(44)
                            helper.getView<View>(R.id.iv_avatar2).setLayoutParams(iv22Params)

                            // 头像3
                            val iv33Params = helper.getView<View>(R.id.iv_avatar3)
                                .layoutParams as ViewGroup.MarginLayoutParams
                            iv33Params.rightMargin = DpUtil.dp2px(28)
                            helper.getView<View>(R.id.iv_avatar3).setLayoutParams(iv33Params)

                            helper.setGone(R.id.tv_avatar_more, true)
                        } else {
                            helper.setGone(R.id.tv_avatar_more, false)
                        }
                        Glide.with(
                            mContext
                        )
                            .load(item.anchors.get(0).avatar)
                            .into(helper.getView<ImageView>(R.id.iv_avatar))
                        Glide.with(
                            mContext
                        )
                            .load(item.anchors.get(1).avatar)
                            .into(helper.getView<ImageView>(R.id.iv_avatar2))
                        Glide.with(
                            mContext
                        )
                            .load(item.anchors.get(2).avatar)
                            .into(helper.getView<ImageView>(R.id.iv_avatar3))
                        helper.setGone(R.id.iv_avatar2, true)
                        helper.setGone(R.id.iv_avatar3, true)
                        helper.setGone(R.id.tv_name, false)
                    }
                }
                // The first anchor's nickname is always written, even in the cases that hide the
                // name view, so the text is current if the view is shown again.
                helper.setText(
                    R.id.tv_name,
                    item.anchors.get(0).nick_name
                )
            } else {
                // With no anchors, the live marker moves to a 52dp margin. Unless the type is
                // exactly "live", both the playback area and the live area are hidden.
                val ivLiveParams0 = helper.getView<View>(R.id.iv_live)
                    .layoutParams as ViewGroup.MarginLayoutParams
                ivLiveParams0.rightMargin = DpUtil.dp2px(52)
                helper.getView<View>(R.id.iv_live).setLayoutParams(ivLiveParams0)

                if (TextUtils.isEmpty(item.video_type) || !TextUtils.equals(
                        "live",
                        item.video_type
                    )
                ) {
                    helper.setGone(R.id.ll_playback, false)
                    helper.setGone(R.id.ll_live, false)
                } else {
                    helper.setGone(R.id.iv_avatar, false)
                    helper.setGone(R.id.iv_avatar2, false)
                    helper.setGone(R.id.iv_avatar3, false)
                    helper.setGone(R.id.tv_avatar_more, false)
                    // A live row with no live object hides both the tag and the name. Otherwise
                    // the name width is reset from the 58dp used by single-anchor rows, the text
                    // is cleared, and it is set to the quality label when either push URL is
                    // non-empty.
                    if (item.live == null) {
                        helper.setGone(R.id.iv_video_tag, false)
                        helper.setGone(R.id.tv_name, false)
                    } else {
                        helper.setGone(R.id.iv_video_tag, true)
                        helper.setGone(R.id.tv_name, true)
                        val nameParams0 = helper.getView<View>(R.id.tv_name)
                            .layoutParams
                        nameParams0.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        helper.getView<View>(R.id.tv_name).setLayoutParams(nameParams0)
                        helper.setText(R.id.tv_name, "")

                        if (!TextUtils.isEmpty(item.live.pushurl1)) {
                            helper.setText(R.id.tv_name, "高清")
                        }

                        if (!TextUtils.isEmpty(item.live.pushurl2)) {
                            helper.setText(R.id.tv_name, "高清")
                        }
                    }
                }
            }
        }


        // The kickoff time of day is shown on every row, while the date part is shown only in the
        // header above.
        val date = DateUtil.getOldTime(item.time * 1000, "HH:mm")

        helper.setText(R.id.match_date_tv, date)
        // The data row is shown only when the config switch equals "1". A missing instance, config
        // or switch gives null, which hides the row.
        val userConfig =
            MyUserInstance.instance?.userConfig?.config?.switch_race_list_index
        if (TextUtils.equals(userConfig, "1")) {
            helper.setGone(R.id.lin_football_data, true)
        } else {
            helper.setGone(R.id.lin_football_data, false)
        }

        if (TextUtils.equals(item.recommend, "1")) {
            helper.setGone(R.id.iv_recommend_top, true)
        } else {
            helper.setGone(R.id.iv_recommend_top, false)
        }
    }

    /**
     * The animator is taken from the view's tag, where startRotation stores it, and is ended,
     * which leaves the rotation at its end value. A view that never spun has a null tag and
     * nothing happens. A tag holding anything other than an ObjectAnimator makes the cast throw.
     */
    private fun endRotation(view: View) {
        val mShareAnimation  = view.tag as ObjectAnimator?
        if (mShareAnimation != null) {
            mShareAnimation.end()
        }
    }

    /**
     * One animator is built per view and kept in the view's tag, so later binds restart the same
     * instance instead of creating another one. The pivot is 8dp from the top-left corner, and
     * each full 0–360° turn takes 1000 ms at constant speed, repeating without end.
     */
    private fun startRotation(view: View) {
        var mShareAnimation  = view.getTag()
        if (mShareAnimation == null) {
            view.setPivotX(DipPxUtils.dip2px(view.getContext(), 8f).toFloat())
            view.setPivotY(DipPxUtils.dip2px(view.getContext(), 8f).toFloat())
            mShareAnimation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
            mShareAnimation.duration = 1000
            mShareAnimation.interpolator = LinearInterpolator()
            mShareAnimation.repeatCount = ValueAnimator.INFINITE
            mShareAnimation.repeatMode = ValueAnimator.RESTART
            mShareAnimation.start()
            view.setTag(mShareAnimation)
        } else {
            (mShareAnimation as ObjectAnimator).start()
        }
    }

    /// 判断比赛是否直播中
    private fun isLiving(match: QLiveMatchList): Boolean {
        // The status must be a numeric string, because toInt throws otherwise. For football
        // (sport_id 1), codes 2 to 7 count as live, so "8" (finished) does not. Any other sport
        // uses 2 to 9, so a basketball "10" is not live.
        val status: Int = match.status.toInt()
        // 1-足球，其余为篮球
        if (match.sport_id == 1) {
            return if (status in 2..7) {
                true // 足球
            } else {
                false
            }
        }
        return if (status in 2..9) {
          true    // 篮球
        } else {
          false
        }
    }

    /**
     * Position 0 always gets a header. Otherwise the previous entry's kickoff time is formatted
     * the same way, and a header appears only when the two date strings differ. For example, two
     * matches on the same day show one header, above the first. A null previous entry is treated
     * as time 0.
     */
    private fun isShowTime(position: Int, currentTime: String): Boolean {
        if (position == 0) {
            return true
        }

        // The position is the holder's layout position, used directly as an index into mData. This
        // assumes that the list has no header rows shifting positions.
        val lastItem = mData[position - 1]

        val lastTime: String = DateUtil.getOldTime((lastItem?.time ?: 0L) * 1000, "yyyy-MM-dd")

        return !TextUtils.equals(currentTime, lastTime)
    }

    /**
     * Passing null turns off attend clicks, since the bound click lambdas check for null when a
     * click happens.
     */
    fun setOnAttendClickListener(onAttendClickListener: OnAttendClickListener?) {
        this.onAttendClickListener = onAttendClickListener
    }

    /**
     * notifyDataSetChanged rebinds every row, so the new marquee setting reaches rows already on
     * screen, not only newly bound ones.
     */
    fun setCanMarquee(canMarquee: Boolean) {
        this.canMarquee = canMarquee
        notifyDataSetChanged()
    }
}
