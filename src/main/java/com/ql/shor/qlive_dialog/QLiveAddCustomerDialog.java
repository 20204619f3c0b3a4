/*
 * A customer-contact dialog. getInstance puts the texts, an app link and a full-screen flag into
 * the arguments, onCreate reads them back into fields, and initViewAndData writes them into the
 * bound views. Clicks go through onViewClicked: the contact text or the copy button copies that
 * text to the clipboard, either close icon dismisses and then notifies the listener, and the
 * download tip opens the app link in a browser. The window is stretched to match the parent in
 * both directions and anchored at the bottom.
 */
package com.ql.shor.qlive_dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ql.lib.utils.PQUtils;
import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;

public class QLiveAddCustomerDialog extends BaseQLiveDialog {

    /**
     * Filled from the arguments in onCreate; any key that getInstance skipped for a null value
     * reads back as null here.
     */
    String appUrl, topText, subTopText, cusTitle, cusContent;
    @BindView(R.id.tv_top)
    TextView tv_top;
    @BindView(R.id.tv_sub_top)
    TextView tv_sub_top;
    @BindView(R.id.tv_cus_title)
    TextView tv_cus_title;
    @BindView(R.id.tv_cus)
    TextView tv_cus;
    @BindView(R.id.iv_fullscreen_close)
    ImageView iv_fullscreen_close;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    /**
     * Picks which of the two close icons is visible; it stays false when there are no arguments.
     */
    boolean fullScreen = false;

    /**
     * Optional; when it is null, closing only dismisses.
     */
    private OnMenuListener onResultListener;

    /**
     * Copies the trimmed contact text under a fixed label and confirms with a short toast; callers
     * check first that the text is not empty.
     */
    private void copy() {
        ClipboardManager cm = (ClipboardManager) tv_cus.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。

        ClipData clip = ClipData.newPlainText("客服ID", tv_cus.getText().toString().trim());
        cm.setPrimaryClip(clip);
        Toast.makeText(tv_cus.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Null strings are left out of the bundle, while isFull is always stored.
     */
    public static QLiveAddCustomerDialog getInstance(boolean isFull, String topStr, String subTopStr, String cusTitle, String cusContent, String appUrl) {
        QLiveAddCustomerDialog detailsDialog = new QLiveAddCustomerDialog();
        Bundle bundle = new Bundle();
        if (topStr != null) {
            bundle.putString("topStr", topStr);
        }
        if (subTopStr != null) {
            bundle.putString("subTopStr", subTopStr);
        }
        if (cusTitle != null) {
            bundle.putString("cusTitle", cusTitle);
        }
        if (cusContent != null) {
            bundle.putString("cusContent", cusContent);
        }
        if (appUrl != null) {
            bundle.putString("appUrl", appUrl);
        }
        bundle.putBoolean("isFull", isFull);
        detailsDialog.setArguments(bundle);
        return detailsDialog;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_add_customer;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_base;
    }

    @Override
    public void initViewAndData() {
        // Exactly one close icon is visible, and both route to the same close branch.
        if (fullScreen) {
            iv_fullscreen_close.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);
        } else {
            iv_fullscreen_close.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);
        }
        tv_top.setText(topText);
        tv_sub_top.setText(subTopText);
        tv_cus_title.setText(cusTitle);
        tv_cus.setText(cusContent);
        setGravity(Gravity.CENTER);
        // The dialog cannot be cancelled by back or by touching outside, so the close icons are
        // the way out.
        setCancelable(false);
    }

    @Override
    public BaseQLiveDialog setFillWidth(boolean fillWidth) {
        // Ignores the argument and always passes false to the base class.
        return super.setFillWidth(false);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean returns false when the key is missing.
            fullScreen = bundle.getBoolean("isFull");
            topText = bundle.getString("topStr");
            subTopText = bundle.getString("subTopStr");
            cusTitle = bundle.getString("cusTitle");
            cusContent = bundle.getString("cusContent");
            appUrl = bundle.getString("appUrl");
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置附着在对话框下方
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Matching the parent in both directions makes the dialog cover the whole window.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @OnClick({R.id.tv_cus, R.id.iv_close, R.id.tv_copy, R.id.tv_download_tip, R.id.iv_fullscreen_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cus:
            case R.id.tv_copy:
                // An empty contact text copies nothing and shows no toast.
                if (TextUtils.isEmpty(tv_cus.getText())) {
                    return;
                }
                copy();
                break;
            case R.id.iv_fullscreen_close:
            case R.id.iv_close:
                // The dialog is dismissed before the listener is called, so the listener runs
                // after dismissal has been requested.
                this.dismiss();
                if (onResultListener != null) {
                    onResultListener.close();
                }
                break;
            case R.id.tv_download_tip:
                // Needs a non-empty link and an attached context; otherwise the click does
                // nothing.
                if (!TextUtils.isEmpty(appUrl) && getContext() != null) {
                    PQUtils.jumpBrowser(getContext(), appUrl);
                }
                break;
        }
    }


    public void setOnResultListener(OnMenuListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public interface OnMenuListener {

        void close();
    }
}
