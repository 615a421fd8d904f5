package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

/**
 * Stand-in for the XPopup library's entry point: Builder collects the options of one popup and
 * asCustom hands them to it; the popup shows itself (see core.BasePopupView).
 */
public class XPopup {

    /**
     * Called from a long-click handler before a popup opens over the pressed view: clears the
     * view's pressed look, which would otherwise stay under the popup until the finger lifts.
     */
    public static void fixLongClick(View view) {
        view.setPressed(false);
    }

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            popupInfo.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            popupInfo.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            popupInfo.autoDismiss = autoDismiss;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            popupInfo.isDestroyOnDismiss = isDestroyOnDismiss;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder statusBarBgColor(int statusBarBgColor) {
            popupInfo.statusBarBgColor = statusBarBgColor;
            return this;
        }

        /** Accepted only: the popups here have no drag gesture. */
        public Builder enableDrag(boolean enableDrag) {
            return this;
        }

        /**
         * Accepted only: the popup lies in the activity's content view, which the window's
         * soft-input mode already keeps above the keyboard.
         */
        public Builder moveUpToKeyboard(boolean moveUpToKeyboard) {
            return this;
        }

        /** Accepted only: showing a popup never opens the soft keyboard here. */
        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
