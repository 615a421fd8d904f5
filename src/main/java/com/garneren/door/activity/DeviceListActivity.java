/*
 * Lists the door devices saved on the phone, or shows an empty-state panel when there are none.
 * Each row is rebuilt from AppUtils.getDevices and marked connected when it matches
 * BleUtils.currBleDevice; connected rows are posted as sticky DoorBean events. The add buttons and
 * a row's connect callback both go through startPermission, which checks permissions, Bluetooth
 * and location services. It then opens ScanDeviceActivity (type 1) or searches for connectDeviceId
 * by name (type 2). String EventBus messages reload the list or close the loading dialog, and a
 * connected BleDevice event attaches to its row and closes the screen.
 */
package com.garneren.door.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.garneren.door.R;
import com.garneren.door.adapter.DeviceAdapter;
import com.garneren.door.bean.DeviceBeans;
import com.garneren.door.bean.DoorBean;
import com.garneren.door.popup.ConfirmAndCancelPopup;
import com.garneren.door.popup.NoticePopup;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备列表界面
 */
public class DeviceListActivity extends BaseActivity {

    /**
     * Shown only when getLocalDoor finds no saved devices; the list and the top add icon are
     * hidden then.
     */
    @BindView(R.id.device_empty)
    LinearLayoutCompat emptyV;

    @BindView(R.id.device_recy)
    RecyclerView mRecyclerView;
    //添加设备按钮,有设备时展示的添加
    @BindView(R.id.device_add)
    ImageFilterView deviceAdd;

    /**
     * Created in initView; getLocalDoor fills it and bleConnect reads its rows back through
     * getAll.
     */
    private DeviceAdapter mDeviceAdapter;

    /**
     * Set by the row connect callback just before startPermission(2); the type-2 branches search
     * only when it is non-empty.
     */
    private String connectDeviceId;

