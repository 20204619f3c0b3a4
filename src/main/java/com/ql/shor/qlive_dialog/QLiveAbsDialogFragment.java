/*
 * A base class for dialog fragments. It builds each dialog from a layout, theme, cancel flag and
 * window setup that subclasses supply, and it registers itself with the home activity when
 * attached there. It also owns a second, separate loading dialog, shown by showQLivePrgDlg and
 * hidden by dismissQLiveLoading, which onDestroy closes with the fragment.
 */
package com.ql.shor.qlive_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ql.lib.utils.ClickUtil;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_widget.QLiveDialogs;

/**
 * 描述: 对话框Fragment基础类
 */
public abstract class QLiveAbsDialogFragment extends DialogFragment {

    /**
     * Set to the hosting activity in onCreateDialog, which runs before onActivityCreated, so the
     * instanceof check there sees it.
     */
    protected Context context;
    protected View contentView;
    /**
     * The loading dialog only; the dialog returned by onCreateDialog is a local variable and is
     * never stored here.
     */
    private Dialog dialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof QLiveHomeActivity) {
            ((QLiveHomeActivity) context).addDialogFragment(this);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.context = getActivity();
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // This local shadows the loading-dialog field, so the fragment's main dialog does not
        // touch it.
        Dialog dialog = new Dialog(context, getThemeResId());
        dialog.setContentView(contentView);
        dialog.setCancelable(isDialogCancelable());
        dialog.setCanceledOnTouchOutside(isDialogCancelable());
        configureWindow(dialog.getWindow());
        return dialog;
    }

    protected abstract void configureWindow(Window window);

    protected abstract boolean isDialogCancelable();

    protected abstract int getThemeResId();

    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed before the reference is dropped, so it is not left on
        // screen.
        dismissQLiveLoading();
        dialog = null;
        super.onDestroy();
    }

    /**
     * 显示加载中对话框
     */
    public void showQLivePrgDlg() {
        // A loading dialog that is already showing is kept, so repeated calls do not stack
        // dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dismissQLiveLoading();
        if (dialog == null) {
            // Created once, then reused until onDestroy clears the field.
            dialog = QLiveDialogs.createLoadingDialog(getContext());
        }
        // Any exception from show is ignored, so a failed show leaves no error and no visible
        // loading state.
        try {
            dialog.show();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * 隐藏加载中对畫框
     */
    public void dismissQLiveLoading() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
