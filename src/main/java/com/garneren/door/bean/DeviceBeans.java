/*
 * Gson model of the saved door list: one wrapper object holding a list of DeviceBean entries, each
 * pairing a device id with the name the user gave it.
 */
package com.garneren.door.bean;

import java.util.List;

/**
 * The saved doors, kept by AppUtils as one Gson JSON string.
 */
public class DeviceBeans {
    /**
     * Stays null until set, or when the JSON read lacks this key.
     */
    private List<DeviceBean> deviceBeans;

    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }

    public void setDeviceBeans(List<DeviceBean> deviceBeans) {
        this.deviceBeans = deviceBeans;
    }

    public static class DeviceBean {
        // 设备ID，即蓝牙名称
        private String deviceId;
        // 用户起的名称
        private String name;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
