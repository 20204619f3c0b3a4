/*
 * Wires the login screen's views to its code: it looks up the agreement checkbox and stores it in
 * the screen's field. It also sends clicks on the checkbox and on both login buttons to the
 * screen's onClick. Each view is kept so unbind can remove its listener and release it.
 */
package com.ql.shor.qlive_ui.qlive_activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ql.shor.R;

public class QLiveLoginActivity_ViewBinding implements Unbinder {
  private QLiveLoginActivity target;

  private View view2131363758;

  private View view2131362997;

  private View view2131363826;

  @UiThread
  public QLiveLoginActivity_ViewBinding(QLiveLoginActivity target) {
    // Without an explicit source view, views are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QLiveLoginActivity_ViewBinding(final QLiveLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.user_strategy_cb, "field 'userStrategyCb' and method 'onClick'");
    target.userStrategyCb = Utils.castView(view, R.id.user_strategy_cb, "field 'userStrategyCb'", CheckBox.class);
    view2131363758 = view;
    // The debouncing listener ignores a click that comes too soon after the previous one, on top
    // of the screen's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_login, "method 'onClick'");
    view2131362997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_login, "method 'onClick'");
    view2131363826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QLiveLoginActivity target = this.target;
    // Unbinding a second time throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userStrategyCb = null;

    view2131363758.setOnClickListener(null);
    view2131363758 = null;
    view2131362997.setOnClickListener(null);
    view2131362997 = null;
    view2131363826.setOnClickListener(null);
    view2131363826 = null;
  }
}
