package com.ql.shor.qlive_model.qlive_entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The IM broadcast "RaceStartLiveMessage": a booked match that is starting, under the key "Data".
 */
public class QLiveBookMatch implements Serializable {
    @SerializedName("Data")
    private QLiveMatchList data;

    @JSONField(name = "Data")
    public QLiveMatchList getData() {
        return data;
    }

    @JSONField(name = "Data")
    public void setData(QLiveMatchList data) {
        this.data = data;
    }
}
