/*
 * Shows a plain Dialog with an avatar, name, description and button label, all taken from setter
 * values. Those values are read only in onCreate, so the setters must run before the dialog is
 * first shown. The close area dismisses the dialog. The button opens the stored link with an
 * ACTION_VIEW intent, or shows a toast when no link is set.
 */
package com.ql.shor.qlive_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ql.shor.R;
import com.ql.shor.qlive_util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class QLiveGoAdDialog extends Dialog implements View.OnClickListener{
    protected Context context;

    private RelativeLayout rl_content;
    private CircleImageView civ_avatar;
    private TextView tv_name;
    private TextView tv_link_content;
    private RelativeLayout rL_close;
    private TextView tv_down;
    private String avatar;
    private String name;
    private String btn_text;
    private String desc;

    private String link;

    /**
     * themeResId is passed straight to Dialog, which styles the window.
     */
    public QLiveGoAdDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is stored so the child views below can be looked up in it.
        rootView = View.inflate(getContext(), R.layout.dialog_go_ad, null);
        setContentView(rootView);
        civ_avatar = rootView.findViewById(R.id.civ_avatar);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_link_content = rootView.findViewById(R.id.tv_link_content);
        rL_close = rootView.findViewById(R.id.rL_close);
        tv_down = rootView.findViewById(R.id.tv_down);
        rl_content = rootView.findViewById(R.id.rl_content);

        // Shows the placeholder image while the avatar URL loads.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().
                placeholder(R.mipmap.moren)).load(avatar).into(civ_avatar);
        tv_name.setText(name);
        tv_link_content.setText(desc);
        tv_down.setText(btn_text);
        rL_close.setOnClickListener(this);
        tv_down.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rL_close:
                dismiss();
                break;
            case R.id.tv_down:
                // A null or empty link shows a toast instead of firing an intent.
                if (!TextUtils.isEmpty(link)) {
                    Uri uri =
                            Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Uses the constructor's context, not getContext(), to start the viewer.
                    context.startActivity(intent);
                } else {
                    ToastUtils.showT("链接地址是空");
                }
                break;
        }
    }


    // setter
    public void setAvatar(String avatar) {
        // These setters only store values; after onCreate has run, calling them does not update
        // the views.
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setButtonText(String btn_text) {
        this.btn_text = btn_text;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
