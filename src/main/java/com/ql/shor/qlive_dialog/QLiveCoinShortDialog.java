/*
 * newInstance stores the message in the fragment arguments, so it is still there when the fragment
 * is re-created. initViewAndData then fills the shared common layout with it, leaving a single
 * button that closes the dialog.
 */
package com.ql.shor.qlive_dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;

/**
 * 金币不足提示: shows the given message under a fixed title, with one button that closes it.
 */
public class QLiveCoinShortDialog extends BaseQLiveDialog {

    public static QLiveCoinShortDialog newInstance(String message) {
        Bundle args = new Bundle();
        // The key "message" must match the one read back in initViewAndData.
        args.putString("message", message);
        QLiveCoinShortDialog fragment = new QLiveCoinShortDialog();
        fragment.setArguments(args);
        return fragment;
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
        setGravity(Gravity.CENTER);
        setFillWidth(false);
        View root = getRootView();
        ((TextView) root.findViewById(R.id.tv_title)).setText("金币不足");
        ((TextView) root.findViewById(R.id.tv_message)).setText(getArguments().getString("message"));
        // The common layout has two buttons; cancel and its divider are hidden so only the confirm
        // button remains, centred alone.
        root.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        root.findViewById(R.id.v_line).setVisibility(View.GONE);
        TextView tvConfirm = root.findViewById(R.id.tv_confirm);
        tvConfirm.setText("我知道了");
        tvConfirm.setOnClickListener(v -> dismiss());
    }
}
