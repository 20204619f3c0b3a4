package com.ql.shor.qlive_ui.qlive_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ql.shor.R
import com.ql.shor.qlive_interfaces.QLiveOnFaceClickListener

/**
 * One page of the chat face panel: each cell shows a face, and the "<" cell deletes. Empty cells
 * pad the last page and are passed on as they are.
 */
class QLiveImChatFaceAdapter(
    private val faceList: MutableList<String>,
    private val mInflater: LayoutInflater,
    private val listener: QLiveOnFaceClickListener?
) : RecyclerView.Adapter<QLiveImChatFaceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_chat_face, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val face = faceList[position]
        holder.tvFace.text = face
        holder.tvFace.setOnClickListener {
            if (face == "<") {
                listener?.onFaceDeleteClick()
            } else {
                listener?.onFaceClick(face, position)
            }
        }
    }

    override fun getItemCount(): Int = faceList.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvFace: TextView = view.findViewById<TextView>(R.id.tv_face)!!
    }
}
