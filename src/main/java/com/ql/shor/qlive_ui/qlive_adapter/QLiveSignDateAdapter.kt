/*
 * Draws a row of daily check-in cells, each showing its coin reward, styled by where the cell sits
 * relative to the current check-in day. The caller passes the day and its state through
 * setCheckinNth and setCheckinNthStatus, then refreshes the adapter so the cells rebind. Cells
 * that can still be acted on register lin_item as a clickable child, so a tap reaches the
 * child-click listener.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R

class QLiveSignDateAdapter(data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sign_date, data) {

    private var isCheckIn: Int = 0 //是否已签到
    private var needFixSign: Boolean = false
    /**
     * checkin_nth is a 1-based day compared with the 0-based adapter position. The default 0
     * matches no cell, and no position is below it, so every cell shows 未签到 until it is set.
     */
    private var checkin_nth: Int = 0//可签到的增加一天
    /**
     * Only "apply", "supply" and "check" are recognised. The default empty string matches none of
     * them, so the current day's cell gets no status styling.
     */
    private var checkin_nth_status: String = ""
    private var signDate = 1

    override fun convert(helper: BaseViewHolder, item: String?) {
        if (item == null) return
        // Each item is the reward amount and is shown after a plus sign: "10" becomes "+10".
        helper.setText(R.id.tv_coin, "+" + item)
        // With checkin_nth 3, positions 0 and 1 show as signed, position 2 takes its look from
        // checkin_nth_status, and positions 3 onward show as not signed.
        if (checkin_nth == helper.adapterPosition + 1) {
            if (TextUtils.equals(checkin_nth_status, "apply")) { //已签到
                helper.setText(R.id.tv_status, "已签到")
                helper.setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.sign_status))
                helper.setBackgroundRes(R.id.lin_item, R.drawable.shape_corner_blue_25)
                helper.setImageResource(R.id.iv_status, R.mipmap.ic_signed)
                helper.setTextColor(R.id.tv_coin, mContext.resources.getColor(R.color.white))
            } else if (TextUtils.equals(checkin_nth_status, "supply")) { //可以补签
                helper.setText(R.id.tv_status, "可补签")
                helper.setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.color_FFA40F))
                // Only the supply and check states make the cell clickable.
                helper.addOnClickListener(R.id.lin_item)
                helper.setBackgroundRes(R.id.lin_item, R.drawable.shape_corner_blue_light_25)
                helper.setImageResource(R.id.iv_status, R.mipmap.ic_no_sign)
                helper.setTextColor(R.id.tv_coin, mContext.resources.getColor(R.color.coin_disable))
            } else if (TextUtils.equals(checkin_nth_status, "check")) { //可以签到
                helper.addOnClickListener(R.id.lin_item)
                helper.setText(R.id.tv_status, "可签到")
                helper.setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.color_CC8212))
                helper.setBackgroundRes(R.id.lin_item, R.drawable.bg_sign_status_able)
                helper.setImageResource(R.id.iv_status, R.mipmap.ic_no_sign)
                helper.setTextColor(R.id.tv_coin, mContext.resources.getColor(R.color.coin_disable))
            }
        } else {
            if (helper.adapterPosition < checkin_nth) {
                helper.setText(R.id.tv_status, "已签到")
                helper.setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.sign_status))
                helper.setBackgroundRes(R.id.lin_item, R.drawable.shape_corner_blue_25)
                helper.setImageResource(R.id.iv_status, R.mipmap.ic_signed)
                helper.setTextColor(R.id.tv_coin, mContext.resources.getColor(R.color.white))
            } else {
                helper.setText(R.id.tv_status, "未签到")
                helper.setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.sign_status_disable))
                helper.setBackgroundRes(R.id.lin_item, R.drawable.shape_corner_blue_light_25)
                helper.setImageResource(R.id.iv_status, R.mipmap.ic_no_sign)
                helper.setTextColor(R.id.tv_coin, mContext.resources.getColor(R.color.coin_disable))
            }
        }
    }

    /**
     * The setters only store the value and do not notify the adapter, so cells that are already
     * bound keep their old look until the caller refreshes.
     */
    fun setCheckinNth(checkin_nth: Int) {
        this.checkin_nth = checkin_nth
    }

    fun setCheckinNthStatus(checkinNthStatus: String) {
        this.checkin_nth_status = checkinNthStatus
    }

    fun setIsCheckIn(isCheckIn: Int) {
        this.isCheckIn = isCheckIn
    }

    fun setNeedFixSign(needFixSign: Boolean) {
        this.needFixSign = needFixSign
    }

    fun setSignDate(signDate: Int) {
        this.signDate = signDate
    }

}
