// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), written for this project; it sends and reads messages through the IM stand-in.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.message.CustomC2CMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A chat with one user or group: a title bar, the conversation's messages (own ones on the
 * right), and an input row that sends text and, when a picture listener is set, pictures. The
 * messages are loaded again whenever the IM stand-in reports a change to this conversation.
 */
public abstract class AbsChatLayout extends LinearLayout {
    private final TextView mTitleBar;
    private final ScrollView mScroll;
    private final LinearLayout mMessages;
    private final InputLayout mInputLayout;
    private ChatInfo mChatInfo;
    private SendMessageListener mSendMessageListener;
    private OnSendImgListener mOnSendImgListener;

    private final V2TIMConversationListener mConversationListener = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            onChanged(conversationList);
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            onChanged(conversationList);
        }
    };

    public AbsChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleBar = new TextView(context);
        mTitleBar.setGravity(Gravity.CENTER);
        mTitleBar.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleBar.setPadding(0, 24, 0, 24);
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mScroll = new ScrollView(context);
        mScroll.setBackgroundColor(0xFFF0F0F0);
        mMessages = new LinearLayout(context);
        mMessages.setOrientation(VERTICAL);
        mScroll.addView(mMessages);
        addView(mScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mInputLayout = new InputLayout(context);
        addView(mInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mInputLayout.mSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        mInputLayout.mImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
    }

    /**
     * Only the title bar is made visible here, whereas the kit's initDefault also sets up its
     * message list adapter and input handling.
     */
    public void initDefault() {
        mTitleBar.setVisibility(VISIBLE);
    }

    public View getTopTitleBarView() {
        return mTitleBar;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    /** A chat opened from a live room sends its messages the same way, so the id changes nothing. */
    public void setLiveid(String liveId) {
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        mTitleBar.setText(chatInfo == null ? "" : chatInfo.getChatName());
        if (chatInfo == null) return;
        loadMessages();
        markRead();
    }

    public void setSendMessageListener(SendMessageListener listener) {
        mSendMessageListener = listener;
    }

    public void setOnSendImgListener(OnSendImgListener listener) {
        mOnSendImgListener = listener;
        mInputLayout.mImage.setVisibility(listener == null ? GONE : VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        V2TIMManager.getConversationManager().addConversationListener(mConversationListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        V2TIMManager.getConversationManager().removeConversationListener(mConversationListener);
        super.onDetachedFromWindow();
    }

    private boolean isGroup() {
        return mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    private String conversationID() {
        return (isGroup() ? "group_" : "c2c_") + mChatInfo.getId();
    }

    private void onChanged(List<V2TIMConversation> conversations) {
        if (mChatInfo == null) return;
        for (V2TIMConversation c : conversations) {
            if (!TextUtils.equals(conversationID(), c.getConversationID())) continue;
            loadMessages();
            if (c.getUnreadCount() > 0 && isShown()) markRead();
        }
    }

    private void markRead() {
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(conversationID(),
                V2TIMManager.getInstance().getServerTime(), 0, null);
    }

    private void loadMessages() {
        // The whole history is fetched and every row rebuilt on each load, and a failed load
        // leaves the rows as they were; the kit's chat view instead pages older messages in as the
        // list is pulled down.
        V2TIMManager.getInstance().getHistoryMessageList(conversationID(), new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                mMessages.removeAllViews();
                for (V2TIMMessage m : messages) mMessages.addView(row(m));
                mScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        mScroll.fullScroll(FOCUS_DOWN);
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Each message becomes one plain text row, with the user's own messages on a green background
     * at the end side and others prefixed with the sender's nickname; the kit's chat view instead
     * lists messages in a recycler view with avatars and bubbles.
     */
    private View row(V2TIMMessage m) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.BLACK);
        text.setPadding(24, 16, 24, 16);
        text.setBackgroundColor(m.isSelf() ? 0xFFC8E6C9 : Color.WHITE);
        text.setText(m.isSelf() ? content(m) : m.getNickName() + "：" + content(m));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = m.isSelf() ? Gravity.END : Gravity.START;
        params.setMargins(16, 8, 16, 8);
        text.setLayoutParams(params);
        return text;
    }

    /**
     * Element types 1, 2 and 3 follow the IM SDK's text, custom and image types. Sound, video,
     * file and any other type give an empty row here, where the kit draws a bubble for each.
     */
    private static String content(V2TIMMessage m) {
        switch (m.getElemType()) {
            case 1:
                return m.getTextElem().getText();
            case 2:
                try {
                    CustomC2CMessage custom = new Gson().fromJson(new String(m.getCustomElem().getData(), StandardCharsets.UTF_8), CustomC2CMessage.class);
                    if (custom != null && custom.data != null && custom.data.chat != null && custom.data.chat.message != null) {
                        return custom.data.chat.message.contains("pqimg(") ? "[图片]" : custom.data.chat.message;
                    }
                } catch (RuntimeException ignored) {
                    // not JSON of that shape
                }
                return "[自定义消息]";
            case 3:
                return "[图片]";
            default:
                return "";
        }
    }

    private void sendText() {
        String text = mInputLayout.mInput.getText().toString().trim();
        if (text.isEmpty() || mChatInfo == null) return;
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "text");
        elem.addProperty("text", text);
        mInputLayout.mInput.setText("");
        send(elem.toString(), new MessageInfo());
    }

    private void send(String elemJson, final MessageInfo info) {
        String id = mChatInfo.getId();
        V2TIMManager.getInstance().sendMessage(elemJson, isGroup() ? null : id, isGroup() ? id : null, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                loadMessages();
                if (mSendMessageListener != null) mSendMessageListener.onSendMessage(info);
            }

            @Override
            public void onError(int code, String desc) {
                Toast.makeText(getContext(), "发送失败：" + desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void pickImage() {
        if (!(getContext() instanceof FragmentActivity) || mChatInfo == null) return;
        PickImageFragment fragment = new PickImageFragment();
        fragment.layout = this;
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .add(fragment, "chat_pick_image").commitAllowingStateLoss();
    }

    /** Copies the picked picture into the cache and hands it to the picture listener to upload. */
    void onImagePicked(Uri uri) {
        if (mOnSendImgListener == null) return;
        File file = new File(getContext().getCacheDir(), "chat_img_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            Toast.makeText(getContext(), "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        MessageInfo info = new MessageInfo();
        info.setDataPath(file.getPath());
        mOnSendImgListener.onSendImg(info, new UploadListener() {
            @Override
            public void uploadSuccess(String url, MessageInfo messageInfo) {
                if (mChatInfo == null || url == null) return;
                JsonObject elem = new JsonObject();
                elem.addProperty("type", "image");
                elem.addProperty("url", url);
                send(elem.toString(), messageInfo);
            }
        });
    }

    /** Asks the system for a picture and passes the answer back to the chat. */
    public static class PickImageFragment extends Fragment {
        AbsChatLayout layout;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (layout != null && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                layout.onImagePicked(data.getData());
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** The text field, the send button and the picture button (shown once a listener is set). */
    public static class InputLayout extends LinearLayout {
        final EditText mInput;
        final TextView mSend;
        final TextView mImage;

        InputLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            mImage = new TextView(context);
            mImage.setText("图片");
            mImage.setPadding(24, 16, 24, 16);
            mImage.setVisibility(GONE);
            addView(mImage);
            mInput = new EditText(context);
            addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mSend = new TextView(context);
            mSend.setText("发送");
            mSend.setTextColor(Color.WHITE);
            mSend.setBackgroundColor(0xFF1E88E5);
            mSend.setPadding(32, 16, 32, 16);
            addView(mSend);
        }

        public EditText getInputText() {
            return mInput;
        }

        /** The emoji set; this stand-in has no emoji panel to fill. */
        public void setResList(List<?> resList) {
        }
    }

    public interface SendMessageListener {
        void onSendMessage(MessageInfo message);
    }

    public interface OnSendImgListener {
        void onSendImg(MessageInfo info, UploadListener listener);
    }

    public interface UploadListener {
        void uploadSuccess(String url, MessageInfo info);
    }
}
