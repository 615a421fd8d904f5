/*
 * Bottom sheet with two mutually exclusive buttons that choose a direction value, 0 or 1, and send
 * it to the device as a BLE command with code byte "16". The direction field is shared by the
 * click handlers, the reply handler and the confirm button. Taps and "048316" replies both set it
 * and restyle the buttons, and confirm sends whatever value it holds.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.BottomPopupView;
import com.garneren.door.R;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.BleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InstallationDirectionPopup extends BottomPopupView {

    private TextView forwardV;
    private TextView reverseV;
    /**
     * Chosen value: 0 for the forward button and 1 for the reverse one. It starts at 0, so
     * confirming before any tap or reply sends 0.
     */
    private int direction;

    public InstallationDirectionPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.direction_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        forwardV = findViewById(R.id.direction_forward);
        reverseV = findViewById(R.id.direction_reverse);

        forwardV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the field and both buttons' styles together keeps the highlighted button
                // in step with the value that confirm will send.
                direction = 0;
                forwardV.setBackgroundResource(R.drawable.bg_green_btn);
                forwardV.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                reverseV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                reverseV.setTextColor(ContextCompat.getColor(getContext(), R.color.black_p_85));
            }
        });

        reverseV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                direction = 1;
                reverseV.setBackgroundResource(R.drawable.bg_green_btn);
                reverseV.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                forwardV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                forwardV.setTextColor(ContextCompat.getColor(getContext(), R.color.black_p_85));
            }
        });

        findViewById(R.id.direction_determine).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Direction 1 gives the payload "16010000" after the identification code.
                BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "160" + direction + "0000");
                dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHex(String data) {
        // Only replies starting with "048316" are handled; null and empty messages return early.
        if (TextUtils.isEmpty(data) || !data.startsWith("048316")) return;

        try {
            // This local variable shadows the field, so the cases below write this.direction
            // explicitly; "04831601" parses to 1.
            int direction = Integer.parseInt(data.replace("048316", ""));
            // Values other than 0 and 1, or a remainder that is not a decimal number, leave both
            // the field and the buttons unchanged.
            switch (direction) {
                case 0:
                    this.direction = 0;
                    forwardV.setBackgroundResource(R.drawable.bg_green_btn);
                    forwardV.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    reverseV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                    reverseV.setTextColor(ContextCompat.getColor(getContext(), R.color.black_p_85));
                    break;
                case 1:
                    this.direction = 1;
                    reverseV.setBackgroundResource(R.drawable.bg_green_btn);
                    reverseV.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    forwardV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                    forwardV.setTextColor(ContextCompat.getColor(getContext(), R.color.black_p_85));
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_installation_direction;
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        // Unregistering stops device replies from restyling a closed popup.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
