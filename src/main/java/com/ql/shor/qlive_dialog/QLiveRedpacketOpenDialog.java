/*
 * Presents the red packet currently held by RedPacketManager: the sender's name and a countdown of
 * the time left, updated each second, or an expired notice. Tapping 开 checks expiry and login
 * again, then asks QLiveSuperPlayerPresenter to draw the packet by the orderid stored during
 * setup; the presenter answers through drawPackage. On status 0 the dialog closes and the record
 * list for that orderid opens; otherwise the server message is toasted. The timer is cancelled on
 * stop and the presenter is detached on destroy.
 */
package com.ql.shor.qlive_dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;
import com.ql.shor.qlive_contract.QLiveSuperPlayerContrat;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg;
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketResult;
import com.ql.shor.qlive_presenter.QLiveSuperPlayerPresenter;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.RedPacketManager;
import com.ql.shor.qlive_util.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Locale;

/**
 * 抢红包: shows the current red packet of RedPacketManager with the time it stays open, and draws
 * it on "开". A successful draw opens the packet's record list.
 */
@SuppressLint("ValidFragment")
public class QLiveRedpacketOpenDialog extends BaseQLiveDialog implements QLiveSuperPlayerContrat.View {
    private QLiveSuperPlayerPresenter presenter;
    private CountDownTimer countDownTimer;
    /**
     * Set in initViewAndData only for a packet that has not expired; open() checks expiry again
     * before it is used.
     */
    private String orderid;

    /**
     * The packet comes from RedPacketManager, so the host context is not kept.
     */
    public QLiveRedpacketOpenDialog(Context context) {
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_redpacket_open;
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
        TextView tvName = root.findViewById(R.id.tv_name);
        TextView tvTime = root.findViewById(R.id.tv_time);
        root.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.tv_open).setOnClickListener(v -> open());
        QLiveRedPacketMsg msg = RedPacketManager.getInstance().getRedPacketMsg();
        // An expired packet shows no countdown and leaves orderid unset.
        if (RedPacketManager.getInstance().isExpire()) {
            tvName.setText("红包已过期");
            tvTime.setText("");
            return;
        }
        orderid = msg.getOrderid();
        // Without sender data the title falls back to plain 红包.
        tvName.setText(msg.getSender() == null ? "红包" : msg.getSender().getNick_name() + "的红包");
        // Cancels a timer left from an earlier setup so two timers never write to the same text
        // view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(RedPacketManager.getInstance().getLeftms(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 125000 ms left gives 125 s, shown as "02:05 后结束".
                long seconds = millisUntilFinished / 1000;
                tvTime.setText(String.format(Locale.getDefault(), "%02d:%02d 后结束", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                tvTime.setText("红包已结束");
            }
        }.start();
    }

    private void open() {
        if (RedPacketManager.getInstance().isExpire()) {
            ToastUtils.showT("红包已过期");
            dismiss();
            return;
        }
        // A visitor who is not logged in gets no request sent.
        if (MyUserInstance.getInstance() == null || !MyUserInstance.getInstance().visitorIsLogin(getActivity())) {
            return;
        }
        // The presenter is made on the first tap and reused on later taps.
        if (presenter == null) {
            presenter = new QLiveSuperPlayerPresenter();
        }
        presenter.attachView(this);
        presenter.drawPackage(orderid);
    }

    @Override
    public void drawPackage(QLiveBaseResponse<QLiveRedPacketResult> response) {
        // Read before dismiss() so the record list can still be shown after this dialog is
        // removed; a reply to a detached dialog is ignored.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (response.getStatus() != 0) {
            ToastUtils.showT(response.getMsg());
            return;
        }
        ToastUtils.showT("领取成功");
        dismiss();
        QLiveRedpacketSendRecordDialog.newInstance(orderid).show(fragmentManager);
    }

    @Override
    public void onStop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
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
        // Pending requests are disposed when the dialog reaches ON_DESTROY, so a late reply never
        // reaches released views.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onQLiveErrorCathed(Throwable e) {

    }
}
