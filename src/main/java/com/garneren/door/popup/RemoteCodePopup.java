/*
 * A bottom sheet that shows a two-way remote-code status and lets the user switch it or confirm a
 * pairing over BLE. When the sheet appears it queries the status. receiveHex applies each reply to
 * the button styling and to the open flag. The forward and reverse buttons each write a setting
 * and then query the status again 200 ms later, so the screen only changes when the device
 * replies. The confirm button acts only while the last reply reported status 1. EventBus
 * registration lasts from onCreate until doAfterDismiss.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.BottomPopupView;
import com.garneren.door.R;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteCodePopup extends BottomPopupView {

    private TextView forwardV, mDetermineV, reverseV;
    /**
     * Set only by receiveHex: true after a reply with status 1, false after status 0. It starts
     * out false, so confirm does nothing until a status-1 reply has arrived.
     */
    private boolean open;

    public RemoteCodePopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        forwardV = findViewById(R.id.remote_forward);
        reverseV = findViewById(R.id.remote_reverse);
        mDetermineV = findViewById(R.id.remote_determine);

        forwardV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward sends "01" after the "19" segment and reverse sends "00". Neither button
                // changes any view or the open flag itself.
                BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "19010000");

                // The status is queried again 200 ms after the write, and the buttons are restyled
                // only when receiveHex gets the reply.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_remote_code));
                    }
                }, 200);
            }
        });

        reverseV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "19000000");

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_remote_code));
                    }
                }, 200);
            }
        });

        mDetermineV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is ignored unless the last reported status was 1. When allowed, it sends
                // the pairing command and closes the sheet.
                if (!open) return;
                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.one_key_pair));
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


    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // The status is queried each time the sheet is shown, so its first styling comes from the
        // device rather than from defaults.
        BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_remote_code));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHex(String receiveHex) {
        if (TextUtils.isEmpty(receiveHex)) return;
        if (receiveHex.startsWith("048319")) {
            String ins = receiveHex.replace("048319", "");
            try {
                // Status 0 highlights reverse and gives confirm the 60 background. Status 1
                // highlights forward and gives confirm the full green background. Any other number
                // changes nothing, and text that does not parse is ignored.
                int status = Integer.parseInt(ins);
                if (status == 0){
                    open = false;

                    reverseV.setBackgroundResource(R.drawable.bg_green_btn);
                    reverseV.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                    forwardV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                    forwardV.setTextColor(ContextCompat.getColor(getContext(), R.color.black_p_85));

                    mDetermineV.setBackgroundResource(R.drawable.bg_green_60_btn);
                } else if (status == 1){
                    open = true;

                    forwardV.setBackgroundResource(R.drawable.bg_green_btn);
                    forwardV.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                    reverseV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                    reverseV.setTextColor(ContextCompat.getColor(getContext(), R.color.black_p_85));

                    mDetermineV.setBackgroundResource(R.drawable.bg_green_btn);
                }
            } catch (Exception ignore) {
            }
        }
    }


    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_remote_code;
    }
}
