package com.ql.shor.qlive_livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * Live-room chat state shared across screens: whether gift effects are turned off.
 */
public class QLiveChatLiveData {
    private static QLiveChatLiveData instance;

    private final MutableLiveData<Boolean> isDisableEffect = new MutableLiveData<>();

    public static synchronized QLiveChatLiveData getInstance() {
        if (instance == null) {
            instance = new QLiveChatLiveData();
        }
        return instance;
    }

    public MutableLiveData<Boolean> getIsDisableEffect() {
        return isDisableEffect;
    }
}
