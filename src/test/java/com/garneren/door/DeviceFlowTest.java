/*
 * Robolectric tests of the saved-door list, the add-door checks and the stored-door rules, driven
 * through DoorTestBase's helpers the way a user taps. Each test starts from the base's fresh bus,
 * link and Bluetooth state. It saves doors through AppUtils, opens DeviceListActivity or
 * NamingDoorActivity, and checks views, the stored list, BleUtils.currBleDevice and the String
 * events that heard records. Permission answers are returned by taking the request intent the
 * activity started and sending back a result intent, so answer must follow the tap that asked.
 * stored() flattens the stored doors into one comparable string.
 */
package com.garneren.door;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleScanState;
import com.garneren.door.activity.DeviceListActivity;
import com.garneren.door.activity.NamingDoorActivity;
import com.garneren.door.activity.PersonalDeviceListActivity;
import com.garneren.door.activity.ScanDeviceActivity;
import com.garneren.door.bean.DeviceBeans;
import com.garneren.door.bean.DoorBean;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

public class DeviceFlowTest extends DoorTestBase {

    @Before
    public void listen() {
        AppConstants.unique_identification_code = "a1b2c3d4e5f6";
    }

    /** Empty view, saved doors listed, connect by name with loading, the connected row's control, ventilate and tap. */
    @Test
    public void deviceListShowsDoorsAndConnectsByName() {
        grantBlePermissions();
        DeviceListActivity list = start(DeviceListActivity.class);
        // Nothing is saved yet, so the empty view shows and the list stays hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.device_empty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.device_recy).getVisibility());
        AppUtils.saveDevice("SF0-0001");
        AppUtils.saveDevice("TSL-0002");
        // Saving alone does not refresh the open list. Posting pair_ble_success makes it reload
        // the stored doors.
        EventBus.getDefault().post(AppConstants.pair_ble_success);
        assertEquals(View.GONE, list.findViewById(R.id.device_empty).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.device_add).getVisibility());
        View first = row(list, R.id.device_recy, 0);
        // The shown name is the stored default name, which is the model prefix before the dash:
        // "SF0-0001" gives "SF0".
        assertEquals("SF0", text(first, R.id.device_name));
        assertEquals("TSL", text(row(list, R.id.device_recy, 1), R.id.device_name));
        assertEquals(list.getString(R.string.string_seventy_three), text(first, R.id.device_state));

        first.findViewById(R.id.device_connect).performClick();
        // The loading popup is attached to the window's decor view, so it is looked up there and
        // not in the content views.
        assertEquals(list.getString(R.string.string_ninety_two), text(list.getWindow().getDecorView(), R.id.loading_text));
        // idle runs the scan the tap started, and the next 1000 ms cover finding and connecting to
        // the door.
        idle();
        advance(1000);
        assertEquals("SF0-0001", BleUtils.currBleDevice.getName());
        assertNull(list.findViewById(R.id.loading_text));
        assertTrue(list.isFinishing());
        // The sticky DoorBean carries the same device object that BleUtils holds, not a copy by
        // name.
        assertSame(BleUtils.currBleDevice, EventBus.getDefault().getStickyEvent(DoorBean.class).getBleDevice());

