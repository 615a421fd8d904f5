/*
 * Bottom sheet that lets the user pick one of ten options on a cyclic wheel and sends the chosen
 * index to the connected device as a BLE hex command. onCreate builds the labels, configures the
 * wheel and registers with EventBus. receiveHex then moves the wheel to whatever value the device
 * reports, so the wheel shows the current setting once a reply arrives. The popup is subscribed
 * only between onCreate and doAfterDismiss, and the wheel index is read only when the confirm
 * button is tapped.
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

public class FollowPopup extends BottomPopupView {

    private CycleWheelView cycleWheelView;
    /**
     * Wheel labels in index order; index N is also the value sent and received for that option,
     * which lets receiveHex find a reported code by its label.
     */
    private List<String> dataList;

    public FollowPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The guard keeps a second register call from throwing, since EventBus rejects a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.follow_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Index 0 holds a stand-alone label and indices 1 to 9 put the digit in front of a shared
        // suffix, so each list position equals its digit and stays a single character.
        dataList = new ArrayList<>();

        dataList.add(getContext().getString(R.string.string_sixty_six));
        dataList.add(1 + getContext().getString(R.string.string_sixty_seven));
        dataList.add(2 + getContext().getString(R.string.string_sixty_seven));
        dataList.add(3 + getContext().getString(R.string.string_sixty_seven));
        dataList.add(4 + getContext().getString(R.string.string_sixty_seven));
        dataList.add(5 + getContext().getString(R.string.string_sixty_seven));
        dataList.add(6 + getContext().getString(R.string.string_sixty_seven));
        dataList.add(7 + getContext().getString(R.string.string_sixty_seven));
        dataList.add(8 + getContext().getString(R.string.string_sixty_seven));
        dataList.add(9 + getContext().getString(R.string.string_sixty_seven));

        cycleWheelView = findViewById(R.id.cycleWheelView);
        // Any wheel setup error is printed and the remaining configuration steps are skipped, but
        // the popup still opens.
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

        findViewById(R.id.follow_determine).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is 0 to 9, so "1c0" plus one digit forms two hex bytes; for index 3
                // the payload after the identification code is "1c030000".
                int selection = cycleWheelView.getSelection();
                BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "1c0" + selection + "0000");
                dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHex(String data) {
        // Only replies starting with "04831c" belong to this popup; null, empty and other messages
        // on the bus are ignored.
        if (TextUtils.isEmpty(data) || !data.startsWith("04831c")) return;

        try {
            // The rest of the reply is read as a decimal number, so "04831c05" gives 5; a
            // remainder with hex letters throws, is swallowed below and leaves the wheel
            // unchanged.
            int code = Integer.parseInt(data.replace("04831c", ""));
            String label = "";
            // Each case rebuilds the label exactly as onCreate did; a code outside 0 to 9 leaves
            // the label empty.
            switch (code) {
                case 0:
                    label = getContext().getString(R.string.string_sixty_six);
                    break;
                case 1:
                    label = 1 + getContext().getString(R.string.string_sixty_seven);
                    break;
                case 2:
                    label = 2 + getContext().getString(R.string.string_sixty_seven);
                    break;
                case 3:
                    label = 3 + getContext().getString(R.string.string_sixty_seven);
                    break;
                case 4:
                    label = 4 + getContext().getString(R.string.string_sixty_seven);
                    break;
                case 5:
                    label = 5 + getContext().getString(R.string.string_sixty_seven);
                    break;
                case 6:
                    label = 6 + getContext().getString(R.string.string_sixty_seven);
                    break;
                case 7:
                    label = 7 + getContext().getString(R.string.string_sixty_seven);
                    break;
                case 8:
                    label = 8 + getContext().getString(R.string.string_sixty_seven);
                    break;
                case 9:
                    label = 9 + getContext().getString(R.string.string_sixty_seven);
                    break;
            }
            // Looking the label up in dataList turns code N into wheel index N; an unmatched label
            // gives -1, which Math.max turns into index 0.
            int indexOf = dataList.indexOf(label);
            cycleWheelView.setSelection(Math.max(indexOf, 0));
        } catch (Exception ignored) {
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_follow;
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        // Unregistering here stops replies from reaching a closed popup and drops the bus's
        // reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
