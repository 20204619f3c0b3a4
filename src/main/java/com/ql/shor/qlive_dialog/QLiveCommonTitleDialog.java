/*
 * A BaseQLiveDialog that shows an optional title, message and confirm button, plus a close
 * control, all taken from a Builder. Builder.build() hands the builder to the private constructor.
 * Once ButterKnife has filled the @BindView fields, initViewAndData() reads the builder to set
 * each view's visibility and text and to install the click handlers. A dialog created through the
 * public no-argument constructor has no builder and dismisses itself.
 */
package com.ql.shor.qlive_dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ql.lib.utils.AppManager;
import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;

import kotlin.jvm.JvmField;

@SuppressLint("ValidFragment")
public class QLiveCommonTitleDialog extends BaseQLiveDialog {
    @BindView(R.id.rl_close)
    @JvmField
    RelativeLayout rl_close;
    @BindView(R.id.tv_confirm)
    @JvmField
    TextView tvConfirm;
    @BindView(R.id.tv_message)
    @JvmField
    TextView tvMessage;
    @BindView(R.id.tv_title)
    @JvmField
    TextView tvTitle;
    @BindView(R.id.lin_bottom)
    @JvmField
    LinearLayout linBottom;
    /**
     * Set only through the private constructor, so it is null whenever the public constructor was
     * used.
     */
    QLiveCommonTitleDialog.Builder builder;


    public QLiveCommonTitleDialog() {
    }

    @SuppressLint("ValidFragment")
    private QLiveCommonTitleDialog(QLiveCommonTitleDialog.Builder builder) {
        this.builder=builder;
    }


    public void initViewAndData() {

        // Recreated by the system without a Builder: nothing to show, so close.
        if (builder == null) {
            dismiss();
            return;
        }

        // TextUtils.isEmpty treats null as empty, so a title that was never set hides the view.
        if (TextUtils.isEmpty(builder.title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.title);
        }


        if (TextUtils.isEmpty(builder.message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(builder.message);
            // Before the first layout pass getLineCount() returns 0, so this check usually fails
            // here; the pre-draw listener below repeats it after layout.
            if (tvMessage.getLineCount() == 1) {
                tvMessage.setGravity(Gravity.CENTER);
            }
        }

        // This listener replaces the debounced one that the binding attached to rl_close, so a
        // close tap dismisses first and then calls the optional cancel listener.
        rl_close.setOnClickListener(view -> {
            dismiss();
            if (builder.onCancelListener != null)
                builder.onCancelListener.onClick(view);
        });

        // Without confirm text the button stays hidden and no confirm click handler is installed
        // from the builder.
        if (TextUtils.isEmpty(builder.confirm)) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText(builder.confirm);
            tvConfirm.setOnClickListener(view -> {
                dismiss();
                if (builder.onConfirmListener != null)
                    builder.onConfirmListener.onClick(view);
            });
        }

        // The bottom row is hidden only when both cancel and confirm text are empty; either one
        // being present keeps it visible.
        if (TextUtils.isEmpty(builder.cancel) && TextUtils.isEmpty(builder.confirm)) {
            linBottom.setVisibility(View.GONE);
        } else {
            linBottom.setVisibility(View.VISIBLE);
        }

        // cancelAble defaults to true, so back and outside taps dismiss unless the builder turned
        // this off.
        setCancelable(builder.cancelAble);
        setOnDismissListener(builder.onDismissListener);
        setGravity(Gravity.CENTER);
        setFillWidth(false);

        // Center the message once it is laid out on a single line
        tvMessage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so that it runs for just one frame.
                        tvMessage.getViewTreeObserver().removeOnPreDrawListener(this);

                        if (tvMessage.getLineCount() == 1) {
                            tvMessage.setGravity(Gravity.CENTER);
                        }
                        // Returning false cancels this draw pass, so the next frame is drawn with
                        // the updated gravity instead of flashing the old one.
                        return false;
                    }
                });

    }


    public int getLayout() {
        return R.layout.dialog_common_title;
    }

    @OnClick({R.id.rl_close, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.tv_confirm:
                break;
            case R.id.rl_close:
                break;
        }
    }

    public int getTheme() {
        return R.style.dialog_base;
    }


    /**
     * Collects the dialog's texts, listeners and cancel flag. Every setter except
     * setOnDismissListener returns the builder for chaining. The int overloads turn a string
     * resource id into text immediately.
     */
    public static class Builder {

        private String cancel;
        private String message;
        private BaseQLiveDialog.OnDismissListener onDismissListener;
        private View.OnClickListener onCancelListener, onConfirmListener;
        private String title;
        private String confirm;
        private boolean cancelAble = true;

        public Builder setTitle(int title) {
            // The id is resolved at call time through the application held by AppManager; only the
            // resulting string is stored.
            this.title = AppManager.getAppManager().mApplication.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A null listener is allowed; confirm then only dismisses.
         */
        public Builder setConfirmBtn(String confirm,  View.OnClickListener onConfirmListener) {
            this.confirm = confirm;
            this.onConfirmListener = onConfirmListener;
            return this;
        }

        public Builder setConfirmBtn(int confirm, View.OnClickListener onConfirmListener) {
            this.confirm = AppManager.getAppManager().mApplication.getString(confirm);
            this.onConfirmListener = onConfirmListener;
            return this;
        }


        /**
         * The dialog keeps a reference to this builder, not a copy, so changes made before
         * initViewAndData runs are still picked up.
         */
        public QLiveCommonTitleDialog build() {
            return new QLiveCommonTitleDialog(this);
        }

        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

        public Builder setCancelBtn( View.OnClickListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = AppManager.getAppManager().mApplication.getString(message);
            return this;
        }

        public void setOnDismissListener(BaseQLiveDialog.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
        }

    }
}
