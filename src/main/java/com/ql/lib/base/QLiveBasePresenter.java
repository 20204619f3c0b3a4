/*
 * Holds one attached view; callers check isViewAttached because detachView sets it to null.
 */
package com.ql.lib.base;

public class QLiveBasePresenter<V extends BaseQLiveView> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
