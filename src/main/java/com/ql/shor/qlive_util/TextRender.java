package com.ql.shor.qlive_util;

import android.text.TextUtils;

/**
 * One-line preview of a chat message for the conversation list.
 */
public class TextRender {

    /**
     * Image markers "pqimg(url)" read "[图片]" and line breaks become spaces; link markers are kept
     * for the caller's link styling.
     */
    public static CharSequence renderChatMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        return message.replaceAll("pqimg\\([^)]*\\)", "[图片]").replaceAll("[\\r\\n]+", " ");
    }
}
