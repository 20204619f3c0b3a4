/*
 * Parcelable callback that passes one text message, possibly null, to its implementation.
 */
package com.ql.shor.qlive_ui.qlive_uiinterfae;

import android.os.Parcelable;

import org.jetbrains.annotations.Nullable;

/**
 * @ Desc: 通用的发送文字消息回调
 */
public interface SendText extends Parcelable {

    void send(@Nullable String msg);

}
