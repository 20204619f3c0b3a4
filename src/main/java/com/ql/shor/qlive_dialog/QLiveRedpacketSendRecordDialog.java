/*
 * Lists the draw records of one red packet in a bottom sheet, using the id from the arguments. The
 * first page is requested when the presenter is first created. Reaching the list's end asks for
 * the next page through the same presenter, and packageWinnerList adds each reply to recordList,
 * which the adapter shows. The fields page, loading and hasMore keep at most one request in flight
 * and stop paging after a short or empty page; an error rolls the page number back.
 */
package com.ql.shor.qlive_dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;
import com.ql.shor.qlive_contract.QLiveSuperPlayerContrat;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLivePageInfo;
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketRecord;
import com.ql.shor.qlive_presenter.QLiveSuperPlayerPresenter;
import com.ql.shor.qlive_ui.qlive_adapter.QLiveRedpRecordAdapter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;

/**
 * 红包领取记录: who drew what from one red packet, paged 20 at a time; scrolling to the end loads
 * the next page until a short page arrives.
 */
public class QLiveRedpacketSendRecordDialog extends BaseQLiveDialog implements QLiveSuperPlayerContrat.View {
    private final ArrayList<QLiveRedPacketRecord> recordList = new ArrayList<>();
    /**
     * The adapter holds this same list, so changing recordList and calling notifyDataSetChanged is
     * all it needs.
     */
    private final QLiveRedpRecordAdapter adapter = new QLiveRedpRecordAdapter(recordList);
    private QLiveSuperPlayerPresenter presenter;
    private int page = 1;
    /**
     * loading is true from a request until its reply or error; hasMore turns false once a page
     * brings fewer than 20 rows.
     */
    private boolean loading, hasMore = true;
    private View tvEmpty;

    public static QLiveRedpacketSendRecordDialog newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        QLiveRedpacketSendRecordDialog fragment = new QLiveRedpacketSendRecordDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_redpacket_record;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom;
    }

    @Override
    public void initViewAndData() {
        setFillWidth(true);
        setGravity(Gravity.BOTTOM);
        View root = getRootView();
        tvEmpty = root.findViewById(R.id.tv_empty);
        root.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        RecyclerView rvRecord = root.findViewById(R.id.rv_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRecord.setAdapter(adapter);
        // Clears listeners from an earlier setup so one scroll cannot trigger two page loads.
        rvRecord.clearOnScrollListeners();
        rvRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) returning false means the list is at its bottom; the
                // loading check stops a second request while one is pending.
                if (!recyclerView.canScrollVertically(1) && hasMore && !loading) {
                    page++;
                    loadData();
                }
            }
        });
        // Only the first setup creates the presenter and loads page 1; a later setup keeps the
        // rows already loaded.
        if (presenter == null) {
            presenter = new QLiveSuperPlayerPresenter();
            presenter.attachView(this);
            loadData();
        }
    }

    private void loadData() {
        loading = true;
        presenter.packageWinnerList(getArguments().getString("id"), page);
    }

    @Override
    public void packageWinnerList(QLiveBaseResponse<QLivePageInfo<QLiveRedPacketRecord>> response) {
        loading = false;
        QLivePageInfo<QLiveRedPacketRecord> pageInfo = response.getData();
        // Page 1 replaces the list; later pages are appended.
        if (page == 1) {
            recordList.clear();
        }
        if (pageInfo != null && pageInfo.getList() != null) {
            recordList.addAll(pageInfo.getList());
            // Example: a page of 20 rows keeps paging on, while a page of 7 rows, or a missing
            // list, ends it.
            hasMore = pageInfo.getList().size() >= 20;
        } else {
            hasMore = false;
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(recordList.isEmpty() ? View.VISIBLE : View.GONE);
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
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onQLiveErrorCathed(Throwable e) {
        // Undoes the increment made before the failed load. For example, page 3 goes back to 2, so
        // the next scroll asks for page 3 again; page 1 is never lowered.
        if (loading && page > 1) {
            page--;
        }
        loading = false;
    }
}
