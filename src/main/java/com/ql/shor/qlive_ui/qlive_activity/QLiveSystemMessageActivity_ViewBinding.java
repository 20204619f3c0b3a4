/*
 * Binds the optional refreshLayout view of QLiveSystemMessageActivity into its field and clears it
 * on unbind; a missing id leaves the field null.
 */
package com.ql.shor.qlive_ui.qlive_activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ql.shor.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public final class QLiveSystemMessageActivity_ViewBinding implements Unbinder {
  private QLiveSystemMessageActivity target;

  @UiThread
  public QLiveSystemMessageActivity_ViewBinding(QLiveSystemMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QLiveSystemMessageActivity_ViewBinding(QLiveSystemMessageActivity target, View source) {
    this.target = target;

    // The field is typed as the RefreshLayout interface, so any layout view that implements it
    // passes the cast.
    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    QLiveSystemMessageActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
  }
}
