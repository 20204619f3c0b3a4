/*
 * Shows a centered, non-cancelable result dialog built from its arguments: a title, a coin amount
 * whose sign picks between a gain and a spend message, and an optional flag that swaps the image
 * for a sign-in icon. The factory methods pack these into the arguments Bundle, and
 * initViewAndData reads them back once the views are bound. The confirm button only dismisses the
 * dialog.
 */
package com.ql.shor.qlive_dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;

public class QLiveTaskSuccessDialog extends BaseQLiveDialog {
    @BindView(R.id.iv_suc)
    ImageView ivSuc;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;

    String title;
    int coin = 0;
    boolean signSucceeded=false;


    /**
     * This overload leaves out the signSuc key, so initViewAndData reads it as false and keeps the
     * layout's default image.
     */
    public static QLiveTaskSuccessDialog newInstance(String string, int coin) {
        Bundle args = new Bundle();
        args.putString("title", string);
        args.putInt("coin", coin);
        QLiveTaskSuccessDialog newsFragmentDialog = new QLiveTaskSuccessDialog();
        newsFragmentDialog.setArguments(args);
        return newsFragmentDialog;
    }

    public static QLiveTaskSuccessDialog newInstance(String string, int coin,boolean signSucceeded) {
        Bundle args = new Bundle();
        args.putString("title", string);
        args.putInt("coin", coin);
        args.putBoolean("signSuc",signSucceeded);
        QLiveTaskSuccessDialog newsFragmentDialog = new QLiveTaskSuccessDialog();
        newsFragmentDialog.setArguments(args);
        return newsFragmentDialog;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_task_success;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_base;
    }

    @Override
    public void initViewAndData() {
        this.setGravity(Gravity.CENTER);
        this.setCancelable(false);
        signSucceeded=getArguments().getBoolean("signSuc");
        title = getArguments().getString("title");
        coin = getArguments().getInt("coin");
        // The image is replaced only when the flag is true; otherwise the image from the layout
        // stays.
        if(signSucceeded)
        ivSuc.setImageResource(R.mipmap.ic_sign_book);
        tvTitle.setText(title);
        // Zero counts as a spend. Coin 0 shows 消耗了0金币, and coin -5 shows 消耗了5金币 because Math.abs
        // drops the sign.
        if (coin > 0) {
            tvMessage.setText("获得" + coin + "金币");
        } else {
            tvMessage.setText("消耗了" + Math.abs(coin) + "金币");
        }

    }

    @OnClick({R.id.tv_sure})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_sure) {
            dismiss();
        }


    }
}
