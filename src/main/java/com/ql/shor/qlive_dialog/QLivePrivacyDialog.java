/*
 * Builds a modal privacy-consent dialog from the dialog_privacy layout and routes its four tap
 * targets to one OnFinishListener. Callers make a Builder, set the listener, call create() and
 * show the returned dialog. create() inflates the view, finds the two link texts and the two
 * buttons, and wires each one to a listener method. The listener must be set before any tap,
 * because every handler calls it without a null check.
 */
package com.ql.shor.qlive_dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ql.shor.R;

import org.jetbrains.annotations.NotNull;

public class QLivePrivacyDialog extends Dialog {

    public QLivePrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public QLivePrivacyDialog(@NonNull @NotNull Context context) {
        super(context);
    }


    public static class Builder {

        private Context context;
        /**
         * 关闭直击回调
         */
        private OnFinishListener onFinishListener;
        /**
         * Holds the dialog from the latest create() call; each call builds a new dialog and
         * replaces this field, and the cancel and agree handlers dismiss whatever it refers to
         * when they run.
         */
        QLivePrivacyDialog dialog;
        private TextView tvPolicyStrategy;
        private TextView tvUserAgreement;
        private TextView btnCancel;
        private TextView btnAgree;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public QLivePrivacyDialog create() {
            //通过LayoutInflater来加载一个xml的布局文件作为一个View对象

            dialog = new QLivePrivacyDialog(context, R.style.DialogNoCloseOnTouchOutside);

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);

            tvPolicyStrategy = view.findViewById(R.id.tv_policy_strategy);
            tvUserAgreement = view.findViewById(R.id.tv_user_agreement);
            btnCancel = view.findViewById(R.id.btn_cancel);
            btnAgree = view.findViewById(R.id.btn_agree);

            // The link taps pass true for the privacy policy text and false for the user agreement
            // text, so the listener tells them apart by this flag alone; neither link dismisses
            // the dialog.
            tvPolicyStrategy.setOnClickListener((v) -> {
                onFinishListener.onClickLink(true);
            });
            tvUserAgreement.setOnClickListener((v) -> {
                onFinishListener.onClickLink(false);
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel notifies the listener before dismissing, while agree below dismisses
                    // first and then notifies.
                    onFinishListener.onCancel();
                    dialog.dismiss();
                }
            });

            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onFinishListener.onAgree();
                }
            });

            dialog.setContentView(view);
            return dialog;
        }

        public Builder setOnFinishListener(OnFinishListener onFinishListener) {
            this.onFinishListener = onFinishListener;
            return this;
        }
    }

    public interface OnFinishListener {
        void onCancel();

        void onAgree();

        void onClickLink(boolean isPolicyStrategy);
    }
}
