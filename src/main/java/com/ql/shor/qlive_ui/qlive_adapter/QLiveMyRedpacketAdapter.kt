/*
 * Shows a list of red-packet messages, each row with the sender's nickname and a countdown to that
 * packet's expiry. On every bind, the adapter works out the remaining time, cancels the holder's
 * earlier timer and starts a one-second CountDownTimer that writes minutes and seconds into the
 * row. Each timer is also stored in countDownMap so that cancelAllTimers can stop all of them. An
 * expired packet, or a countdown that finishes, calls OnFinishListener. Set listeners before rows
 * are created, because onCreateViewHolder hands each holder the onItemListener current at that
 * moment.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg
import com.ql.shor.qlive_util.DateUtil
import com.ql.shor.qlive_util.TimeTools

class QLiveMyRedpacketAdapter(val context:Context?, private var mDatas: MutableList<QLiveRedPacketMsg>?) :
        RecyclerView.Adapter<QLiveMyRedpacketAdapter.ViewHolder>() {

    /**
     * Each ViewHolder receives this when it is created, so changing it later does not affect
     * holders that already exist.
     */
    private var onItemListener:OnItemListener? = null
    /**
     * Keyed by the hash code of a row's time TextView, so when a recycled holder starts a new
     * timer it replaces that view's old entry.
     */
    private val countDownMap: SparseArray<CountDownTimer>? = SparseArray<CountDownTimer>()
    private var onFinishListener:OnFinishListener? = null

    /**
     * Puts new items at the top, and notifyItemInserted(0) lets RecyclerView shift the rows
     * already shown.
     */
    fun addItem(item:QLiveRedPacketMsg){
        mDatas?.add(0,item)
        notifyItemInserted(0)

    }
    /**
     * Cancels every timer in countDownMap but does not remove the entries.
     */
    fun cancelAllTimers(){
        if (countDownMap==null){
            return
        }

        val key = countDownMap.size()
        Log.e("TAG","size :  "+key)
        for(i in 0 until key)
        {
            if (countDownMap.get(countDownMap.keyAt(i))!=null){
                val cdt = countDownMap.get(countDownMap.keyAt(i))
                if (cdt!=null){
                cdt.cancel()}
            }
        }

    }

    override fun getItemCount(): Int {
        if (null == mDatas || mDatas!!.isEmpty()) {
            return 0
        }
        return mDatas!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data:QLiveRedPacketMsg? = mDatas?.get(position)
        holder.tvTitle.text = data?.sender?.nick_name
        // Remaining time in milliseconds: expiry (creation + duration, in seconds) minus now
        val countTime:Long = ((data?.create_time_stamp?:0L)+(data?.duration_seconds?:0L)-DateUtil.getNowTimeTenByte())*1000
        Log.e("TAG","data.getSender().getNick_name()->"+countTime)

        // Cancel first so that a recycled row's old timer cannot keep ticking and write another
        // item's time into tvTime.
        if (holder.countDownTimer != null) {
            holder.countDownTimer?.cancel()
        }

        // Example: created at 1000, duration 60, now 1030 gives (1000+60-1030)*1000 = 30000 ms, a
        // 30-second countdown; at 1060 or later countTime is at most 0 and the else branch runs.
        if (countTime > 0) {
            holder.countDownTimer = object : CountDownTimer(countTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    Log.e("TAG",data?.sender?.nick_name+" :  "+millisUntilFinished)
                    // Converts to whole seconds before formatting with TimeTools.getMinSecond.
                    holder.tvTime.text =
                            TimeTools.getMinSecond(millisUntilFinished / 1000)
                }

                // Only notifies the listener; tvTime keeps the text from the last tick.
                override fun onFinish() {
                    if (onFinishListener!=null){
                        onFinishListener!!.onFinish()
                    }
                }
            }
            holder.countDownTimer?.start()
            countDownMap?.put(holder.tvTime.hashCode(),holder.countDownTimer)
        }else{
            // The time is blanked, and the listener is notified again on each bind of an expired
            // item.
            holder.tvTime.text = ""
            if (onFinishListener!=null){
            onFinishListener!!.onFinish()}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_redpacket_list, parent, false)
        return ViewHolder(onItemListener, mDatas, view)
    }

    class ViewHolder(listener: OnItemListener?, list: List<QLiveRedPacketMsg>?, itemView: View) : RecyclerView.ViewHolder(itemView) {
        var countDownTimer: CountDownTimer? = null
        var tvTitle: TextView = itemView.findViewById<View>(R.id.tv_title) as TextView
        var tvTime: TextView = itemView.findViewById<View>(R.id.tv_time) as TextView

        init {
            // layoutPosition is read when the click happens, so rows shifted by addItem still map
            // to their current item.
            itemView.setOnClickListener { v -> listener?.onClick(v, layoutPosition, list?.get(layoutPosition)) }
        }
    }

    interface OnItemListener {
        fun onClick(view: View?, position: Int, red: QLiveRedPacketMsg?)
    }

    interface OnFinishListener{
        fun onFinish()
    }

    fun setOnItemListener(onItemListener:OnItemListener?) {
        this.onItemListener = onItemListener
    }

    fun setOnFinishListener(onFinishListener:OnFinishListener?) {
        this.onFinishListener = onFinishListener
    }
}
