/*
 * Base activity that wraps each subclass screen in a shared title bar layout and follows the
 * system screen brightness. onCreate inflates base_activity and places the subclass layout from
 * getContentLayoutId inside its fl_content frame. It then binds ButterKnife and calls initView and
 * initData in that order, before registering a brightness observer. The title, back and right-menu
 * helpers act on views found in addBaseView, so they work only after onCreate has run, and
 * onDestroy unbinds and unregisters the observer.
 */
package com.ql.lib.base;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.ql.lib.R;
import com.ql.lib.utils.AppManager;
import com.ql.lib.utils.DipPxUtils;

public abstract class QLiveBaseActivity extends AppCompatActivity {

    protected abstract void initData();
    protected abstract void initView();
    protected abstract int getContentLayoutId();

    public TextView tvTitle;
    public RelativeLayout vBack;
    public RelativeLayout baseTitleView;
    public Context context;

    protected View rootView;
    private Unbinder unbinder;


    /**
     * Looks up the title bar views in rootView, so rootView must already be inflated; the back
     * area just finishes the activity. The subclass layout is inflated without a parent and then
     * added to fl_content so that it fills it.
     */
    public void addBaseView() {
        tvTitle = rootView.findViewById(R.id.tv_title);
        vBack = rootView.findViewById(R.id.rl_back);
        vBack.setOnClickListener(view -> finish());
        baseTitleView = rootView.findViewById(R.id.rl_title);
        tvRightMenu = rootView.findViewById(R.id.tv_other);
        FrameLayout flContent = rootView.findViewById(R.id.fl_content);
        View view = View.inflate(this, getContentLayoutId(), null);
        if (view != null) {
            flContent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }



    public String getRunningActivityName() {
        String contextString = toString();
        // Takes the text between the last '.' and the first '@' of toString; with the default
        // Object.toString, "com.app.MainActivity@1a2b" gives "MainActivity".
        return contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));
    }



    /**
     * Only hides; passing false leaves the title bar as it is rather than showing it.
     */
    public void hideBaseTitle(boolean isHide) {
        if (isHide) {
            baseTitleView.setVisibility(View.GONE);
        }
    }



    public void setBaseTitle(String title) {
        tvTitle.setText(title);
    }




    public void setRightBtn(String right) {
        tvRightMenu.setText(right);
    }



    public TextView tvRightMenu;
    public void hideOtherMenu(boolean isHide) {
        if (isHide) {
            tvRightMenu.setVisibility(View.GONE);
        } else {
            tvRightMenu.setVisibility(View.VISIBLE);
        }
    }




    public void setRightMenuBackGround(int resId) {
        tvRightMenu.setBackground(getResources().getDrawable(resId));
    }




    public void setRightMenuTextColor(int resId) {
        tvRightMenu.setTextColor(getResources().getColor(resId));
    }



    public void setRightMenuLayout(int width, int height) {
        // Values are taken as dp and converted to pixels with DipPxUtils.dip2px before being
        // written into the view's existing layout params.
        tvRightMenu.getLayoutParams().width = DipPxUtils.dip2px(this, width);
        tvRightMenu.getLayoutParams().height = DipPxUtils.dip2px(this, height);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with AppManager and keeps the screen on while the window is
        // shown.
        AppManager.getAppManager().addActivity(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        // The root must be inflated before addBaseView runs, and ButterKnife binds after
        // setContentView so subclass fields can find views in the combined hierarchy.
        rootView = View.inflate(this, R.layout.base_activity, null);
        setContentView(rootView);
        addBaseView();
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).init();///状态栏字体是深色，不写默认为亮色
        // Subclasses see bound views in initView and then load data in initData; the brightness
        // observer is registered only after both.
        initView();
        initData();
        registerContentObserver();
    }


    @Override
    protected void onDestroy() {

        // The observer is unregistered before the field is dropped, so the resolver stops calling
        // back into the destroyed activity.
        if (unbinder!=null) {
            unbinder.unbind();
        }
        if (getContentResolver() != null) {
            getContentResolver().unregisterContentObserver(mBrightnessObserver);
        }
        mBrightnessObserver = null;
        context = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @Nullable String[] permissions, @Nullable int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        // The process id is stored under "PID" alongside the saved state.
        if (outState != null) {
            super.onSaveInstanceState(outState);
            outState.putInt("PID", android.os.Process.myPid());
        }
    }
    public interface OnUploadFinishListener {
        void onFinish(String urls);
    }



    /**
     * Runs on the main looper so onChange can change window attributes; it reads the system
     * screen_brightness setting and applies it to this window only.
     */
    private ContentObserver mBrightnessObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                if (getContentResolver()==null){
                    return;
                }
                int brightness = Settings.System.getInt(getContentResolver(), "screen_brightness");
                setPageBrightness(brightness);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

        }
    };
    private void registerContentObserver() {
        if (getContentResolver()==null){
            return;
        }
        // Passing true makes changes to descendant URIs trigger the observer as well.
        getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness"), true, mBrightnessObserver);
    }


    private void setPageBrightness(int brightness) {
        Log.e("test", "baseActivity setWindowBrightness brightness:" + brightness);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // System brightness is on a 0 to 255 scale while the window expects 0 to 1, so 128 becomes
        // about 0.502.
        layoutParams.screenBrightness = brightness / 255.0f;
        window.setAttributes(layoutParams);
    }

}
