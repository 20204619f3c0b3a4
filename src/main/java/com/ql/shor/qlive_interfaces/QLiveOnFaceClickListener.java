/*
 * Callback pair: one reports a chosen face string with its position, the other a delete tap.
 */
package com.ql.shor.qlive_interfaces;

public interface QLiveOnFaceClickListener {

    void onFaceClick(String face, int position);

    void onFaceDeleteClick();

}
