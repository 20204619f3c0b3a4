/*
 * Binds each followed user who is currently live into a recycled list row: avatar, stream cover,
 * popularity count, anchor nickname, stream title and an optional badge. On each row bind, convert
 * formats the hot count through getintimacy. When the stream carries a positive badge id, it looks
 * the badge up on the shared MyUserInstance singleton and tints the badge label through
 * setBackDrawableColor. Because holders are reused, every path through the badge logic sets the
 * badge frame's visibility explicitly.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveAttentUser
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveBadge
import com.ql.shor.qlive_util.MyUserInstance
import java.text.DecimalFormat

class QLiveItemFllowAdapter(list: List<QLiveAttentUser>?) : BaseQuickAdapter<QLiveAttentUser, BaseViewHolder>(R.layout.item_fllow_living_adapter, list) {

    /**
     * Formats with one fraction digit and no forced integer digit. Here it only receives hot/10000
     * with hot above 10000, so a leading digit is always present, e.g. 1.2345 becomes "1.2".
     */
    private fun getintimacy(adressDistance: Float): String = DecimalFormat(".0").format(adressDistance)

    /**
     * Tints the view's existing background shape with a colour string such as "#FF5500". mutate()
     * gives this view its own drawable state, so the tint does not spread to other views sharing
     * that shape resource. Color.parseColor throws IllegalArgumentException on a string it cannot
     * parse.
     */
    private fun setBackDrawableColor(view: View, colorStr: String) {
        //获取已经画好的shape
        var shapeDrawable = view.background
        //用 DrawableCompat.wrap() 来包装这个shapeDrawable
        shapeDrawable = DrawableCompat.wrap(shapeDrawable).mutate()
        //DrawableCompat.setTint() 改变颜色
        DrawableCompat.setTint(shapeDrawable, Color.parseColor(colorStr))
        //最后，直接 setBackground 复原就好了:
        view.background = shapeDrawable
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, liveAttentUser: QLiveAttentUser?) {
        // A null item is skipped without touching any view in the row.
        if(liveAttentUser==null)return
        Glide.with(helper.itemView.context)
            .applyDefaultRequestOptions(RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.moren))
            .load(liveAttentUser.avatar)
            .into(helper.getView<ImageView>(R.id.frag_my_img_icon))
        Glide.with(helper.itemView.context)
            .applyDefaultRequestOptions(RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.zhanwei))
            .load(liveAttentUser.live.thumb)
            .into(helper.getView<ImageView>(R.id.iv_cover))
        // Counts above 10000 are shown in units of 万: hot 12345 gives 1.2345, printed as "1.2万".
        // Exactly 10000 falls to the else branch and prints "10000".
        if(liveAttentUser.live.hot>10000){
            helper.getView<TextView>(R.id.tv_hot).text =  getintimacy(liveAttentUser.live.hot*1.0f/10000)+"万"
        }else{
            helper.getView<TextView>(R.id.tv_hot).text =  liveAttentUser.live.hot.toString()
        }
        helper.getView<TextView>(R.id.tv_anchor_name).text = liveAttentUser.live.anchor.nick_name
        helper.getView<TextView>(R.id.tv_name).text = liveAttentUser.live.title
        if (liveAttentUser.live.badgeid>0) {
            // Either a missing user singleton or an id with no matching badge yields null, which
            // hides the frame in the branch below.
            val badge: QLiveLiveBadge? = MyUserInstance.getInstance()?.getBadgeBean(liveAttentUser.live.badgeid)
            if (badge != null) {
                // setGone(id, true) makes the badge frame visible and false hides it. Every branch
                // sets it because the reused row view may still show a badge from an earlier bind.
                helper.setGone(R.id.fl_match,true)
                Glide.with(helper.itemView.context).applyDefaultRequestOptions(RequestOptions().centerCrop()).load(badge.icon).into(helper.getView<ImageView>(R.id.iv_match))
                helper.setText(R.id.tv_match_name, liveAttentUser.live.badge_text)
                //设置徽章背景色
                val tvMatchType = helper.getView<View>(R.id.tv_match_name)
                setBackDrawableColor(tvMatchType, badge.bgcolor)
            } else {
                helper.setGone(R.id.fl_match,false)
            }
        }
        else {
            helper.setGone(R.id.fl_match,false)
        }
    }
}
