package com.ql.shor.qlive_widget.listvideo;

import android.util.Pair;

public class VideoUtils {

    /**
     * The largest size with the video's aspect ratio that fits in the screen (width, height).
     */
    public static Pair<Integer, Integer> getFitSize(Pair<Integer, Integer> screen, Pair<Integer, Integer> video) {
        float scale = Math.min((float) screen.first / video.first, (float) screen.second / video.second);
        return new Pair<>(Math.round(video.first * scale), Math.round(video.second * scale));
    }
}
