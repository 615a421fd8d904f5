/*
 * Bottom sheet with a cyclic wheel of ten options that sends the chosen index to the device as a
 * BLE command with code byte "1d". The options are a stand-alone label followed by 5000 to 45000
 * in steps of 5000. The wheel is set from "04831d" replies while the popup is subscribed, between
 * onCreate and doAfterDismiss, and it is read only when the confirm button is tapped.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.BottomPopupView;
import com.garneren.door.R;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.BleUtils;

import java.util.ArrayList;
import java.util.List;

import louis.cyclewheelviewlib.CycleWheelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaintenancePopup extends BottomPopupView {

    private CycleWheelView cycleWheelView;
    private List<String> dataList;

    public MaintenancePopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.ventilate_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dataList = new ArrayList<>();

        // Wheel index N holds N times 5000 for N from 1 to 9, so index 4 shows "20000"; only the
        // index, not the number, travels to and from the device.
        dataList.add(getContext().getString(R.string.string_sixty_six));
        dataList.add(String.valueOf(5000));
        dataList.add(String.valueOf(10000));
        dataList.add(String.valueOf(15000));
        dataList.add(String.valueOf(20000));
        dataList.add(String.valueOf(25000));
        dataList.add(String.valueOf(30000));
        dataList.add(String.valueOf(35000));
        dataList.add(String.valueOf(40000));
        dataList.add(String.valueOf(45000));

        cycleWheelView = findViewById(R.id.cycleWheelView);
        // A wheel setup error is printed and skips the remaining configuration steps.
        try {
            cycleWheelView.setLabels(dataList);
            cycleWheelView.setWheelItemLayout(R.layout.picker_item, R.id.tv_picker_name);
            cycleWheelView.setWheelSize(3);
            cycleWheelView.setCycleEnable(true);
            cycleWheelView.setAlphaGradual(0.6f);
            cycleWheelView.setDivider(ContextCompat.getColor(getContext(), R.color.color_D6D4D4), 2);
            cycleWheelView.setSolid(Color.TRANSPARENT, Color.TRANSPARENT);
            cycleWheelView.setLabelColor(ContextCompat.getColor(getContext(), R.color.black_p_60));
            cycleWheelView.setLabelSelectColor(Color.BLACK);

            cycleWheelView.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {

                }
            });
        } catch (CycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }

        findViewById(R.id.auto_determine).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int selection = cycleWheelView.getSelection();
                // Index 4 gives the payload "1d040000" after the identification code; the index
                // stays a single digit because the list has ten entries.
                BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "1d0" + selection + "0000");
                dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHex(String data) {
        if (TextUtils.isEmpty(data) || !data.startsWith("04831d")) return;

        try {
            // The remainder is read as a decimal number and used directly as the wheel index, so
            // "04831d03" selects index 3, the "15000" entry. Negative values become 0, and
            // non-decimal text is ignored.
            int maintenanceTime = Integer.parseInt(data.replace("04831d", ""));
            cycleWheelView.setSelection(Math.max(maintenanceTime, 0));
        } catch (Exception ignored) {
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_maintenance;
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        // Unregistering stops replies from moving the wheel of a closed popup.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
