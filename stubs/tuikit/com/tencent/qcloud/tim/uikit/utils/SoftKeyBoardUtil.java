// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), written for this project.
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard, and remembers its height once it has been seen open. */
public class SoftKeyBoardUtil {
    private static int sKeyboardHeight;

    public static int getSoftKeyBoardHeight() {
        return sKeyboardHeight;
    }

    public static void showKeyBoard(View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, 0);
    }

    public static void hideKeyBoard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Watches the window's visible frame under the given view: when more than a quarter of the
     * root is covered, the keyboard counts as open.
     */
    public static class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View view;
        private final SoftKeyboardStateListener listener;
        private boolean open;

        public SoftKeyboardStateHelper(View view, SoftKeyboardStateListener listener) {
            this.view = view;
            this.listener = listener;
            if (view != null) view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            view.getWindowVisibleDisplayFrame(visible);
            int rootHeight = view.getRootView().getHeight();
            int covered = rootHeight - visible.bottom;
            if (!open && covered > rootHeight / 4) {
                open = true;
                sKeyboardHeight = covered;
                if (listener != null) listener.onSoftKeyboardOpened(covered);
            } else if (open && covered <= rootHeight / 4) {
                open = false;
                if (listener != null) listener.onSoftKeyboardClosed();
            }
        }
    }
}
