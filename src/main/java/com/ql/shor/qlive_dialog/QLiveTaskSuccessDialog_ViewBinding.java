/*
 * Binds the views of QLiveTaskSuccessDialog to its fields and routes clicks on the confirm button
 * to onViewClicked; unbind undoes all of it.
 */
package com.ql.shor.qlive_dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ql.shor.R;

public class QLiveTaskSuccessDialog_ViewBinding implements Unbinder {
  private QLiveTaskSuccessDialog target;

  private View tvSureView;

  @UiThread
  public QLiveTaskSuccessDialog_ViewBinding(QLiveTaskSuccessDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the source view or has the wrong type, so the
    // layout must contain all four ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.ivSuc = Utils.findRequiredViewAsType(source, R.id.iv_suc, "field 'ivSuc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    tvSureView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap does not reach
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QLiveTaskSuccessDialog target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.ivSuc = null;

    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
