// Stand-in for XPopup (com.lxj.xpopup), written for this project.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A popup over the current screen. A subclass gives its layout in getImplLayoutId() and finds its
 * views in onCreate(), which runs once, at the first show(). Tapping outside or Back dismisses it.
 */
public class BasePopupView extends FrameLayout {

    private Dialog mDialog;
    private boolean mCreated;
    private boolean mMoveUpToKeyboard = true;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout inflated into the popup; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    /** Where the popup sits on the screen, a Gravity value. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    public void setMoveUpToKeyboard(boolean moveUp) {
        mMoveUpToKeyboard = moveUp;
    }

    @SuppressWarnings("deprecation")
    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (!mCreated) {
            mCreated = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mDialog = new Dialog(getContext());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(this);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(getPopupGravity());
            window.setLayout(getPopupGravity() == Gravity.BOTTOM ? WindowManager.LayoutParams.MATCH_PARENT
                    : WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(mMoveUpToKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BasePopupView.this.onDismiss();
            }
        });
        mDialog.show();
        return this;
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
