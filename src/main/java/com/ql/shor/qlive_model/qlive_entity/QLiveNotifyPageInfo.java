/*
 * A generic holder whose only state is the notifies list, with T left to the caller, so one class
 * serves any notification type.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of notifications.
 */
public class QLiveNotifyPageInfo<T> implements Serializable {
    private List<T> notifies;

    public List<T> getNotifies() {
        return notifies;
    }

    public void setNotifies(List<T> notifies) {
        this.notifies = notifies;
    }
}
