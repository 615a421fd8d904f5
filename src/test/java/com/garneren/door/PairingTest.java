/*
 * Follows a door from scanning through connecting and setting the upper and lower limits, checking
 * which screen each step opens. The scan list names come from the door.names system property. Each
 * connect branches on the door's status reply to the upper limit screen or to naming. Helpers
 * chain scan, connect and upper limit so that later tests start midway, and the scan screen is
 * kept in a field so it can be checked for closing. Positions are read back from the 1482 replies
 * recorded in `heard`.
 */
package com.garneren.door;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.garneren.door.activity.ConnectActivity;
import com.garneren.door.activity.LowerLimitActivity;
import com.garneren.door.activity.NamingDoorActivity;
import com.garneren.door.activity.ScanDeviceActivity;
import com.garneren.door.activity.UpperLimitActivity;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;


import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

public class PairingTest extends DoorTestBase {

    /** The scan screen that the last connect started from. */
    private ScanDeviceActivity scan;

    /**
     * A fixed phone code makes the frames built through reformatInstruct the same on every run.
     */
    @Before
    public void listen() {
        AppConstants.unique_identification_code = "a1b2c3d4e5f6";
    }

    /** Scan screen and model prefixes: each door once with its model (SD0 before SD, SF0 before SF), unknown prefix left out; connect opens the connect screen; leaving stops the scan. */
    @Test
    public void scanListsEachDoorOnceWithModel() {
        // The property is cleared in the finally block so these names cannot carry over into other
        // tests.
        System.setProperty("door.names", "SF0-0001,SD-0002,XYZ-0003,SF-0004,SD0-0005");
        try {
            ActivityController<ScanDeviceActivity> controller = Robolectric.buildActivity(ScanDeviceActivity.class).setup();
            ScanDeviceActivity scan = controller.get();
            steps(1000);
            assertEquals(BleScanState.STATE_SCANNING, BleManager.getInstance().getScanSate());
            // Pairs of name and expected model. XYZ-0003 has no known prefix and must not appear.
            // SF0-0001 must show SF0, not SF, so the longer prefix has to win.
            String[] expected = {"SF0-0001", "SF0", "SD-0002", "SD", "SF-0004", "SF", "SD0-0005", "SD0"};
            assertEquals(4, ((RecyclerView) scan.findViewById(R.id.scan_recy)).getAdapter().getItemCount());
            for (int i = 0; i < 4; i++) {
                assertEquals(expected[2 * i], text(row(scan, R.id.scan_recy, i), R.id.door_name));
                assertEquals(scan.getString(R.string.string_five) + expected[2 * i + 1], text(row(scan, R.id.scan_recy, i), R.id.door_type));
            }
            // A second scan after 20 s still lists 4 rows, so doors seen again are not added
            // twice.
            steps(20000);
            BleUtils.bleSearch();
            steps(1000);
            assertEquals(4, ((RecyclerView) scan.findViewById(R.id.scan_recy)).getAdapter().getItemCount());

            // Row 3 is SD0-0005. Connecting stops the scan and hands that device to the connect
            // screen.
            click(row(scan, R.id.scan_recy, 3).findViewById(R.id.door_connect));
            assertEquals(BleScanState.STATE_IDLE, BleManager.getInstance().getScanSate());
            Intent intent = shadowOf(scan).getNextStartedActivity();
            assertEquals(ConnectActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("SD0-0005", ((BleDevice) intent.getParcelableExtra("bleDevice")).getName());

            // A scan restarted just before leaving is stopped when the screen is destroyed.
            BleUtils.bleSearch();
            click(scan.findViewById(R.id.scan_back));
            assertTrue(scan.isFinishing());
            controller.destroy();
            assertEquals(BleScanState.STATE_IDLE, BleManager.getInstance().getScanSate());
        } finally {
            System.clearProperty("door.names");
        }
    }

    /** Spinner until connected, then next queries the state: a new door goes to upper limit unsaved, a paired door to naming and is saved; a 05 reply is skipped. */
    @Test
    public void connectBranchesOnStatusByte() throws Exception {
        ShadowChoreographer.setPaused(true);
        ConnectActivity connect = (ConnectActivity) start(ConnectActivity.class, scanAndConnect());
        assertEquals(View.VISIBLE, connect.findViewById(R.id.connect_loading).getVisibility());
        assertEquals(View.GONE, connect.findViewById(R.id.connect_next).getVisibility());
        steps(1000);
        assertEquals(View.GONE, connect.findViewById(R.id.connect_loading).getVisibility());
        assertEquals(View.VISIBLE, connect.findViewById(R.id.connect_desc).getVisibility());
        click(connect.findViewById(R.id.connect_next));
        assertEquals(connect.getString(R.string.string_hundred_ten_three), text(connect.getWindow().getDecorView(), R.id.loading_text));
        // The state query takes effect after about 3.5 s: nothing has started at 2.9 s, and by 3.5
        // s the upper limit screen is open. A new door is not saved.
        steps(2900);
        assertNull(shadowOf(connect).getNextStartedActivity());
        steps(600);
        assertTrue(connect.isFinishing());
        assertEquals(UpperLimitActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
        assertNull(connect.findViewById(R.id.loading_text));
        assertTrue(AppUtils.getDevices().isEmpty());

        // Writing the limit-complete command makes the next connect take the paired branch.
        BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.limit_complete));
        ConnectActivity again = (ConnectActivity) start(ConnectActivity.class, scanAndConnect());
        steps(1000);
        click(again.findViewById(R.id.connect_next));
        steps(3010);
        // A reply with status 05 is ignored, and nothing starts from it; the branch to naming
        // comes 500 ms later, and the door is then saved.
        EventBus.getDefault().post("148205000004000400000000000000000000000000");
        assertNull(shadowOf(again).getNextStartedActivity());
        steps(500);
        assertEquals(NamingDoorActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("SF0-0001", AppUtils.getDevices().get(0).getDeviceId());
    }

    /** The door's direction reply selects a button, a tap sends it, holding up/down jogs the door with the animation, next passes the direction on. */
    @Test
    public void upperLimitDirectionAndJog() throws Exception {
        UpperLimitActivity upper = openUpperLimit();
        TextView forward = upper.findViewById(R.id.upper_direction_forward);
        TextView reverse = upper.findViewById(R.id.upper_direction_reverse);
        assertEquals(Color.WHITE, forward.getCurrentTextColor());
        click(reverse);
        steps(100);
        // Choosing reverse sends its command, and the colours swap: white for selected, 0x80000000
        // for the other button.
        assertTrue(heard.msgs.toString(), heard.msgs.contains("04841601"));
        assertEquals(Color.WHITE, reverse.getCurrentTextColor());
        assertEquals(0x80000000, forward.getCurrentTextColor());

        View door = upper.findViewById(R.id.move_door);
        hold(upper.findViewById(R.id.upper_bed_open));
        int up = position();
        // Holding up moves the position below the bottom value 0x400 and raises the door image.
        assertTrue(heard.msgs.toString(), up < 0x400);
        assertTrue(door.getTranslationY() < 0);
        // No frames arrive 300 ms after release, so jogging stops with the finger.
        int frames = heard.msgs.size();
        Thread.sleep(300);
        steps(300);
        assertEquals(frames, heard.msgs.size());
        hold(upper.findViewById(R.id.upper_bed_close));
        assertTrue(position() > up);

        click(upper.findViewById(R.id.upper_next));
        // Reverse is passed on as direction 1.
        assertEquals(1, shadowOf(upper).getNextStartedActivity().getIntExtra("direction", 0));
        UpperLimitActivity reopened = start(UpperLimitActivity.class);
        steps(1000);
        // A reopened screen shows reverse still selected, and the lower limit screen then shows
        // the reverse text.
        assertEquals(Color.WHITE, ((TextView) reopened.findViewById(R.id.upper_direction_reverse)).getCurrentTextColor());
        click(reopened.findViewById(R.id.upper_next));
        Activity lower = next(reopened);
        assertEquals(lower.getString(R.string.string_fifteen), text(lower.getWindow().getDecorView(), R.id.lower_direction));
    }

    /** Shows the direction, holding jogs the door, finish saves the limits and the door, opens naming and closes the chain back past the scan list; a door already saved opens no naming. */
    @Test
    public void lowerLimitFinishSavesDoorAndOpensNaming() throws Exception {
        UpperLimitActivity upper = openUpperLimit();
        click(upper.findViewById(R.id.upper_next));
        LowerLimitActivity lower = (LowerLimitActivity) next(upper);
        // On the forward path the lower limit screen shows string_fourteen, where reverse showed
        // string_fifteen.
        assertEquals(lower.getString(R.string.string_fourteen), text(lower.getWindow().getDecorView(), R.id.lower_direction));
        hold(lower.findViewById(R.id.lower_bed_open));
        assertTrue(heard.msgs.toString(), position() < 0x400);
        // The scan screen stays open until finish, which closes lower limit, upper limit and scan
        // together.
        assertFalse(scan.isFinishing());
        click(lower.findViewById(R.id.lower_finish));
        assertTrue(lower.isFinishing());
        assertTrue(upper.isFinishing());
        assertTrue(scan.isFinishing());
        assertEquals(NamingDoorActivity.class.getName(), shadowOf(lower).getNextStartedActivity().getComponent().getClassName());
        assertEquals("SF0-0001", AppUtils.getDevices().get(0).getDeviceId());
        BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_device_state));
        steps(100);
        assertTrue(heard.msgs.toString(), heard.msgs.get(heard.msgs.size() - 1).startsWith("148280"));

