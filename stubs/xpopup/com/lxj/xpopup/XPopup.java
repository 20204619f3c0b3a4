// Stand-in for XPopup (com.lxj.xpopup), written for this project.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    /** Collects the popup's options and hands them to the popup view. */
    public static class Builder {

        private boolean mMoveUpToKeyboard = true;

        public Builder(Context context) {
        }

        /** Whether the popup moves up when the soft keyboard opens. */
        public Builder moveUpToKeyboard(Boolean moveUp) {
            mMoveUpToKeyboard = moveUp;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setMoveUpToKeyboard(mMoveUpToKeyboard);
            return popupView;
        }
    }
}
