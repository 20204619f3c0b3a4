/*
 * Binds QLiveExchangeResultDialog's views in ButterKnife style. The constructor looks up each
 * required view in the source view, casts it and assigns it to the dialog's field. It also routes
 * tv_sure clicks to onViewClicked. unbind nulls those fields and detaches the listener, and it may
 * run only once.
 */
package com.ql.shor.qlive_dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ql.shor.R;

public class QLiveExchangeResultDialog_ViewBinding implements Unbinder {
  private QLiveExchangeResultDialog target;

  /**
   * Kept so unbind can remove the click listener it installs.
   */
  private View tvSureView;

  @UiThread
  public QLiveExchangeResultDialog_ViewBinding(final QLiveExchangeResultDialog target, View source) {
    this.target = target;

    // Throws if the id is absent or not a TextView; the quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    // The debouncing listener drops repeat clicks that arrive within its short window before
    // forwarding to the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QLiveExchangeResultDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvName = null;
    target.tvSummary = null;
    target.tvMessage = null;
    target.tvSure = null;

    // Detaches the listener so the view no longer references the dialog.
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