        // Finishing again for a door already saved opens no naming screen and adds no second
        // entry.
        LowerLimitActivity again = start(LowerLimitActivity.class);
        click(again.findViewById(R.id.lower_finish));
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(1, AppUtils.getDevices().size());
    }

    /**
     * The scan screen is kept in the field so that lowerLimitFinishSavesDoorAndOpensNaming can
     * check it closes.
     */
    private Intent scanAndConnect() {
        scan = start(ScanDeviceActivity.class);
        steps(200);
        click(row(scan, R.id.scan_recy, 0).findViewById(R.id.door_connect));
        return shadowOf(scan).getNextStartedActivity();
    }

    private UpperLimitActivity openUpperLimit() throws Exception {
        ConnectActivity connect = (ConnectActivity) start(ConnectActivity.class, scanAndConnect());
        steps(1000);
        click(connect.findViewById(R.id.connect_next));
        steps(3500);
        UpperLimitActivity upper = (UpperLimitActivity) next(connect);
        steps(1000);
        return upper;
    }

    /**
     * Presses for 400 ms in 20 steps, each a 20 ms sleep followed by a 20 ms advance. After
     * releasing, it waits so that replies to the last jog are recorded before the caller reads
     * them.
     */
    private static void hold(View button) throws InterruptedException {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            advance(20);
        }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Thread.sleep(150);
        steps(100);
    }

    /**
     * Reads characters 12 to 15 of the newest 1482 frame and swaps the two bytes: "0004" gives
     * 0x0400 = 1024, the bottom value. Returns -1 when no such frame was heard.
     */
    private int position() {
        for (int i = heard.msgs.size() - 1; i >= 0; i--) {
            String frame = heard.msgs.get(i);
            if (frame.startsWith("1482")) {
                return Integer.parseInt(frame.substring(14, 16) + frame.substring(12, 14), 16);
            }
        }
        return -1;
    }

}
