/*
 * Reuses the chat input layout with the face button hidden, and wires only the send button.
 * Sending checks login first, then non-blank text, then records the comment through
 * MyUserInstance.setSendComment() and dismisses. The typed text itself is not passed to anything.
 */
package com.ql.shor.qlive_dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.ToastUtils;

/**
 * 资讯评论输入框. The backend has no news-comment endpoint, so sending only counts for the
 * comment task, as a room chat message does, and closes the box.
 */
public class QLiveNewsCommentDialog extends BaseQLiveDialog {

    @Override
    public int getLayout() {
        return R.layout.dialog_chat_input;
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
        root.findViewById(R.id.tv_face).setVisibility(View.GONE);
        EditText etInput = root.findViewById(R.id.et_input);
        etInput.setHint("写评论…");
        root.findViewById(R.id.tv_send).setOnClickListener(v -> {
            MyUserInstance userInstance = MyUserInstance.getInstance();
            // A missing user instance is treated the same as a logged-out visitor.
            if (userInstance == null || !userInstance.visitorIsLogin()) {
                ToastUtils.showT(getString(R.string.no_login_tip));
                return;
            }
            // trim() makes whitespace-only input count as empty, unlike the room chat input.
            if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                ToastUtils.showT("请输入评论内容");
                return;
            }
            // Reached only after both checks pass, so each counted comment had non-blank text.
            userInstance.setSendComment();
            dismiss();
        });
    }
}
