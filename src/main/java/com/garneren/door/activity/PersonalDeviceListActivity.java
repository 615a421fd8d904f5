/*
 * Lists the doors saved on the device each time the screen resumes. Each saved entry becomes a
 * DoorBean row carrying its name and device id, and a row whose id matches the currently connected
 * BLE device also carries that device. An empty result shows the empty view instead of the
 * RecyclerView. The back view closes the screen.
 */
package com.garneren.door.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.garneren.door.R;
import com.garneren.door.adapter.DeviceEditNameAdapter;
import com.garneren.door.bean.DeviceBeans;
import com.garneren.door.bean.DoorBean;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalDeviceListActivity extends BaseActivity {

    @BindView(R.id.device_recy)
    RecyclerView mRecyclerView;

    @BindView(R.id.device_empty)
    LinearLayoutCompat emptyV;

    private DeviceEditNameAdapter mDeviceAdapter;

    private String connectDeviceId;

    @Override
    public void initView() {
        AppUtils.initStatusBar(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mDeviceAdapter = new DeviceEditNameAdapter(this);

        mRecyclerView.setAdapter(mDeviceAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        getLocalDoor();
    }

    private void getLocalDoor() {
        List<DeviceBeans.DeviceBean> localDevice = AppUtils.getDevices();

        List<DoorBean> doorsList = new ArrayList<>();

        // A null and an empty stored list both end in the empty view below.
        if (localDevice != null && !localDevice.isEmpty()) {
            for (int i = 0; i < localDevice.size(); i++) {
                DeviceBeans.DeviceBean myDevice = localDevice.get(i);
                DoorBean doorBean = new DoorBean();
                doorBean.setName(myDevice.getName());
                doorBean.setDeviceId(myDevice.getDeviceId());

                // Attach the BLE device only when it is the currently connected one
                if (BleUtils.currBleDevice != null
                        && !TextUtils.isEmpty(BleUtils.currBleDevice.getName())
                        && BleUtils.currBleDevice.getName().equals(myDevice.getDeviceId())
                        && BleManager.getInstance().isConnected(BleUtils.currBleDevice)) {
                    doorBean.setBleDevice(BleUtils.currBleDevice);
                }

                doorsList.add(doorBean);
            }
        }

        if (doorsList.isEmpty()) {
            emptyV.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyV.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            // The rows are rebuilt from storage each time this runs.
            mDeviceAdapter.addAll(doorsList);
        }
    }

    @OnClick({R.id.list_back})
    public void deviceClick(View view) {
        switch (view.getId()) {
            case R.id.list_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_device_list;
    }
}
