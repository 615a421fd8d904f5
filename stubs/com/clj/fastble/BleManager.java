package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the FastBle library's BleManager. There is no radio: scans find, and connect,
 * notify and write reach, the stand-in doors of {@link StandInDoor}. Bluetooth on or off is read
 * from the phone's BluetoothAdapter. Every callback arrives on the main thread, posted after the
 * delays below (main-looper milliseconds), so a Robolectric test drives them with the looper clock.
 */
public class BleManager {

    /**
     * Scan: started at once, the n-th door found at n x FOUND_MS, finished at the rule's time-out.
     */
    static final long FOUND_MS = 100;
    static final long CONNECT_MS = 300;
    static final long NOTIFY_MS = 50;
    /**
     * Write: each packet acknowledged WRITE_MS after the previous one, the door's answer REPLY_MS
     * after the last.
     */
    static final long WRITE_MS = 10;
    static final long REPLY_MS = 30;
    static final long DISCONNECT_MS = 10;
    /**
     * A door that has taken new firmware restarts this long after its answer to the end frame.
     */
    static final long RESTART_MS = 500;

    private static BleManager instance;

    private Context context;
    private Handler handler;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private int reConnectCount;
    private long reConnectInterval;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;

    private BleScanState scanState = BleScanState.STATE_IDLE;
    private Object scanToken;
    private BleScanCallback scanCallback;
    private List<BleDevice> scanResults;

    /**
     * By MAC: connected devices and attempts under way.
     */
    private final Map<String, Link> links = new ConcurrentHashMap<>();

