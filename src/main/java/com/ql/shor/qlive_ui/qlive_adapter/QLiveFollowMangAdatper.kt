/*
 * Binds followed anchors to rows showing avatar, nickname, fan count, a follow button and a
 * reminder toggle. Avatar taps open QLiveAnchorCenterFollowActivity, and follow taps go to the
 * listener set through setOnAttendClickListener. Reminder taps call HttpUtils.attentAnchorNotify
 * directly. The reminder state lives in item.isattentnotify, and a successful response flips it,
 * so the next tap sends the opposite value.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveAttentUser
import com.ql.shor.qlive_ui.qlive_activity.QLiveAnchorCenterFollowActivity
import com.ql.shor.qlive_util.HttpUtils

import java.text.DecimalFormat

class QLiveFollowMangAdatper(mList: List<QLiveAttentUser>?) : BaseQuickAdapter<QLiveAttentUser, BaseViewHolder>(R.layout.follow_mang_item, mList) {
    /**
     * The ".0" pattern keeps one fraction digit. Its only caller passes values above 1; for
     * example, 12345 / 10000 = 1.2345 becomes "1.2".
     */
    private fun getintimacy(f: Float): String {
        val format = DecimalFormat(".0")
        return format.format(f)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: QLiveAttentUser?) {
        if (item == null) return
        helper.setText(R.id.tv_nickname, item.nick_name)
        Glide.with(helper.itemView.context)
                .applyDefaultRequestOptions(RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.moren))
                .load(item.avatar)
                .into(helper.getView<View>(R.id.civ_avatar) as ImageView)

        helper.getView<View>(R.id.civ_avatar).setOnClickListener {

            // item.id is sent under both the "data" and "id" extras.
            helper.itemView.context.startActivity(Intent(helper.itemView.context, QLiveAnchorCenterFollowActivity::class.java).putExtra("data", item.id).putExtra("id", item.id))

        }

        // Counts above 10000 are shown in 万 with one decimal; for example, 25600 becomes "2.6万". A
        // count of exactly 10000, or anything smaller, shows the raw integer.
        if (item.fans_count > 10000) {
            helper.getView<TextView>(R.id.tv_sign).text = "${getintimacy(item.fans_count * 1f / 10000)}万"
        } else
            helper.getView<TextView>(R.id.tv_sign).text = "${item.fans_count}"

        // A value of 1 means reminders are on. Any other value is drawn as off.
        if (item.isattentnotify == 1) {
            helper.getView<ImageView>(R.id.iv_notify).setImageResource(R.mipmap.iv_ring_turn_on)
            helper.getView<TextView>(R.id.tv_notify).text = "提醒已开"
            helper.getView<TextView>(R.id.tv_notify).setTextColor(Color.parseColor("#999999"))
        } else {
            helper.getView<ImageView>(R.id.iv_notify).setImageResource(R.mipmap.iv_ring_turn_off)
            helper.getView<TextView>(R.id.tv_notify).text = "提醒已关"
            helper.getView<TextView>(R.id.tv_notify).setTextColor(Color.parseColor("#666666"))
        }
        helper.getView<View>(R.id.ll_attend).setOnClickListener {
            if (onAttendClickListener != null && item != null) {
                onAttendClickListener?.onAttendClick(item)
            }
        }
        // Tagging ll_notify with the bound item lets the async callbacks check whether this holder
        // still shows the same item when the response arrives.
        helper.getView<View>(R.id.ll_notify).tag = item
        helper.getView<View>(R.id.ll_notify).setOnClickListener {

            //关闭
            if (item.isattentnotify == 1) {
                HttpUtils.getInstance().attentAnchorNotify(item.id, "1", "0", object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (mContext == null) return
                        // The identity check (!==) catches a holder that has been rebound to
                        // another item. In that case only the model flag changes, and the views
                        // wait for this item's next convert.
                        if (helper.getView<View>(R.id.ll_notify).tag !== item) { item.isattentnotify = 0; return }
                        helper.getView<ImageView>(R.id.iv_notify).setImageResource(R.mipmap.iv_ring_turn_off)
                        helper.getView<TextView>(R.id.tv_notify).text = "提醒已关"
                        helper.getView<TextView>(R.id.tv_notify).setTextColor(Color.parseColor("#666666"))
                        // The flag changes only in onSuccess, so a request that does not succeed
                        // leaves both the row and the model unchanged.
                        item.isattentnotify = 0
                    }
                })
            } else {
                HttpUtils.getInstance().attentAnchorNotify(item.id, "1", "1", object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (mContext == null) return
                        if (helper.getView<View>(R.id.ll_notify).tag !== item) { item.isattentnotify = 1; return }
                        helper.getView<ImageView>(R.id.iv_notify).setImageResource(R.mipmap.iv_ring_turn_on)
                        helper.getView<TextView>(R.id.tv_notify).text = "提醒已开"
                        helper.getView<TextView>(R.id.tv_notify).setTextColor(Color.parseColor("#999999"))
                        item.isattentnotify = 1
                    }
                })
            }
        }


    }

    /**
     * Stays null until setOnAttendClickListener is called. While it is null, follow taps do
     * nothing.
     */
    private var onAttendClickListener: OnAttendClickListener? = null

    interface OnAttendClickListener {
        fun onAttendClick(item: QLiveAttentUser?)
    }

    fun setOnAttendClickListener(onAttendClickListener: OnAttendClickListener?) {
        this.onAttendClickListener = onAttendClickListener
    }

}
