/*
 * Binds QLiveTextActivity's optional tv_content view into tvContent and clears it on unbind; the
 * activity null-checks the field because the lookup can leave null.
 */
package com.ql.shor.qlive_ui.qlive_activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ql.shor.R;

public final class QLiveTextActivity_ViewBinding implements Unbinder {
  private QLiveTextActivity target;

  @UiThread
  public QLiveTextActivity_ViewBinding(QLiveTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QLiveTextActivity_ViewBinding(QLiveTextActivity target, View source) {
    this.target = target;

    target.tvContent = Utils.findOptionalViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    QLiveTextActivity target = this.target;
    // Throws on a second unbind, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}
