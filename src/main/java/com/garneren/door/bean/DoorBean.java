package com.garneren.door.bean;

import com.clj.fastble.data.BleDevice;

/**
 * A saved door as the lists show it; bleDevice is set while it is connected.
 */
public class DoorBean {
    private String name;
    private String deviceId;
    private BleDevice bleDevice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }
}
