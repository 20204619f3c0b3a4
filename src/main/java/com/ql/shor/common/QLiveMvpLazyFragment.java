/*
 * Lazy-loading fragment base with the same loading dialog and AutoDispose converter as the other
 * bases. It has no login check and never detaches the presenter. onDestroy only dismisses the
 * dialog and clears it.
 */
package com.ql.shor.common;

import android.annotation.SuppressLint;
import android.app.Dialog;

import androidx.lifecycle.Lifecycle;

import com.ql.lib.base.BaseQLiveView;
import com.ql.lib.base.QLiveBaseLazyFragment;
import com.ql.lib.base.QLiveBasePresenter;
import com.ql.shor.qlive_widget.QLiveDialogs;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Des: QLiveMvpLazyFragment
 */
public abstract class QLiveMvpLazyFragment<T extends QLiveBasePresenter> extends QLiveBaseLazyFragment implements BaseQLiveView
{

    /**
     * Kept for subclasses; unlike the eager fragment base, nothing here detaches it.
     */
    protected T presenter;//该类对应的presenter
    protected String className = getClass().getSimpleName();
    /**
     * Built on first show and reused until onDestroy sets it to null.
     */
    private Dialog dialog;
    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;
    @Override
    public void showQLivePrgDlg()
    {
        // The early return keeps one dialog on screen; errors from show are swallowed.
        if (dialog != null && dialog.isShowing())
        {
            return;
        }
        dismissQLiveLoading();
        if (dialog == null)
        {
            dialog = QLiveDialogs.createLoadingDialog(getContext());
        }
        try
        {
            dialog.show();
        }catch (Exception ignored){

        }
    }

    @Override
    public void dismissQLiveLoading()
    {
        try
        {
            // Dismisses only a showing dialog, and any exception is dropped.
            if ( dialog != null&&dialog.isShowing())
            {
                dialog.dismiss();
            }
        }catch (Exception ignored){
        }

    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose()
    {
        // Bound streams are disposed at the fragment's ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
    /**
     * 是否快速点击
     */
    @SuppressLint("LongLogTag")
    public boolean isFastClick()
    {
        // Always false, so no click is treated as too fast.
        return false;
    }
    @Override
    public void onDestroy()
    {
        dismissQLiveLoading();
        dialog = null;
        super.onDestroy();
    }
}
