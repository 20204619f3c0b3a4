// Stand-in for XToast (com.hjq.xtoast), written for this project.
package com.hjq.xtoast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A floating window over every screen, shown through the WindowManager for a set time. Built from
 * the Application it is an overlay window, which needs the draw-over-other-apps permission.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class XToast<X extends XToast<?>> {

    private static final String TAG = "XToast";

    private final Context mContext;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mContentView;
    private int mDuration;
    private boolean mShowing;
    private OnLifecycle mLifecycle;

    private final Runnable mCancelRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    public XToast(Application application) {
        mContext = application;
        mWindowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.gravity = Gravity.CENTER;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    public Context getContext() {
        return mContext;
    }

    /** How long the window stays, in milliseconds; 0 keeps it until cancel(). */
    public X setDuration(int duration) {
        mDuration = duration;
        return (X) this;
    }

    public X setContentView(int layoutId) {
        mContentView = LayoutInflater.from(mContext).inflate(layoutId, null);
        return (X) this;
    }

    public X setAnimStyle(int styleId) {
        mParams.windowAnimations = styleId;
        return (X) this;
    }

    public X setYOffset(int px) {
        mParams.y = px;
        return (X) this;
    }

    public X setText(int viewId, CharSequence text) {
        ((TextView) mContentView.findViewById(viewId)).setText(text);
        return (X) this;
    }

    public X setOnToastLifecycle(OnLifecycle lifecycle) {
        mLifecycle = lifecycle;
        return (X) this;
    }

    public <V extends View> X setOnClickListener(int viewId, final OnClickListener<V> listener) {
        final V view = mContentView.findViewById(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(XToast.this, view);
            }
        });
        return (X) this;
    }

    public X show() {
        // Calling show() again while the window is showing returns at once in this stub, so
        // options changed since the first show are not applied; XToast itself updates the shown
        // window's layout in that case.
        if (mShowing) {
            return (X) this;
        }
        try {
            // If setContentView was never called, XToast throws IllegalArgumentException before
            // adding anything; in this stub, addView fails on the null view and the failure is
            // only logged below.
            mWindowManager.addView(mContentView, mParams);
        } catch (RuntimeException e) {
            // No overlay permission: the window cannot be shown.
            Log.e(TAG, "floating window not shown", e);
            return (X) this;
        }
        mShowing = true;
        if (mLifecycle != null) {
            mLifecycle.onShow(this);
        }
        if (mDuration > 0) {
            mHandler.postDelayed(mCancelRunnable, mDuration);
        }
        return (X) this;
    }

    public void cancel() {
        if (!mShowing) {
            return;
        }
        mHandler.removeCallbacks(mCancelRunnable);
        mWindowManager.removeViewImmediate(mContentView);
        mShowing = false;
        if (mLifecycle != null) {
            mLifecycle.onDismiss(this);
        }
    }

    public void startActivity(Intent intent) {
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public interface OnLifecycle {
        void onShow(XToast<?> toast);

        void onDismiss(XToast<?> toast);
    }

    public interface OnClickListener<V extends View> {
        void onClick(XToast<?> toast, V view);
    }
}
