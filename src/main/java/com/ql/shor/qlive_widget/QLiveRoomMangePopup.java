/*
 * Builds the sheet's list and pages it in through the model's banned-user request, with paging
 * driven by the scroll listener. load fills the shared users list that the adapter reads, and
 * showUsers refreshes the adapter and the empty view. unban calls the ban endpoint with "0" and
 * removes the user when the reply's status is "0". loading holds the running request; it blocks a
 * second page fetch and lets onDismiss stop the request.
 */
package com.ql.shor.qlive_widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.core.BottomPopupView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.ql.shor.R;
import com.ql.shor.qlive_model.QLiveHomeModel;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist;
import com.ql.shor.qlive_net.QLiveRxScheduler;
import com.ql.shor.qlive_ui.qlive_adapter.QLiveRoomNoTalkAdapter;
import com.ql.shor.qlive_util.HttpUtils;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.ToastUtils;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import okhttp3.FormBody;

/**
 * Room management sheet of a live room, opened by a room manager (type "2"): the users banned
 * from the anchor's chat, 20 a page, each with a button that lifts the ban.
 */
public class QLiveRoomMangePopup extends BottomPopupView {

    /**
     * Kept as a string for the form field, and parsed again to test for a short, final page.
     */
    private static final String PAGE_SIZE = "20";

    private final String anchorId;
    private final ArrayList<QLiveUserRegist> users = new ArrayList<>();
    private QLiveRoomNoTalkAdapter adapter;
    private TextView emptyView;
    /**
     * Non-null while a page request runs; both result paths clear it.
     */
    private Disposable loading;
    /**
     * The last page that loaded successfully; the next scroll asks for page + 1.
     */
    private int page = 1;
    private boolean lastPage;

    /**
     * type is the opener's role in the room ("2": room manager); the sheet is the same for it.
     */
    public QLiveRoomMangePopup(@NonNull Context context, String type, String anchorId) {
        super(context);
        this.anchorId = anchorId;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_room_manage_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        emptyView = findViewById(R.id.widget_popup_empty);
        RecyclerView list = findViewById(R.id.widget_popup_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QLiveRoomNoTalkAdapter(users, getContext());
        // The adapter calls unban with the row's user when its button is pressed.
        adapter.setCancelListener(this::unban);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only on a downward scroll that has reached the bottom, while more pages
                // may exist and no request is running, so only one fetch happens at a time.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !lastPage && loading == null) {
                    load(page + 1);
                }
            }
        });
        // First page on open; it also clears the list.
        load(1);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
        // Cancels requests under the banUser tag, along with the page load above.
        HttpUtils.getInstance().cancelByTag("banUser");
    }

    /**
     * Loads one page of banned users; page 1 replaces the list.
     */
    private void load(int pageToLoad) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2")
                .add("anchorid", anchorId == null ? "" : anchorId)
                .add("page", String.valueOf(pageToLoad))
                .add("size", PAGE_SIZE);
        MyUserInstance userInstance = MyUserInstance.getInstance();
        // Signed-in users add uid and token; otherwise the request goes without them.
        if (userInstance != null && userInstance.getUserinfo() != null && userInstance.visitorIsLogin2()) {
            builder.add("uid", userInstance.getUserinfo().getId())
                    .add("token", userInstance.getUserinfo().getToken());
        }
        loading = new QLiveHomeModel().getBannedUserList(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .subscribe(response -> {
                    loading = null;
                    if (!response.isSuccess()) {
                        ToastUtils.showT(response.getMsg());
                        return;
                    }
                    ArrayList<QLiveUserRegist> data = response.getData();
                    if (pageToLoad == 1) {
                        users.clear();
                    }
                    if (data != null) {
                        users.addAll(data);
                    }
                    // page advances only on success, so a failed fetch is retried by the next
                    // scroll to the bottom.
                    page = pageToLoad;
                    // Example: with a size of 20, a reply of 20 users may have more behind it,
                    // while 7 users or no data marks the last page.
                    lastPage = data == null || data.size() < Integer.parseInt(PAGE_SIZE);
                    showUsers();
                }, throwable -> {
                    loading = null;
                    ToastUtils.showT(throwable.getMessage());
                });
    }

    private void showUsers() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Lifts the user's ban; on success the user leaves the list.
     */
    private void unban(QLiveUserRegist user) {
        if (user == null) {
            return;
        }
        HttpUtils.getInstance().banUser(anchorId, user.getId(), "0", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Drops the reply once the sheet is closed, since its list is no longer shown.
                if (!isShow() || response == null || response.body() == null) {
                    return;
                }
                try {
                    JSONObject object = JSON.parseObject(response.body());
                    // A status of "0" means success; otherwise the msg field is shown.
                    if (TextUtils.equals(object.getString("status"), "0")) {
                        ToastUtils.showT(getContext().getString(R.string.widget_unban_success));
                        // Removes the first element equal to user.
                        users.remove(user);
                        showUsers();
                    } else {
                        ToastUtils.showT(object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