    private static class Link {
        final BleDevice device;
        final BleGattCallback callback;
        volatile boolean connected;
        volatile BleNotifyCallback notify;

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }
    }

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Application app) {
        context = app;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            splitWriteNum = num;
        }
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    /**
     * Every operation here completes within a few milliseconds, inside any time-out, so the value
     * is not needed.
     */
    public BleManager setOperateTimeout(int timeout) {
        return this;
    }

    public boolean isBlueEnable() {
        BluetoothManager manager = context == null ? null
                : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    public void scan(final BleScanCallback callback) {
        if (scanState == BleScanState.STATE_SCANNING || !isBlueEnable()) {
            post(null, 0, () -> callback.onScanStarted(false));
            return;
        }
        scanState = BleScanState.STATE_SCANNING;
        scanToken = new Object();
        scanCallback = callback;
        scanResults = new ArrayList<>();
        final List<BleDevice> results = scanResults;
        post(scanToken, 0, () -> callback.onScanStarted(true));
        int found = 0;
        for (StandInDoor door : StandInDoor.all()) {
            if (!nameMatches(door.name)) {
                continue;
            }
            found++;
            final BleDevice device = new BleDevice(door.name, door.mac);
            post(scanToken, found * FOUND_MS, () -> {
                results.add(device);
                callback.onScanning(device);
            });
        }
        post(scanToken, scanRule.getScanTimeOut(), this::finishScan);
    }

    public void cancelScan() {
        if (scanState == BleScanState.STATE_SCANNING) {
            finishScan();
        }
    }

    private boolean nameMatches(String name) {
        String[] names = scanRule.getDeviceNames();
        if (names == null || names.length == 0) {
            return true;
        }
        for (String n : names) {
            if (n != null && (scanRule.isFuzzy() ? name.contains(n) : name.equals(n))) {
                return true;
            }
        }
        return false;
    }

    private void finishScan() {
        handler().removeCallbacksAndMessages(scanToken);
        scanState = BleScanState.STATE_IDLE;
        final BleScanCallback callback = scanCallback;
        final List<BleDevice> results = scanResults;
        scanCallback = null;
        scanToken = null;
        post(null, 0, () -> callback.onScanFinished(results));
    }

    /**
     * Succeeds after CONNECT_MS when a door answers to the device's MAC. Otherwise each attempt
     * times out after the connect time-out, is retried the re-connect count of times, each after
     * the re-connect interval, and then fails.
     */
    public void connect(final BleDevice device, final BleGattCallback callback) {
        if (device == null || !isBlueEnable()) {
            post(null, 0, () -> callback.onConnectFail(device,
                    new BleException(BleException.CODE_OTHER, device == null ? "no device" : "Bluetooth is off")));
            return;
        }
        final Link link = new Link(device, callback);
        Link old = links.put(device.getMac(), link);
        if (old != null) {
            handler().removeCallbacksAndMessages(old);
        }
        post(link, 0, callback::onStartConnect);
        attempt(link, reConnectCount);
    }

    private void attempt(final Link link, final int retriesLeft) {
        if (StandInDoor.find(link.device.getMac()) != null) {
            post(link, CONNECT_MS, () -> {
                link.connected = true;
                link.callback.onConnectSuccess(link.device, null, 0);
            });
            return;
        }
        post(link, connectOverTime, () -> {
            if (retriesLeft > 0) {
                post(link, reConnectInterval, () -> attempt(link, retriesLeft - 1));
            } else {
                links.remove(link.device.getMac(), link);
                link.callback.onConnectFail(link.device, new BleException(BleException.CODE_TIMEOUT, "connect time out"));
            }
        });
    }

    public boolean isConnected(BleDevice device) {
        Link link = device == null ? null : links.get(device.getMac());
        return link != null && link.connected;
    }

    public void notify(BleDevice device, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        final Link link = device == null ? null : links.get(device.getMac());
        if (link == null || !link.connected) {
            post(null, 0, () -> callback.onNotifyFailure(new BleException(BleException.CODE_OTHER, "device not connected")));
        } else if (!StandInDoor.SERVICE.equalsIgnoreCase(uuidService) || !StandInDoor.NOTIFY.equalsIgnoreCase(uuidNotify)) {
            post(null, 0, () -> callback.onNotifyFailure(new BleException(BleException.CODE_OTHER, "characteristic not found")));
        } else {
            post(link, NOTIFY_MS, () -> {
                link.notify = callback;
                callback.onNotifySuccess();
            });
        }
    }

    /**
     * May be called from any thread. The door takes the whole data at once; the packets of
     * split-write size are acknowledged one by one, then the door's answer, if any, arrives through
     * the notify callback registered for the device, while it stays connected.
     */
    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, final BleWriteCallback callback) {
        Link link = device == null ? null : links.get(device.getMac());
        StandInDoor door = link == null || !link.connected ? null : StandInDoor.find(device.getMac());
        String error = null;
        if (door == null) {
            error = "device not connected";
        } else if (!StandInDoor.SERVICE.equalsIgnoreCase(uuidService) || !StandInDoor.WRITE.equalsIgnoreCase(uuidWrite)) {
            error = "characteristic not found";
        } else if (data == null || data.length == 0) {
            error = "no data";
        }
        if (error != null) {
            final BleException e = new BleException(BleException.CODE_OTHER, error);
            post(null, 0, () -> callback.onWriteFailure(e));
            return;
        }
        final String reply = door.receive(data);
        final int total = data.length / splitWriteNum + (data.length % splitWriteNum == 0 ? 0 : 1);
        for (int i = 0; i < total; i++) {
            final int current = i + 1;
            int from = i * splitWriteNum;
            final byte[] packet = Arrays.copyOfRange(data, from, from + Math.min(splitWriteNum, data.length - from));
            post(null, current * WRITE_MS, () -> callback.onWriteSuccess(current, total, packet));
        }
        if (reply != null) {
            final String mac = device.getMac();
            post(null, total * WRITE_MS + REPLY_MS, () -> {
                Link l = links.get(mac);
                if (l != null && l.connected && l.notify != null) {
                    l.notify.onCharacteristicChanged(HexUtil.hexStringToBytes(reply));
                }
            });
            if (StandInDoor.UPGRADED.equals(reply)) {
                post(null, total * WRITE_MS + REPLY_MS + RESTART_MS, () -> restarted(mac));
            }
        }
    }

    /**
     * The door restarts on its new firmware: its link drops as when a device goes away, with
     * onDisConnected(false, ...), and it can be connected again at once.
     */
    private void restarted(String mac) {
        Link link = links.get(mac);
        if (link != null && link.connected && links.remove(mac, link)) {
            handler().removeCallbacksAndMessages(link);
            link.connected = false;
            link.notify = null;
            link.callback.onDisConnected(false, link.device, null, 0);
        }
    }

    /**
     * Connected devices get onDisConnected(true, ...); attempts under way are cancelled with
     * onConnectFail.
     */
    public void disconnectAllDevice() {
        for (final Link link : links.values()) {
            handler().removeCallbacksAndMessages(link);
            if (link.connected) {
                post(null, DISCONNECT_MS, () -> link.callback.onDisConnected(true, link.device, null, 0));
            } else {
                post(null, DISCONNECT_MS, () -> link.callback.onConnectFail(link.device,
                        new BleException(BleException.CODE_OTHER, "connect cancelled")));
            }
            link.connected = false;
            link.notify = null;
        }
        links.clear();
    }

    /**
     * Forgets every link and the scan, without callbacks (StandInDoor.reset).
     */
    void dropAll() {
        for (Link link : links.values()) {
            link.connected = false;
            handler().removeCallbacksAndMessages(link);
        }
        links.clear();
        if (scanToken != null) {
            handler().removeCallbacksAndMessages(scanToken);
        }
        scanState = BleScanState.STATE_IDLE;
        scanToken = null;
        scanCallback = null;
    }

    private synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private void post(Object token, long delay, Runnable r) {
        handler().postAtTime(r, token, SystemClock.uptimeMillis() + delay);
    }
}
