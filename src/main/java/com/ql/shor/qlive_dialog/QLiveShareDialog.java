/*
 * Builds and runs a bottom share sheet. Builder inflates the layout, keeps the shared values and
 * calls refresh() whenever a displayed value changes, so it holds all view state while the Dialog
 * subclass only fixes window placement. The share buttons join title, content and link into one
 * text and pass it to shareText, which targets the chosen app's package or the system chooser. The
 * collect button goes through QLiveHomePresenter with the Builder as its view. The reply arrives
 * in collectMoment, which commits the pending state, refreshes the label and notifies the
 * listener.
 */
package com.ql.shor.qlive_dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ql.shor.R;
import com.ql.shor.qlive_contract.QLiveHomeContract;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_presenter.QLiveHomePresenter;
import com.ql.shor.qlive_umeng.Platform;
import com.ql.shor.qlive_umeng.QLiveUmengClient;
import com.ql.shor.qlive_util.CommonUtils;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Bottom share sheet, created through Builder. It shares the title, content and share_url as text
 * to WeChat or QQ (shown only after showWechatAndQQ(true)), copies the link, offers the system
 * share list in the second row, and for moments (type "2") toggles the collect state on the
 * server. The setters may run after the dialog is shown and update it at once.
 */
public class QLiveShareDialog extends Dialog {

    public QLiveShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // The window attributes are applied after super.show(), on every show: the sheet is docked
        // to the bottom, full width and as tall as its content, and the decor view's padding is
        // cleared so it reaches the screen edges.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Sends text/plain to the platform's app, or to the system chooser when platform is null.
     * Returns false, after a toast, when the app is missing or nothing takes the intent.
     */
    static boolean shareText(Context context, Platform platform, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (platform == null) {
            intent = Intent.createChooser(intent, "分享到");
        } else if (QLiveUmengClient.isAppInstalled(context, platform)) {
            intent.setPackage(platform.getPackageName());
        } else {
            ToastUtils.showT(platform == Platform.QQ ? "请先安装QQ" : "请先安装微信");
            return false;
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any exception from the start, such as no activity matching the intent, becomes a toast
        // and a false result.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.showT("分享失败");
            return false;
        }
    }

    public interface OnCollectListener {
        void onCollect(String collect);
    }

    public static class Builder implements QLiveHomeContract.View {
        private final Context context;
        private QLiveShareDialog dialog;
        private TextView tvTitle, tvContent, tvCollect;
        private View llWechatQQ, llBottom2;
        private String share_url, title, content, id, type;
        /**
         * "1" means collected; any other value shows the uncollected label.
         */
        private String is_collect = "0";
        /**
         * Holds the state sent by the last collect request until its reply commits it.
         */
        private String pendingCollect;
        /**
         * By default the WeChat and QQ row is hidden, and the second row and the collect button
         * are shown.
         */
        private boolean showWechatAndQQ = false, showBottom2 = true, showCollect = true;
        private OnCollectListener onCollectListener;
        private QLiveHomePresenter presenter;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call makes a new dialog and binds the views again, then refresh() applies the
         * values set so far.
         */
        public QLiveShareDialog create() {
            dialog = new QLiveShareDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
            dialog.setContentView(layout);
            tvTitle = layout.findViewById(R.id.tv_title);
            tvContent = layout.findViewById(R.id.tv_content);
            tvCollect = layout.findViewById(R.id.tv_collect);
            llWechatQQ = layout.findViewById(R.id.ll_wechat_qq);
            llBottom2 = layout.findViewById(R.id.ll_bottom2);
            layout.findViewById(R.id.tv_wechat).setOnClickListener(v -> share(Platform.WECHAT));
            layout.findViewById(R.id.tv_qq).setOnClickListener(v -> share(Platform.QQ));
            layout.findViewById(R.id.tv_more).setOnClickListener(v -> share(null));
            layout.findViewById(R.id.tv_copy).setOnClickListener(v -> {
                CommonUtils.copyMsg(context, share_url);
                ToastUtils.showT("复制成功");
            });
            tvCollect.setOnClickListener(v -> collect());
            layout.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
            refresh();
            return dialog;
        }

