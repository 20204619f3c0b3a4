/*
 * Binds a QLiveCommonTitleDialog's title, message, close container, bottom row and confirm button
 * by id using ButterKnife helpers. Clicks on close and confirm are routed to onViewClicked through
 * debouncing listeners. unbind() reverses all of this once, and a second call throws.
 */
package com.ql.shor.qlive_dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ql.shor.R;

public class QLiveCommonTitleDialog_ViewBinding implements Unbinder {
    private QLiveCommonTitleDialog target;
    /**
     * Kept only so that unbind() can reach these views again and detach their listeners.
     */
    private View closeClickView;
    private View confirmClickView;

    @UiThread
    public QLiveCommonTitleDialog_ViewBinding(QLiveCommonTitleDialog target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        // The quoted description names both the field and the click method, so a missing rl_close
        // view produces an error that points at both.
        View view = Utils.findRequiredView(source, R.id.rl_close, "field 'rl_close' and method 'onViewClicked'");
        target.rl_close = Utils.castView(view, R.id.rl_close, "field 'rl_close'", RelativeLayout.class);
        closeClickView = view;
        // QLiveCommonTitleDialog.initViewAndData later replaces this listener with its own close
        // handler, so this binding's handler is in effect only until then.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'linBottom'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view2, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmClickView = view2;
        // The same applies to confirm, but only when the builder supplied confirm text; otherwise
        // this debounced listener stays attached.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        QLiveCommonTitleDialog target = this.target;
        // A null target means unbind() already ran, so the call fails instead of clearing a second
        // time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvTitle = null;
            target.tvMessage = null;
            target.rl_close = null;
            target.linBottom = null;
            target.tvConfirm = null;
            // Setting the listener to null removes whichever listener is currently attached,
            // including one installed by the dialog itself.
            closeClickView.setOnClickListener(null);
            closeClickView = null;
            confirmClickView.setOnClickListener(null);
            confirmClickView = null;
        }
    }
}
