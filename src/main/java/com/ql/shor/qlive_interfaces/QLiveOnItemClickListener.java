package com.ql.shor.qlive_interfaces;

public interface QLiveOnItemClickListener<T> {

    /**
     * Called with the clicked item and its position.
     */
    void onItemClick(T bean, int position);
}
