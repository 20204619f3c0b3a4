package com.ql.shor.qlive_ui.qlive_fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.sharelib.GiftData
import com.ql.lib.base.QLiveBaseFragment
import com.ql.shor.R

/**
 * One page of the chat tab's gift panel: its gifts in a 4-column grid. A tap selects the gift
 * (TAG 1, highlighted) and reports it; a second tap on it clears the selection and reports null.
 */
@SuppressLint("ValidFragment")
class QLiveGridGiftListFragment(private val hideGiftList: QLiveChatFragment.HideGiftList? = null) : QLiveBaseFragment() {

    private val giftList = ArrayList<GiftData>()
    private var adapter: BaseQuickAdapter<GiftData, BaseViewHolder>? = null

    override fun getLayoutId(): Int = R.layout.fragment_grid_gift_list

    override fun initView(view: View) {
        val rvGift: RecyclerView = view.findViewById<RecyclerView>(R.id.rv_gift)!!
        rvGift.layoutManager = GridLayoutManager(context, 4)
        adapter = object : BaseQuickAdapter<GiftData, BaseViewHolder>(R.layout.item_chat_gift, giftList) {
            override fun convert(helper: BaseViewHolder, item: GiftData?) {
                item ?: return
                helper.itemView.setBackgroundResource(if (item.tag == 1) R.drawable.send_danmu_bg else R.color.transparent)
                Glide.with(helper.itemView.context).load(item.icon).into(helper.getView(R.id.iv_gift))
                helper.setText(R.id.tv_gift_name, item.title ?: "")
                helper.setText(R.id.tv_gift_price, "${item.price ?: 0}金币")
            }
        }
        adapter?.setOnItemClickListener { _, _, position ->
            val gift = giftList.getOrNull(position) ?: return@setOnItemClickListener
            val select = gift.tag != 1
            giftList.forEach { it.tag = 0 }
            gift.tag = if (select) 1 else 0
            adapter?.notifyDataSetChanged()
            hideGiftList?.selectedGift(if (select) gift else null)
        }
        rvGift.adapter = adapter
    }

    /**
     * Takes the page's gifts; may be called before the page is shown.
     */
    fun setGiftList(list: ArrayList<GiftData>) {
        giftList.clear()
        giftList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    fun unSelectedGift() {
        giftList.forEach { it.tag = 0 }
        adapter?.notifyDataSetChanged()
    }
}
