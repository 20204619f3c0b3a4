package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.view.LayoutInflater
import com.ql.shor.qlive_model.qlive_entity.QLiveChatGiftBean
import com.ql.shor.qlive_model.qlive_entity.QLiveUserBag

/**
 * One page of the bag pager: the bag's gifts shown and checked like a gift page, reported as the
 * bag entry that holds the checked gift.
 */
class QLiveChatBagGiftAdapter(
    context: Context?,
    inflater: LayoutInflater?,
    private val bagList: ArrayList<QLiveUserBag>,
    unit: String
) : QLiveChatGiftAdapter(context, inflater, bagList.map { it.gift }, unit) {

    fun setActionListener(listener: QLiveChatBagGiftAdapter.ActionListener?) {
        actionListener = if (listener == null) null else object : QLiveChatGiftAdapter.ActionListener {
            override fun onItemChecked(bean: QLiveChatGiftBean?) {
                listener.onItemChecked(bagList.firstOrNull { it.gift === bean })
            }

            override fun onCancel() {
                listener.onCancel()
            }
        }
    }

    interface ActionListener {
        fun onItemChecked(bag: QLiveUserBag?)
        fun onCancel()
    }
}
