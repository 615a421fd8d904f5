package com.lxj.xpopup.core;

/**
 * Stand-in for the XPopup library's popup options: what XPopup.Builder was told, handed to the
 * popup by asCustom.
 */
public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    /** False: neither back nor a touch outside closes the popup, only its own dismiss() does. */
    public boolean autoDismiss = true;
    /** True: dismiss drops the popup's views, so the next show() inflates them and runs onCreate again. */
    public boolean isDestroyOnDismiss = false;
    public boolean hasShadowBg = true;
    /** Status bar colour while the popup shows; null leaves the status bar as it is. */
    public Integer statusBarBgColor = null;
}
