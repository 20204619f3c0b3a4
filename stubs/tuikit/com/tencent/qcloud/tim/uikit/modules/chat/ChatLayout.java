// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), written for this project; it sends and reads messages through the IM stand-in.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;

public class ChatLayout extends AbsChatLayout {
    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
