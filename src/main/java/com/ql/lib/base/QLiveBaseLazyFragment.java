/*
 * Base fragment that inflates its layout once and defers subclass loading until the fragment is
 * both ready and visible. Visibility comes from setUserVisibleHint or onHiddenChanged and
 * readiness from onActivityCreated; each of these paths calls onVisible, which runs lazyLoad.
 * onLazyLoad fires once, after which needLoad stays false unless a subclass sets it back to true
 * before becoming visible again.
 */
package com.ql.lib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class QLiveBaseLazyFragment extends Fragment {
    private Unbinder unBinder;

    protected abstract int getLayoutId();

    protected abstract void onLazyLoad(View view);

    public View view;
    /**
     * 是否对用户可见
     */
    private boolean visible = false;

    protected boolean needLoad = true;
    /**
     * 标志位，View已经初始化完成
     */
    private boolean prepared = false;





    /**
     * 真正的懒加载
     */
    private void lazyLoad() {
        // All three flags must hold, so a visibility hint that arrives before onActivityCreated is
        // remembered in visible and acted on once prepared is set.
        if (prepared && visible && needLoad) {
            if (view != null) {
                onLazyLoad(view);
            }
            // Cleared even when view is null, so a missing view still uses up the single load.
            needLoad = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If visible was never set, this call does nothing and loading waits for a later
        // visibility change.
        prepared = true;
        onVisible();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Keeps the first view, so later onCreateView calls return the same view and ButterKnife
        // binds only once.
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false);
            unBinder = ButterKnife.bind(this, view);
        }
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        if (unBinder != null && unBinder != Unbinder.EMPTY) {
            unBinder.unbind();
            unBinder = null;
        }
        super.onDestroy();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }


    protected void onInvisible() {
    }

    protected void onVisible() {
        lazyLoad();
    }

}
