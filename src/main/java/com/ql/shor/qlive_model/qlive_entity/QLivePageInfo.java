/*
 * Wraps one list of T, with no element class fixed, and an unset list reads as null rather than
 * empty.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list.
 */
public class QLivePageInfo<T> implements Serializable {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
