/*
 * Shows each expression string in a list row by filling tv_expression of the
 * smile_text_row_expression layout. A row is inflated only when no convertView is offered,
 * otherwise the old view is reused.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ql.shor.R

/** 表情的适配器
 */
class QLiveSmileImgExpressionAdapter : ArrayAdapter<String> {

    /**
     * context and objects must be non-null, because both are forced with !! before they reach
     * ArrayAdapter.
     */
    constructor(context: Context?, resource: Int, objects: MutableList<String>?) : super(context!!, resource, objects!!)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.smile_text_row_expression, null)
        }
        val textView = convertView?.findViewById<View>(R.id.tv_expression) as TextView
        //设置内容
        val item = getItem(position)
        textView.text = item
        return convertView
    }
}
