/*
 * Binds each followed match to an item_fllow_match row: event and team names, two team logos
 * loaded with Glide, a follow icon, and a status area chosen by sport and status code. The screen
 * that owns the list hears about follow-icon taps only through an OnAttendClickListener passed to
 * setOnAttendClickListener. If no listener is set, the taps do nothing.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_util.DateUtil
import com.ql.shor.qlive_util.MyTextUtils
import com.ql.shor.qlive_widget.QLiveRedFormBasketBallStatus
import com.ql.shor.qlive_widget.QLiveRedFormFoodBallStatus

import de.hdodenhof.circleimageview.CircleImageView

class QLiveFllowMatchAdapter(list: List<QLiveMatchList>?) : BaseQuickAdapter<QLiveMatchList, BaseViewHolder>(R.layout.item_fllow_match, list) {

    override fun convert(helper: BaseViewHolder, item: QLiveMatchList?) {
        if (item == null) return

        helper.setText(R.id.event_short_name_zh, item.matchevent.short_name_zh)
        helper.setText(R.id.home_short_name_zh, item.hometeam.name_zh)
        helper.setText(R.id.away_short_name_zh, item.awayteam.name_zh)
        // Both logos use centerCrop, with the moren placeholder shown until the image loads. If a
        // logo view is missing, the elvis return ends binding at that point, and every later field
        // stays unset.
        Glide.with(helper.itemView.context)
                .applyDefaultRequestOptions(RequestOptions().centerCrop().placeholder(R.mipmap.moren))
                .load(item.hometeam.logo).into(helper.getView<CircleImageView>(R.id.home_logo) ?: return)


        Glide.with(helper.itemView.context)
                .applyDefaultRequestOptions(RequestOptions().centerCrop().placeholder(R.mipmap.moren))
                .load(item.awayteam.logo).into(helper.getView<CircleImageView>(R.id.away_logo) ?: return)
        // item.time is multiplied by 1000 before formatting. The resulting text is shown only for
        // matches in status 1.
        var time = DateUtil.allTimeToString2(item.time * 1000)
        // Only an attented value of exactly "1" gets the selected icon. An empty value, or any
        // other value, gets the plain icon.
        if (!MyTextUtils.isEmpty(item.attented) && TextUtils.equals(item.attented, "1")) {
            if (!MyTextUtils.isEmpty(item.attented) && TextUtils.equals(item.attented, "1")) {
                helper.setBackgroundRes(R.id.tv_attented, R.mipmap.ic_favorite_pre)
            }

        } else {
            helper.setBackgroundRes(R.id.tv_attented, R.mipmap.ic_favorite)
        }
        // Sport 1 takes its names from QLiveRedFormFoodBallStatus and sport 2 from
        // QLiveRedFormBasketBallStatus. Other sport ids, and status codes outside the branches,
        // change neither tv_match nor ll_status.
        when (item.sport_id) {
            // Status 0, or 2 through 13, shows the name alone in tv_match. Status 1 switches to
            // ll_status, which pairs the name with the time. For example, status 5 shows tv_match
            // and hides ll_status.
            1 -> if (item.status.toInt() == 0 || (item.status.toInt() in 2..13)) {
                helper.setText(R.id.tv_match, QLiveRedFormFoodBallStatus.getName(item.status.toInt()))
                helper.getView<View>(R.id.tv_match).visibility = View.VISIBLE
                helper.getView<View>(R.id.ll_status).visibility = View.GONE
            } else if (item.status.toInt() == 1) {
                helper.getView<View>(R.id.tv_match).visibility = View.GONE
                helper.getView<View>(R.id.ll_status).visibility = View.VISIBLE
                helper.setText(R.id.tv_match_status, QLiveRedFormFoodBallStatus.getName(item.status.toInt()))
                helper.setText(R.id.tv_match_time, time)
            }


            // Basketball has no status-0 case. Status 1 shows ll_status with name and time, and
            // statuses 2 through 15 show tv_match alone.
            2 -> if (item.status.toInt() == 1) {
                helper.getView<View>(R.id.tv_match).visibility = View.GONE
                helper.getView<View>(R.id.ll_status).visibility = View.VISIBLE
                helper.setText(R.id.tv_match_status, QLiveRedFormBasketBallStatus.getName(item.status.toInt()))

                helper.setText(R.id.tv_match_time, time)
            } else if (item.status.toInt() in 2..15) {
                helper.setText(R.id.tv_match, QLiveRedFormBasketBallStatus.getName(item.status.toInt()))
                helper.getView<View>(R.id.tv_match).visibility = View.VISIBLE
                helper.getView<View>(R.id.ll_status).visibility = View.GONE

            }

        }
        // The lambda captures the item bound in this convert call, so that item is what the
        // listener receives.
        helper.getView<View>(R.id.tv_attented).setOnClickListener {
            if (onAttendClickListener != null && item != null) {
                onAttendClickListener?.onAttendClick(item)
            }

        }

        // rl_view is hidden on every row except the last. With 3 items, positions 0 and 1 hide it,
        // and position 2 shows it because 2+1 == 3.
        helper.setGone(R.id.rl_view, helper.adapterPosition + 1 != mData.size)


    }
    private var onAttendClickListener: OnAttendClickListener? = null
    interface OnAttendClickListener {
        fun onAttendClick(item: QLiveMatchList?)
    }
    fun setOnAttendClickListener(onAttendClickListener: OnAttendClickListener?) {
        this.onAttendClickListener = onAttendClickListener
    }
}
