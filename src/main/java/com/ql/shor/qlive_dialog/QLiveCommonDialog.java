/*
 * Builder collects texts, listeners and the cancelable flag, and build() passes the Builder itself
 * to the private constructor. initViewAndData reads the Builder after the views are bound, so
 * setter calls made on it after build() still show, as long as they come before the views are set
 * up. onViewClicked chooses the listener by view id and closes the dialog first.
 */
package com.ql.shor.qlive_dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;

/**
 * Confirm dialog with an optional title and message and a cancel and a confirm button, each shown
 * only when it has text. Instances come only from Builder.build(); clicks arrive through the
 * committed QLiveCommonDialog_ViewBinding.
 */
@SuppressLint("ValidFragment")
public class QLiveCommonDialog extends BaseQLiveDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Kept by reference rather than copied, so initViewAndData sees the Builder's values as they
     * are at setup time.
     */
    Builder builder;

    @SuppressLint("ValidFragment")
    private QLiveCommonDialog(Builder builder) {
        this.builder = builder;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_common;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_base;
    }

    @Override
    public void initViewAndData() {
        // showText hides a view for both null and empty strings, so any unset part of the Builder
        // simply does not appear.
        showText(tvTitle, builder.title);
        showText(tvMessage, builder.message);
        showText(tvCancel, builder.cancel);
        showText(tvConfirm, builder.confirm);
        // The divider stands between the two buttons, so it shows only when both do.
        vLine.setVisibility(!TextUtils.isEmpty(builder.cancel) && !TextUtils.isEmpty(builder.confirm) ? View.VISIBLE : View.GONE);
        // The whole bottom bar goes when neither button has text, leaving only the title and
        // message.
        linBottom.setVisibility(TextUtils.isEmpty(builder.cancel) && TextUtils.isEmpty(builder.confirm) ? View.GONE : View.VISIBLE);
        // cancelAble is true unless setCancelAble(false) was called.
        setCancelable(builder.cancelAble);
        setGravity(Gravity.CENTER);
        setFillWidth(false);
    }

    private static void showText(TextView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /**
     * Dismisses first, then calls the listener of the clicked button with the clicked view.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Any id other than tv_confirm counts as cancel; only the two ids listed in @OnClick reach
        // this method.
        View.OnClickListener listener = view.getId() == R.id.tv_confirm ? builder.onConfirmListener : builder.onCancelListener;
        // The dismiss comes before the listener call, so a null listener still closes the dialog.
        dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public static class Builder {
        private String title;
        private String message;
        private String cancel;
        private String confirm;
        private View.OnClickListener onCancelListener, onConfirmListener;
        private boolean cancelAble = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null or empty label hides the button, which leaves its listener unreachable.
         */
        public Builder setCancelBtn(String cancel, View.OnClickListener onCancelListener) {
            this.cancel = cancel;
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setConfirmBtn(String confirm, View.OnClickListener onConfirmListener) {
            this.confirm = confirm;
            this.onConfirmListener = onConfirmListener;
            return this;
        }

        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this Builder, so later setter calls reach every
         * dialog built from it.
         */
        public QLiveCommonDialog build() {
            return new QLiveCommonDialog(this);
        }
    }
}
