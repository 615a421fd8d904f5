package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Stands in for FastBle's write callback: one onWriteSuccess per packet written (current counts
 * from 1 to total), or onWriteFailure, on the main thread.
 */
public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