        private void share(Platform platform) {
            StringBuilder text = new StringBuilder();
            // Empty parts are skipped. For example, title A, no content and link u give A, a line
            // break, then u.
            if (!TextUtils.isEmpty(title)) text.append(title).append('\n');
            if (!TextUtils.isEmpty(content)) text.append(content).append('\n');
            text.append(share_url);
            // The sheet closes only when the share has started; a missing app or a failed start
            // leaves it open.
            if (shareText(context, platform, text.toString())) {
                // Live and profile shares (type "1") count for the share-live task.
                if (TextUtils.equals(type, "1") && MyUserInstance.getInstance() != null) {
                    MyUserInstance.getInstance().setSharelive();
                }
                dialog.dismiss();
            }
        }

        /**
         * Sends the opposite of the current state; the state and the label change only once the
         * server accepts it, and then the collect listener gets the new state.
         */
        private void collect() {
            // Only moments (type "2") with an id can be collected; on other shares the tap does
            // nothing.
            if (!TextUtils.equals(type, "2") || TextUtils.isEmpty(id)) {
                return;
            }
            if (presenter == null) {
                presenter = new QLiveHomePresenter();
                presenter.attachView(this);
            }
            // Example: is_collect "1" sends "0", and any other value sends "1".
            pendingCollect = TextUtils.equals(is_collect, "1") ? "0" : "1";
            presenter.collectMoment(id, pendingCollect);
        }

        private void refresh() {
            // Before create() there are no views; create() calls refresh() itself, so values set
            // earlier are not lost.
            if (dialog == null) {
                return;
            }
            tvTitle.setText(title);
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            tvContent.setText(content);
            tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            llWechatQQ.setVisibility(showWechatAndQQ ? View.VISIBLE : View.GONE);
            llBottom2.setVisibility(showBottom2 ? View.VISIBLE : View.GONE);
            tvCollect.setVisibility(showCollect ? View.VISIBLE : View.GONE);
            boolean collected = TextUtils.equals(is_collect, "1");
            tvCollect.setText(collected ? "已收藏" : "收藏");
            // The selected state mirrors the collected flag alongside the label.
            tvCollect.setSelected(collected);
        }

        /**
         * The link is not shown in the sheet, so there is no refresh; it is read when sharing or
         * copying.
         */
        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setTitle(String title) {
            this.title = title;
            refresh();
        }

        public void setContent(String content) {
            this.content = content;
            refresh();
        }

        public void showWechatAndQQ(boolean show) {
            this.showWechatAndQQ = show;
            refresh();
        }

        public void showBottom2(boolean show) {
            this.showBottom2 = show;
            refresh();
        }

        public void hideCollect() {
            this.showCollect = false;
            refresh();
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
            refresh();
        }

        /**
         * type and id are read only on taps, so no refresh is needed.
         */
        public void setType(String type) {
            this.type = type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOnCollectListener(OnCollectListener onCollectListener) {
            this.onCollectListener = onCollectListener;
        }

        @Override
        public void collectMoment(QLiveBaseResponse response) {
            // Commits the state that collect() sent.
            is_collect = pendingCollect;
            refresh();
            if (onCollectListener != null) {
                onCollectListener.onCollect(is_collect);
            }
        }

        @Override
        public void showMgs(String message) {
            ToastUtils.showT(message);
        }

        @Override
        public <T> AutoDisposeConverter<T> bindAutoDispose() {
            // The Builder's context must be a LifecycleOwner or this cast throws. The collect
            // request lives until that owner is destroyed, not until the sheet closes.
            return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) context, Lifecycle.Event.ON_DESTROY));
        }

        @Override
        public void showQLivePrgDlg() {

        }

        @Override
        public void dismissQLiveLoading() {

        }

        @Override
        public void onQLiveErrorCathed(Throwable e) {

        }
    }
}
