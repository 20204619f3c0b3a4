/*
 * A wheel-picker adapter whose item positions are offset by 2, with two blank rows before the data
 * and two after. getCount reports the data size plus 4. Any position outside the data range is
 * inflated but made invisible. isEnabled returns false for every row, so no row can be selected.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.ql.shor.R

/**
 * 滚轮的Adapter，数据前后各留出空白占位项
 */
class QLiveWheelAdapter : BaseAdapter() {

    private val mData = mutableListOf<String>()

    override fun isEnabled(position: Int): Boolean {
        return false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var mConvertView = convertView
        if (mConvertView == null) {
            // Inflated with a null parent, so the root layout params from the item XML are not
            // applied.
            mConvertView = LayoutInflater.from(parent.context).inflate(R.layout.widget_wheel_item, null)
        }
        val tvLabel = mConvertView?.findViewById<TextView>(R.id.tv_label_item_wheel)
        // 最后一个数据项所在的位置
        val lastPosition = mData.size + 2 - 1
        if (position < 2 || position > lastPosition) {
            mConvertView?.visibility = View.INVISIBLE
        } else {
            tvLabel?.text = getItem(position)
            mConvertView?.visibility = View.VISIBLE
        }
        return mConvertView
    }

    fun update(data: MutableList<String>?) {
        mData.clear()
        data?.let {
            mData.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): String {
        // Only valid for positions 2 through size+1, the range getView guards.
        return mData[position - 2]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mData.size + 5 - 1
    }

}
