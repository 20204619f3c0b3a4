/*
 * Lazily created singleton that holds the current red-packet message and clears it when its
 * lifetime ends. A message is valid until create_time_stamp plus duration_seconds, both in seconds
 * and converted to milliseconds. It also counts as expired whenever the anchor-room switch is not
 * "1" or MyUserInstance is null. setRedPacketMsg schedules a Handler message for the remaining
 * time that nulls the stored message.
 */
package com.ql.shor.qlive_util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg;

import org.jetbrains.annotations.NotNull;

public class RedPacketManager {
    private static RedPacketManager instance;

    /**
     * This is not synchronized. The first call also creates clearHandler with the no-argument
     * Handler constructor, which binds it to that thread's Looper.
     */
    public static RedPacketManager getInstance(){
        if (instance==null){
            instance = new RedPacketManager();
        }
        return instance;
    }
    private QLiveRedPacketMsg QLiveRedPacketMsg;

    public long getLeftms(){
        if (isExpire()){
            return 0;
        }else{
            // Example: create_time_stamp 1000 and duration 60 give an end of 1,060,000 ms. At a
            // current time of 1,045,000 ms this returns 15000.
            return (QLiveRedPacketMsg.getCreate_time_stamp()+QLiveRedPacketMsg.getDuration_seconds())*1000L - System.currentTimeMillis();
        }
    }
    Handler clearHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull @NotNull Message msg) {
            super.handleMessage(msg);
            // Any message delivered here clears the packet. Only what 1 is ever sent.
            QLiveRedPacketMsg = null;
        }
    };

    public boolean isExpire(){
        if (MyUserInstance.getInstance()==null){
               return true;
        }
        return QLiveRedPacketMsg==null||!"1".equals(MyUserInstance.getInstance().getSwitch_anchorroom()) ||
                ((QLiveRedPacketMsg.getCreate_time_stamp()+QLiveRedPacketMsg.getDuration_seconds())*1000L<System.currentTimeMillis());
    }

    /**
     * Whether the anchor room switch is on
     */
    public boolean isShowAnchorRoom(){
        if (MyUserInstance.getInstance()==null){
                 return false;
            }
        return TextUtils.equals("1",MyUserInstance.getInstance().getSwitch_anchorroom());
    }


    public void setRedPacketMsg(com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg redPacketMsg) {
        // Cancels the timer of any earlier packet so it cannot clear the new one early.
        clearHandler.removeMessages(1);
        QLiveRedPacketMsg = redPacketMsg;
        // An expired or null message is still stored but gets no clearing timer. isExpire keeps
        // reporting it as expired.
        if (!isExpire()){
            clearHandler.sendEmptyMessageDelayed(1,getLeftms());
        }


    }

    public com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg getRedPacketMsg() {
        return QLiveRedPacketMsg;
    }
}
