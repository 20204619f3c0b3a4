/*
 * Parcelable callback for showing a single gift message and for supplying the gift list; both
 * arguments may be null.
 */
package com.ql.shor.qlive_ui.qlive_uiinterfae;

import android.os.Parcelable;

import com.example.sharelib.GiftData;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public interface QLiveShowGift extends Parcelable {

    void show(@Nullable GiftData msg);

    void setQLiveGift(@Nullable ArrayList<GiftData> list);

}
