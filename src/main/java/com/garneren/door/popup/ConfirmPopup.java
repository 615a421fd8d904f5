/*
 * Shows a centered message popup with a single button. The button closes the popup and then calls
 * onConfirm on the listener, if one was given. The listener has no cancel method.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garneren.door.R;

public class ConfirmPopup extends CenterPopupView {
    private String msg;
    private TextView confirmMsgV;
    private OnConfirmListener mOnConfirmListener;

    public ConfirmPopup(Context context, String msg, OnConfirmListener mOnConfirmListener) {
        super(context);
        this.msg = msg;
        this.mOnConfirmListener = mOnConfirmListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        confirmMsgV = findViewById(R.id.confirm_msg);
        confirmMsgV.setText(msg);
        findViewById(R.id.popup_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is optional. With null, the button only closes the popup.
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirm();
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_confirm;
    }

    /**
     * A single-method callback, invoked after the popup has been asked to dismiss.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
