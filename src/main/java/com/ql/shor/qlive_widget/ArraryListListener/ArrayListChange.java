/*
 * Keeps its own ArrayList and calls the registered ArrayListChangeListener after add, addAll or
 * remove actually change the list, each with its own callback. isDate lets callers request a "has
 * data" callback whenever the list is non-empty. clear and the read methods notify nobody.
 */
package com.ql.shor.qlive_widget.ArraryListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用成员变量List保存和检测数据变化。
 * 可以监听到数据变化
 * 添加或删除单个值
 * 添加多个值
 *
 * @param <T> 元素类型
 */

public class ArrayListChange<T> {
    /**
     * Stays null until setChangeListener is called; every notifier checks for null, so changes
     * made without a listener are silent.
     */
    private ArrayListChangeListener listChangeListener;
    private ArrayList<T> list = new ArrayList<>();

    //发现变化，向外部发出通知

    /**
     * 添加addAll操作导致的变化通知
     */
    private void addAddAllChangeListener() {
        if (listChangeListener != null)
            listChangeListener.onAddAllChange();
    }  /**
     * 添加add操作导致的变化通知
     */
    private void addAddChangeListener() {
        if (listChangeListener != null)
            listChangeListener.onAddChange();
    }
    /**
     * 添加删除导致的变化通知
     */
    private void addRemoveChangeListener() {
        if (listChangeListener != null)
            listChangeListener.onRemoveChange();
    }

    //add相关的方法

    public void add(T e) {
        if (list.add(e)) {
            addAddChangeListener();
        }
    }

    public void addAll(List<T> data) {
        // ArrayList.addAll returns false for an empty input, so adding an empty list fires no
        // callback.
        if (list.addAll(data))
            addAddAllChangeListener();
    }

    /**
     * 提供给外部调用的，用来通知data有数据的接口
     */
    public void addIsHaveDateListener() {
        if (listChangeListener != null)
            listChangeListener.isHaveDateChange();
    }

    //检测是否有数据，如果有数据，发出通知
    public void isDate(){
        // With size 0 no callback is sent; with one or more elements isHaveDateChange fires.
        if (!(list.isEmpty()||list.size()==0)){
            addIsHaveDateListener();
        }
    }

    //remove方法

    public void remove(T item) {
        // Removes only the first equal element; if none matches, no notification is sent.
        if (list.remove(item)) {
            addRemoveChangeListener();
        }
    }

   //clear方法

    public void clear() {
        // Empties the list without calling any listener method.
        list.clear();
    }

    //get方法
    public T get(int position){
        return list.get(position);
    }

    //isEmpty 判断数据是否为空集合

    public boolean isEmpty(){
        return list.isEmpty();
    }

   // 中转设置监听接口的实例的成员变量
    public void setChangeListener(ArrayListChangeListener valueChangeListener) {
        listChangeListener = valueChangeListener;
    }

    //array的size 方法
    public int size(){
        return list.size();
    }

}
