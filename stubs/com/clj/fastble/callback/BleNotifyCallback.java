package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Stands in for FastBle's notify callback: success or failure of turning notifications on, then
 * every value the device notifies, on the main thread.
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
