package com.ql.shor.qlive_widget.ArraryListListener;

/**
 * Change notices of an ArrayListChange.
 */
public interface ArrayListChangeListener {

    /**
     * The list was asked whether it holds data, and it does.
     */
    void isHaveDateChange();

    void onAddChange();

    void onRemoveChange();

    void onAddAllChange();
}
