/*
 * Connects a QLiveRedpacketDrawResultDialog to its layout. The constructor looks up the avatar,
 * name and summary views by id and stores them in the dialog's fields. It then puts debounced
 * click listeners on the check and close views, and both forward to the dialog's single onClick.
 * unbind undoes all of this. It may run only once per binding, because a second call finds target
 * already cleared and throws.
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

public class QLiveRedpacketDrawResultDialog_ViewBinding implements Unbinder {
  private QLiveRedpacketDrawResultDialog target;

  /**
   * Kept only so that unbind can detach the listener installed on this view.
   */
  private View viewTvCheck;

  private View viewIvClose;

  @UiThread
  public QLiveRedpacketDrawResultDialog_ViewBinding(QLiveRedpacketDrawResultDialog target,
      View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    // findRequiredView throws if source has no view with this id, so the layout must contain every
    // id looked up here.
    view = Utils.findRequiredView(source, R.id.tv_check, "method 'onClick'");
    viewTvCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QLiveRedpacketDrawResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvSummary = null;

    viewTvCheck.setOnClickListener(null);
    viewTvCheck = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
