/*
 * Shows one sent red packet whose unclaimed part was returned, built from values that newInstance
 * copies into the arguments. It shows the anchor's nickname, and either the gift icon with the
 * returned count or a coin icon with the returned gold. It reuses the draw result's layout with
 * its own title and wires both buttons in code. Checking dismisses this dialog and opens
 * QLiveRedpacketSendRecordDialog for the stored lmoId.
 */
package com.ql.shor.qlive_dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;
import com.ql.shor.qlive_model.qlive_entity.QLiveReturnHistory;

/**
 * 红包退回详情 of one sent red packet whose unclaimed part came back: the room's anchor and what
 * was returned. "查看领取详情" opens the packet's record list.
 */
public class QLiveRedpacketReturnResultDialog extends BaseQLiveDialog {

    /**
     * The record's values are copied into the arguments; a gold packet returns goldAmount × amount
     * coins, as the return list shows.
     */
    public static QLiveRedpacketReturnResultDialog newInstance(QLiveReturnHistory history, String lmoId) {
        Bundle args = new Bundle();
        args.putString("category", history.getCategory());
        args.putString("icon", history.getIcon());
        args.putString("amount", String.valueOf(history.getAmount()));
        // Example: goldAmount 10 and amount 5 store "50", which is shown as "退回50金币".
        args.putString("gold", String.valueOf(history.getGoldAmount() * history.getAmount()));
        args.putString("nickName", history.getNickName());
        args.putString("lmoId", lmoId);
        QLiveRedpacketReturnResultDialog fragment = new QLiveRedpacketReturnResultDialog();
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
        Bundle args = getArguments();
        View root = getRootView();
        ImageView ivAvatar = root.findViewById(R.id.iv_avatar);
        ((TextView) root.findViewById(R.id.tv_title)).setText("红包已退回");
        ((TextView) root.findViewById(R.id.tv_name)).setText("主播:" + args.getString("nickName"));
        TextView tvSummary = root.findViewById(R.id.tv_summary);
        // Any category other than "gift", null included, takes the coin branch and uses the
        // precomputed gold total.
        if (TextUtils.equals(args.getString("category"), "gift")) {
            Glide.with(this).load(args.getString("icon")).into(ivAvatar);
            tvSummary.setText("退回礼物 x" + args.getString("amount"));
        } else {
            ivAvatar.setImageResource(R.mipmap.ic_coin);
            tvSummary.setText("退回" + args.getString("gold") + "金币");
        }
        root.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.tv_check).setOnClickListener(v -> {
            // Taken before dismiss() so the record list can still be shown once this dialog is
            // gone; args was read when the views were set up.
            FragmentManager fragmentManager = getFragmentManager();
            dismiss();
            if (fragmentManager != null) {
                QLiveRedpacketSendRecordDialog.newInstance(args.getString("lmoId")).show(fragmentManager);
            }
        });
    }
}