    @Override
    public void initView() {
        AppUtils.initStatusBar(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDeviceAdapter = new DeviceAdapter(this);
        // A row's connect press stores that row's device id and enters the permission flow as type
        // 2.
        mDeviceAdapter.setOnConnectListener(new DeviceAdapter.OnConnectListener() {
            @Override
            public void onConnect(String deviceId) {
                connectDeviceId = deviceId;
                startPermission(2);
            }
        });
        mRecyclerView.setAdapter(mDeviceAdapter);
    }

    @Override
    public void initData() {
        // Same load that pair_ble_success, door_trip_success and jump_to_list trigger later
        // through getMessage.
        getLocalDoor();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(String msg) {
        Log.i("12345678", "deviceList getMessage:" + msg);
        if (AppConstants.pair_ble_success.equals(msg) || AppConstants.door_trip_success.equals(msg)||AppConstants.jump_to_list.equals(msg)) {
            //刷新设备列表
            getLocalDoor();
        }else if (AppConstants.discovery_ble_connect_fail.equals(msg)){
            // On a failed connect, redraws the rows and closes the loading dialog opened by the
            // type-2 search.
            mDeviceAdapter.notifyDataSetChanged();
            hideLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bleConnect(BleDevice bleDevice) {
        //获取到设备连接
        Log.i("12345678","deviceList bleConnect");
        // Scan hits and connections both arrive here as BleDevice; only a connected device counts.
        // The row whose id equals the device name takes it and is posted sticky for later
        // subscribers. The screen closes whenever the list has rows, even if none matched.
        if (!BleManager.getInstance().isConnected(bleDevice)) return;
        hideLoading();
        List<DoorBean> data = mDeviceAdapter.getAll();
        for (int i = 0; i < data.size(); i++) {
            DoorBean doorBean = data.get(i);
            // Compares the saved device id with the BLE device name; the break means only the
            // first matching row is updated and posted.
            if (doorBean.getDeviceId().equals(bleDevice.getName())) {
                doorBean.setBleDevice(bleDevice);
                mDeviceAdapter.notifyDataSetChanged();
                EventBus.getDefault().postSticky(doorBean);
                break;
            }
        }
        if (data.size() > 0) {
            finish();
        }
    }

    /**
     * 获取本地设备
     */
    private void getLocalDoor() {
        // A null or empty result leads to the empty state below.
        List<DeviceBeans.DeviceBean> localBeans = AppUtils.getDevices();
        List<DoorBean> lists = new ArrayList<>();
        if (localBeans != null && !localBeans.isEmpty()) {
            for (int i = 0; i < localBeans.size(); i++) {
                //构造界面展示需要的实体
                DeviceBeans.DeviceBean bean = localBeans.get(i);
                DoorBean doorBean = new DoorBean();
                doorBean.setName(bean.getName());
                doorBean.setDeviceId(bean.getDeviceId());
                // A row is marked connected only when currBleDevice has a non-empty name equal to
                // this row's device id and BleManager still reports it connected; each such row is
                // also posted sticky.
                if (BleUtils.currBleDevice != null && !TextUtils.isEmpty(BleUtils.currBleDevice.getName()) && BleUtils.currBleDevice.getName().equals(bean.getDeviceId())) {
                    if (BleManager.getInstance().isConnected(BleUtils.currBleDevice)){
                        //标记当前已经连接的设备
                        doorBean.setBleDevice(BleUtils.currBleDevice);
                        EventBus.getDefault().postSticky(doorBean);
                    }
                }
                lists.add(doorBean);
            }
        }
        if (lists.isEmpty()) {
            emptyV.setVisibility(View.VISIBLE);
            deviceAdd.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyV.setVisibility(View.GONE);
            deviceAdd.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mDeviceAdapter.addAll(lists);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @OnClick({R.id.list_back, R.id.add_device_btn, R.id.device_add})
    public void deviceClick(View view) {
        // list_back closes the screen; both add controls start the permission flow as type 1.
        switch (view.getId()) {
            case R.id.list_back:
                finish();
                break;
            case R.id.add_device_btn:
            case R.id.device_add:
                startPermission(1);
                break;

        }
    }

    /**
     * 启动位置和蓝牙权限
     */
    private void startPermission(int type) {
        // With isChineseMarket set, current grants are checked first and an explanation dialog
        // comes before any request; otherwise requestPermission runs at once.
        if (AppConstants.isChineseMarket) {
            // From API level S any one of the three Bluetooth permissions counts, while
            // requestPermission asks for all three; below S only the two location permissions
            // matter. Example: API 31 with both location grants and only BLUETOOTH_CONNECT gives
            // true and skips the dialog.
            boolean permissionRight = XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION) &&
                    XXPermissions.isGranted(this, Permission.ACCESS_COARSE_LOCATION) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (XXPermissions.isGranted(this, Permission.BLUETOOTH_SCAN) || XXPermissions.isGranted(this, Permission.BLUETOOTH_ADVERTISE) || XXPermissions.isGranted(this, Permission.BLUETOOTH_CONNECT)));
            if (!permissionRight) {
                new XPopup.Builder(this).
                        dismissOnBackPressed(false).
                        dismissOnTouchOutside(false).
                        asCustom(new ConfirmAndCancelPopup(this, "权限申请", "Home Blue.T想要使用您的蓝牙和位置信息以便连接设备", new ConfirmAndCancelPopup.OnConfirmOrCancelListener() {
                            @Override
                            public void onConfirm() {
                                requestPermission(type);
                            }

                            @Override
                            public void onCancel() {

                            }
                        })).show();
            } else {
                // Checks run in order: permissions, then Bluetooth on, then location services on;
                // the first that fails ends the flow in a system prompt or dialog.
                if (BleManager.getInstance().isBlueEnable()) {
                    //蓝牙已经打开，判断gps是否打开
                    boolean isLocationEnabled = AppUtils.isLocationEnabled(DeviceListActivity.this);
                    if (!isLocationEnabled) {
                        //gps没有打开
                        checkGPS();
                    } else {
                        if (type == 1) {
                            Intent intent = new Intent(DeviceListActivity.this, ScanDeviceActivity.class);
                            startActivity(intent);
                        } else if (type == 2) {
                            if (!TextUtils.isEmpty(connectDeviceId)) {
                                BleUtils.bleSearchByName(connectDeviceId);
                                showLoading(getString(R.string.string_ninety_two));
                            }
                        }
                    }
                } else {
                    // Bluetooth off: asks the system to turn it on, with request code 1.
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1);
                }
            }
        } else {
            requestPermission(type);
        }

    }

    private void requestPermission(int type) {
        // Three Bluetooth permissions from API level S upward, then the two location permissions
        // on every version.
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.add(Permission.BLUETOOTH_SCAN);
            permissions.add(Permission.BLUETOOTH_ADVERTISE);
            permissions.add(Permission.BLUETOOTH_CONNECT);
        }
        permissions.add(Permission.ACCESS_FINE_LOCATION);
        permissions.add(Permission.ACCESS_COARSE_LOCATION);
        XXPermissions.with(this).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                // Proceeds only if every requested permission was granted; a partial grant does
                // nothing further. It then repeats startPermission's Bluetooth and location
                // checks.
                if (allGranted) {
                    //权限打开了，
                    if (BleManager.getInstance().isBlueEnable()) {
                        //蓝牙已经打开，判断gps是否打开
                        boolean isLocationEnabled = AppUtils.isLocationEnabled(DeviceListActivity.this);
                        if (!isLocationEnabled) {
                            //gps没有打开
                            checkGPS();
                        } else {
                            if (type == 1) {
                                Intent intent = new Intent(DeviceListActivity.this, ScanDeviceActivity.class);
                                startActivity(intent);
                            } else if (type == 2) {
                                if (!TextUtils.isEmpty(connectDeviceId)) {
                                    BleUtils.bleSearchByName(connectDeviceId);
                                    showLoading(getString(R.string.string_ninety_two));
                                }
                            }
                        }
                    } else {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 1);
                    }
                }
            }

            @Override
            public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                // Only a permanent denial leads to checkPermission's settings dialog; an ordinary
                // denial returns silently.
                if (doNotAskAgain) {
                    checkPermission();
                }
            }
        });
    }


    /**
     * 定位没有打开，不能搜索蓝牙
     */
    private void checkGPS() {
        // Back and outside touches are disabled, so the user must choose a button; confirm opens
        // the system location settings with request code 101.
        new XPopup.Builder(this).
                dismissOnBackPressed(false).
                dismissOnTouchOutside(false).
                asCustom(new NoticePopup(this, "APP需要定位权限，以便连接设备", "取消", "打开", new NoticePopup.OnNoticeClickListener() {
                    @Override
                    public void onSure() {
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onCancel() {

                    }
                })).show();
    }


    /**
     * 去权限设置
     */
    private void checkPermission() {
        // The message is built from parts: location is named when either location permission is
        // missing, connecting devices when any of the three Bluetooth permissions is missing on
        // API level S and above, then 权限 ends it. Example: location granted and BLUETOOTH_CONNECT
        // missing on API 31 gives "请先打开APP的连接设备权限"; both missing gives "请先打开APP的定位连接设备权限".
        String msg = "请先打开APP的";
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION) && XXPermissions.isGranted(this, Permission.ACCESS_COARSE_LOCATION)) {
            //表明app位置权限已经授权了
        } else {
            msg += "定位";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean isConnectRight = XXPermissions.isGranted(this, Permission.BLUETOOTH_SCAN) &&
                    XXPermissions.isGranted(this, Permission.BLUETOOTH_ADVERTISE) &&
                    XXPermissions.isGranted(this, Permission.BLUETOOTH_CONNECT);
            if (!isConnectRight) {
                //权限没有打开
                msg += "连接设备";
            }
        }
        msg += "权限";
        new XPopup.Builder(this).
                dismissOnBackPressed(false).
                dismissOnTouchOutside(false).
                asCustom(new NoticePopup(this, msg, "取消", "确认", new NoticePopup.OnNoticeClickListener() {
                    @Override
                    public void onSure() {
                        // Confirm opens this app's system details page, addressed by a package:
                        // URI, with request code 129.
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivityForResult(intent, 129);
                    }

                    @Override
                    public void onCancel() {

                    }
                })).show();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in initView.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