        // A new list reads the live link, so only the connected row shows the connected state and
        // drops its connect button, while the other row hides its control strip.
        DeviceListActivity again = start(DeviceListActivity.class);
        View connected = row(again, R.id.device_recy, 0);
        assertEquals(again.getString(R.string.string_seventy_two), text(connected, R.id.device_state));
        assertEquals(View.GONE, connected.findViewById(R.id.device_connect).getVisibility());
        assertEquals(View.GONE, row(again, R.id.device_recy, 1).findViewById(R.id.device_con_linear).getVisibility());
        // Cleared so indexes 0 to 2 count only what the next three taps produce.
        heard.msgs.clear();
        click(connected.findViewById(R.id.device_control));
        advance(100);
        // Only the frame prefix is checked. advance(100) gives the written command time to be
        // answered before the next tap.
        assertTrue(heard.msgs.toString(), heard.msgs.get(0).startsWith("148205"));
        click(connected.findViewById(R.id.device_ven));
        advance(100);
        assertTrue(heard.msgs.toString(), heard.msgs.get(1).startsWith("148201"));
        // Tapping the row itself, not one of its buttons, posts jump_to_family as the third
        // message.
        click(connected);
        assertEquals(AppConstants.jump_to_family, heard.msgs.get(2));
    }

    /** Long press asks; cancel keeps the door, delete removes it, and deleting the connected door disconnects it. */
    @Test
    public void longPressDeletesDoor() {
        connectSavedDoor("SF0-0001");
        AppUtils.saveDevice("TSL-0002");
        DeviceListActivity list = start(DeviceListActivity.class);
        // Row 1 is the door that is not connected. idle lets the confirm popup show before its
        // buttons are looked up.
        row(list, R.id.device_recy, 1).performLongClick();
        idle();
        click(list.findViewById(R.id.popup_cancel));
        // Cancel dismisses the popup, so its confirm button is no longer in the hierarchy.
        assertNull(list.findViewById(R.id.popup_confirm));
        assertEquals(2, AppUtils.getDevices().size());

        row(list, R.id.device_recy, 1).performLongClick();
        idle();
        click(list.findViewById(R.id.popup_confirm));
        // Only TSL-0002 is removed, and the remaining entry keeps its default name.
        assertEquals("SF0-0001=SF0", stored());
        assertTrue(heard.msgs.contains(AppConstants.door_trip_success));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.device_recy)).getAdapter().getItemCount());
        // Deleting a door that is not connected leaves the link in place.
        assertNotNull(BleUtils.currBleDevice);

        row(list, R.id.device_recy, 0).performLongClick();
        idle();
        click(list.findViewById(R.id.popup_confirm));
        // Deleting the connected door also disconnects it. The 100 ms let the disconnect finish,
        // after which currBleDevice is null and jump_to_list has been posted.
        advance(100);
        assertEquals("", stored());
        assertNull(BleUtils.currBleDevice);
        assertTrue(heard.msgs.contains(AppConstants.jump_to_list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.device_empty).getVisibility());
    }

    /** A saved name that no door has ends the loading through the connect-fail path after the 20 s scan. */
    @Test
    public void missingDoorEndsLoadingAfterScan() {
        // The saved name matches no door, so the scan started by connect finds nothing to connect
        // to.
        AppUtils.saveDevice("SF0-9999");
        grantBlePermissions();
        DeviceListActivity list = start(DeviceListActivity.class);
        click(row(list, R.id.device_recy, 0).findViewById(R.id.device_connect));
        assertNotNull(list.findViewById(R.id.loading_text));
        assertEquals(BleScanState.STATE_SCANNING, BleManager.getInstance().getScanSate());
        // 20000 ms is the scan length. When it ends, the fail path hides the loading popup, posts
        // discovery_ble_connect_fail and leaves the list open with the button reset to its connect
        // label.
        advance(20000);
        assertNull(list.findViewById(R.id.loading_text));
        assertTrue(heard.msgs.contains(AppConstants.discovery_ble_connect_fail));
        assertNull(BleUtils.currBleDevice);
        assertFalse(list.isFinishing());
        assertEquals(list.getString(R.string.label_connect), text(row(list, R.id.device_recy, 0), R.id.device_connect));
    }

    /** Add without permissions: explanation popup, system request; plain denial stops, don't-ask-again offers settings, a grant opens the scan screen. */
    @Test
    public void addAsksForPermissions() {
        DeviceListActivity list = start(DeviceListActivity.class);
        View add = list.findViewById(R.id.add_device_btn);
        // With isChineseMarket false, the tap skips the explanation popup and goes straight to the
        // system request, so confirm_title is absent.
        AppConstants.isChineseMarket = false;
        click(add);
        assertNull(list.findViewById(R.id.confirm_title));
        // getLastRequestedPermission reads the request without consuming the started-activity
        // queue that answer later drains.
        String[] asked = shadowOf(list).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)));
        // A denial while the rationale flag is true counts as a plain denial. No notice appears
        // and nothing further is started.
        rationale(asked, true);
        answer(list, PackageManager.PERMISSION_DENIED);
        assertNull(list.findViewById(R.id.notice_message));
        assertNull(shadowOf(list).getNextStartedActivity());

        AppConstants.isChineseMarket = true;
        // With the rationale flag false, a denial is treated as "don't ask again". The tap first
        // shows the explanation popup, and its confirm sends the request.
        rationale(asked, false);
        click(add);
        assertEquals("权限申请", text(list.getWindow().getDecorView(), R.id.confirm_title));
        click(list.findViewById(R.id.popup_confirm));
        answer(list, PackageManager.PERMISSION_DENIED);
        // The notice offers the app's settings, and its button opens the details screen for this
        // package.
        assertEquals("请先打开APP的定位连接设备权限", text(list.getWindow().getDecorView(), R.id.notice_message));
        click(list.findViewById(R.id.notice_sure));
        Intent settings = shadowOf(list).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // The new tap and confirm send a fresh request. Granting in the shadow before answering
        // lets the activity's own permission check pass, so it starts ScanDeviceActivity.
        click(add);
        click(list.findViewById(R.id.popup_confirm));
        grantBlePermissions();
        answer(list, PackageManager.PERMISSION_GRANTED);
        assertEquals(ScanDeviceActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** With permissions, Bluetooth off asks to enable it, location off offers its settings, both on open the scan screen, whose hits leave the saved door unconnected and the list open. */
    @Test
    public void addChecksBluetoothThenLocation() throws Exception {
        grantBlePermissions();
        AppUtils.saveDevice("SF0-0001");
        DeviceListActivity list = start(DeviceListActivity.class);
        ShadowActivity shadow = shadowOf(list);
        View add = list.findViewById(R.id.device_add);
        // Permissions are already granted, so the first check reached is Bluetooth. When it is
        // off, the tap asks the system to enable it and goes no further.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(add);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadow.getNextStartedActivity().getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Turning both providers off makes location count as off. The network provider alone is
        // enough later to pass the check.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(add);
        assertEquals("APP需要定位权限，以便连接设备", text(list.getWindow().getDecorView(), R.id.notice_message));
        click(list.findViewById(R.id.notice_sure));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadow.getNextStartedActivity().getAction());

        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        click(add);
        // next opens the scan screen from the intent the list started, as the system would.
        Activity scan = next(list);
        assertEquals(ScanDeviceActivity.class, scan.getClass());
        // 10 ms steps let the chained, delayed scan results arrive in order. One hit then fills
        // one row.
        steps(1000);
        assertEquals(1, ((RecyclerView) scan.findViewById(R.id.scan_recy)).getAdapter().getItemCount());
        assertFalse(list.isFinishing());
        // Scan hits alone connect nothing: no sticky DoorBean is posted and the saved row stays
        // unconnected.
        assertNull(EventBus.getDefault().getStickyEvent(DoorBean.class));
        assertEquals(list.getString(R.string.string_seventy_three), text(row(list, R.id.device_recy, 0), R.id.device_state));
    }

    /** Stored doors: one entry per id, model prefix as default name, rename and delete touch only the given id. */
    @Test
    public void storedDoorRules() {
        assertTrue(AppUtils.getDevices().isEmpty());
        assertTrue(AppUtils.saveDevice("SD0-0001"));
        // A second save of the same id returns false and adds no entry.
        assertFalse(AppUtils.saveDevice("SD0-0001"));
        assertTrue(AppUtils.saveDevice("QQ-0002"));
        // "QQ-0002=" shows an empty default name for this id, unlike "SD0-0001", whose prefix
        // becomes its name.
        assertEquals("SD0-0001=SD0,QQ-0002=", stored());
        AppUtils.exchangeDevice("QQ-0002", "Shed");
        // Renaming an id that is not stored changes nothing.
        AppUtils.exchangeDevice("NONE", "Gate");
        assertEquals("SD0-0001=SD0,QQ-0002=Shed", stored());
        AppUtils.deleteDeviceByName("NONE");
        AppUtils.deleteDeviceByName("SD0-0001");
        assertEquals("QQ-0002=Shed", stored());
        // Saving again after a delete appends the door at the end, after the surviving entry.
        assertTrue(AppUtils.saveDevice("SD0-0001"));
        assertEquals("QQ-0002=Shed,SD0-0001=SD0", stored());
        // A null id gives an empty name rather than failing.
        assertEquals("", AppUtils.getDeviceNameById(null));
    }

    /** Naming saves the name of the connected door, an empty name dims the button and saves nothing; the personal list opens it with the name. */
    @Test
    public void renameConnectedDoor() throws Exception {
        connectSavedDoor("SF0-0001");
        AppUtils.saveDevice("TSL-0002");
        // The naming screen works on the connected door, SF0-0001, and starts with an empty field.
        NamingDoorActivity naming = start(NamingDoorActivity.class);
        EditText edit = naming.findViewById(R.id.name_edit);
        View done = naming.findViewById(R.id.name_complete);
        assertEquals("", edit.getText().toString());
        edit.setText("Garage");
        // Both colours share the RGB 7BBE56. Alpha 0xFF shows the button active, and 0x99 (about
        // 60 % opacity) shows it dimmed for an empty name.
        assertEquals(0xFF7BBE56, color(done));
        edit.setText("");
        assertEquals(0x997BBE56, color(done));
        // With an empty name, the tap neither finishes the screen nor changes the stored names.
        click(done);
        assertFalse(naming.isFinishing());
        assertEquals("SF0-0001=SF0,TSL-0002=TSL", stored());
        edit.setText("Garage");
        click(done);
        assertTrue(naming.isFinishing());
        // Only the connected door's entry is renamed, and door_trip_success is posted.
        assertEquals("SF0-0001=Garage,TSL-0002=TSL", stored());
        assertTrue(heard.msgs.contains(AppConstants.door_trip_success));

        PersonalDeviceListActivity mine = start(PersonalDeviceListActivity.class);
        View garage = row(mine, R.id.device_recy, 0);
        assertEquals("Garage", text(garage, R.id.device_name));
        // In the personal list only the connected door's row is enabled.
        assertTrue(garage.isEnabled());
        assertFalse(row(mine, R.id.device_recy, 1).isEnabled());
        click(garage);
        Activity again = next(mine);
        // The naming screen opened from the personal list starts with the stored name, so its
        // button is already at full colour.
        assertEquals("Garage", text(again.getWindow().getDecorView(), R.id.name_edit));
        assertEquals(0xFF7BBE56, color(again.findViewById(R.id.name_complete)));
    }

    /**
     * Reads the background's default fill colour as ARGB, which depends on the view's background
     * being a GradientDrawable.
     */
    private static int color(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Joins the stored doors as "id=name" pairs separated by commas, in stored order. An empty
     * store gives "".
     */
    private static String stored() {
        StringBuilder sb = new StringBuilder();
        for (DeviceBeans.DeviceBean bean : AppUtils.getDevices()) {
            sb.append(sb.length() == 0 ? "" : ",").append(bean.getDeviceId()).append('=').append(bean.getName());
        }
        return sb.toString();
    }

    /**
     * The result intent's extra that carries the permission names. The results array goes under
     * the same key with NAMES replaced by RESULTS.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";


    /**
     * Sets, for each permission, whether the activity should show a rationale. The activity uses
     * this to tell a plain denial from "don't ask again".
     */
    private void rationale(String[] permissions, boolean show) {
        for (String permission : permissions) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
        }
    }

    /**
     * Drains started intents until the permission request, skipping others such as an earlier
     * settings intent. It then returns the same result for every requested name and idles so the
     * activity's permission callback runs.
     */
    private static void answer(Activity activity, int result) {
        Intent request;
        do {
            request = shadowOf(activity).getNextStartedActivity();
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction()));
        String[] names = request.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, names).putExtra(NAMES.replace("NAMES", "RESULTS"), results));
        idle();
    }
}
