/*
 * Plate record passed between screens as a Parcelable. writeToParcel and the Parcel constructor
 * must handle id, plateInfo and deviceTypes in the same order, or values land in the wrong fields.
 */
package com.garneren.door.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A licence plate with the vehicle types chosen for it; id -1 marks a new plate.
 */
public class CarPlateBean implements Parcelable {
    private int id;
    private String plateInfo;
    private List<Integer> deviceTypes;

    /**
     * The empty constructor leaves id at 0 and both references null, and callers fill them in with
     * setters.
     */
    public CarPlateBean() {
    }

    protected CarPlateBean(Parcel in) {
        id = in.readInt();
        plateInfo = in.readString();
        // The list is created before readList fills it, so a bean read from a parcel has a list,
        // not null, even when none was set before writing.
        deviceTypes = new ArrayList<>();
        in.readList(deviceTypes, Integer.class.getClassLoader());
    }

    public static final Creator<CarPlateBean> CREATOR = new Creator<CarPlateBean>() {
        @Override
        public CarPlateBean createFromParcel(Parcel in) {
            return new CarPlateBean(in);
        }

        @Override
        public CarPlateBean[] newArray(int size) {
            return new CarPlateBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(plateInfo);
        dest.writeList(deviceTypes);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlateInfo() {
        return plateInfo;
    }

    public void setPlateInfo(String plateInfo) {
        this.plateInfo = plateInfo;
    }

    public List<Integer> getDeviceTypes() {
        return deviceTypes;
    }

    public void setDeviceTypes(List<Integer> deviceTypes) {
        this.deviceTypes = deviceTypes;
    }
}
