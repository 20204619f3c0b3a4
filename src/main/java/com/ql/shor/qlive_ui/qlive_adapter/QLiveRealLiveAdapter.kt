/*
 * Binds each hot-live entry to a home_item_2 row: cover image, title, heat count, anchor nickname,
 * a live marker and an optional match badge. BaseQuickAdapter calls convert for every row it
 * shows. convert uses getintimacy to shorten heat values above 10000 and setBackDrawableColor to
 * tint the badge label. Badge data comes from MyUserInstance looked up by badgeid, so the badge
 * appears only when that lookup returns a bean.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveBadge
import com.ql.shor.qlive_util.MyUserInstance
import java.text.DecimalFormat

class QLiveRealLiveAdapter(var context: Context, list: List<QLiveHotLive>?):BaseQuickAdapter<QLiveHotLive,BaseViewHolder>(R.layout.home_item_2,list) {


    private fun getintimacy(v: Float): String {
        // The pattern keeps one fractional digit and no integer digits of its own. For example,
        // heat 12345 arrives as 1.2345f and is formatted as "1.2".
        val decimalFormat = DecimalFormat(".0")
        return decimalFormat.format(v.toDouble())
    }
    private fun setBackDrawableColor(view: View, color: String) {
        val dr = view.background
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views that share the same background resource. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        val mDrawable = DrawableCompat.wrap(dr).mutate()
        DrawableCompat.setTint(mDrawable, Color.parseColor(color))
        view.background = mDrawable
    }
    override fun convert(helper: BaseViewHolder, item: QLiveHotLive?) {
        item?:return
        Glide.with(context).applyDefaultRequestOptions(RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.zhanwei))
            .load(item.thumb).into(helper.getView(R.id.iv_cover))
        helper.getView<TextView>(R.id.tv_name).setText(item.title)
        // The title is written here first, and it is replaced by badge_text only when a badge bean
        // is found below.
        helper.getView<TextView>(R.id.tv_match_name).setText(item.title)
        // The test is strictly greater than, so a heat of exactly 10000 is shown as "10000" and
        // not in the shortened form.
        if(item.hot>10000){
            helper.getView<TextView>(R.id.tv_hot).setText(getintimacy(item.hot/10000f).toString()+"万")
        }else{
            helper.getView<TextView>(R.id.tv_hot).setText(item.hot.toString())
        }
        helper.setText(R.id.tv_anchor_name,item.anchor.nick_name)
        // In this holder, setGone(id, true) makes the view visible and false hides it. So iv_going
        // is shown only for a non-zero livestream_source.
        if(item.livestream_source != 0) {
            helper.setGone(R.id.iv_going,true)
        } else {
            helper.setGone(R.id.iv_going,false)
        }
        var matchBadge: QLiveLiveBadge?
        val badgeid =item.badgeid
        // Each path that finds no badge hides fl_match explicitly, so a recycled row does not keep
        // the badge from an earlier item.
        if(badgeid>0){
            val yqUserInstance = MyUserInstance.getInstance()
            matchBadge = yqUserInstance?.getBadgeBean(badgeid)
            if (matchBadge != null) {
                helper.setGone(R.id.fl_match,true)
                Glide.with(context).applyDefaultRequestOptions(RequestOptions().centerCrop())
                    .load(matchBadge.icon).into(helper.getView(R.id.iv_match))
                helper.setText(R.id.tv_match_name,item.badge_text)
                setBackDrawableColor(helper.getView(R.id.tv_match_name), matchBadge.bgcolor)
            } else {
                helper.setGone(R.id.fl_match,false)
            }
        }else{
            helper.setGone(R.id.fl_match,false)
        }

    }
}
