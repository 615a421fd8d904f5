/*
 * Bottom picker for the auto close time. onCreate fills a ten-entry wheel, and confirm writes the
 * chosen index to the door through BleUtils.bleWrite. While open, the popup listens on EventBus
 * for the door's reply to parameter 13 and turns the wheel to match. Registration in onCreate is
 * undone in doAfterDismiss, so replies reach it only while it is shown.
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

/**
 * Wheel of the auto close times. The code exchanged with the device (parameter 13) is the wheel
 * index: 0 is string_sixty_six (off), 1–9 are 10, 20 … 60, 90, 120 and 180 seconds, as
 * FunctionAdapter shows them.
 */
public class AutoCloseTimePopup extends BottomPopupView {

    /**
     * Entry i of SECONDS sits at wheel index i+1, because index 0 is the off entry. For example,
     * index 7 is SECONDS[6], which is 90 seconds.
     */
    private static final int[] SECONDS = {10, 20, 30, 40, 50, 60, 90, 120, 180};

    private CycleWheelView cycleWheelView;
    private List<String> dataList;

    public AutoCloseTimePopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.auto_close_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dataList = new ArrayList<>();
        dataList.add(getContext().getString(R.string.string_sixty_six));
        for (int seconds : SECONDS) {
            dataList.add(seconds + getContext().getString(R.string.string_sixty_seven));
        }

        cycleWheelView = findViewById(R.id.cycleWheelView);
        // Wheel setup errors are printed and otherwise ignored, so the popup still opens.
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
        } catch (CycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }

        findViewById(R.id.auto_close_determine).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0–9 fits one digit, so "130" plus it keeps the value two digits wide.
                int selection = cycleWheelView.getSelection();
                // For example, selection 7 sends "0C04", then the identification code, then "1307"
                // and "0000".
                BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "130" + selection + "0000");
                dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHex(String data) {
        // Every String posted on the bus arrives here, so only replies starting with 048313 are
        // read.
        if (TextUtils.isEmpty(data) || !data.startsWith("048313")) return;
        try {
            // The two characters after the prefix are parsed as decimal, so "07" gives index 7. A
            // reply that is too short, or hex letters, throws an exception that is caught, and the
            // wheel stays where it was.
            int code = Integer.parseInt(data.substring(6, 8));
            // A code outside 0–9 moves the wheel to the first entry.
            cycleWheelView.setSelection(code >= 0 && code < dataList.size() ? code : 0);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_auto_close_time;
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        // The check makes a second dismissal harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
