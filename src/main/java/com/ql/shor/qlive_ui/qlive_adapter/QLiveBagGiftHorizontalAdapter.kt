package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.view.LayoutInflater
import com.ql.shor.qlive_model.qlive_entity.QLiveUserBag

/**
 * One page of the landscape bag pager: the bag's gifts, checked like a gift page and reported as
 * the checked gift.
 */
class QLiveBagGiftHorizontalAdapter(
    context: Context?,
    inflater: LayoutInflater?,
    bagList: ArrayList<QLiveUserBag>,
    unit: String
) : QLiveChatGiftAdapter2(context, inflater, bagList.map { it.gift }, unit) {

    fun setActionListener(listener: QLiveBagGiftHorizontalAdapter.ActionListener?) {
        actionListener = listener
    }

    interface ActionListener : QLiveChatGiftAdapter.ActionListener
}
