package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveChatGiftBean

/**
 * One page of a gift pager: the page's gifts in a grid, each with its icon, name and price in
 * the given unit. At most one gift of the page is checked. A tap first lets the pager clear the
 * check on the page that held it (onCancel), then checks the tapped gift and reports it.
 */
open class QLiveChatGiftAdapter(
    private var mContext: Context?,
    private var mInflater: LayoutInflater?,
    private val giftList: List<QLiveChatGiftBean>,
    private val unit: String
) : RecyclerView.Adapter<QLiveChatGiftAdapter.ViewHolder>() {

    var actionListener: ActionListener? = null
    private var checkedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = mInflater ?: LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.item_chat_gift, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gift = giftList[position]
        // Set on every bind, so a recycled row never keeps another gift's check.
        holder.itemView.setBackgroundResource(if (position == checkedPosition) R.drawable.send_danmu_bg else R.color.transparent)
        mContext?.let { Glide.with(it).load(gift.icon).into(holder.ivGift) }
        holder.tvName.text = gift.title
        holder.tvPrice.text = "${gift.price ?: 0}$unit"
        holder.itemView.setOnClickListener {
            val checked = holder.bindingAdapterPosition
            if (checked == RecyclerView.NO_POSITION) return@setOnClickListener
            actionListener?.onCancel()
            checkedPosition = checked
            notifyDataSetChanged()
            actionListener?.onItemChecked(giftList[checked])
        }
    }

    override fun getItemCount(): Int = giftList.size

    fun cancelChecked() {
        if (checkedPosition >= 0) {
            checkedPosition = -1
            notifyDataSetChanged()
        }
    }

    /**
     * Drops the listener and the context, so a page kept by a pager holds no screen.
     */
    fun release() {
        actionListener = null
        mContext = null
        mInflater = null
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivGift: ImageView = view.findViewById<ImageView>(R.id.iv_gift)!!
        val tvName: TextView = view.findViewById<TextView>(R.id.tv_gift_name)!!
        val tvPrice: TextView = view.findViewById<TextView>(R.id.tv_gift_price)!!
    }

    interface ActionListener {
        fun onItemChecked(bean: QLiveChatGiftBean?)
        fun onCancel()
    }
}
