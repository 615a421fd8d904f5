/*
 * Asks the user to confirm deleting the item at a given position. Cancel only closes the popup.
 * Confirm passes the stored position to onDelete and then closes the popup, so here the listener
 * runs before dismiss, unlike in the confirm popups.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.CenterPopupView;
import com.garneren.door.R;

public class DeletePopup extends CenterPopupView {
    /**
     * Passed back unchanged. This class does not check or otherwise use it.
     */
    private int position;
    private OnDeleteListener mOnDeleteListener;

    public DeletePopup(Context context, int position, OnDeleteListener mOnDeleteListener) {
        super(context);
        this.position = position;
        this.mOnDeleteListener = mOnDeleteListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.popup_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.popup_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, confirm behaves like cancel and only closes the popup.
                if (mOnDeleteListener != null){
                    mOnDeleteListener.onDelete(position);
                }
                dismiss();

            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_delete;
    }

    /**
     * Receives the same position that was given to the constructor.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
