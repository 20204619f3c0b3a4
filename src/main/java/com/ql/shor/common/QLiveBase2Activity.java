package com.ql.shor.common;

import com.ql.lib.base.QLiveBaseActivity;
import com.ql.lib.utils.AppManager;

/**
 * Base for plain screens without a presenter: the titled shell of QLiveBaseActivity (title bar,
 * back button, ButterKnife binding). A screen overrides initData, or initQLiteData, which the
 * default initData runs.
 */
public abstract class QLiveBase2Activity extends QLiveBaseActivity {

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        initQLiteData();
    }

    protected void initQLiteData() {
    }

    @Override
    protected void onDestroy() {
        // Leaves the screen stack, as the MVP base does.
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
}
