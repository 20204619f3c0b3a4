/*
 * Shows the outcome of one drawn red packet from values that newInstance copies into the fragment
 * arguments. It shows the sender's name, and either the won gift's icon and count or a coin icon
 * with the gold won. initViewAndData reads those arguments once the base dialog has inflated the
 * layout and the bound views are set. Closing and checking both dismiss it, and checking then
 * opens QLiveRedpacketSendRecordDialog for the stored lmoId.
 */
package com.ql.shor.qlive_dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;
import com.ql.shor.qlive_model.qlive_entity.QLiveDrawHistory;

/**
 * 红包详情 of one drawn red packet: what was won and from whom. "查看领取详情" opens the packet's
 * record list. Views and clicks are bound by the committed QLiveRedpacketDrawResultDialog_ViewBinding.
 */
public class QLiveRedpacketDrawResultDialog extends BaseQLiveDialog {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_summary)
    TextView tvSummary;

    /**
     * The record's values are copied into the arguments, so the dialog survives recreation.
     */
    public static QLiveRedpacketDrawResultDialog newInstance(QLiveDrawHistory history, String lmoId) {
        Bundle args = new Bundle();
        args.putString("category", history.getCategory());
        args.putString("icon", history.getIcon());
        // Numbers are stored as strings so initViewAndData can append them to the summary text as
        // they are.
        args.putString("amount", String.valueOf(history.getAmount()));
        args.putString("goldAmount", String.valueOf(history.getGoldAmount()));
        args.putString("sender", history.getSenderFromText());
        args.putString("lmoId", lmoId);
        QLiveRedpacketDrawResultDialog fragment = new QLiveRedpacketDrawResultDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_redpacket_result;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_base;
    }

    @Override
    public void initViewAndData() {
        setGravity(Gravity.CENTER);
        setFillWidth(false);
        // The title is set by lookup because tv_title has no bound field; the return dialog puts
        // its own title on this same layout.
        Bundle args = getArguments();
        ((TextView) getRootView().findViewById(R.id.tv_title)).setText("红包详情");
        tvName.setText(args.getString("sender"));
        // Any category other than "gift", null included, takes the coin branch. For example,
        // goldAmount 50 gives "获得50金币", while a gift with amount 3 gives "获得礼物 x3".
        if (TextUtils.equals(args.getString("category"), "gift")) {
            Glide.with(this).load(args.getString("icon")).into(ivAvatar);
            tvSummary.setText("获得礼物 x" + args.getString("amount"));
        } else {
            ivAvatar.setImageResource(R.mipmap.ic_coin);
            tvSummary.setText("获得" + args.getString("goldAmount") + "金币");
        }
    }

    @OnClick({R.id.tv_check, R.id.iv_close})
    public void onClick(View view) {
        // The manager is read before dismiss() so the record list can still be shown through it
        // after this dialog is removed.
        FragmentManager fragmentManager = getFragmentManager();
        dismiss();
        if (view.getId() == R.id.tv_check && fragmentManager != null) {
            QLiveRedpacketSendRecordDialog.newInstance(getArguments().getString("lmoId")).show(fragmentManager);
        }
    }
}
