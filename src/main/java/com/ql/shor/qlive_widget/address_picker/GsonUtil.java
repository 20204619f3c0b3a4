/*
 * Holds one shared Gson, created when getInstance first loads the holder class.
 */
package com.ql.shor.qlive_widget.address_picker;

import com.google.gson.Gson;

public class GsonUtil {

    private static class GsonHolder {
        static final Gson gson = new Gson();
    }

    public static Gson getInstance() {
        return GsonHolder.gson;
    }

}
