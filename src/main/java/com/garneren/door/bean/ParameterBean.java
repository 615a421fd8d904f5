/*
 * Plain holder for thirteen door settings stored as ints, with setters and mostly getters, passed
 * between screens as a Parcelable. The Parcel constructor and writeToParcel each handle all
 * thirteen fields in one fixed order, so every value returns to the field it came from. toString
 * prints each name with its value.
 */
package com.garneren.door.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The door's parameters as the 1483 reply gives them, one byte (two hex digits) each.
 */
public class ParameterBean implements Parcelable {
    /**
     * Every field is 0 until set. The parcel code copies fields by position, so a new field must
     * go in the same place in the Parcel constructor, writeToParcel and toString.
     */
    private int closePower;
    private int infrared;
    private int autoCloseTime;
    private int openPower;
    private int closeSpeed;
    private int installationDirection;
    private int electronicLock;
    private int courtyardMode;
    private int stopExchange;
    private int ventilate;
    private int follow;
    private int maintenance;
    private int maintenancePrompt;

    /**
     * Needed next to the Parcel constructor so callers can build an empty bean and fill it with
     * setters.
     */
    public ParameterBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel writes. All fields are ints, so swapping two
     * lines would swap two settings with no error.
     */
    protected ParameterBean(Parcel in) {
        closePower = in.readInt();
        infrared = in.readInt();
        autoCloseTime = in.readInt();
        openPower = in.readInt();
        closeSpeed = in.readInt();
        installationDirection = in.readInt();
        electronicLock = in.readInt();
        courtyardMode = in.readInt();
        stopExchange = in.readInt();
        ventilate = in.readInt();
        follow = in.readInt();
        maintenance = in.readInt();
        maintenancePrompt = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild beans from a Parcel.
     * newArray only sizes an array of nulls.
     */
    public static final Creator<ParameterBean> CREATOR = new Creator<ParameterBean>() {
        @Override
        public ParameterBean createFromParcel(Parcel in) {
            return new ParameterBean(in);
        }

        @Override
        public ParameterBean[] newArray(int size) {
            return new ParameterBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor, from closePower first to
        // maintenancePrompt last.
        dest.writeInt(closePower);
        dest.writeInt(infrared);
        dest.writeInt(autoCloseTime);
        dest.writeInt(openPower);
        dest.writeInt(closeSpeed);
        dest.writeInt(installationDirection);
        dest.writeInt(electronicLock);
        dest.writeInt(courtyardMode);
        dest.writeInt(stopExchange);
        dest.writeInt(ventilate);
        dest.writeInt(follow);
        dest.writeInt(maintenance);
        dest.writeInt(maintenancePrompt);
    }

    public int getClosePower() {
        return closePower;
    }

    public void setClosePower(int closePower) {
        this.closePower = closePower;
    }

    public int getInfrared() {
        return infrared;
    }

    public void setInfrared(int infrared) {
        this.infrared = infrared;
    }

    public int getAutoCloseTime() {
        return autoCloseTime;
    }

    public void setAutoCloseTime(int autoCloseTime) {
        this.autoCloseTime = autoCloseTime;
    }

    public int getOpenPower() {
        return openPower;
    }

    public void setOpenPower(int openPower) {
        this.openPower = openPower;
    }

    public int getCloseSpeed() {
        return closeSpeed;
    }

    public void setCloseSpeed(int closeSpeed) {
        this.closeSpeed = closeSpeed;
    }

    public void setInstallationDirection(int installationDirection) {
        this.installationDirection = installationDirection;
    }

    public int getElectronicLock() {
        return electronicLock;
    }

    public void setElectronicLock(int electronicLock) {
        this.electronicLock = electronicLock;
    }

    public int getCourtyardMode() {
        return courtyardMode;
    }

    public void setCourtyardMode(int courtyardMode) {
        this.courtyardMode = courtyardMode;
    }

    public int getStopExchange() {
        return stopExchange;
    }

    public void setStopExchange(int stopExchange) {
        this.stopExchange = stopExchange;
    }

    public int getVentilate() {
        return ventilate;
    }

    public void setVentilate(int ventilate) {
        this.ventilate = ventilate;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getMaintenance() {
        return maintenance;
    }

    public void setMaintenance(int maintenance) {
        this.maintenance = maintenance;
    }

    public int getMaintenancePrompt() {
        return maintenancePrompt;
    }

    public void setMaintenancePrompt(int maintenancePrompt) {
        this.maintenancePrompt = maintenancePrompt;
    }

    @Override
    public String toString() {
        // Only ints are joined here, so the text always lists all thirteen values and nothing can
        // print as null.
        return "ParameterBean{" +
                "closePower=" + closePower +
                ", infrared=" + infrared +
                ", autoCloseTime=" + autoCloseTime +
                ", openPower=" + openPower +
                ", closeSpeed=" + closeSpeed +
                ", installationDirection=" + installationDirection +
                ", electronicLock=" + electronicLock +
                ", courtyardMode=" + courtyardMode +
                ", stopExchange=" + stopExchange +
                ", ventilate=" + ventilate +
                ", follow=" + follow +
                ", maintenance=" + maintenance +
                ", maintenancePrompt=" + maintenancePrompt +
                '}';
    }
}
