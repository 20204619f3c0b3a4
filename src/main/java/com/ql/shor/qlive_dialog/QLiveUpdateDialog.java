/*
 * Shows a full-width, non-cancelable update prompt. Its text comes from the constructor or,
 * failing that, from the update info held by MyUserInstance. The go button opens the given url in
 * whatever app handles a VIEW intent. Both buttons dismiss the dialog and then notify the optional
 * Close listener, which is read at click time, so setClose may be called after construction.
 */
package com.ql.shor.qlive_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ql.shor.R;
import com.ql.shor.qlive_util.MyUserInstance;

public class QLiveUpdateDialog extends Dialog {

    String url;
    private RelativeLayout rl_close;
    private TextView iv_go;
    private TextView tv_content;
    String content;
    Close closeListener;

    public QLiveUpdateDialog(@NonNull Context context, String url) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        this.url = url;
        initView();
    }

    /**
     * content must be assigned before initView runs, since initView reads it once to fill the text
     * view.
     */
    public QLiveUpdateDialog(@NonNull Context context, String url, String content) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        this.url = url;
        this.content = content;
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.update_dialog, null);
        setContentView(view);
        rl_close = view.findViewById(R.id.rl_close);
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (closeListener != null)
                    closeListener.close();
            }
        });
        tv_content = view.findViewById(R.id.tv_content);
        // With the two-argument constructor, content is null, so the text falls back to the shared
        // user instance; it stays empty if that instance is null.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        } else {
            if (MyUserInstance.getInstance() != null)
                tv_content.setText(MyUserInstance.getInstance().getUpdate_info_android());
        }
        // Scrolling movement lets long release notes scroll inside the text view.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        iv_go = view.findViewById(R.id.iv_go);
        iv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null url leaves the dialog open and the listener uncalled.
                if (TextUtils.isEmpty(url))
                    return;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                getContext().startActivity(intent);
                dismiss();
                if (closeListener != null)
                    closeListener.close();
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // A fully transparent window background lets the layout's own shape show. The zero
            // decor padding and MATCH_PARENT width together make the content span the screen.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    public QLiveUpdateDialog.Close getClose() {
        return closeListener;
    }

    public void setClose(QLiveUpdateDialog.Close closeListener) {
        this.closeListener = closeListener;
    }

    public interface Close {
        void close();
    }

}
