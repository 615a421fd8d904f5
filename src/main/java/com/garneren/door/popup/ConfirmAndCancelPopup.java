/*
 * Adds a title to the no-title confirm popup. It passes the message and listener up and keeps the
 * title. After the parent's onCreate, it shows or hides the title view on a layout of its own.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garneren.door.R;

/**
 * ConfirmAndCancelPopupNoTitle with an optional title above the message.
 */
public class ConfirmAndCancelPopup extends ConfirmAndCancelPopupNoTitle {
    private String title;

    public ConfirmAndCancelPopup(Context context, String msg, OnConfirmOrCancelListener mOnConfirmOrCancelListener) {
        // The message-only form passes an empty title, which onCreate then hides.
        this(context, "", msg, mOnConfirmOrCancelListener);
    }

    public ConfirmAndCancelPopup(Context context, String title, String msg, OnConfirmOrCancelListener mOnConfirmOrCancelListener) {
        super(context, msg, mOnConfirmOrCancelListener);
        this.title = title;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView titleV = findViewById(R.id.confirm_title);
        // Without a title only the message shows.
        titleV.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleV.setText(title);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_confirm_and_cancel;
    }

    /**
     * Empty subtype of the parent's listener, so a listener of this type can go to the parent
     * constructor unchanged.
     */
    public interface OnConfirmOrCancelListener extends ConfirmAndCancelPopupNoTitle.OnConfirmOrCancelListener {
    }
}
