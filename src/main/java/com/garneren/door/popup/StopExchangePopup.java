/*
 * A bottom sheet with a two-entry wheel picker for a device option that is read and written over
 * BLE by index. When the sheet is shown it sends a query. receiveHex moves the wheel to the index
 * in the reply. The confirm button writes the selected index and closes the sheet. EventBus
 * registration runs from onCreate until doAfterDismiss, so replies only reach the popup while it
 * is open.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.BottomPopupView;
import com.garneren.door.R;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;

import java.util.ArrayList;
import java.util.List;

import louis.cyclewheelviewlib.CycleWheelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StopExchangePopup extends BottomPopupView {

    private CycleWheelView cycleWheelView;
    private List<String> dataList;

    public StopExchangePopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.stop_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dataList = new ArrayList<>();
        // The labels come from string resources, and only their positions matter. The command and
        // the reply both carry the index, 0 or 1, and never the label text.
        dataList.add(getContext().getString(R.string.string_hundred_eight));
        dataList.add(getContext().getString(R.string.string_hundred_nine));
        cycleWheelView = findViewById(R.id.cycleWheelView);

        try {
            cycleWheelView.setLabels(dataList);
            cycleWheelView.setWheelItemLayout(R.layout.picker_item, R.id.tv_picker_name);
            cycleWheelView.setWheelSize(3);
            // Wrap-around is turned off here, unlike the other wheel popups, so the two entries
            // scroll as a fixed list.
            cycleWheelView.setCycleEnable(false);
            cycleWheelView.setAlphaGradual(0.6f);
            cycleWheelView.setDivider(ContextCompat.getColor(getContext(), R.color.color_D6D4D4), 2);
            cycleWheelView.setSolid(Color.TRANSPARENT, Color.TRANSPARENT);
            cycleWheelView.setLabelColor(ContextCompat.getColor(getContext(), R.color.black_p_60));
            cycleWheelView.setLabelSelectColor(Color.BLACK);
        } catch (CycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }

        findViewById(R.id.stop_determine).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = cycleWheelView.getSelection();
                // The raw position is sent. For example, the second entry gives "0C04" + code +
                // "1a01" + "0000".
                BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "1a0" + position + "0000");
                dismiss();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHex(String receiveHex) {
        if (TextUtils.isEmpty(receiveHex)) return;
        if (receiveHex.startsWith("04831a")) {
            String ins = receiveHex.replace("04831a", "");
            try {
                // The text after the prefix is used directly as the wheel index. Math.max raises
                // negative numbers to 0, but numbers above 1 are passed on unchanged, and text
                // that does not parse is ignored.
                int index = Integer.parseInt(ins);
                cycleWheelView.setSelection(Math.max(index, 0));
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // The query is sent on each show, so the wheel starts at the device's reported index.
        BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_stop_exchange));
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
        return R.layout.popup_stop_exchange;
    }
}
