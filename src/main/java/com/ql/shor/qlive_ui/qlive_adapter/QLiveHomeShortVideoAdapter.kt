/*
 * Binds each QLiveShortVideo to a home_item_short_video cell: Glide loads the cover with center
 * crop, full disk caching and a placeholder, and the title, play count and like count are set as
 * text. Counts over 10000 are shown in units of 万 with one decimal through getintimacy, and
 * smaller counts are shown as they are. setBackDrawableColor is a separate helper that tints a
 * view's existing background.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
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
import com.ql.shor.qlive_model.qlive_entity.QLiveShortVideo
import com.ql.shor.qlive_ui.qlive_os.QLiveOnItemClickListener
import java.text.DecimalFormat

class QLiveHomeShortVideoAdapter(var context: Context, list: List<QLiveShortVideo>?) : BaseQuickAdapter<QLiveShortVideo, BaseViewHolder>(R.layout.home_item_short_video, list) {
    private var mQLiveOnItemClickListener: QLiveOnItemClickListener? = null
    /**
     * DecimalFormat(".0") keeps one fraction digit and requires no integer digit; for example,
     * 25000 plays give 2.5f, which is formatted as "2.5" and shown as "2.5万".
     */
    private fun getintimacy(numStr: Float): String {
        val nf = DecimalFormat(".0")
        return nf.format(numStr)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, qliveShortVideo: QLiveShortVideo?) {
        if (qliveShortVideo == null) {
            return
        }
        Glide.with(context)
                .applyDefaultRequestOptions(RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.zhanwei))
                .load(qliveShortVideo.thumb_url)
                .into(helper.getView(R.id.iv_cover) as ImageView)
        (helper.getView(R.id.tv_name) as TextView).text = qliveShortVideo.title
        // The comparison is strict, so exactly 10000 is shown as "10000" rather than "1.0万"; the
        // like count below follows the same rule.
        if (Integer.valueOf(qliveShortVideo.play_count) > 10000) {
            (helper.getView(R.id.tv_hot) as TextView).text = getintimacy(Integer.valueOf(qliveShortVideo.play_count) * 1.0f / 10000) + "万"
        } else {
            (helper.getView(R.id.tv_hot) as TextView).text = "" + qliveShortVideo.play_count
        }
        if (Integer.valueOf(qliveShortVideo.like_count) > 10000) {
            (helper.getView(R.id.tv_heart_count) as TextView).text = getintimacy(Integer.valueOf(qliveShortVideo.like_count) * 1.0f / 10000) + "万"
        } else {
            (helper.getView(R.id.tv_heart_count) as TextView).text = "" + qliveShortVideo.like_count
        }
    }

    /**
     * The view must already have a background, and color must be a string Color.parseColor
     * accepts, such as "#FF0000"; wrapping the drawable is what lets DrawableCompat.setTint apply
     * the tint.
     */
    fun setBackDrawableColor(view: View, color: String?) {
        val drawable: Drawable = view.background
        val wrap = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrap, Color.parseColor(color))
        view.background = wrap
    }

    fun setOnItemClickListener(onItemClickListener: QLiveOnItemClickListener?) {
        mQLiveOnItemClickListener = onItemClickListener
    }

}
