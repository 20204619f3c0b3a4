/*
 * Serializable wrapper around one list of play addresses, with no checks of its own.
 */
package com.example.sharelib;

import java.io.Serializable;
import java.util.List;

/**
 * The play addresses a player can switch between.
 */
public class PullUrlMultipleCopy implements Serializable {
    /**
     * Null until set; the setter stores the given list itself, not a copy.
     */
    private List<MultipleCopy> multipleCopies;

    public List<MultipleCopy> getMultipleCopies() {
        return multipleCopies;
    }

    public void setMultipleCopies(List<MultipleCopy> multipleCopies) {
        this.multipleCopies = multipleCopies;
    }
}
