/*
 * Builds the room chat input on QLiveAbsDialogFragment. configureWindow sets the keyboard state
 * from mode, and onActivityCreated wires the input, the face pager and the two buttons. The face
 * pager reports picks back through onFaceClick and onFaceDeleteClick. etInput and vpFace are
 * assigned only in onActivityCreated, so the face callbacks depend on it having run. Set the send
 * listener before send is tapped: without one the typed text goes nowhere, though the dialog still
 * closes.
 */
package com.ql.shor.qlive_dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ql.shor.R;
import com.ql.shor.qlive_interfaces.QLiveOnFaceClickListener;
import com.ql.shor.qlive_ui.qlive_adapter.QLiveImChatFacePagerAdapter;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveChatFragment;
import com.ql.shor.qlive_util.CommonUtils;

/**
 * 直播间聊天输入框. Mode 0 opens with the keyboard, mode 1 with the face panel; the face button
 * switches between them. Send hands the typed text to the send listener and closes the dialog.
 */
@SuppressLint("ValidFragment")
public class QLiveChatDialog extends QLiveAbsDialogFragment implements QLiveOnFaceClickListener {
    /**
     * Source of the carried-over hint; it stays null with the no-argument constructor, which skips
     * the hint copy.
     */
    private QLiveChatFragment chatFragment;
    /**
     * 0 opens with the keyboard and 1 with the face panel. Any other value hides the keyboard
     * state (ALWAYS_HIDDEN) and also keeps the pager gone.
     */
    private int mode;
    private OnComentSendListener onComentSendListener;
    private EditText etInput;
    private ViewPager vpFace;

    /**
     * Leaves chatFragment null and mode 0, so the dialog opens with the keyboard and the layout's
     * own hint.
     */
    public QLiveChatDialog() {
    }

    public QLiveChatDialog(QLiveChatFragment chatFragment, int mode) {
        this.chatFragment = chatFragment;
        this.mode = mode;
    }

    public interface OnComentSendListener {
        void onSend(String content);
    }

    public void setOnComentSendListener(OnComentSendListener onComentSendListener) {
        this.onComentSendListener = onComentSendListener;
    }

    @Override
    protected void configureWindow(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // ADJUST_RESIZE makes the window shrink above the keyboard. The state flag shows the
        // keyboard on open only for mode 0 and hides it for every other mode.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | (mode == 0 ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE : WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        etInput = contentView.findViewById(R.id.et_input);
        vpFace = contentView.findViewById(R.id.vp_face);
        // The room's input hint, when the chat bar has one, is carried over.
        if (chatFragment != null && chatFragment.chatEt != null && chatFragment.chatEt.getHint() != null) {
            etInput.setHint(chatFragment.chatEt.getHint());
        }
        // The adapter gets this dialog as its listener, so taps on face cells come back to
        // onFaceClick and onFaceDeleteClick.
        vpFace.setAdapter(new QLiveImChatFacePagerAdapter(context, this));
        vpFace.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // Focus goes to the input in both modes, so inserted faces and the delete key act on it.
        etInput.requestFocus();
        // A tap on the input only hides the face panel; it does not call showInput itself.
        etInput.setOnClickListener(v -> vpFace.setVisibility(View.GONE));
        contentView.findViewById(R.id.tv_face).setOnClickListener(v -> {
            // Toggle order matters: hiding the panel is followed by showing the keyboard, while
            // showing the panel first hides the keyboard so the two don't stack.
            if (vpFace.getVisibility() == View.VISIBLE) {
                vpFace.setVisibility(View.GONE);
                CommonUtils.showInput(context, etInput);
            } else {
                CommonUtils.hideInput(context, etInput);
                vpFace.setVisibility(View.VISIBLE);
            }
        });
        contentView.findViewById(R.id.tv_send).setOnClickListener(v -> {
            String content = etInput.getText().toString();
            // Empty text sends nothing and keeps the dialog open. Whitespace-only text is not
            // empty here, so it is sent.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (onComentSendListener != null) {
                onComentSendListener.onSend(content);
            }
            // Closes whether or not a listener was set; the state-loss variant lets it run after
            // the host has saved its state.
            dismissAllowingStateLoss();
        });
    }

    /**
     * The face goes in at the cursor; the empty cells that pad the last page insert nothing.
     */
    @Override
    public void onFaceClick(String face, int position) {
        if (TextUtils.isEmpty(face)) {
            return;
        }
        // getSelectionStart gives -1 when there is no selection. The clamp to 0 then puts the face
        // at the start of the text instead of failing the insert.
        etInput.getText().insert(Math.max(etInput.getSelectionStart(), 0), face);
    }

    @Override
    public void onFaceDeleteClick() {
        // Sends only a key-down DEL, which the EditText handles like the keyboard's delete key at
        // the cursor.
        etInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    protected boolean isDialogCancelable() {
        return true;
    }

    @Override
    protected int getThemeResId() {
        return R.style.dialog_bottom;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chat_input;
    }
}
