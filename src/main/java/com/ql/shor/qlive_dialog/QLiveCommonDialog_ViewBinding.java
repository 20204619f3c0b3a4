/*
 * Binds a QLiveCommonDialog's fields to views found by id in its inflated layout. It uses
 * ButterKnife's helpers and routes clicks on the cancel and confirm views to the dialog's
 * onViewClicked. unbind() undoes this: it nulls every bound field and detaches both click
 * listeners. It may be called only once per binding.
 */
package com.ql.shor.qlive_dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ql.shor.R;

public class QLiveCommonDialog_ViewBinding implements Unbinder {
    private QLiveCommonDialog target;
    /**
     * The cancel and confirm views are kept here only so that unbind() can remove their listeners
     * later.
     */
    private View cancelClickView;
    private View confirmClickView;

    @UiThread
    public QLiveCommonDialog_ViewBinding(QLiveCommonDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelClickView = view;
        // ButterKnife's debouncing listener drops a rapid repeat click, so one tap reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
        target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'linBottom'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view2, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        QLiveCommonDialog target = this.target;
        // A second unbind() finds target already null and throws rather than clearing anything
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvTitle = null;
            target.tvMessage = null;
            target.tvCancel = null;
            target.vLine = null;
            target.linBottom = null;
            target.tvConfirm = null;
            // Clearing the listener drops the anonymous listener's reference to the dialog, so the
            // view no longer keeps it reachable.
            cancelClickView.setOnClickListener(null);
            cancelClickView = null;
            confirmClickView.setOnClickListener(null);
            confirmClickView = null;
        }
    }
}
