/*
 * Shows seven fixed gift-count strings as clickable TextView items and reports the tapped count to
 * an optional listener. Binding stores each count in the item's tag, and one shared click handler
 * reads it back.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ql.shor.R
import com.ql.shor.qlive_interfaces.QLiveOnItemClickListener

class QLiveChatGiftCountAdapter(context: Context?) : RecyclerView.Adapter<QLiveChatGiftCountAdapter.Vh>() {

    private val mArray = arrayOf("1", "10", "66", "88", "100", "520", "1314")
    private val mInflater = LayoutInflater.from(context)
    private var mOnItemClickListener: QLiveOnItemClickListener<String>? = null
    override fun onBindViewHolder(vh: Vh, index: Int) {
        vh.setData(mArray[index])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Vh {
        return Vh(mOnClickListener, mInflater.inflate(R.layout.item_chat_gift_count, parent, false))
    }

    override fun getItemCount(): Int {
        return mArray.size
    }

    fun setOnItemClickListener(onItemClickListener: QLiveOnItemClickListener<String>?) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Reads the listener at click time, so setting it after holders exist still works; untagged
     * items or no listener mean no callback.
     */
    private val mOnClickListener = View.OnClickListener {
        val tag = it.tag
        if (tag != null && mOnItemClickListener != null) {
            // The position argument is always 0, whatever was tapped.
            mOnItemClickListener!!.onItemClick(tag as String?, 0)
        }
    }

    class Vh(onClickListener: View.OnClickListener, itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(onClickListener)
        }

        fun setData(data: String?) {
            itemView.tag = data
            (itemView as TextView).text = data
        }
    }
}
