/*
 * A BaseAdapter that shows ranking rows (type label, place, team name, logo) from its own list and
 * opens a web page for the tapped row's event. Each row view is inflated once and keeps a
 * ViewHolder in its tag, so later calls for that view only rebind data. addList appends and
 * refreshes the list, while clear empties it without notifying.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveEventRankBean
import com.ql.shor.qlive_net.APIService
import com.ql.shor.qlive_ui.qlive_activity.QLiveWebViewActivity

/**
 * The backing list is filled only through addList and emptied only through clear; getCount and
 * getItem read it directly.
 */
class QLiveVerticalScrollLayoutAdpter :BaseAdapter() {
    private val list = mutableListOf<QLiveEventRankBean>()

    class ViewHolder(view: View) {
        val tvTypeText: TextView = view.findViewById(R.id.tv_type_text)
        val tvPosition: TextView = view.findViewById(R.id.tv_position)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val ivLogo: ImageView = view.findViewById(R.id.iv_logo)
        val llSorceRank: LinearLayout = view.findViewById(R.id.ll_sorce_rank)
    }

    /**
     * A null argument adds nothing, but notifyDataSetChanged still runs.
     */
    fun addList(list: List<QLiveEventRankBean>?){
        list?.let {
            this.list.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Unlike addList, this does not call notifyDataSetChanged.
     */
    fun clear(){
        this.list.clear()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var tempView = convertView

        val holder: ViewHolder
        if (tempView == null) {
            tempView = LayoutInflater.from(parent.context).inflate(R.layout.layout_match_rank, parent, false)
            holder = ViewHolder(tempView)
            tempView.tag = holder
        } else {
            holder = tempView.tag as ViewHolder
        }
        val data = getItem(position)
        holder.tvTypeText.text = data.type_text
        // Wraps the place in Chinese ordinal text, so position "3" shows as 第3名.
        holder.tvPosition.text = ("第" + data.position  + "名")
        holder.tvName.text = data.team_name
        // If there is no context, the row is returned before the logo is loaded and before the
        // click listener is set.
        val showContext = tempView.context ?: return tempView
        Glide.with(showContext).applyDefaultRequestOptions(RequestOptions().centerCrop().placeholder(R.mipmap.moren)).load(data.logo ).into(holder.ivLogo)
        // Row views are reused for other positions, so the current position is stored in the tag
        // and read back on click.
        holder.llSorceRank.tag = position
        holder.llSorceRank.setOnClickListener{
            val tag = it.tag as Int
            val data = getItem(tag)
            // A sport_id of "1" picks the football path, and any other value picks basketball.
            val type = if (TextUtils.equals(data.sport_id,"1")){
                "/database/league/football/"
            } else{
                "/database/league/basketball/"
            }
            // For example, event 123 with sport_id "1" opens H5_prep +
            // "/database/league/football/123?sp_source=9".
            val url = String.format("%s%s%s",APIService.H5_prep, type ,data.event_id)
            QLiveWebViewActivity.start(it.context,"", "$url?sp_source=9")
        }

        return  tempView
    }

    override fun getItem(position: Int): QLiveEventRankBean {
        return  list[position]
    }

    /**
     * Every row reports id 0, so rows have no stable ids.
     */
    override fun getItemId(position: Int): Long {
        return  0
    }

    override fun getCount(): Int {
        return list.size
    }
}
