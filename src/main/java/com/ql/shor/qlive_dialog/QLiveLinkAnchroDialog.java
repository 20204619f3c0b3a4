/*
 * Shows a centered, non-cancelable dialog fragment with an anchor's avatar, name and contact text.
 * Callers set these values before show. They are read in onActivityCreated, where views are found
 * in the parent class's contentView. The window is 264dp wide and does not block touches outside
 * it. Tapping the content copies the contact text. The download area dismisses the dialog and
 * opens a URL from MyUserInstance. The show flag is set true in show and false only on the close
 * and download paths.
 */
package com.ql.shor.qlive_dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ql.shor.R;
import com.ql.shor.qlive_util.CommonUtils;
import com.ql.shor.qlive_util.DpUtil;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class QLiveLinkAnchroDialog extends QLiveAbsDialogFragment implements View.OnClickListener {

    private CircleImageView civ_avatar;
    private TextView tv_name;
    private TextView tv_link_content;
    private RelativeLayout rl_content;

    /**
     * Log tag taken from the runtime class name.
     */
    String tag = getClass().getSimpleName();
    private RelativeLayout rL_close;
    private RelativeLayout rl_down;

    /**
     * Dismissals other than the two click paths in onClick leave this flag true.
     */
    private boolean show = false;
    String avatar;
    String name;
    String linkContent;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_link_anchor;
    }

    @Override
    protected int getThemeResId() {
        return R.style.dialog;
    }

    @Override
    protected void configureWindow(Window window) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Fixed width of 264dp converted to pixels; the height follows the content.
        attributes.width = DpUtil.dp2px(264);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Touches outside the window go to the windows behind it instead of being blocked.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // The window also receives ACTION_OUTSIDE events for touches outside it.
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @Override
    protected boolean isDialogCancelable() {
        // Reports the dialog as not cancelable; it closes through rL_close or rl_down here.
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(tag, "onActivityCreated");

        // contentView and context are provided by QLiveAbsDialogFragment.
        civ_avatar = contentView.findViewById(R.id.civ_avatar);
        tv_name = contentView.findViewById(R.id.tv_name);
        tv_link_content = contentView.findViewById(R.id.tv_link_content);
        rL_close = contentView.findViewById(R.id.rL_close);
        rl_down = contentView.findViewById(R.id.rl_down);
        rl_content = contentView.findViewById(R.id.rl_content);

        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().
                placeholder(R.mipmap.moren)).load(getAvatar()).into(civ_avatar);
        tv_name.setText(getName());

        // The anchor text is replaced only when MyUserInstance has a non-empty value; otherwise
        // the layout's text stays. Any exception is printed so the rest of setup still runs.
        try {
            String room_player_contact_text = MyUserInstance.getInstance().getRoom_player_contact_text();
            if (!TextUtils.isEmpty(room_player_contact_text)) {
                TextView tv_link_anchor_content = contentView.findViewById(R.id.tv_link_anchor_content);
                tv_link_anchor_content.setText(room_player_contact_text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_link_content.setText(getLink_content());
        rl_content.setOnClickListener(this);
        rL_close.setOnClickListener(this);
        rl_down.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rL_close:
                dismissAllowingStateLoss();
                setShow(false);
                break;

            case R.id.rl_content:
                // Copies linkContent, not the download URL, then confirms with a toast.
                CommonUtils.copyMsg(context, getLink_content());
                ToastUtils.showT("复制成功！");
                break;

            case R.id.rl_down:
                // dismissAllowingStateLoss dismisses without throwing when state has already been
                // saved.
                dismissAllowingStateLoss();
                setShow(false);
                if (MyUserInstance.getInstance()==null){
                    return;
                }
                // A null or empty download URL shows a toast; otherwise the URL opens in a viewer
                // through ACTION_VIEW.
                if (!TextUtils.isEmpty(MyUserInstance.getInstance().getDl_michat_url())) {
                    Uri uri =
                            Uri.parse(MyUserInstance.getInstance().getDl_michat_url());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else {
                    ToastUtils.showT("链接地址是空");
                }

                break;
        }
    }

    //setter start
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLink_content(String desc) {
        this.linkContent = desc;
    }
    //getter

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getLink_content() {
        return linkContent;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The flag is set before the attempt, so it reads true even when an exception below is
        // caught.
        setShow(true);

        try {
            // Queues removal of this fragment in a transaction before super.show adds it again.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
