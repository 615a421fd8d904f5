/*
 * Bottom picker for the close speed. onCreate fills a wheel with levels 1 to 6, and confirm writes
 * the chosen level's device code through BleUtils.bleWrite. A reply to parameter 15 arriving on
 * EventBus turns the wheel to the matching level. The popup stays on the bus from onCreate until
 * doAfterDismiss.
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
 * Wheel of the close speed levels 1–6. The device (parameter 15) codes them as 5, 6, 7, 8, 9 and
 * 0, as FunctionAdapter shows them.
 */
public class CloseSpeedPopup extends BottomPopupView {

    /**
     * Index i is level i+1. The wheel position indexes straight into this array, so its order must
     * match dataList.
     */
    private static final int[] CODES = {5, 6, 7, 8, 9, 0};

    private CycleWheelView cycleWheelView;
    private List<String> dataList;

    public CloseSpeedPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.close_speed_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dataList = new ArrayList<>();
        // The loop bound comes from CODES, so adding a code adds a level label.
        for (int level = 1; level <= CODES.length; level++) {
            dataList.add(String.valueOf(level));
        }

        cycleWheelView = findViewById(R.id.cycleWheelView);
        // Wheel setup errors are printed and ignored, so the popup still opens.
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

        findViewById(R.id.close_speed_determine).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level n (index n-1) goes out as its device code, e.g. level 6 sends "1500".
                int code = CODES[cycleWheelView.getSelection()];
                BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "150" + code + "0000");
                dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHex(String data) {
        // Only strings starting with 048315 are replies for this parameter, and all other strings
        // on the bus are skipped.
        if (TextUtils.isEmpty(data) || !data.startsWith("048315")) return;
        // A reply that is too short, or one with hex letters, throws an exception that is
        // swallowed, and the wheel stays unchanged.
        try {
            // For example, "04831508" gives code 8, found at index 3, so the wheel shows level 4,
            // while "00" picks level 6.
            int code = Integer.parseInt(data.substring(6, 8));
            // An unknown code moves the wheel to the first level.
            int index = 0;
            // The loop has no break, but the codes are distinct, so at most one index matches.
            for (int i = 0; i < CODES.length; i++) {
                if (CODES[i] == code) {
                    index = i;
                }
            }
            cycleWheelView.setSelection(index);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_close_speed;
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
