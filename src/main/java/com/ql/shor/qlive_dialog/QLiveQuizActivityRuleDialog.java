/*
 * Shows the quiz activity rules as a full-width, centred dialog fragment, taking its layout, theme
 * and cancelability from the overrides below; its one confirm button closes it.
 */
package com.ql.shor.qlive_dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.ql.shor.R;

/**
 * 竞猜--活动规则弹窗
 */
public class QLiveQuizActivityRuleDialog extends QLiveAbsDialogFragment {


    @Override
    protected void configureWindow(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // contentView is read only after super.onActivityCreated has run, and
        // dismissAllowingStateLoss lets the close go through even after the host's state has been
        // saved.
        contentView.findViewById(R.id.tv_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected boolean isDialogCancelable() {
        return false;
    }

    @Override
    protected int getThemeResId() {
        return R.style.dialog_bottom;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_activity_rule_quiz;
    }
}
