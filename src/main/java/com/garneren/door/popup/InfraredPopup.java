/*
 * Bottom sheet with a state text and a single toggle button that sends one of two BLE commands
 * with code byte "12". receiveHex updates both views from the device's "048312" reply. The confirm
 * handler picks which command to send from the button's current text, so that text is the only
 * state the two share.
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

public class InfraredPopup extends BottomPopupView {

    private TextView mStateV;
    private TextView mDetermineV;

    public InfraredPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mStateV = findViewById(R.id.infrared_state);
        mDetermineV = findViewById(R.id.power_determine);

        mDetermineV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button text equal to string_seventy_five sends value 01 and any other text sends
                // 00; before any reply arrives, the text is whatever the layout sets.
                if (getContext().getString(R.string.string_seventy_five).equals(mDetermineV.getText().toString())) {
                    BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "12010000");
                } else {
                    BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "12000000");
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHex(String data) {
        // Only "048312" replies are handled; null, empty and other messages return at once.
        if (TextUtils.isEmpty(data) || !data.startsWith("048312")) return;

        try {
            int state = Integer.parseInt(data.replace("048312", ""));
            // State 0 sets the button to string_seventy_five, so the next tap sends 01; state 1
            // sets string_seventy_six, so the next tap sends 00. Other values and non-decimal
            // remainders change nothing.
            switch (state) {
                case 0:
                    mStateV.setText(getContext().getString(R.string.string_seventy_eight));
                    mDetermineV.setText(getContext().getString(R.string.string_seventy_five));
                    break;
                case 1:
                    mStateV.setText(getContext().getString(R.string.string_seventy_seven));
                    mDetermineV.setText(getContext().getString(R.string.string_seventy_six));
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_infrared;
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
