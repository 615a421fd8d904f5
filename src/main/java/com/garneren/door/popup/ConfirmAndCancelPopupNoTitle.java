/*
 * Shows a centered popup with a message passed in by the caller and two buttons, but no title.
 * onCreate puts the message in the layout's text view. It makes each button dismiss the popup and
 * then call onCancel or onConfirm on the listener, if one was given.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garneren.door.R;

public class ConfirmAndCancelPopupNoTitle extends CenterPopupView {
    private String msg;
    private TextView confirmMsgV;
    private OnConfirmOrCancelListener mOnConfirmOrCancelListener;

    public ConfirmAndCancelPopupNoTitle(Context context, String msg, OnConfirmOrCancelListener mOnConfirmOrCancelListener) {
        super(context);
        this.msg = msg;
        this.mOnConfirmOrCancelListener = mOnConfirmOrCancelListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        confirmMsgV = findViewById(R.id.confirm_msg);
        // A null msg shows as empty text, because TextView turns null into an empty string.
        confirmMsgV.setText(msg);
        findViewById(R.id.popup_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnConfirmOrCancelListener != null) {
                    mOnConfirmOrCancelListener.onCancel();
                }
            }
        });
        findViewById(R.id.popup_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss is requested before the callback, in the same order as the cancel
                // button.
                dismiss();
                if (mOnConfirmOrCancelListener != null) {
                    mOnConfirmOrCancelListener.onConfirm();
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_confirm_and_cancel_no_title;
    }

    /**
     * Each tap calls exactly one of these, after dismiss has been requested.
     */
    public interface OnConfirmOrCancelListener {
        void onConfirm();

        void onCancel();
    }
}
