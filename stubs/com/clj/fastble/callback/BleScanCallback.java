package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * Stands in for FastBle's scan callback. BleManager calls it on the main thread: started, each
 * device found once per scan, then finished with every device found (at the time-out or on
 * cancelScan).
 */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
