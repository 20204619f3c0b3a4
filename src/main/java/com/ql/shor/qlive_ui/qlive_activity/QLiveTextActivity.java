/*
 * Shows a titled page of text taken from the launching intent's 'title' and 'content' extras.
 */
package com.ql.shor.qlive_ui.qlive_activity;

import android.widget.TextView;

import butterknife.BindView;

import com.ql.lib.base.QLiveBasePresenter;
import com.ql.shor.R;
import com.ql.shor.common.QLiveMvpActivity;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

public final class QLiveTextActivity extends QLiveMvpActivity<QLiveBasePresenter<?>> {

    /**
     * Public field that the binding class assigns directly; it is null when the layout lacks
     * tv_content or after unbind.
     */
    @BindView(R.id.tv_content)
    @JvmField
    @Nullable
    public TextView tvContent;

    @Override
    public void onQLiveErrorCathed(@Nullable Throwable e) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    protected void initView() {
        hideOtherMenu(true);
    }

    @Override
    protected void initData() {
        // A missing extra becomes an empty string, so the title and text are never set from null.
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = "";
        }
        String content = getIntent().getStringExtra("content");
        if (content == null) {
            content = "";
        }
        setBaseTitle(title);
        // Skips the text when the optional view was not bound.
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }
}
