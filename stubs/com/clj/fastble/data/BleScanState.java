package com.clj.fastble.data;

/**
 * Stands in for FastBle's scan state, as BleManager.getScanSate reports it.
 */
public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
