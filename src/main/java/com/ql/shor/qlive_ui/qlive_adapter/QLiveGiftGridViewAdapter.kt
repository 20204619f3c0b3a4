/*
 * Shows a nullable list of GiftData in grid cells, each with an icon loaded by Glide, a title and
 * a price, and a highlighted background when the gift's TAG is 1. setData swaps the list and calls
 * notifyDataSetChanged, so getCount (0 for a null list) and getView then read the new list. Each
 * cell is inflated once and then reused, with its child views kept in a ViewHolder stored in the
 * view's tag.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.sharelib.GiftData
import com.ql.shor.R
import java.util.ArrayList

class QLiveGiftGridViewAdapter(private val context: Context?) : BaseAdapter() {
    private var giftList: ArrayList<GiftData>? = null

    fun setData(giftList: ArrayList<GiftData>?) {
        this.giftList = giftList;
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return giftList?.size?:0
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }



    override fun getView(position: Int, recycled: View?, parent: ViewGroup): View {
        // Without a recycled cell a new one is inflated, with its ViewHolder in its tag.
        val convertView = recycled ?: LayoutInflater.from(parent.context).inflate(R.layout.item_chat_gift, parent, false).also {
            it.tag = ViewHolder().apply { rootView = it; giftIv = it.findViewById(R.id.iv_gift); nameTv = it.findViewById(R.id.tv_gift_name); price = it.findViewById(R.id.tv_gift_price) }
        }
        // The cast holds because every view this adapter inflates gets a ViewHolder tag before it
        // is returned.
        val holder = convertView.tag as ViewHolder
        // items flagged with TAG 1 get a highlighted background
        if(giftList != null && giftList!![position]?.getTAG() == 1){
            holder?.rootView?.setBackgroundResource(R.drawable.send_danmu_bg)
        }else{
            holder?.rootView?.setBackgroundResource(R.color.transparent)
        }


        // Without a context the method returns before the icon, title and price are set, so only
        // the background is updated.
        if(context==null) return convertView
        Glide.with(context)
                .load(giftList?.get(position)?.icon)
                .into(holder.giftIv?:return convertView)

        holder.nameTv?.setText(giftList?.get(position)?.title)
        holder.price?.setText(giftList?.get(position)?.price)

        return convertView
    }

    class ViewHolder {
        var giftIv: ImageView? = null
        var nameTv: TextView? = null
        var price: TextView? = null
        var rootView:View? = null

    }
}
