/*
 * Shows five-second floating notices above the app through XToast on the application context, one
 * kind for a booked match and one for a hot-live room. Each notice slides in from the bottom at an
 * 80 dp offset and removes its item from a list held on MyApp when dismissed. It closes from its
 * close button, and a tap opens the match or player screen only if the visitor is logged in.
 */
package com.ql.shor.qlive_util;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.hjq.xtoast.XToast;
import com.ql.shor.R;
import com.ql.shor.common.MyApp;
import com.ql.shor.qlive_model.qlive_entity.QLiveBookMatch;
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive;
import com.ql.shor.qlive_ui.qlive_activity.QLiveMatchInfoActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSuperPlayerActivity;

public class CustomToast {

    static final String TAG=CustomToast.class.getSimpleName();

    /**
     * 全局悬浮窗口
     */
    public static void showGlobalWindow(Application application, QLiveBookMatch bookMatch) {

        // bookMatch must carry data with both teams set, since the start time and team names are
        // read from it here.
        String liveStartTime = DateUtil.timeToString(bookMatch.getData().getTime());
        // The short Chinese name is preferred, and an empty one falls back to the full Chinese
        // name.
        String homeName =TextUtils.isEmpty(bookMatch.getData().getHometeam().getShort_name_zh())?bookMatch.getData().getHometeam().getName_zh():bookMatch.getData().getHometeam().getShort_name_zh();
        String awayName =TextUtils.isEmpty(bookMatch.getData().getAwayteam().getShort_name_zh())?bookMatch.getData().getAwayteam().getName_zh():bookMatch.getData().getAwayteam().getShort_name_zh();
        // Kept as text for the room id built on tap.
        String matchId = String.valueOf(bookMatch.getData().getId());
        new XToast<>(application)
                // 显示时长
                .setDuration(5000)
                // 自定义视图
                .setContentView(R.layout.dialog_like_toast)
                // 从底部进入，从底部退出
                .setAnimStyle(R.style.BottomAnimStyle)
                // 设置文本内容
                .setText(R.id.tv_team_A,homeName)
                .setText(R.id.tv_team_B,awayName)
                .setText(R.id.tv_time,liveStartTime)
                .setYOffset(DpUtil.dp2px(80)).setOnToastLifecycle(new XToast.OnLifecycle(){

            @Override
            public void onShow(XToast<?> toast) {

            }

            @Override
            public void onDismiss(XToast<?> toast) {
                Log.e(TAG,"ImBroadcast onRemoveChange onDismiss");
                MyApp.getsInstance().bookMatchList.remove(bookMatch);
            }

        })
                .setOnClickListener(R.id.rl_close, new XToast.OnClickListener<View>() {
                    @Override
                    public void onClick(XToast<?> toast, View view) {
                        // The close button ends the notice early through cancel.
                        toast.cancel();
                    }
                })

                .setOnClickListener(R.id.rl_start_team, new XToast.OnClickListener<View>() {
                    @Override
                    public void onClick(XToast<?> toast, View view) {
                        // If the visitor is not logged in, a tip is shown and the notice stays
                        // open; otherwise the notice closes and the match screen starts.
                        if(!MyUserInstance.getInstance().visitorIsLogin()){
                            ToastUtils.showT(toast.getContext().getString(R.string.no_login_tip));
                            return;
                        }
                        toast.cancel();
                        Intent intent = new Intent(toast.getContext(), QLiveMatchInfoActivity.class);
                        // The room id prefixes the match id, so match 123 becomes "matchroom_123";
                        // the match data is passed as well.
                        intent.putExtra("matchroomID","matchroom_" + matchId);
                        intent.putExtra("MatchList",bookMatch.getData());
                        toast.startActivity(intent);
                    }
                })
                // 装载到全局 WindowManger
                .show();
    }

    /**
     * Follows the same flow as the match notice, but shows only the nickname and tracks the entry
     * in MyApp.hotLiveList.
     */
    public static void showGlobalWindow(Application application, QLiveHotLive  hotLive) {
        new XToast<>(application)
                // 显示时长
                .setDuration(5000)
                // 自定义视图
                .setContentView(R.layout.dialog_user_attend_toast)
                // 从底部进入，从底部退出
                .setAnimStyle(R.style.BottomAnimStyle)
                // 设置文本内容
                .setText(R.id.tv_nickname,hotLive.getNick_name()).setYOffset(DpUtil.dp2px(80)).setOnToastLifecycle(new XToast.OnLifecycle(){

                    @Override
                    public void onShow(XToast<?> toast) {

                    }

                    @Override
                    public void onDismiss(XToast<?> toast) {
                        Log.e(TAG,"ImBroadcast onRemoveChange onDismiss");
                        // Removes this hot-live entry from MyApp.hotLiveList once the notice goes
                        // away.
                        MyApp.getsInstance().hotLiveList.remove(hotLive);
                    }

                })
                .setOnClickListener(R.id.rl_close, new XToast.OnClickListener<View>() {
                    @Override
                    public void onClick(XToast<?> toast, View view) {
                        toast.cancel();
                    }
                })

                .setOnClickListener(R.id.rl_start_team, new XToast.OnClickListener<View>() {
                    @Override
                    public void onClick(XToast<?> toast, View view) {
                        if(!MyUserInstance.getInstance().visitorIsLogin()){
                            ToastUtils.showT(toast.getContext().getString(R.string.no_login_tip));
                            return;
                        }
                        toast.cancel();
                        Intent intent = new Intent(toast.getContext(), QLiveSuperPlayerActivity.class);
                        // The whole hot-live object is passed to the player screen under
                        // "studio_info".
                        intent.putExtra("studio_info",hotLive);
                        toast.startActivity(intent);
                    }
                })
                // 装载到全局 WindowManger
                .show();
    }

}
