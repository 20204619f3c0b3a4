/*
 * Confirms a paid make-up check-in through QLiveHomePresenter. The presenter is made and attached
 * on the first confirm tap and reused for later taps. The reply arrives in getCheckIn, which
 * closes this dialog and opens the follow-up dialog, or stays open with a toast. The presenter is
 * detached when the dialog is destroyed, and AutoDispose drops any reply that comes later.
 */
package com.ql.shor.qlive_dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;
import com.ql.shor.qlive_contract.QLiveHomeContract;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_net.QLiveTaskCheck;
import com.ql.shor.qlive_presenter.QLiveHomePresenter;
import com.ql.shor.qlive_util.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * 补签: asks for confirmation, then sends a check-in with recheckin 1. Success shows the award and
 * tells the listener; status 1001 shows the coin-shortage dialog; any other status shows the
 * server message and keeps this dialog open.
 */
public class QLiveSignFixDialog extends BaseQLiveDialog implements QLiveHomeContract.View {
    /**
     * Optional; when it is unset, a successful make-up check-in only shows the success dialog.
     */
    private OnChangeResultListener onResultListener;
    private QLiveHomePresenter presenter;

    public interface OnChangeResultListener {
        void signFixSuccess();
    }

    public void setOnResultListener(OnChangeResultListener onResultListener) {
        this.onResultListener = onResultListener;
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
        ((TextView) root.findViewById(R.id.tv_title)).setText("补签");
        ((TextView) root.findViewById(R.id.tv_message)).setText("补签需要消耗金币，确定要补签吗？");
        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        TextView tvConfirm = root.findViewById(R.id.tv_confirm);
        tvConfirm.setText("确定补签");
        tvConfirm.setOnClickListener(v -> {
            if (presenter == null) {
                presenter = new QLiveHomePresenter();
                presenter.attachView(this);
            }
            presenter.checkin(1);
        });
    }

    @Override
    public void getCheckIn(QLiveBaseResponse<QLiveTaskCheck> response) {
        // Taken before dismiss() so the follow-up dialog can still be shown; a detached dialog or
        // a null response is ignored and this dialog stays as it is.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null || response == null) {
            return;
        }
        if (response.getStatus() == 1001) {
            dismiss();
            QLiveCoinShortDialog.newInstance("您当前金币不足补签金额，再去看看其他任务赚取金币吧！").show(fragmentManager);
        } else if (response.getStatus() == 0) {
            dismiss();
            // The listener runs before the success dialog opens.
            if (onResultListener != null) {
                onResultListener.signFixSuccess();
            }
            // Missing data shows an award of 0; for example, data with award 5 passes 5 to the
            // success dialog.
            int award = response.getData() == null ? 0 : response.getData().getAward();
            QLiveTaskSuccessDialog.newInstance("补签成功", award, true).show(fragmentManager);
        } else {
            ToastUtils.showT(response.getMsg());
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Requests are disposed at ON_DESTROY, so a reply that arrives after destruction never
        // reaches this dialog's views.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onQLiveErrorCathed(Throwable e) {

    }
}
