/*
 * Shows a message with one or two buttons as a DialogFragment whose texts and listeners are copied
 * in by Builder.build before showing. onCreateView reads those fields to fill the layout, and
 * onStart makes the window background transparent. The showing flag is set by
 * show(FragmentManager) and cleared by dismiss or onDismiss, so isShowing reflects only dialogs
 * shown through that method.
 */
package com.ql.lib.base;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ql.lib.R;

/**
 * Message dialog with a confirm and an optional cancel button. The buttons only call their
 * listeners; callers dismiss the dialog themselves.
 */
public class CommonDialog extends DialogFragment {

    /**
     * These fields are set only by Builder.build and are not saved in the fragment's arguments, so
     * a fragment the system recreates starts with them null.
     */
    private String message;
    private String confirmText;
    private String cancelText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    /**
     * True from show(FragmentManager) until dismiss or onDismiss; calling show(manager, tag)
     * directly does not set it.
     */
    private boolean showing;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_common_dialog, container, false);
        ((TextView) view.findViewById(R.id.lib_dialog_message)).setText(message);
        TextView confirm = view.findViewById(R.id.lib_dialog_confirm);
        confirm.setText(confirmText);
        // With a null listener the button does nothing when clicked.
        confirm.setOnClickListener(confirmListener);
        TextView cancel = view.findViewById(R.id.lib_dialog_cancel);
        // An empty or null cancel text hides the cancel button, so its listener is then never
        // attached.
        if (TextUtils.isEmpty(cancelText)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
            cancel.setOnClickListener(cancelListener);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Replaces the window's default background so only the inflated layout is drawn.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void show(FragmentManager manager) {
        showing = true;
        // Every instance is added under this same tag.
        show(manager, "CommonDialog");
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void dismiss() {
        // The flag keeps a second dismiss from running again; state loss is allowed so dismissing
        // after the host saved its state does not throw.
        if (showing) {
            showing = false;
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Also clears the flag when the dialog closes by a back press or an outside touch, which
        // bypasses dismiss().
        showing = false;
        super.onDismiss(dialog);
    }

    public static class Builder {
        private String message;
        private String confirmText;
        private String cancelText;
        private View.OnClickListener confirmListener;
        private View.OnClickListener cancelListener;
        private boolean cancelAble;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmBtn(String text, View.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelBtn(String text, View.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        /**
         * Whether back and outside touches close the dialog; off by default.
         */
        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values; unset texts stay null,
         * and a null cancel text hides the cancel button.
         */
        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            dialog.message = message;
            dialog.confirmText = confirmText;
            dialog.cancelText = cancelText;
            dialog.confirmListener = confirmListener;
            dialog.cancelListener = cancelListener;
            dialog.setCancelable(cancelAble);
            return dialog;
        }
    }
}
