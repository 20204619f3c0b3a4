/*
 * Wraps a list of short videos. With no setter, the list can only be filled from outside by
 * reflection, such as a JSON parser. Otherwise getList returns null.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QLiveListBean implements Serializable {
    private ArrayList<QLiveShortVideo> list;

    public ArrayList<QLiveShortVideo> getList() {
        return list;
    }
}
