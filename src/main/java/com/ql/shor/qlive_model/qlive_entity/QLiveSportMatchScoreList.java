/*
 * Wraps one list of QLiveMatchList entries; getList returns null until the list is set.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.List;

public class QLiveSportMatchScoreList implements Serializable {
    private List<QLiveMatchList> list;

    public List<QLiveMatchList> getList() {
        return list;
    }

    public void setList(List<QLiveMatchList> list) {
        this.list = list;
    }
}
