/*
 * Shows a bottom sheet with a state line and an action button that sends one of two commands
 * through BleUtils.bleWrite, chosen by the button's current label. onCreate registers the sheet on
 * the default EventBus and doAfterDismiss unregisters it. While it is registered, events starting
 * with "048317" set the state text and the button label, and that label decides which command the
 * next tap sends. The action button and the close button both dismiss the sheet.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.garneren.door.R;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.BleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ElectronicLockPopup extends BottomPopupView {
    private TextView mStateV;
    private TextView mDetermineV;

    public ElectronicLockPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The guard prevents a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mStateV = findViewById(R.id.lock_state);
        mDetermineV = findViewById(R.id.lock_determine);
        mDetermineV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice depends only on the label text. When the label equals
                // string_seventy_five, which a mode 0 event sets, the command ends in "17010000".
                // Any other label, including the layout's initial text before any event, sends the
                // command ending in "17000000".
                if (getContext().getString(R.string.string_seventy_five).equals(mDetermineV.getText().toString())){
                    BleUtils.bleWrite("0C04"+AppConstants.unique_identification_code+"17010000");
                }else {
                    BleUtils.bleWrite("0C04"+AppConstants.unique_identification_code+"17000000");
                }
                dismiss();
            }
        });
        findViewById(R.id.power_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Main thread because it sets view text. Every posted String arrives here, so the prefix test
     * filters first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHex(String hex){
        if (!TextUtils.isEmpty(hex)){
            if (hex.startsWith("048317")){
                try {
                    // The prefix is removed wherever it occurs and the rest is read as a decimal
                    // number, so "04831701" gives 1. Text that is not a number throws and is
                    // ignored.
                    int mode  = Integer.parseInt(hex.replace("048317",""));
                    switch (mode){
                        case 0:
                            mStateV.setText(getContext().getString(R.string.string_seventy_eight));
                            mDetermineV.setText(getContext().getString(R.string.string_seventy_five));
                            break;
                        case 1:
                            mStateV.setText(getContext().getString(R.string.string_seventy_seven));
                            mDetermineV.setText(getContext().getString(R.string.string_seventy_six));
                            break;

                        // Values other than 0 and 1 leave both texts as they were.
                        default:
                            break;

                    }
                }catch (Exception e){

                }
            }
        }
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        // Stops delivery, so a dismissed sheet no longer receives events or stays referenced by
        // the bus.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_electronic_lock;
    }
}
