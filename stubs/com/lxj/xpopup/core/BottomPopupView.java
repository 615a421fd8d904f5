package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

/**
 * Stand-in for the XPopup library's bottom sheet popup: the popup's layout sits at the bottom of
 * the screen (see BasePopupView).
 */
public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    int getPopupGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}
