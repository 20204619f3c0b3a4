/*
 * Binds the views of QLiveSuperPlayerActivity's layout into its fields and routes taps on five
 * views to its onClickView method, then undoes all of it on unbind. Both constructors are marked
 * for the UI thread, and the single-argument one searches the activity's window decor view. Most
 * fields use optional lookups that leave null when the layout lacks the id, so the activity must
 * null-check them. The five clickable views use required lookups that throw if absent. The target
 * reference and the five click-view fields are the state that unbind later clears, and unbind may
 * run only once.
 */
package com.ql.shor.qlive_ui.qlive_activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ql.shor.R;
import com.tencent.liteav.demo.play.SuperPlayerView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class QLiveSuperPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which also marks the binding as
   * cleared.
   */
  private QLiveSuperPlayerActivity target;

  /**
   * Views that got click listeners, kept so unbind can detach them; the constructor fills each
   * from a required lookup, so they are non-null until unbind.
   */
  private View clickAttendView;

  private View clickDmView;

  private View clickDownApkView;

  private View clickGetGiftView;

  private View clickShareView;

  @UiThread
  public QLiveSuperPlayerActivity_ViewBinding(QLiveSuperPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QLiveSuperPlayerActivity_ViewBinding(final QLiveSuperPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookup: it returns null when the id is not in the layout, and it throws if the view
    // found there is not a SuperPlayerView.
    target.mSuperPlayerView = Utils.findOptionalViewAsType(source, R.id.superVodPlayerView, "field 'mSuperPlayerView'", SuperPlayerView.class);
    target.magicIndicator = Utils.findOptionalViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.myViewPager = Utils.findOptionalViewAsType(source, R.id.viewPager, "field 'myViewPager'", ViewPager.class);
    target.titleBar = Utils.findOptionalViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvGiftInfo = Utils.findOptionalViewAsType(source, R.id.tv_gift_info, "field 'tvGiftInfo'", TextView.class);
    target.ivAnchorAvatar = Utils.findOptionalViewAsType(source, R.id.iv_anchor_avatar, "field 'ivAnchorAvatar'", ImageView.class);
    target.tvAnchorName = Utils.findOptionalViewAsType(source, R.id.tv_anchor_name, "field 'tvAnchorName'", TextView.class);
    target.ivAnchorLevel = Utils.findOptionalViewAsType(source, R.id.iv_anchor_level, "field 'ivAnchorLevel'", ImageView.class);
    target.tvNumFans = Utils.findOptionalViewAsType(source, R.id.tv_num_fans, "field 'tvNumFans'", TextView.class);
    target.llHot = Utils.findOptionalViewAsType(source, R.id.ll_hot, "field 'llHot'", LinearLayout.class);
    target.tvHot = Utils.findOptionalViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    target.llOnlineNum = Utils.findOptionalViewAsType(source, R.id.ll_online_num, "field 'llOnlineNum'", LinearLayout.class);
    target.tvOnlineNum = Utils.findOptionalViewAsType(source, R.id.tv_online_num, "field 'tvOnlineNum'", TextView.class);
    // The required lookup throws IllegalStateException naming onClickView if tv_attend is missing.
    // The same view is then cast into tvAttend and given a listener, so one view serves both
    // roles.
    view = Utils.findRequiredView(source, R.id.tv_attend, "method 'onClickView'");
    target.tvAttend = Utils.castView(view, R.id.tv_attend, "field 'tvAttend'", TextView.class);
    clickAttendView = view;
    // DebouncingOnClickListener drops a tap that comes before its posted re-enable step runs, so a
    // fast double tap calls onClickView once. The anonymous class holds target, which is why
    // unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view along, so onClickView must tell the five sources apart, for
        // example by id.
        target.onClickView(p0);
      }
    });
    target.linAnnouncement = Utils.findOptionalViewAsType(source, R.id.lin_announcement, "field 'linAnnouncement'", LinearLayout.class);
    target.tvAnnouncement = Utils.findOptionalViewAsType(source, R.id.tv_announcement, "field 'tvAnnouncement'", TextView.class);
    target.group1 = Utils.findOptionalViewAsType(source, R.id.group_1, "field 'group1'", RelativeLayout.class);
    target.root = Utils.findOptionalViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.linMichatDownload = Utils.findOptionalViewAsType(source, R.id.lin_michat_download, "field 'linMichatDownload'", LinearLayout.class);
    target.ivMichatLogo = Utils.findOptionalViewAsType(source, R.id.iv_michat_logo, "field 'ivMichatLogo'", ImageView.class);
    target.tvMichatText = Utils.findOptionalViewAsType(source, R.id.tv_michat_text, "field 'tvMichatText'", TextView.class);
    target.tvDownloadMichat = Utils.findOptionalViewAsType(source, R.id.tv_download_michat, "field 'tvDownloadMichat'", TextView.class);
    target.ivClose = Utils.findOptionalViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    // Same pattern as tv_attend: a required lookup, a cast into llDm, then a debounced listener
    // that calls onClickView.
    view = Utils.findRequiredView(source, R.id.ll_dm, "method 'onClickView'");
    target.llDm = Utils.castView(view, R.id.ll_dm, "field 'llDm'", LinearLayout.class);
    clickDmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_down_apk, "method 'onClickView'");
    target.llDownApk = Utils.castView(view, R.id.ll_down_apk, "field 'llDownApk'", LinearLayout.class);
    clickDownApkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_get_gift, "method 'onClickView'");
    target.llGetGift = Utils.castView(view, R.id.ll_get_gift, "field 'llGetGift'", LinearLayout.class);
    clickGetGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.ivLeftButtonIcon = Utils.findOptionalViewAsType(source, R.id.iv_left_button_icon, "field 'ivLeftButtonIcon'", ImageView.class);
    target.ivRightButtonIcon = Utils.findOptionalViewAsType(source, R.id.iv_right_button_icon, "field 'ivRightButtonIcon'", ImageView.class);
    target.tvRightBtnText = Utils.findOptionalViewAsType(source, R.id.tv_right_btn_text, "field 'tvRightBtnText'", TextView.class);
    target.tvLeftBtnText = Utils.findOptionalViewAsType(source, R.id.tv_left_btn_text, "field 'tvLeftBtnText'", TextView.class);
    // Plain findViewById skips the library's optional lookup and its descriptive error; a missing
    // id still gives null.
    target.vDownloadApk = source.findViewById(R.id.v_download_apk);
    target.mBrowseContainer = Utils.findOptionalViewAsType(source, R.id.browse, "field 'mBrowseContainer'", ViewGroup.class);
    // iv_share is required and gets a listener but no field, so unbind only detaches its listener.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClickView'");
    clickShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local before nulling the field lets the rest of the method clear the
    // activity's fields after the binding is marked cleared; a second call finds null and throws.
    QLiveSuperPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's hold on the view tree, so any use of these
    // fields after unbind sees null.
    target.mSuperPlayerView = null;
    target.magicIndicator = null;
    target.myViewPager = null;
    target.titleBar = null;
    target.tvGiftInfo = null;
    target.ivAnchorAvatar = null;
    target.tvAnchorName = null;
    target.ivAnchorLevel = null;
    target.tvNumFans = null;
    target.llHot = null;
    target.tvHot = null;
    target.llOnlineNum = null;
    target.tvOnlineNum = null;
    target.tvAttend = null;
    target.linAnnouncement = null;
    target.tvAnnouncement = null;
    target.group1 = null;
    target.root = null;
    target.linMichatDownload = null;
    target.ivMichatLogo = null;
    target.tvMichatText = null;
    target.tvDownloadMichat = null;
    target.ivClose = null;
    target.llDm = null;
    target.llDownApk = null;
    target.llGetGift = null;
    target.ivLeftButtonIcon = null;
    target.ivRightButtonIcon = null;
    target.tvRightBtnText = null;
    target.tvLeftBtnText = null;
    target.vDownloadApk = null;
    target.mBrowseContainer = null;

    // Listeners are removed before the references are dropped, since each anonymous listener
    // captures target and would keep calling onClickView on it after unbind.
    clickAttendView.setOnClickListener(null);
    clickAttendView = null;
    clickDmView.setOnClickListener(null);
    clickDmView = null;
    clickDownApkView.setOnClickListener(null);
    clickDownApkView = null;
    clickGetGiftView.setOnClickListener(null);
    clickGetGiftView = null;
    clickShareView.setOnClickListener(null);
    clickShareView = null;
  }
}
