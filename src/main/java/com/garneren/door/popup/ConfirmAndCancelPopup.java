package com.garneren.door.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garneren.door.R;

/**
 * Centered two-button popup with an optional title above the message.
 */
public class ConfirmAndCancelPopup extends CenterPopupView {
    private String title;
    private String msg;
    private OnConfirmOrCancelListener mOnConfirmOrCancelListener;

    public ConfirmAndCancelPopup(Context context, String msg, OnConfirmOrCancelListener mOnConfirmOrCancelListener) {
        this(context, "", msg, mOnConfirmOrCancelListener);
    }

    public ConfirmAndCancelPopup(Context context, String title, String msg, OnConfirmOrCancelListener mOnConfirmOrCancelListener) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.mOnConfirmOrCancelListener = mOnConfirmOrCancelListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView titleV = findViewById(R.id.confirm_title);
        // Without a title only the message shows.
        titleV.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleV.setText(title);
        ((TextView) findViewById(R.id.confirm_msg)).setText(msg);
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
                dismiss();
                if (mOnConfirmOrCancelListener != null) {
                    mOnConfirmOrCancelListener.onConfirm();
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_confirm_and_cancel;
    }

    public interface OnConfirmOrCancelListener {
        void onConfirm();

        void onCancel();
    }
}
