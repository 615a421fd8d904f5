/*
 * A bottom sheet with two wheel pickers, each offering the values 1 to 9, that reads and sets two
 * device levels over BLE. onCreate registers with EventBus, builds and styles both wheels, and
 * sends two queries 150 ms apart. receiveHex handles the replies as they arrive on the bus and
 * moves each wheel to the reported level. The confirm button writes both chosen levels in
 * sequence, also 150 ms apart, and closes the sheet. doAfterDismiss unregisters from EventBus, so
 * replies only reach the popup while it is on screen.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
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

public class OpenClosePowerPopup extends BottomPopupView {

    public static final int POPUP_TYPE_OPEN = 1;
    public static final int POPUP_TYPE_CLOSE = 2;
    /**
     * Wheel 1 and dataList1 go with the "140" write and the "048314" reply. Wheel 2 and dataList2
     * go with the "100" write and the "048310" reply.
     */
    private CycleWheelView cycleWheelView1;
    private CycleWheelView cycleWheelView2;
    /**
     * Each list holds the labels "1" to "9" in order, so a label's index is its number minus one.
     * receiveHex uses indexOf to turn a reported level back into a wheel position.
     */
    private List<String> dataList1, dataList2;

    public OpenClosePowerPopup(@NonNull Context context, int popupType) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The isRegistered check keeps a second onCreate from registering the same subscriber
        // again, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.power_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dataList1 = new ArrayList<>();
        dataList1.add("1");
        dataList1.add("2");
        dataList1.add("3");
        dataList1.add("4");
        dataList1.add("5");
        dataList1.add("6");
        dataList1.add("7");
        dataList1.add("8");
        dataList1.add("9");

        cycleWheelView1 = findViewById(R.id.cycleWheelView);

        dataList2 = new ArrayList<>();
        dataList2.add("1");
        dataList2.add("2");
        dataList2.add("3");
        dataList2.add("4");
        dataList2.add("5");
        dataList2.add("6");
        dataList2.add("7");
        dataList2.add("8");
        dataList2.add("9");

        cycleWheelView2 = findViewById(R.id.cycleWheelView2);

        // Both wheels get the same setup: three visible rows, wrap-around scrolling and faded
        // unselected rows. If any setter throws, the rest of the block is skipped, so a failure
        // while setting up wheel 1 also leaves wheel 2 unconfigured.
        try {
            cycleWheelView1.setLabels(dataList1);
            cycleWheelView1.setWheelItemLayout(R.layout.picker_item, R.id.tv_picker_name);
            cycleWheelView1.setWheelSize(3);
            cycleWheelView1.setCycleEnable(true);
            cycleWheelView1.setAlphaGradual(0.6f);
            cycleWheelView1.setDivider(ContextCompat.getColor(getContext(), R.color.color_D6D4D4), 2);
            cycleWheelView1.setSolid(Color.TRANSPARENT, Color.TRANSPARENT);
            cycleWheelView1.setLabelColor(ContextCompat.getColor(getContext(), R.color.black_p_60));
            cycleWheelView1.setLabelSelectColor(Color.BLACK);

            cycleWheelView2.setLabels(dataList2);
            cycleWheelView2.setWheelItemLayout(R.layout.picker_item, R.id.tv_picker_name);
            cycleWheelView2.setWheelSize(3);
            cycleWheelView2.setCycleEnable(true);
            cycleWheelView2.setAlphaGradual(0.6f);
            cycleWheelView2.setDivider(ContextCompat.getColor(getContext(), R.color.color_D6D4D4), 2);
            cycleWheelView2.setSolid(Color.TRANSPARENT, Color.TRANSPARENT);
            cycleWheelView2.setLabelColor(ContextCompat.getColor(getContext(), R.color.black_p_60));
            cycleWheelView2.setLabelSelectColor(Color.BLACK);
        } catch (CycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }

        findViewById(R.id.power_determine).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label at the selected position is put into the command. For example, label
                // "3" gives "0C04" + code + "1403" + "0000". Every label is one digit, so this
                // segment is always four characters long.
                int position = cycleWheelView1.getSelection();
                BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "140" + dataList1.get(position) + "0000");
                // The second wheel's value is sent 150 ms after the first on the main looper. The
                // sheet is dismissed only after that second write, so both values go out before it
                // closes.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = cycleWheelView2.getSelection();
                        BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "100" + dataList2.get(position) + "0000");
                        dismiss();
                    }
                }, 150);
            }
        });

        // These two queries run when the sheet is built, 150 ms apart, and they go through
        // reformatInstruct. Their replies arrive through receiveHex, which sets the starting wheel
        // positions.
        BleUtils.bleWrite(AppUtils.reformatInstruct("0C0314000000"));

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                BleUtils.bleWrite(AppUtils.reformatInstruct("0C0310000000"));
            }
        }, 150);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_open_close_power;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHex(String receiveHex) {
        if (TextUtils.isEmpty(receiveHex)) return;
        if (receiveHex.startsWith("048314") || receiveHex.startsWith("048310")) {
            try {
                if (receiveHex.startsWith("048314")) {
                    int level = Integer.parseInt(receiveHex.replace("048314", ""));
                    int selection = dataList1.indexOf(String.valueOf(level));
                    // indexOf returns -1 for a level outside 1 to 9. Math.max turns that into
                    // position 0, the label "1".
                    cycleWheelView1.setSelection((Math.max(selection, 0)));
                } else if (receiveHex.startsWith("048310")) {
                    int level = Integer.parseInt(receiveHex.replace("048310", ""));
                    int selection = dataList2.indexOf(String.valueOf(level));
                    cycleWheelView2.setSelection(Math.max(selection, 0));
                }

            } catch (Exception ignore) {
            }
        }
    }

    @Override
    protected void doAfterDismiss() {
        // Unregistering here pairs with the registration in onCreate, so this popup stops
        // receiving bus strings once it has closed.
        super.doAfterDismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
