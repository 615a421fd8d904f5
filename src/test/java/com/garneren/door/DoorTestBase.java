package com.garneren.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.StandInDoor;
import com.garneren.door.activity.DeviceListActivity;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Shared set-up for the tests: a fresh bus, door and BLE link for each test (Robolectric keeps
 * static state between tests), Bluetooth on, and small steps that drive the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class DoorTestBase {

    protected Application app;

    /** Every String event on the bus during the test: the door's answers and the app's events. */
    protected final Heard heard = new Heard();

    public static class Heard {
        public final List<String> msgs = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(String msg) {
            msgs.add(msg);
        }

        public List<String> frames(String prefix) {
            List<String> out = new ArrayList<>();
            for (String m : msgs) {
                if (m.startsWith(prefix)) {
                    out.add(m);
                }
            }
            return out;
        }
    }

    @Before
    public void resetWorld() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInDoor.reset();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        BleUtils.currBleDevice = null;
        AppConstants.unique_identification_code = "";
        AppConstants.isUpdating = false;
        AppConstants.isChineseMarket = true;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        EventBus.getDefault().register(heard);
    }

    /** Runs what is due on the main looper now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Moves the clock on in 10 ms steps, so chains of delayed answers run in order. */
    protected static void steps(long millis) {
        for (long t = 0; t < millis; t += 10) {
            advance(10);
        }
    }

    /** Clicks and lets ButterKnife's click debouncing re-arm. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The row at the position of a list, after a layout pass. */
    protected static View row(Activity activity, int listId, int position) {
        RecyclerView rows = activity.findViewById(listId);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Runs the action, which must end the process with System.exit(0); the exit is caught. */
    protected static void assertExits(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    protected void grantBlePermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** The home screen's first-launch prompt has been answered with this phone's code. */
    protected void privacyAccepted() {
        MMKV.defaultMMKV().encode("is_first", false);
    }

    /** Saves the door and connects it from the device list, as a user taps its connect button. */
    protected void connectSavedDoor(String name) {
        AppUtils.saveDevice(name);
        grantBlePermissions();
        DeviceListActivity list = start(DeviceListActivity.class);
        click(row(list, R.id.device_recy, 0).findViewById(R.id.device_connect));
        advance(1000);
    }
}
