/*
 * Wraps one list of QLiveMatchList under the key matchs. The getter returns the stored list
 * itself, which may be null, and changes made to it change this bean.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QLiveAnchorMatch implements Serializable {
    private ArrayList<QLiveMatchList> matchs;

    public ArrayList<QLiveMatchList> getMatchs() {
        return matchs;
    }

    public void setMatchs(ArrayList<QLiveMatchList> matchs) {
        this.matchs = matchs;
    }
}
