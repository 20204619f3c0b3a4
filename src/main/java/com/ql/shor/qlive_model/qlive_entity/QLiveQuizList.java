/*
 * Holds a list of QLiveQuiz together with a separate int count.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.List;

public class QLiveQuizList implements Serializable {
    private List<QLiveQuiz> list;
    /**
     * Set on its own and never derived from the list size, so the count and the size can differ.
     */
    private int count;

    public List<QLiveQuiz> getList() {
        return list;
    }

    public void setList(List<QLiveQuiz> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
