package com.clj.fastble.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for FastBle's scanned device: its advertised name and its MAC address. Parcelable,
 * since the app hands it to the connect screen in an Intent.
 */
public class BleDevice implements Parcelable {

    private final String name;
    private final String mac;

    public BleDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    protected BleDevice(Parcel in) {
        name = in.readString();
        mac = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mac);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
