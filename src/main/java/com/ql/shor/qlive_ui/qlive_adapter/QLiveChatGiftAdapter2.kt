package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.view.LayoutInflater
import com.ql.shor.qlive_model.qlive_entity.QLiveChatGiftBean

/**
 * The page adapter of the landscape gift pagers (QLiveChatGiftPagerHorizontalAdapter); the
 * landscape bag pages extend it, so their pager releases every page alike.
 */
open class QLiveChatGiftAdapter2(
    context: Context?,
    inflater: LayoutInflater?,
    giftList: List<QLiveChatGiftBean>,
    unit: String
) : QLiveChatGiftAdapter(context, inflater, giftList, unit)
