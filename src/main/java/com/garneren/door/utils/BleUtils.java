/*
 * Drives a single BLE door device through the FastBle BleManager singleton and reports every
 * outcome over EventBus. bleSearch posts each scanned device whose name has a known model prefix.
 * bleSearchByName connects to each result with the given name. bleConnect stores the device in
 * currBleDevice on success and then calls bleRead, which turns on notifications and posts each
 * incoming packet as a hex String. bleWrite sends hex commands only while that stored device is
 * connected. Subscribers receive BleDevice objects both for scan hits and for connect success, and
 * Strings both for AppConstants event keys and for device data, so they must tell these apart by
 * value.
 */
package com.garneren.door.utils;

import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BleUtils {

    /**
     * Service UUID shared by the notify characteristic in bleRead and the write characteristic in
     * bleWrite.
     */
    public static final String uuid = "0000a002-0000-1000-8000-00805f9b34fb";
    //写特征
    public static final String uuid_write = "0000c303-0000-1000-8000-00805f9b34fb";
    //通知的特征
    public static final String uuid_notify = "0000c305-0000-1000-8000-00805f9b34fb";

    /**
     * Shared connection state: set on connect success, cleared on connect failure or any
     * disconnect; bleRead and bleWrite both depend on it.
     */
    public static BleDevice currBleDevice;

    public static void bleSearch() {
        // The scan stops after 20000 ms.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(20000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                String devicename = bleDevice.getName();
                // Unnamed devices are skipped; the prefixes match the set in
                // AppUtils.getDeviceNameById.
                if (!TextUtils.isEmpty(devicename) &&
                        (devicename.startsWith("SF0")
                                || devicename.startsWith("TSL")
                                || devicename.startsWith("PR0")
                                || devicename.startsWith("IRD0")
                                || devicename.startsWith("S600")
                                || devicename.startsWith("MATIK")
                                || devicename.startsWith("BR0")
                                || devicename.startsWith("SD0")
                                || devicename.startsWith("US0")
                                || devicename.startsWith("MR2")
                                || devicename.startsWith("PAX")
                                || devicename.startsWith("YPR1")
                                || devicename.startsWith("YPR2")
                                || devicename.startsWith("YPR3")
                                || devicename.startsWith("SD")
                                || devicename.startsWith("PLUS")
                                || devicename.startsWith("VCW")
                                || devicename.startsWith("BEST")
                                || devicename.startsWith("SF")
                                || devicename.startsWith("CTX")
                                || devicename.startsWith("SB")
                                || devicename.startsWith("PRM")
                                || devicename.startsWith("ZZDJ")))
                {
                    Log.i("12345678", "onScanning: 找到设备：" + devicename);
                    // Posts the same event type as a connect success in bleConnect.
                    EventBus.getDefault().post(bleDevice);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

            }
        });
    }

    public static void bleSearchByName(String deviceName) {
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(false, deviceName)
                .setScanTimeOut(20000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Connects on each hit; bleConnect cancels the running scan first.
                bleConnect(bleDevice);
                Log.i("12345678", "onScanning: 找到设备：" + bleDevice.getName());
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Only an empty result posts the failure; a found device reports through
                // bleConnect instead.
                if (scanResultList.size() == 0) {
                    EventBus.getDefault().post(AppConstants.discovery_ble_connect_fail);
                }
                Log.i("12345678", "onScanFinished:" + scanResultList.size());
            }
        });
    }

    public static void bleConnect(BleDevice bleDevice) {
        // 若正在搜索设备，先关闭搜索
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // These settings are global to the singleton: three reconnects 10 s apart, 10 s connect
        // and operation timeouts, and a split size of Integer.MAX_VALUE so a command is written as
        // one packet.
        BleManager.getInstance()
                .setReConnectCount(3, 10000)//(连接异常时)重连设置 重连次数，重连间隔
                .setSplitWriteNum(Integer.MAX_VALUE)//设置分包发送则需设置单包发送长度限制
                .setConnectOverTime(10000)//设置连接超时时间
                .setOperateTimeout(10000);//设置发送指令超时时间
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                //开始连接
                Log.i("12345678", "开始蓝牙连接222");
            }

            @Override
            public void onConnectFail(final BleDevice bleDevice, BleException e) {
                Log.i("12345678", "onConnectFail: ");
                // Clearing it makes bleWrite drop writes until a new connection succeeds.
                currBleDevice = null;
                EventBus.getDefault().post(AppConstants.discovery_ble_connect_fail);
            }


            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.i("12345678", "onConnectSuccess: 连接成功");
                currBleDevice = bleDevice;
                // Posting the device only signals the link; connect_ble_success follows only once
                // bleRead has turned notifications on.
                EventBus.getDefault().post(bleDevice);
                bleRead();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.i("12345678", "onDisConnected: 断开连接" + isActiveDisConnected);
                // jump_to_list is posted on every disconnect, manual or not; only a disconnect not
                // made by the app starts a reconnect with the same device.
                currBleDevice = null;
                EventBus.getDefault().post(AppConstants.jump_to_list);
                //判断是否为手动断连
                if (!isActiveDisConnected) {
                    //自动断开重连
                    bleConnect(bleDevice);
                }
            }
        });
    }

    /**
     * Must run after currBleDevice is set, since it is the target of notify.
     */
    private static void bleRead() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        BleManager.getInstance().notify(
                currBleDevice,
                uuid,
                uuid_notify,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        Log.i("12345678", "onNotifySuccess---remote");
                        // This is the signal that the device can now send replies.
                        EventBus.getDefault().post(AppConstants.connect_ble_success);
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        Log.i("12345678", "onNotifyFailure" + exception.toString());
                        // Without notifications no reply arrives, so the connection has failed.
                        EventBus.getDefault().post(AppConstants.discovery_ble_connect_fail);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        //接受
                        String s = HexUtil.encodeHexStr(data);
                        Log.i("12345678", "onCharacteristicChanged数据hex:" + s);
                        EventBus.getDefault().post(s);
                    }
                });
    }


    public static void bleWrite(String hex) {
        //发送给硬件的数据
        if ((currBleDevice != null && BleManager.getInstance().isConnected(currBleDevice))) {
            // Each two hex digits become one byte, e.g. "0C0310000000" becomes the six bytes 0x0C
            // 0x03 0x10 0x00 0x00 0x00.
            byte[] bytes = HexUtil.hexStringToBytes(hex);
            BleManager.getInstance().write(
                    currBleDevice,
                    uuid,
                    uuid_write,
                    bytes,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            // Write results are only logged; no event is posted on either outcome.
                            Log.i("12345678", "onWriteSuccess: 发送成功" + HexUtil.formatHexString(justWrite, false));
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            Log.i("12345678", "onWriteFailure: 发送失败" + Arrays.toString(bytes));
                        }
                    });
        }
    }
}
