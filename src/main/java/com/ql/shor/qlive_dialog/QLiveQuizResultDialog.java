/*
 * Shows the prize dialog after a quiz win. The caller sets the prize amount and the chosen option
 * through setWin_money and setWin_title before show(), and onActivityCreated writes them into the
 * layout. The close button clears the shown flag and dismisses, while the details button opens
 * QLiveAccountBillsActivity and dismisses. show() sets the flag, keeps the manager, removes any
 * earlier attachment of this same instance and then shows it.
 */
package com.ql.shor.qlive_dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ql.shor.R;
import com.ql.shor.qlive_ui.qlive_activity.QLiveAccountBillsActivity;

/**
 * 竞猜-额外金币 参与竞猜成功 奖励发放弹窗
 * 中奖弹出发放奖励弹框
 */
public class QLiveQuizResultDialog extends QLiveAbsDialogFragment implements View.OnClickListener {
    String className = getClass().getSimpleName();

    TextView tvWinTitle;
    TextView tvWinMoney;
    //暂时关闭
    TextView tvClose;
    //查看明细
    TextView tvFinish;
    String winMoney;
    String winTitle;
    /**
     * Set to true by show() and to false by the close button; callers read it through isShow().
     */
    boolean shown = false;//弹框是否已经显示

    @Override
    protected void configureWindow(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvWinTitle = contentView.findViewById(R.id.tv_win_title);
        tvClose = contentView.findViewById(R.id.tv_close);
        tvFinish = contentView.findViewById(R.id.tv_finish);
        tvWinMoney = contentView.findViewById(R.id.tv_win_money);

        tvClose.setOnClickListener(this);
        tvFinish.setOnClickListener(this);

        // With winMoney "50" the amount reads "+50"; both values are copied into the views once,
        // here, so they must be set before the view is created.
        tvWinMoney.setText("+" + getWin_money());
        tvWinTitle.setText("您在本场比赛中选择" + getWin_title() + ",奖励已发放到您的账户");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_finish://查看去向
                // Starts the bills screen from this fragment's context, then dismisses.
                startActivity(new Intent(getContext(), QLiveAccountBillsActivity.class));
                dismissAllowingStateLoss();
                break;
            case R.id.tv_close://暂不查看
                setShow(false);
                dismissAllowingStateLoss();
                break;
        }
    }

    FragmentManager fragmentManager;

    @Override
    public void show(FragmentManager manager, String tag) {
        setShow(true);
        fragmentManager = manager;
        //清除相同实例防止弹出多个窗口
        try {
            // Removing and committing this instance first keeps a single copy attached when show()
            // is called again on the same object; if either step throws, the exception is printed
            // and the dialog is not shown.
            manager.beginTransaction().remove(QLiveQuizResultDialog.this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDialogCancelable() {
        return false;
    }

    @Override
    protected int getThemeResId() {
        return R.style.dialog_bottom;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_result_quiz;
    }

    public String getWin_money() {
        return winMoney;
    }

    public void setWin_money(String win_money) {
        this.winMoney = win_money;
    }

    public String getWin_title() {
        return winTitle;
    }

    public void setWin_title(String win_title) {
        this.winTitle = win_title;
    }

    public boolean isShow() {
        return shown;
    }

    public void setShow(boolean show) {
        shown = show;
    }
}
