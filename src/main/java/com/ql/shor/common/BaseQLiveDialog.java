/*
 * Base for dialog fragments anchored to the bottom of the screen. Subclasses supply a layout
 * resource and an init hook. onCreateDialog inflates the layout, binds views with ButterKnife and
 * sizes the window to full width. onStart then calls initViewAndData, so bound views are ready
 * before subclass setup runs. A separate loading dialog can be shown over it and is always
 * dismissed in onDestroy.
 */
package com.ql.shor.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.ql.shor.qlive_widget.QLiveDialogs;

public abstract class BaseQLiveDialog extends DialogFragment {
    /**
     * Stays null until onCreateDialog runs.
     */
    private View rootView;
    /**
     * The loading dialog, not the fragment's own dialog from getDialog(). It is created lazily and
     * reused.
     */
    private Dialog dialog;
    private OnDismissListener onDismissListener;

    public abstract int getLayout();
    public abstract void initViewAndData();
    public View getRootView() {
        return rootView;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public BaseQLiveDialog() {
    }

    /**
     * Any exception from dismissing is ignored, so calling this during teardown never throws.
     */
    public void dismissQLiveLoading() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Inflating with a null parent means the root view takes its size from the dialog window,
        // not from the layout's root params.
        ButterKnife.bind(this, rootView = View.inflate(getContext(), getLayout(), null));
        dialog.setContentView(rootView);
        // The window is used without a null check, which holds for a dialog that
        // super.onCreateDialog has just built.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Dismisses the loading dialog before dropping the reference, so it does not outlive the
        // fragment.
        dismissQLiveLoading();
        dialog = null;
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, including a return from the background, so subclass setup must
        // tolerate repeated calls.
        initViewAndData();
    }

    /**
     * Has no effect before the fragment's dialog exists. With fillWidth false, the width is 75
     * percent of the display, e.g. 1080 px becomes 810 px.
     */
    public BaseQLiveDialog setFillWidth(boolean fillWidth) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return this;
        }
        if (fillWidth) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            getDialog().getWindow().setLayout((int) (outMetrics.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public BaseQLiveDialog setGravity(int gravity) {
        // Call only after the dialog is created; getDialog() returns null before that.
        getDialog().getWindow().setGravity(gravity);
        return this;
    }

    public void showQLivePrgDlg() {
        // A second call while the loading dialog is visible does nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dismissQLiveLoading();
        if (dialog == null) {
            dialog = QLiveDialogs.createLoadingDialog(getContext());
        }
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public BaseQLiveDialog setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        // The tag is the current time in milliseconds, so separate shows get distinct tags unless
        // they fall in the same millisecond.
        super.show(fragmentManager, String.valueOf(System.currentTimeMillis()));
    }
}
