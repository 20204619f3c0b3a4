/*
 * Builder setters record the target user, the anchor and the opener's role. create() must follow
 * the username and anchorid setters, because it reads them when it builds the title and the
 * manager-button visibility. userid is read only when a button is tapped. Each action button
 * starts one HttpUtils request with a StringCallback from done(), and that callback alone decides
 * whether the dialog closes.
 */
package com.ql.shor.qlive_dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.ql.shor.R;
import com.ql.shor.qlive_util.HttpUtils;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.ToastUtils;

/**
 * Room-manager actions on one chat user, created through Builder: 禁言 bans the user from talking
 * in the anchor's room; the anchor also sets or revokes the user as a room manager. The result is
 * the server's: status "0" confirms, anything else shows its message.
 */
public class QLiveManageDialog extends Dialog {

    public QLiveManageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    public static class Builder {
        private Context context;
        private String userid;
        private String username;
        private String anchorid;
        /**
         * The opener's role as passed on by QLiveUserInfoDialog ("3" for a room manager).
         */
        private String status;

        public Builder(Context context) {
            this.context = context;
        }

        public QLiveManageDialog create() {
            final QLiveManageDialog dialog = new QLiveManageDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_manage, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(R.id.tv_title)).setText("管理 " + (username == null ? "" : username));
            layout.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
            // userid and anchorid are read at tap time, so values set after create() still reach
            // the request.
            layout.findViewById(R.id.tv_ban).setOnClickListener(v ->
                    HttpUtils.getInstance().banUser(anchorid, userid, "1", done(dialog, "已禁言 ")));
            // Only the anchor appoints and revokes the managers of their room.
            MyUserInstance me = MyUserInstance.getInstance();
            // A missing user instance or missing user info counts as "not the anchor" and hides
            // both manager buttons.
            int mgrVisibility = me != null && me.getUserinfo() != null && TextUtils.equals(me.getUserinfo().getId(), anchorid) ? View.VISIBLE : View.GONE;
            layout.findViewById(R.id.tv_set_mgr).setVisibility(mgrVisibility);
            layout.findViewById(R.id.tv_cancel_mgr).setVisibility(mgrVisibility);
            // setRoomMgr gets "1" from the set button and "0" from the revoke button; everything
            // else about the two requests is the same.
            layout.findViewById(R.id.tv_set_mgr).setOnClickListener(v ->
                    HttpUtils.getInstance().setRoomMgr(userid, "1", done(dialog, "已设为房管 ")));
            layout.findViewById(R.id.tv_cancel_mgr).setOnClickListener(v ->
                    HttpUtils.getInstance().setRoomMgr(userid, "0", done(dialog, "已取消房管 ")));
            return dialog;
        }

        /**
         * Status "0" toasts the text with the user's name and closes the dialog; anything else
         * shows the server's message.
         */
        private StringCallback done(QLiveManageDialog dialog, String text) {
            // Only onSuccess is overridden here, so the dialog closes only on a reply whose status
            // is "0".
            return new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    JSONObject jsonObject = HttpUtils.getInstance().check(response);
                    // A null from check ends the callback with no toast and leaves the dialog
                    // open.
                    if (jsonObject == null) {
                        return;
                    }
                    if (TextUtils.equals(jsonObject.getString("status"), "0")) {
                        // Example: text "已禁言 " with username "A" toasts "已禁言 A"; with a null name,
                        // the toast is just the text.
                        ToastUtils.showT(text + (username == null ? "" : username));
                        dialog.dismiss();
                    } else {
                        ToastUtils.showT(jsonObject.getString("msg"));
                    }
                }
            };
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setAnchorid(String anchorid) {
            this.anchorid = anchorid;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
