/*
 * Door search screen. initView puts it on the default EventBus and sets up the list, initData
 * starts BleUtils.bleSearch, and each device found reaches onFound on the main thread. A
 * "door_trip_success" string from the pairing flow closes the screen, and onDestroy leaves the bus
 * and stops a scan that is still running.
 */
package com.garneren.door.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.garneren.door.R;
import com.garneren.door.adapter.DoorAdapter;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:搜索设备，列出扫描到的卷帘门
 */
public class ScanDeviceActivity extends BaseActivity {

    @BindView(R.id.scan_recy)
    RecyclerView mRecyclerView;

    private DoorAdapter mDoorAdapter;

    /**
     * Names already listed, so each door shows once.
     */
    private final List<String> foundNames = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_device;
    }

    @Override
    public void initView() {
        AppUtils.initStatusBar(this);
        // The check keeps a repeated call from registering twice, which EventBus refuses with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDoorAdapter = new DoorAdapter(this);
        mRecyclerView.setAdapter(mDoorAdapter);
    }

    @Override
    public void initData() {
        BleUtils.bleSearch();
    }

    /**
     * BleUtils.bleSearch posts each door it finds as a BleDevice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFound(BleDevice bleDevice) {
        // Devices are told apart by name alone, so two doors with the same name appear once. A
        // null name is also kept as a single entry.
        if (!foundNames.contains(bleDevice.getName())) {
            foundNames.add(bleDevice.getName());
            mDoorAdapter.add(bleDevice);
        }
    }

    /**
     * The pairing screens post "door_trip_success" as the new door is saved; the list closes too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(String message) {
        // Every String posted on the bus reaches this method, so only this one constant has an
        // effect.
        if (AppConstants.door_trip_success.equals(message)) {
            finish();
        }
    }

    public void scanClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancelling only in the scanning state leaves an idle BleManager alone.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
    }
}
