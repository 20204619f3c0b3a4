/*
 * A Butter Knife binding for the customer dialog. The constructor finds each required view in the
 * inflated source, assigns the field views to the dialog and gives every clickable view a
 * debouncing listener that calls the dialog's onViewClicked. The clickable views are also kept
 * here so that unbind can remove their listeners and clear the dialog's fields. unbind can run
 * only once per binding.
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

public class QLiveAddCustomerDialog_ViewBinding implements Unbinder {
  private QLiveAddCustomerDialog target;

  /**
   * Kept only so that unbind can detach these click listeners.
   */
  private View viewTvCus;
  private View viewIvFullscreenClose;
  private View viewIvClose;
  private View viewTvDownloadTip;
  private View viewTvCopy;

  @UiThread
  public QLiveAddCustomerDialog_ViewBinding(final QLiveAddCustomerDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted name appears in that error.
    target.tv_top = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tv_top'", TextView.class);
    target.tv_sub_top = Utils.findRequiredViewAsType(source, R.id.tv_sub_top, "field 'tv_sub_top'", TextView.class);
    target.tv_cus_title = Utils.findRequiredViewAsType(source, R.id.tv_cus_title, "field 'tv_cus_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cus, "field 'tv_cus' and method 'onViewClicked'");
    target.tv_cus = Utils.castView(view, R.id.tv_cus, "field 'tv_cus'", TextView.class);
    viewTvCus = view;
    // A debouncing listener drops clicks that arrive in quick succession, so for example a double
    // tap on the copy text copies once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fullscreen_close, "field 'iv_fullscreen_close' and method 'onViewClicked'");
    target.iv_fullscreen_close = Utils.castView(view, R.id.iv_fullscreen_close, "field 'iv_fullscreen_close'", ImageView.class);
    viewIvFullscreenClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The copy and download-tip views have no field in the dialog; they are bound only for their
    // clicks.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClicked'");
    viewTvCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download_tip, "method 'onViewClicked'");
    viewTvDownloadTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QLiveAddCustomerDialog target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_top = null;
    target.tv_sub_top = null;
    target.tv_cus_title = null;
    target.tv_cus = null;
    target.iv_fullscreen_close = null;
    target.iv_close = null;

    // Removing the listeners stops late clicks from reaching the dialog after unbinding.
    viewTvCus.setOnClickListener(null);
    viewTvCus = null;
    viewIvFullscreenClose.setOnClickListener(null);
    viewIvFullscreenClose = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvCopy.setOnClickListener(null);
    viewTvCopy = null;
    viewTvDownloadTip.setOnClickListener(null);
    viewTvDownloadTip = null;
  }
}
