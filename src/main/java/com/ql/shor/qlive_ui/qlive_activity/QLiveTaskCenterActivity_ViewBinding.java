/*
 * Binds QLiveTaskCenterActivity's views and sends taps on six views to its onClick method, undoing
 * both on unbind. Text fields and the date list come from optional lookups that may leave null.
 * The three state icons are both fields and click sources, while the back, customer and rule views
 * are click sources only. All six click views come from required lookups, so binding throws if the
 * layout lacks any of them, and the kept references let unbind detach their listeners.
 */
package com.ql.shor.qlive_ui.qlive_activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ql.shor.R;

public final class QLiveTaskCenterActivity_ViewBinding implements Unbinder {
  private QLiveTaskCenterActivity target;

  /**
   * References to the six clickable views; each is non-null from construction until unbind
   * detaches and clears it.
   */
  private View clickOnlineStateView;

  private View clickInviteStateView;

  private View clickShareMessageView;

  private View clickTopBackView;

  private View clickCustomerView;

  private View clickRuleView;

  @UiThread
  public QLiveTaskCenterActivity_ViewBinding(QLiveTaskCenterActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must be set first
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QLiveTaskCenterActivity_ViewBinding(final QLiveTaskCenterActivity target, View source) {
    this.target = target;

    View view;
    target.tvCoin = Utils.findOptionalViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.tvContinueDate = Utils.findOptionalViewAsType(source, R.id.tv_continue_date, "field 'tvContinueDate'", TextView.class);
    target.tvRuleContent = Utils.findOptionalViewAsType(source, R.id.tv_rule_content, "field 'tvRuleContent'", TextView.class);
    target.rvDate = Utils.findOptionalViewAsType(source, R.id.rv_date, "field 'rvDate'", RecyclerView.class);
    target.tvOnlineProgress = Utils.findOptionalViewAsType(source, R.id.tv_online_progress, "field 'tvOnlineProgress'", TextView.class);
    // The required lookup names method 'onClick' in its error, since this view is needed for the
    // click binding; the view is then cast into ivOnlineState.
    view = Utils.findRequiredView(source, R.id.iv_online_state, "method 'onClick'");
    target.ivOnlineState = Utils.castView(view, R.id.iv_online_state, "field 'ivOnlineState'", ImageView.class);
    clickOnlineStateView = view;
    // Every debounced listener here forwards to the same onClick and passes the tapped view, so
    // the activity can branch on it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvInviteProgress = Utils.findOptionalViewAsType(source, R.id.tv_invite_progress, "field 'tvInviteProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_invite_state, "method 'onClick'");
    target.ivInviteState = Utils.castView(view, R.id.iv_invite_state, "field 'ivInviteState'", ImageView.class);
    clickInviteStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name keeps the underscores it has in the activity; the quoted string only shapes
    // the error message.
    target.tv_share_message = Utils.findOptionalViewAsType(source, R.id.tv_share_message, "field 'tv_share_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share_message, "method 'onClick'");
    target.iv_share_message = Utils.castView(view, R.id.iv_share_message, "field 'iv_share_message'", ImageView.class);
    clickShareMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back, customer and rule views get listeners but no fields, so unbind only removes their
    // listeners.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "method 'onClick'");
    clickTopBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_customer, "method 'onClick'");
    clickCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
    clickRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QLiveTaskCenterActivity target = this.target;
    // Throws on a repeated call because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoin = null;
    target.tvContinueDate = null;
    target.tvRuleContent = null;
    target.rvDate = null;
    target.tvOnlineProgress = null;
    target.ivOnlineState = null;
    target.tvInviteProgress = null;
    target.ivInviteState = null;
    target.tv_share_message = null;
    target.iv_share_message = null;

    // Detaches listeners before nulling the references; each listener captures target and would
    // keep it reachable while the view lives.
    clickOnlineStateView.setOnClickListener(null);
    clickOnlineStateView = null;
    clickInviteStateView.setOnClickListener(null);
    clickInviteStateView = null;
    clickShareMessageView.setOnClickListener(null);
    clickShareMessageView = null;
    clickTopBackView.setOnClickListener(null);
    clickTopBackView = null;
    clickCustomerView.setOnClickListener(null);
    clickCustomerView = null;
    clickRuleView.setOnClickListener(null);
    clickRuleView = null;
  }
}
