/*
 * Lets the user name the currently connected door. The text box may be pre-filled from a
 * default_name extra. The complete button's background switches between a dimmed and a normal
 * style as the text becomes empty or not. Pressing complete stores the name against the current
 * BLE device's name, posts the trip-success event and closes.
 */
package com.garneren.door.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garneren.door.R;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;

import org.greenrobot.eventbus.EventBus;

public class NamingDoorActivity extends BaseActivity {

    @BindView(R.id.name_edit)
    TextView nameEdit;
    @BindView(R.id.name_complete)
    TextView nameComplete;

    @Override
    public void initView() {
        AppUtils.initStatusBar(this);
    }

    @Override
    public void initData() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the background changes; nameClick checks for empty text itself, so a dimmed
                // button still receives clicks but does nothing.
                if (TextUtils.isEmpty(s.toString())) {
                    nameComplete.setBackgroundResource(R.drawable.bg_green_60_btn);
                } else {
                    nameComplete.setBackgroundResource(R.drawable.bg_green_btn);
                }
            }
        });

        // The watcher is added before pre-filling, so a default name also gives the button its
        // normal background.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String name = extras.getString("default_name", "");
            if (null != name && name.length() > 0) {
                nameEdit.setText(name);
            }
        }
    }

    @OnClick({R.id.name_back, R.id.name_complete})
    public void nameClick(View view) {
        switch (view.getId()) {
            case R.id.name_back:
                finish();
                break;
            case R.id.name_complete:
                String nameStr = nameEdit.getText().toString();

                // When the name is empty or there is no current device nothing happens and the
                // screen stays open.
                if (!TextUtils.isEmpty(nameStr) && BleUtils.currBleDevice != null) {
                    AppUtils.exchangeDevice(BleUtils.currBleDevice.getName(), nameStr);
                    EventBus.getDefault().post(AppConstants.door_trip_success);
                    finish();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_naming_door;
    }

}
