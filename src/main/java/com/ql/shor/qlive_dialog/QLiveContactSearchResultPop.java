/*
 * A PopupWindow that shows friend search results. It inflates a result layout and lists the given
 * friends through QLiveContactItemAdapter, which is also given the search keyword. Tapping a row
 * opens the chat screen with that friend's user ID and nickname. An empty list shows an empty view
 * with a message instead. The window spans the full width, and its height is the screen height
 * minus the soft keyboard height minus 132 dp.
 */
package com.ql.shor.qlive_dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ql.shor.R;
import com.ql.shor.qlive_ui.qlive_activity.QLiveChatActivity;
import com.ql.shor.qlive_ui.qlive_adapter.QLiveContactItemAdapter;
import com.ql.shor.qlive_util.MyUserInstance;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.liteav.demo.play.utils.DensityUtil;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class QLiveContactSearchResultPop extends PopupWindow{


    RecyclerView recyclerView;
    QLiveContactItemAdapter adapter;
    View emptyView;
    TextView emptyMsgView;


    Context context;
    /**
     * The constructor replaces this empty list with the caller's list as is; a null argument would
     * throw at friends.isEmpty().
     */
    List<V2TIMFriendInfo> friends = new ArrayList<>();

    String keyword;

    public QLiveContactSearchResultPop(Context context, List<V2TIMFriendInfo> friends, String keyword) {
        super(context);
        this.context = context;
        this.friends = friends;
        this.keyword=keyword;
        // Must run after the three assignments above, because it reads context, friends and
        // keyword.
        initResultList();
        setBackgroundDrawable(null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayMetrics dm = TUIKit.getAppContext().getResources().getDisplayMetrics();
        // Example: a 2000 px screen with an 800 px keyboard, where 132 dp converts to 396 px,
        // gives a popup height of 2000 - 800 - 396 = 804 px.
        int height = dm.heightPixels
                - SoftKeyBoardUtil.getSoftKeyBoardHeight()
                - DensityUtil.dip2px(context,132);
        setHeight(height);
    }

    private void initResultList() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_contact_search_result, null);
        setContentView(view);

        recyclerView = view.findViewById(R.id.rv_result);
        emptyView = view.findViewById(R.id.v_empty);
        emptyMsgView = view.findViewById(R.id.tv_bga_adapter_empty_view_msg);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new QLiveContactItemAdapter(friends, context, keyword);
        // The row's nickname comes from getUserProfile(), so each listed friend is expected to
        // carry a profile.
        adapter.setOnClickListen(info -> MyUserInstance.getInstance().startChatActivity(context, info.getUserID(), info.getUserProfile().getNickName(), QLiveChatActivity.class));
        recyclerView.setAdapter(adapter);
        // Emptiness is checked once, at construction; later changes to the same list do not switch
        // between the list and the empty view.
        if (friends.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyMsgView.setVisibility(View.VISIBLE);
            emptyMsgView.setText("暂无数据");
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            emptyMsgView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }


}
