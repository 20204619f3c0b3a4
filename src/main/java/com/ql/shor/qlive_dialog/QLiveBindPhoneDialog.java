/*
 * A non-cancellable, full-screen dialog asking the user to bind a phone number. The base class
 * inflates the layout, and onActivityCreated then finds the bind and cancel buttons in it and
 * routes both to onClick. Bind opens safety verification if preferences hold a complete
 * third-party login. Otherwise it clears the session and sends the user to phone login. Either
 * button then dismisses the dialog.
 */
package com.ql.shor.qlive_dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ql.lib.utils.AppManager;
import com.ql.shor.R;
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSafetyVerificationActivity;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class QLiveBindPhoneDialog extends QLiveAbsDialogFragment implements View.OnClickListener {

    /**
     * Found in onActivityCreated, after the base class has inflated contentView in onCreateDialog.
     */
    TextView bindButton, cancelButton;
    public OnClickListener onClickListener;


    @Override
    protected void configureWindow(Window window) {
        // A fully transparent background lets only the layout's own drawing show.
        window.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER_HORIZONTAL;
        // With zero decor padding and match-parent sizes, the window fills the screen horizontally
        // and vertically.
        window.getDecorView().setPadding(0, 0, 0, 0);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    @Override
    protected boolean isDialogCancelable() {
        // Because false is also passed to setCanceledOnTouchOutside, only the two buttons can
        // close the dialog.
        return false;
    }

    @Override
    protected int getThemeResId() {
        return R.style.Base_Theme_AppCompat_Dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_phone_dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base call runs first so that the dialog is registered with the home activity before
        // the listeners are set.
        super.onActivityCreated(savedInstanceState);
        bindButton = contentView.findViewById(R.id.tv_bind);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind:
                // All four stored values must be present: the third-party flag plus non-empty
                // source, openid and access token; if any one is missing, the re-login branch
                // runs.
                if (SPUtils.getInstance().getBoolean("isFromThirdLogin")
                        && !TextUtils.isEmpty(SPUtils.getInstance().getString("thirdSource")) && !TextUtils.isEmpty(SPUtils.getInstance().getString("openid")) && !TextUtils.isEmpty(SPUtils.getInstance().getString("access_token"))) {
                    startActivity(new Intent(getContext(), QLiveSafetyVerificationActivity.class));
                } else {
                    // The re-login branch removes the stored registration flag, signs off
                    // analytics, clears the cached user, opens phone login, finishes the
                    // activities AppManager tracks and shows a toast.
                    SPUtils.getInstance().remove("USER_REGIST");
                    MobclickAgent.onProfileSignOff();
                    MyUserInstance.getInstance().setUserInfo(null);
                    AppManager.getAppManager().startActivity(QLivePhoneLoginActivity.class);
                    AppManager.getAppManager().finishAllActivity();
                    ToastUtils.showT("请重新登录");
                }
                // Dismissing while allowing state loss lets the dialog close even if the activity
                // has already saved its state.
                dismissAllowingStateLoss();
                break;
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    public interface OnClickListener {

        /**
         * 取消
         */
        void onCancel();
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
