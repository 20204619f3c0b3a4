/*
 * A dialog whose nested Builder inflates the dialog_comm layout, fills in its title and message,
 * and wires its two buttons. Confirm calls the optional OnFinishListener and then dismisses; close
 * only dismisses. show() restyles the window each time it is called: transparent background, full
 * screen width, height wrapping the content, and no decor padding. Title and message are copied
 * into the views only inside create(), so the setters must be called before it.
 */
package com.ql.shor.qlive_dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ql.shor.R;

public class QLiveCommDialog extends Dialog {

    public QLiveCommDialog(Context context) {
        super(context);
    }

    public QLiveCommDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns this same instance typed as a plain Dialog, not a copy.
     */
    public Dialog getDialog() {
        return this;
    }

    @Override
    public void show() {
        // Window attributes are changed only after the base show() has run, and every call to
        // show() applies them again.
        super.show();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Alpha 0 makes the window background fully transparent, so only the inflated layout's
            // own drawing is visible.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            // Clearing the decor view's padding lets the MATCH_PARENT width below reach the screen
            // edges instead of stopping at the theme's inset.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    public static class Builder {
        /**
         * Holds the dialog made by the most recent create(); the button handlers read this field
         * when clicked, not when they were attached.
         */
        public QLiveCommDialog dialog;
        private View contentView;
        private Context context;
        private String message;
        private OnFinishListener onFinishListener;
        private String title;
        private TextView tv_close;
        private TextView tv_confirm;
        private TextView tv_message;
        private TextView tv_title;


        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Must run before any text or click listener is set in create(), because until then the
         * four TextView fields are null.
         */
        private void initView(View view) {
            this.tv_title = view.findViewById(R.id.tv_title);
            this.tv_message = view.findViewById(R.id.tv_message);
            this.tv_close = view.findViewById(R.id.tv_close);
            this.tv_confirm = view.findViewById(R.id.tv_confirm);
        }


        /**
         * Reads title and message once, at this point; calling setTitle or setMessage after
         * create() does not change a dialog that already exists.
         */
        public QLiveCommDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.dialog = new QLiveCommDialog(this.context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_comm, null);
            this.dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            initView(layout);
            this.dialog.setContentView(layout);
            this.tv_title.setText(getTitle());
            this.tv_message.setText(getMessage());
            this.tv_confirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener is optional. When it is null, confirm only dismisses.
                    if (Builder.this.onFinishListener != null) {
                        Builder.this.onFinishListener.onFinish();
                    }
                    Builder.this.dialog.dismiss();
                }
            });
            this.tv_close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Builder.this.dialog.dismiss();
                }
            });
            return this.dialog;
        }

        public String getMessage() {
            return this.message;
        }

        public String getTitle() {
            return this.title;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Unlike setContentView, these setters return void, so they cannot be chained.
         */
        public void setOnFinishListener(OnFinishListener onFinishListener) {
            this.onFinishListener = onFinishListener;
        }


        public void setMessage(String message) {
            this.message = message;
        }

        public void setTitle(String title) {
            this.title = title;

        }

    }

    public interface OnFinishListener {
        void onFinish();
    }


}
