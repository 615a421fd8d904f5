package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Stand-in for the XPopup library's centred popup: the popup's layout sits in the middle of the
 * screen (see BasePopupView).
 */
public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }
}
