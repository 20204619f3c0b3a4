/*
 * Shows conversation search results in a full-width popup that sits above the soft keyboard. The
 * constructor stores the context, list and keyword first, because initResultList reads all three
 * to build the adapter. It then sizes the popup from the screen height, the keyboard height and a
 * fixed offset. Each row opens a chat screen for that conversation through MyUserInstance. An
 * empty list shows an empty-state message instead of the list.
 */
package com.ql.shor.qlive_dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ql.shor.R;
import com.ql.shor.qlive_ui.qlive_activity.QLiveChatActivity;
import com.ql.shor.qlive_ui.qlive_adapter.QLiveConversationItemAdapter;
import com.ql.shor.qlive_util.MyUserInstance;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.liteav.demo.play.utils.DensityUtil;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class QLiveConversionSearchResultPop extends PopupWindow {



    RecyclerView resultList;
    View emptyView;
    TextView emptyMessageView;
    QLiveConversationItemAdapter adapter;

    Context context;
    List<V2TIMConversation> conversations=new ArrayList<>();
    String keyword;

    public QLiveConversionSearchResultPop(Context context,List<V2TIMConversation> conversationList,String keyword){
        super(context);
        this.context=context;
        // Replaces the empty initial list with the caller's list object, which is the object the
        // adapter is built with.
        conversations = conversationList;
        this.keyword=keyword;
        // Must stay after the three assignments above, since the adapter and the empty check use
        // context, conversations and keyword.
        initResultList();
        setBackgroundDrawable(null);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        int heightPixels = TUIKit.getAppContext().getResources().getDisplayMetrics().heightPixels;

        int softKeyBoardHeight=   SoftKeyBoardUtil.getSoftKeyBoardHeight();
        // Height is the screen height minus the keyboard height minus 132dp in pixels; for example
        // 2000 - 800 - 396 (132dp at density 3) gives 804 px.
        setHeight(heightPixels-softKeyBoardHeight- DensityUtil.dip2px(context,132));
    }
    private void initResultList() {
        // Inflated with no parent, then set as the popup's content view.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_contact_search_result,null);
        setContentView(view);

        resultList = view.findViewById(R.id.rv_result);
        emptyView = view.findViewById(R.id.v_empty);
        emptyMessageView = view.findViewById(R.id.tv_bga_adapter_empty_view_msg);
        resultList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new  QLiveConversationItemAdapter(conversations,context,keyword);
        adapter.setOnItemClickListen(new QLiveConversationItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(V2TIMConversation conversation) {
                // Opens QLiveChatActivity for the tapped conversation, passing its user ID and
                // display name.
                MyUserInstance.getInstance().startChatActivity(context,conversation.getUserID(),conversation.getShowName(),QLiveChatActivity.class);

            }
        });
        resultList.setAdapter(adapter);
        // Visibility is decided once, at construction, so later changes to the list do not switch
        // between the list and the empty view.
        if (conversations.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyMessageView.setVisibility(View.VISIBLE);
            emptyMessageView.setText("暂无数据");
            resultList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            emptyMessageView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
    }


}
