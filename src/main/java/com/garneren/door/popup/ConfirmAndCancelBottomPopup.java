/*
 * Two-button confirmation sheet. The constructor stores the texts and the listener, and onCreate
 * writes the texts into the layout and wires both buttons. Either button dismisses the sheet
 * first, then calls onCancel or onConfirm if a listener was given.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.garneren.door.R;

/**
 * Bottom sheet with a title, a message, a cancel button and a confirm button whose text is given.
 */
public class ConfirmAndCancelBottomPopup extends BottomPopupView {
    private String title;
    private String msg;
    private String confirmText;
    private OnConfirmOrCancelListener mOnConfirmOrCancelListener;

    /**
     * The texts are only stored here and reach the views when onCreate runs.
     */
    public ConfirmAndCancelBottomPopup(Context context, String title, String msg, String confirmText, OnConfirmOrCancelListener mOnConfirmOrCancelListener) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.confirmText = confirmText;
        this.mOnConfirmOrCancelListener = mOnConfirmOrCancelListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.confirm_title)).setText(title);
        ((TextView) findViewById(R.id.confirm_msg)).setText(msg);
        TextView confirmV = findViewById(R.id.popup_confirm);
        confirmV.setText(confirmText);
        findViewById(R.id.popup_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss comes before the callback, so the sheet is already closing when onCancel
                // runs.
                dismiss();
                if (mOnConfirmOrCancelListener != null) {
                    mOnConfirmOrCancelListener.onCancel();
                }
            }
        });
        // Uses the same order as cancel: dismiss, then onConfirm. With a null listener the button
        // only closes the sheet.
        confirmV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnConfirmOrCancelListener != null) {
                    mOnConfirmOrCancelListener.onConfirm();
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_confirm_and_cancel_bottom;
    }

    public interface OnConfirmOrCancelListener {
        void onConfirm();

        void onCancel();
    }
}
