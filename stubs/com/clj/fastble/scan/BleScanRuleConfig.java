package com.clj.fastble.scan;

/**
 * Stands in for FastBle's scan rule: which names to report (exact, or containing when fuzzy; all
 * when none is given) and how long a scan runs before it finishes on its own.
 */
public class BleScanRuleConfig {

    private String[] deviceNames;
    private boolean fuzzy;
    private long scanTimeOut;

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private String[] deviceNames;
        private boolean fuzzy;
        private long scanTimeOut = 10000;

        public Builder setDeviceName(boolean fuzzy, String... name) {
            this.fuzzy = fuzzy;
            this.deviceNames = name;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.deviceNames = deviceNames;
            config.fuzzy = fuzzy;
            config.scanTimeOut = scanTimeOut;
            return config;
        }
    }
}
