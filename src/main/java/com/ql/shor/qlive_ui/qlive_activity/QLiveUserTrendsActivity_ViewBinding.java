/*
 * Binds twenty-five views of QLiveUserTrendsActivity's layout into its fields and clears them on
 * unbind. Every lookup is optional, so any id absent from the layout leaves its field null and the
 * activity must check before use. A present view of the wrong type throws during construction. No
 * click listeners are attached here, so unbind only resets the fields and the target reference.
 */
package com.ql.shor.qlive_ui.qlive_activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.ql.shor.R;
import com.ql.shor.qlive_widget.MyBGANinePhotoLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class QLiveUserTrendsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind nulls it to mark the binding cleared.
   */
  private QLiveUserTrendsActivity target;

  @UiThread
  public QLiveUserTrendsActivity_ViewBinding(QLiveUserTrendsActivity target) {
    // Searches from the window decor view, so it finds only views already attached to the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QLiveUserTrendsActivity_ViewBinding(QLiveUserTrendsActivity target, View source) {
    this.target = target;

    target.cvTrends = Utils.findOptionalViewAsType(source, R.id.cv_trends, "field 'cvTrends'", RecyclerView.class);
    // Field rlBack reads id rl_back2. The id and field names differ, so a layout change must keep
    // rl_back2.
    target.rlBack = Utils.findOptionalViewAsType(source, R.id.rl_back2, "field 'rlBack'", RelativeLayout.class);
    target.civAvatar = Utils.findOptionalViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvName = Utils.findOptionalViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivUserLevel = Utils.findOptionalViewAsType(source, R.id.iv_user_level, "field 'ivUserLevel'", ImageView.class);
    target.ageTv = Utils.findOptionalViewAsType(source, R.id.age_tv, "field 'ageTv'", TextView.class);
    // Typed as SmartRefreshLayout, so the view under refreshLayout must be that class or a
    // subclass, or the cast throws.
    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvComment = Utils.findOptionalViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.ivEmoji = Utils.findOptionalViewAsType(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    // reportTv is bound to id tv_report; the field and id names do not mirror each other here.
    target.reportTv = Utils.findOptionalViewAsType(source, R.id.tv_report, "field 'reportTv'", TextView.class);
    target.rlZan = Utils.findOptionalViewAsType(source, R.id.rl_zan, "field 'rlZan'", RelativeLayout.class);
    target.ivZan = Utils.findOptionalViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    target.rlCollection = Utils.findOptionalViewAsType(source, R.id.rl_collection, "field 'rlCollection'", RelativeLayout.class);
    target.ivCollection = Utils.findOptionalViewAsType(source, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    target.ivShare = Utils.findOptionalViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.tvTrendTitle = Utils.findOptionalViewAsType(source, R.id.tv_trend_title, "field 'tvTrendTitle'", TextView.class);
    target.ivSinglePic = Utils.findOptionalViewAsType(source, R.id.iv_single_pic, "field 'ivSinglePic'", ImageView.class);
    target.ivSinglePicFufei = Utils.findOptionalViewAsType(source, R.id.iv_single_pic_fufei, "field 'ivSinglePicFufei'", ImageView.class);
    // Uses the custom MyBGANinePhotoLayout type, so a plain layout under npl_item_moment_photos
    // would fail the cast.
    target.nplItemMomentPhotos = Utils.findOptionalViewAsType(source, R.id.npl_item_moment_photos, "field 'nplItemMomentPhotos'", MyBGANinePhotoLayout.class);
    target.llOthers = Utils.findOptionalViewAsType(source, R.id.ll_others, "field 'llOthers'", RelativeLayout.class);
    // player must be the library's VideoView for the cast to pass.
    target.player = Utils.findOptionalViewAsType(source, R.id.player, "field 'player'", VideoView.class);
    target.rlSinglePic = Utils.findOptionalViewAsType(source, R.id.rl_single_pic, "field 'rlSinglePic'", RelativeLayout.class);
    target.tvTime = Utils.findOptionalViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // Id iv_single_pic_z_tv is bound as a TextView despite its iv prefix; the declared type, not
    // the name, decides the cast.
    target.ivSinglePicZTv = Utils.findOptionalViewAsType(source, R.id.iv_single_pic_z_tv, "field 'ivSinglePicZTv'", TextView.class);
    target.tvCommentCount = Utils.findOptionalViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
  }

  @Override
  public void unbind() {
    QLiveUserTrendsActivity target = this.target;
    // A repeated unbind throws because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all twenty-five fields so the activity no longer holds the views after unbind.
    target.cvTrends = null;
    target.rlBack = null;
    target.civAvatar = null;
    target.tvName = null;
    target.ivUserLevel = null;
    target.ageTv = null;
    target.refreshLayout = null;
    target.tvComment = null;
    target.ivEmoji = null;
    target.reportTv = null;
    target.rlZan = null;
    target.ivZan = null;
    target.rlCollection = null;
    target.ivCollection = null;
    target.ivShare = null;
    target.tvTrendTitle = null;
    target.ivSinglePic = null;
    target.ivSinglePicFufei = null;
    target.nplItemMomentPhotos = null;
    target.llOthers = null;
    target.player = null;
    target.rlSinglePic = null;
    target.tvTime = null;
    target.ivSinglePicZTv = null;
    target.tvCommentCount = null;
  }
}
