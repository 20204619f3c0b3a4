/*
 * Base fragment that inflates getLayoutId into the container without attaching it, binds
 * ButterKnife to the new view, then calls initView with it. The binding is released in onDestroy,
 * skipped when it is null or Unbinder.EMPTY, and the field is cleared afterwards.
 */
package com.ql.lib.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class QLiveBaseFragment extends Fragment {
    private Unbinder unBinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unBinder = ButterKnife.bind(this, view);
        initView(view);
        Log.e("LIFE", "onCreateView" + getClass().getName());
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);




    @Override
    public void onDestroy() {
        if (unBinder != null && unBinder != Unbinder.EMPTY) {
            unBinder.unbind();
            unBinder = null;
        }
        super.onDestroy();
    }
}
