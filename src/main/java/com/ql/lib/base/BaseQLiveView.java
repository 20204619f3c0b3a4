/*
 * Contract a view gives its presenter: bind Rx streams to its lifecycle, show or hide loading, and
 * report errors.
 */
package com.ql.lib.base;

import com.uber.autodispose.AutoDisposeConverter;

public interface BaseQLiveView {
    /***
     * 绑定生命周期
     */
    <T> AutoDisposeConverter<T> bindAutoDispose() ;
    /***
     * 显示加载框
     */
    void showQLivePrgDlg();
    /***
     * 隐藏加载框
     */
    void dismissQLiveLoading();


    /***
     * 通用异常
     */
    void onQLiveErrorCathed(Throwable e);


}
