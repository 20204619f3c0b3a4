/*
 * Holds the fixed set of faces the chat face panel offers, as one public static list of strings
 * that callers read directly.
 */
package com.ql.shor.qlive_util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat face panel's faces: Unicode emoji, inserted into messages as plain text.
 */
public class FaceUtil {

    /**
     * Each entry is written as Unicode escapes, either a surrogate pair or a single char.
     * Arrays.asList is copied into an ArrayList, so the list can be changed, and because it is
     * static and shared, a change made by one caller is seen by every other caller.
     */
    public static final List<String> faceList = new ArrayList<>(Arrays.asList(
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05", "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B",
            "\uD83D\uDE0E", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE17", "\uD83D\uDE19", "\uD83D\uDE1A", "\uD83D\uDE42", "\uD83E\uDD17", "\uD83E\uDD14", "\uD83D\uDE10",
            "\uD83D\uDE11", "\uD83D\uDE36", "\uD83D\uDE44", "\uD83D\uDE0F", "\uD83D\uDE23", "\uD83D\uDE25", "\uD83D\uDE2E", "\uD83E\uDD10", "\uD83D\uDE2F", "\uD83D\uDE2A",
            "\uD83D\uDE2B", "\uD83D\uDE34", "\uD83D\uDE0C", "\uD83D\uDE1B", "\uD83D\uDE1C", "\uD83D\uDE1D", "\uD83D\uDE12", "\uD83D\uDE13", "\uD83D\uDE14", "\uD83D\uDE15",
            "\uD83D\uDE43", "\uD83D\uDE32", "\uD83D\uDE41", "\uD83D\uDE16", "\uD83D\uDE1E", "\uD83D\uDE1F", "\uD83D\uDE24", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE26",
            "\uD83D\uDE27", "\uD83D\uDE28", "\uD83D\uDE29", "\uD83D\uDE2C", "\uD83D\uDE30", "\uD83D\uDE31", "\uD83D\uDE33", "\uD83D\uDE35", "\uD83D\uDE21", "\uD83D\uDE20",
            "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\uD83D\uDC4C", "\u270C", "\uD83E\uDD1D", "\uD83D\uDC4B", "\uD83C\uDF89",
            "\uD83D\uDD25", "\u2764", "\uD83D\uDC94", "\uD83C\uDF39", "\uD83C\uDF81", "\u26BD", "\uD83C\uDFC0", "\uD83C\uDFC6", "\uD83D\uDCAF", "\uD83C\uDD97"
    ));
}
