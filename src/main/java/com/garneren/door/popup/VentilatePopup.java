/*
 * A bottom sheet with a ten-entry wrap-around wheel for a device setting that is written and read
 * over BLE by index. Entry 0 is a fixed resource label, and entries 1 to 9 are 5 to 45 in steps of
 * 5, each followed by a second resource label. The confirm button writes the selected index and
 * closes the sheet. receiveHex rebuilds the matching label from a reply code, finds it in the list
 * and moves the wheel there. Unlike the other wheel popups, this one sends no query of its own, so
 * the wheel moves only if a matching reply arrives on the bus.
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
import com.garneren.door.utils.BleUtils;

import java.util.ArrayList;
import java.util.List;

import louis.cyclewheelviewlib.CycleWheelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VentilatePopup extends BottomPopupView {

    private CycleWheelView cycleWheelView;
    private List<String> dataList;

    public VentilatePopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        findViewById(R.id.ventilate_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The order of this list is the protocol: position n is sent as n and matched back from
        // code n. The switch in receiveHex has to build the same labels in the same order.
        dataList = new ArrayList<>();
        dataList.add(getContext().getString(R.string.string_sixty_six));
        dataList.add(5 + getContext().getString(R.string.string_sixty_eight));
        dataList.add(10 + getContext().getString(R.string.string_sixty_eight));
        dataList.add(15 + getContext().getString(R.string.string_sixty_eight));
        dataList.add(20 + getContext().getString(R.string.string_sixty_eight));
        dataList.add(25 + getContext().getString(R.string.string_sixty_eight));
        dataList.add(30 + getContext().getString(R.string.string_sixty_eight));
        dataList.add(35 + getContext().getString(R.string.string_sixty_eight));
        dataList.add(40 + getContext().getString(R.string.string_sixty_eight));
        dataList.add(45 + getContext().getString(R.string.string_sixty_eight));
        cycleWheelView = findViewById(R.id.cycleWheelView);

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
            // 设置焦点变化监听器（非必填）
            cycleWheelView.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                // The listener does nothing. The selection is read only when the confirm button is
                // pressed.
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
                int position = cycleWheelView.getSelection();
                // With ten entries the position is always one digit. For example, the "15" entry
                // at position 3 gives "0C04" + code + "1b03" + "0000".
                BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "1b0" + position + "0000");
                dismiss();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHex(String receiveHex) {
        if (TextUtils.isEmpty(receiveHex)) return;
        if (receiveHex.startsWith("04831b")) {
            String ins = receiveHex.replace("04831b", "");
            try {
                String answer = "";
                // Each code from 0 to 9 rebuilds the label at the same position in dataList, so
                // the index found equals the code. A code outside 0 to 9 leaves answer empty.
                switch (Integer.parseInt(ins)) {
                    case 0:
                        answer = getContext().getString(R.string.string_sixty_six);
                        break;
                    case 1:
                        answer = 5 + getContext().getString(R.string.string_sixty_eight);
                        break;
                    case 2:
                        answer = 10 + getContext().getString(R.string.string_sixty_eight);
                        break;
                    case 3:
                        answer = 15 + getContext().getString(R.string.string_sixty_eight);
                        break;
                    case 4:
                        answer = 20 + getContext().getString(R.string.string_sixty_eight);
                        break;
                    case 5:
                        answer = 25 + getContext().getString(R.string.string_sixty_eight);
                        break;
                    case 6:
                        answer = 30 + getContext().getString(R.string.string_sixty_eight);
                        break;
                    case 7:
                        answer = 35 + getContext().getString(R.string.string_sixty_eight);
                        break;
                    case 8:
                        answer = 40 + getContext().getString(R.string.string_sixty_eight);
                        break;
                    case 9:
                        answer = 45 + getContext().getString(R.string.string_sixty_eight);
                        break;
                }
                // An empty or unmatched answer gives -1, which Math.max turns into position 0.
                // Text that does not parse is ignored and the wheel does not move.
                int index = dataList.indexOf(answer);
                cycleWheelView.setSelection(Math.max(index, 0));
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        // Unregistering pairs with the registration in onCreate, so replies stop reaching this
        // popup after it closes.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_ventilate;
    }
}
