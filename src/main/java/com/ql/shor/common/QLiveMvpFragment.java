/*
 * Base fragment paired with a presenter of type T. It gives subclasses the same loading dialog,
 * login check and lifecycle-bound AutoDispose converter as the activity base. The dialog is built
 * from getContext() on first show and reused. onDestroy detaches the presenter first, then
 * dismisses the dialog and drops it before the superclass teardown.
 */
package com.ql.shor.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.ql.lib.base.BaseQLiveView;
import com.ql.lib.base.QLiveBaseFragment;
import com.ql.lib.base.QLiveBasePresenter;
import com.ql.lib.utils.AppManager;
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_widget.QLiveDialogs;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Des: QLiveMvpFragment
 */
public abstract class QLiveMvpFragment<T extends QLiveBasePresenter> extends QLiveBaseFragment implements BaseQLiveView
{

    /**
     * Not assigned here; onDestroy detaches it only when it is non-null.
     */
    protected T presenter;//该类对应的presenter
    protected String className = getClass().getSimpleName();
    /**
     * Built with getContext(), which is null while the fragment is not attached, and reset to null
     * in onDestroy.
     */
    private Dialog dialog = null;
    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;


    @Override
    public void showQLivePrgDlg()
    {
        // A dialog that is already showing is left alone, so repeated calls do not stack;
        // exceptions from show are swallowed.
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
        // The null and showing checks sit inside the try, and any exception is dropped without
        // logging.
        try
        {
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
        // Disposal follows the fragment's own ON_DESTROY, not its view's lifecycle.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * 是否快速点击
     */
    @SuppressLint("LongLogTag")
    public boolean isFastClick()
    {
        // Always returns false.
        return false;
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLoggedIn(boolean isNeedLogin)
    {
        boolean isLogin = false;
        // Same rule as the activity: a non-empty token means logged in. With isNeedLogin true, a
        // logged-out user is sent to the phone login screen.
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && !TextUtils.isEmpty(MyUserInstance.getInstance().getUserinfo().getToken()))
        {
            isLogin = true;
        }
        if(!isLogin && isNeedLogin){
            AppManager.getAppManager().startActivity(QLivePhoneLoginActivity.class);
        }
        return isLogin;
    }

    @Override
    public void onDestroy()
    {
        if (presenter != null)
        {
            presenter.detachView();
        }
        dismissQLiveLoading();
        dialog = null;
        super.onDestroy();
    }

}
