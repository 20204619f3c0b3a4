/*
 * Builder.create() builds the dialog, inflates its layout and caches the views it needs. The
 * setters then write straight into those cached views, so each one needs create() to have run
 * first; before that the views are null. show() restyles the window after the base show:
 * transparent background, no decor padding, full width and content height. Cancel dismisses the
 * dialog, but submit does nothing until a listener is set.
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
import android.widget.TextView;

import com.ql.shor.R;

/**
 * Notice with a title, a content line, a submit button and a cancel button, created through
 * Builder. create() must run first; the setters after it write straight into the shown views.
 */
public class QLiveLivePriceDialog extends Dialog {

    public QLiveLivePriceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // The transparent background and zero decor padding let the inflated layout span the
            // full window width.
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
         * Public and null until create(); the submit listener can close the dialog through it.
         */
        public QLiveLivePriceDialog livePriceDialog;
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_cancel;
        private TextView tv_submit;
        private View v_line;

        public Builder(Context context) {
            this.context = context;
        }

        public QLiveLivePriceDialog create() {
            // Each create() makes a new dialog and rebinds the cached views to it, so the setters
            // then reach only the latest one.
            livePriceDialog = new QLiveLivePriceDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_live_price, null);
            livePriceDialog.setContentView(layout);
            tv_title = layout.findViewById(R.id.tv_title);
            // tv_content is the layout's tv_message view, and tv_submit (a few lines down) is
            // tv_confirm.
            tv_content = layout.findViewById(R.id.tv_message);
            tv_cancel = layout.findViewById(R.id.tv_cancel);
            tv_submit = layout.findViewById(R.id.tv_confirm);
            v_line = layout.findViewById(R.id.v_line);
            // Cancel only dismisses; no callback runs for it.
            tv_cancel.setOnClickListener(v -> livePriceDialog.dismiss());
            return livePriceDialog;
        }

        public void setTitle(String title) {
            tv_title.setText(title);
        }

        public void setContent(String content) {
            tv_content.setText(content);
        }

        public void setSubmitText(String text) {
            tv_submit.setText(text);
        }

        /**
         * The listener is not followed by a dismiss; the callers close the dialog themselves.
         */
        public void setOnSubmit(View.OnClickListener onSubmit) {
            tv_submit.setOnClickListener(onSubmit);
        }

        /**
         * False keeps back presses and outside touches from closing the dialog.
         */
        public void setCanCancel(boolean canCancel) {
            // Both flags are set together, so true also allows closing by a touch outside the
            // dialog.
            livePriceDialog.setCancelable(canCancel);
            livePriceDialog.setCanceledOnTouchOutside(canCancel);
        }

        /**
         * The divider is hidden along with the cancel button, so it does not stand alone next to
         * the submit button.
         */
        public void setCancelHide(boolean hide) {
            tv_cancel.setVisibility(hide ? View.GONE : View.VISIBLE);
            v_line.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }
}
