/*
 * The constructor sets item clicks that move each adapter's selection. initViewAndData runs on
 * every show: it binds the newly inflated views to the same two adapters and lists, and asks the
 * presenter for the packet list only while both lists are empty. The presenter replies through
 * packageList, which refills the lists in place so the adapters keep their references. goldTab is
 * the state that both the tab buttons and the send button read. onDestroy detaches the presenter,
 * and bindAutoDispose gives a converter that ends at ON_DESTROY.
 */
package com.ql.shor.qlive_dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;
import com.ql.shor.qlive_contract.QLiveSuperPlayerContrat;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveRedpacketList;
import com.ql.shor.qlive_presenter.QLiveSuperPlayerPresenter;
import com.ql.shor.qlive_ui.qlive_adapter.QLiveRedpCoinAdapter;
import com.ql.shor.qlive_ui.qlive_adapter.QLiveRedpGiftAdapter;
import com.ql.shor.qlive_util.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;

/**
 * 发红包: lists the coin and gift packets the server offers, one tab each, and hands the picked
 * packet's id with the "only this room" and "only followers" choices ("1" or "0") to the send
 * listener. The host sends it and closes the dialog on the result.
 */
@SuppressLint("ValidFragment")
public class QLiveRedpacketDialog extends BaseQLiveDialog implements QLiveSuperPlayerContrat.View {
    private final Context context;
    private OnSendListener onSendListener;
    private QLiveSuperPlayerPresenter presenter;
    /**
     * Final and shared with coinAdapter, so a refill has to use clear and addAll rather than a new
     * list.
     */
    private final ArrayList<QLiveRedpacketList.GoldBean> goldList = new ArrayList<>();
    private final ArrayList<QLiveRedpacketList.GiftBean> giftList = new ArrayList<>();
    private final QLiveRedpCoinAdapter coinAdapter = new QLiveRedpCoinAdapter(goldList);
    private final QLiveRedpGiftAdapter giftAdapter = new QLiveRedpGiftAdapter(giftList);
    /**
     * Kept across shows, so reopening the dialog returns to the last tab.
     */
    private boolean goldTab = true;
    private TextView tvTabGold, tvTabGift;
    private RecyclerView rvGold, rvGift;

    public interface OnSendListener {
        void onSend(String lm_id, String only_room, String only_attent);
    }

    public QLiveRedpacketDialog(Context context) {
        this.context = context;
        // A row click only stores its position; the send button reads it later.
        coinAdapter.setOnItemClickListener((adapter, view, position) -> coinAdapter.setSelectPos(position));
        giftAdapter.setOnItemClickListener((adapter, view, position) -> giftAdapter.setSelectPos(position));
    }

    public QLiveRedpacketDialog setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_redpacket;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom;
    }

    /**
     * Each show inflates new views, so they are looked up again here; the packet list is fetched
     * until it has arrived once.
     */
    @Override
    public void initViewAndData() {
        setFillWidth(true);
        setGravity(Gravity.BOTTOM);
        View root = getRootView();
        tvTabGold = root.findViewById(R.id.tv_tab_gold);
        tvTabGift = root.findViewById(R.id.tv_tab_gift);
        rvGold = root.findViewById(R.id.rv_gold);
        rvGift = root.findViewById(R.id.rv_gift);
        CheckBox cbOnlyRoom = root.findViewById(R.id.cb_only_room);
        CheckBox cbOnlyAttent = root.findViewById(R.id.cb_only_attent);
        rvGold.setLayoutManager(new LinearLayoutManager(context));
        rvGold.setAdapter(coinAdapter);
        rvGift.setLayoutManager(new LinearLayoutManager(context));
        rvGift.setAdapter(giftAdapter);
        tvTabGold.setOnClickListener(v -> selectTab(true));
        tvTabGift.setOnClickListener(v -> selectTab(false));
        selectTab(goldTab);
        root.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.tv_send).setOnClickListener(v -> {
            String lmId = null;
            // The size check rejects a stored position beyond the current list. Example: with 3
            // gold packets and a stored position of 5, no id is taken and the toast asks for a
            // choice.
            if (goldTab && coinAdapter.getSelectPos() < goldList.size()) {
                lmId = goldList.get(coinAdapter.getSelectPos()).getId();
            } else if (!goldTab && giftAdapter.getSelectPos() < giftList.size()) {
                lmId = giftList.get(giftAdapter.getSelectPos()).getId();
            }
            if (lmId == null) {
                ToastUtils.showT("请选择红包");
                return;
            }
            if (onSendListener != null) {
                // Each checkbox becomes "1" or "0". Example: only-room checked and only-followers
                // unchecked send (id, "1", "0"). Send itself does not dismiss.
                onSendListener.onSend(lmId, cbOnlyRoom.isChecked() ? "1" : "0", cbOnlyAttent.isChecked() ? "1" : "0");
            }
        });
        // A reply with null data leaves both lists empty, so the next show fetches again.
        if (goldList.isEmpty() && giftList.isEmpty()) {
            if (presenter == null) {
                // One presenter is reused across shows, and it is attached again each time a fetch
                // starts.
                presenter = new QLiveSuperPlayerPresenter();
            }
            presenter.attachView(this);
            presenter.packageList();
        }
    }

    private void selectTab(boolean gold) {
        goldTab = gold;
        // #FF4D4F marks the selected tab's text and #666666 the other tab's.
        tvTabGold.setTextColor(gold ? Color.parseColor("#FF4D4F") : Color.parseColor("#666666"));
        tvTabGift.setTextColor(gold ? Color.parseColor("#666666") : Color.parseColor("#FF4D4F"));
        rvGold.setVisibility(gold ? View.VISIBLE : View.GONE);
        rvGift.setVisibility(gold ? View.GONE : View.VISIBLE);
    }

    @Override
    public void packageList(QLiveBaseResponse<QLiveRedpacketList> response) {
        // A null data payload returns early and keeps the current lists.
        QLiveRedpacketList data = response.getData();
        if (data == null) {
            return;
        }
        goldList.clear();
        // A null gold or gift part leaves that list empty after the clear.
        if (data.getGold() != null) goldList.addAll(data.getGold());
        giftList.clear();
        if (data.getGift() != null) giftList.addAll(data.getGift());
        // Both adapters are refreshed, including the hidden tab's, so switching tabs shows the new
        // data.
        coinAdapter.notifyDataSetChanged();
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // presenter is null when no fetch was ever started, for example when the dialog is
        // destroyed before initViewAndData runs.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Subscriptions converted with this end once the fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onQLiveErrorCathed(Throwable e) {

    }
}
