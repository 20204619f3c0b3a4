/*
 * Binds each followed user who is not live into a row showing avatar, nickname, follower count and
 * a horizontal nested list of recent matches. convert formats the follower count with getintimacy.
 * On each bind that has match data, it builds a fresh layout manager and a fresh
 * QLiveFllowNoLivingBookingAdapter for the row's own RecyclerView.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveAttentUser
import java.text.DecimalFormat
import android.widget.ImageView
import android.widget.TextView

class QLiveItemFllowNoLivingAdapter(list: List<QLiveAttentUser>?) : BaseQuickAdapter<QLiveAttentUser, BaseViewHolder>(R.layout.item_fllow_no_living_adapter, list) {

    private fun getintimacy(adressDistance: Float): String = DecimalFormat(".0").format(adressDistance)

    /**
     * Reassigned on every bind that has recent matches, so it refers to the nested adapter of the
     * row bound most recently, not of any particular visible row.
     */
    var mQLiveFllowNoLivingBookingAdapter: QLiveFllowNoLivingBookingAdapter? = null

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, liveAttentUser: QLiveAttentUser?) {
        if(liveAttentUser==null)return
        Glide.with(helper.itemView.context)
            .applyDefaultRequestOptions(RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.moren))
            .load(liveAttentUser.avatar)
            .into(helper.getView<ImageView>(R.id.civ_avatar))
        helper.setText(R.id.tv_nickname, liveAttentUser.nick_name)
        // Follower counts above 10000 are shown in ten-thousands with one decimal: 25600 gives
        // 2.56, printed as "2.6万". Exactly 10000 prints as the plain number.
        if(liveAttentUser.fans_count>10000){
            helper.getView<TextView>(R.id.tv_attend_num).text =  getintimacy(liveAttentUser.fans_count*1.0f/10000)+"万"
        }else{
            helper.getView<TextView>(R.id.tv_attend_num).text =  liveAttentUser.fans_count.toString()
        }
        // When recent_matchs is null the nested list's adapter is cleared, so no matches from an
        // earlier row bound to this holder are shown.
        if (liveAttentUser.recent_matchs!=null){
            // A new horizontal layout manager replaces whatever the reused holder's RecyclerView
            // had before the adapter is attached.
            helper.getView<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // Each bind wraps this row's own recent_matchs list in a new nested adapter.
            mQLiveFllowNoLivingBookingAdapter = QLiveFllowNoLivingBookingAdapter(liveAttentUser.recent_matchs)
            helper.getView<RecyclerView>(R.id.rv).adapter = mQLiveFllowNoLivingBookingAdapter
        } else {
            helper.getView<RecyclerView>(R.id.rv).adapter = null
        }
    }
}
