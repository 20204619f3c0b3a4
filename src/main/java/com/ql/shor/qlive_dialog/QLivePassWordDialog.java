/*
 * create() builds the dialog and caches the title and password views, so setTitle and setHint work
 * only after it. setOnFinishListener can come before or after create(), because the confirm click
 * reads the listener field only when tapped. show() then restyles the window: full width, content
 * height, transparent background. The dialog does not check the password; OnFinishListener gets
 * the text and decides whether to close the dialog.
 */
package com.ql.shor.qlive_dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ql.shor.R;

/**
 * Password prompt for a private room, created through Builder. Confirm hands the typed text and
 * the dialog to the finish listener, which decides whether to close it; cancel just closes it.
 * setTitle and setHint may be called after create(), also while the dialog shows.
 */
public class QLivePassWordDialog extends Dialog {

    public QLivePassWordDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    public static class Builder {
        private Context context;
        /**
         * Null until create() assigns it.
         */
        private QLivePassWordDialog dialog;
        private OnFinishListener onFinishListener;
        private TextView tv_title;
        private EditText et_password;

        public Builder(Context context) {
            this.context = context;
        }

        public QLivePassWordDialog create() {
            dialog = new QLivePassWordDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_password, null);
            dialog.setContentView(layout);
            tv_title = layout.findViewById(R.id.tv_title);
            et_password = layout.findViewById(R.id.et_password);
            // Cancel closes the dialog without calling the finish listener.
            layout.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
            layout.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                if (onFinishListener != null) {
                    // The raw text is passed untrimmed and may be empty; the dialog stays open
                    // unless the listener dismisses it.
                    onFinishListener.onFinish(et_password.getText().toString(), dialog);
                }
            });
            return dialog;
        }

        public void setOnFinishListener(OnFinishListener onFinishListener) {
            this.onFinishListener = onFinishListener;
        }

        public void setTitle(String title) {
            tv_title.setText(title);
        }

        public void setHint(String hint) {
            et_password.setHint(hint);
        }
    }

    public interface OnFinishListener {
        /**
         * dialog is this prompt, passed so the listener can close it or leave it open.
         */
        void onFinish(String password, Dialog dialog);
    }
}
