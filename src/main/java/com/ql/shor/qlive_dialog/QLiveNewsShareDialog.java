/*
 * newInstance stores the URL in the arguments, and setShareMessage writes its flag into that same
 * Bundle, so it must be called on an instance made by newInstance. initViewAndData shows the URL
 * and wires the share, copy and cancel buttons. The three share buttons go through share(), which
 * hands the text to QLiveShareDialog.shareText. Only when that call returns true does share()
 * report the task and dismiss.
 */
package com.ql.shor.qlive_dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;
import com.ql.shor.qlive_umeng.Platform;
import com.ql.shor.qlive_util.CommonUtils;
import com.ql.shor.qlive_util.HttpUtils;
import com.ql.shor.qlive_util.ToastUtils;

/**
 * Bottom sheet that shares one link to WeChat, QQ or the system share list, or copies it. With
 * setShareMessage(true) each share also counts for the share-message task.
 */
public class QLiveNewsShareDialog extends BaseQLiveDialog {

    public static QLiveNewsShareDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        QLiveNewsShareDialog fragment = new QLiveNewsShareDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public QLiveNewsShareDialog setShareMessage(boolean shareMessage) {
        // Needs the arguments Bundle from newInstance; keeping the flag there keeps it with the
        // URL when the fragment is re-created.
        getArguments().putBoolean("shareMessage", shareMessage);
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_share;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom;
    }

    @Override
    public void initViewAndData() {
        setFillWidth(true);
        setGravity(Gravity.BOTTOM);
        String url = getArguments().getString("url");
        View root = getRootView();
        ((TextView) root.findViewById(R.id.tv_title)).setText("邀请好友");
        ((TextView) root.findViewById(R.id.tv_content)).setText(url);
        // The shared layout's collect button has no role in this dialog.
        root.findViewById(R.id.tv_collect).setVisibility(View.GONE);
        root.findViewById(R.id.tv_wechat).setOnClickListener(v -> share(Platform.WECHAT, url));
        root.findViewById(R.id.tv_qq).setOnClickListener(v -> share(Platform.QQ, url));
        // The more button passes a null platform to shareText.
        root.findViewById(R.id.tv_more).setOnClickListener(v -> share(null, url));
        root.findViewById(R.id.tv_copy).setOnClickListener(v -> {
            // Copying does not dismiss, so the user can still share after copying the link.
            CommonUtils.copyMsg(getContext(), url);
            ToastUtils.showT("复制成功");
        });
        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    private void share(Platform platform, String url) {
        // The shared text is the fixed prefix followed by the URL. A false result keeps the dialog
        // open and reports nothing.
        if (!QLiveShareDialog.shareText(getContext(), platform, "一起来看球吧！" + url)) {
            return;
        }
        // getBoolean gives false when the flag was never set, so a dialog made by newInstance
        // alone reports nothing.
        if (getArguments().getBoolean("shareMessage")) {
            // The reply is ignored, and the dialog closes without waiting for it.
            HttpUtils.getInstance().addShareMessageStage(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                }
            });
        }
        dismiss();
    }
}
