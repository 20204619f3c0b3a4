package com.ql.shor.qlive_livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * The score filter shared by the score pages: isFc "0" or "1", as picked on the home score tab.
 */
public class QLiveScoreFilterLiveData {
    private static QLiveScoreFilterLiveData instance;

    private final MutableLiveData<String> isFc = new MutableLiveData<>();

    public static synchronized QLiveScoreFilterLiveData getInstance() {
        if (instance == null) {
            instance = new QLiveScoreFilterLiveData();
        }
        return instance;
    }

    public MutableLiveData<String> getIsFc() {
        return isFc;
    }
}
