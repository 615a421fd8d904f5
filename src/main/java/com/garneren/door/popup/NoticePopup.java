/*
 * Centered confirmation dialog that shows a message and two buttons whose texts come from the
 * constructor, and reports which button was tapped through OnNoticeClickListener. Each button
 * calls its callback first and then dismisses the dialog; with a null listener the button only
 * closes it.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garneren.door.R;

public class NoticePopup extends CenterPopupView {

    private String message;
    private String cancelText;
    private String sureText;
    private OnNoticeClickListener mOnNoticeClickListener;

    public NoticePopup(Context context,
                       String message,
                       String cancelText,
                       String sureText,
                       OnNoticeClickListener onNoticeClickListener) {
        super(context);
        this.message = message;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.mOnNoticeClickListener = onNoticeClickListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView messageV = findViewById(R.id.notice_message);
        messageV.setText(message);

        TextView cancelV = findViewById(R.id.notice_cancel);
        cancelV.setText(cancelText);
        cancelV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs while the dialog is still showing, since dismiss comes after
                // it.
                if (mOnNoticeClickListener != null) {
                    mOnNoticeClickListener.onCancel();
                }
                dismiss();
            }
        });

        TextView sureV = findViewById(R.id.notice_sure);
        sureV.setText(sureText);
        sureV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNoticeClickListener != null) {
                    mOnNoticeClickListener.onSure();
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_notice;
    }

    /**
     * Callbacks for the two buttons: onCancel for notice_cancel and onSure for notice_sure. At
     * most one runs per tap.
     */
    public interface OnNoticeClickListener {

        void onCancel();

        void onSure();
    }
}
