/*
 * Robolectric tests of the door's function screen: the value texts built from 1483 frames, the
 * wheel popups that write settings, factory reset and a firmware upgrade. Each test first connects
 * a saved door and opens the home screen through openHome, which openFunctions builds on. home
 * stays in a field so the last test can check it after the reset. A popup is driven by tapping its
 * row, moving the clock so delayed work runs, and pressing that popup's own confirm or cancel id.
 * The upgrade test reads the written frames back from the log and compares them with the bundled
 * asset.
 */
package com.garneren.door;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;


import com.clj.fastble.BleManager;
import com.clj.fastble.utils.HexUtil;
import com.garneren.door.activity.FunctionActivity;
import com.garneren.door.activity.IndexActivity;
import com.garneren.door.activity.UpperLimitActivity;
import com.garneren.door.bean.DoorBean;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import louis.cyclewheelviewlib.CycleWheelView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class FunctionTest extends DoorTestBase {

    /**
     * Log prefix that marks a successful write. The rest of the message is the written frame in
     * hex.
     */
    private static final String WRITTEN = "onWriteSuccess: 发送成功";

    /**
     * Set by openHome and read after the upgrade test's factory reset, to check that home shows
     * its no-device view.
     */
    private IndexActivity home;

    private void openHome() {
        // Marks the first-launch prompt as answered so the home screen opens without it, then
        // connects SF0-0001 before home starts.
        privacyAccepted();
        connectSavedDoor("SF0-0001");
        home = start(IndexActivity.class);
        advance(200);
    }

    private FunctionActivity openFunctions() {
        openHome();
        // Opened directly and not from home, so its values come from the door's frames that arrive
        // within the 200 ms.
        FunctionActivity f = start(FunctionActivity.class);
        advance(200);
        return f;
    }

    /**
     * Returns null when the row's value text is hidden, as it is for the row with no value.
     */
    private static String value(Activity a, int i) {
        TextView t = row(a, R.id.function_recy, i).findViewById(R.id.item_function_text);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    private static CycleWheelView wheel(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Opens the row's popup, selects the wheel index, confirms, then allows 400 ms for the write
     * and the door's answer to update the row.
     */
    private static void pick(Activity a, int row, int index, int confirmId) {
        click(row(a, R.id.function_recy, row));
        advance(100);
        wheel(a, R.id.cycleWheelView).setSelection(index);
        click(a.findViewById(confirmId));
        advance(400);
    }

    /**
     * Returns the index the popup preselects on reopening, then closes it with the given cancel id
     * so the next pick starts clean.
     */
    private static int reopened(Activity a, int row, int cancelId) {
        click(row(a, R.id.function_recy, row));
        advance(400);
        int selection = wheel(a, R.id.cycleWheelView).getSelection();
        click(a.findViewById(cancelId));
        return selection;
    }

    /** From home the list shows the passed-in values; upper limit and remote match rows. */
    @Test
    public void functionListFromHome() throws Exception {
        openHome();
        click(home.findViewById(R.id.index_function));
        // Opened through next from home's intent, so the first texts are the values home passed
        // in, not yet ones read from a frame.
        Activity f = next(home);
        String off = f.getString(R.string.string_sixty_six);
        assertEquals(off, value(f, 0));
        assertEquals(off, value(f, 1));
        assertEquals(off, value(f, 2));
        assertEquals("1", value(f, 3));
        assertNull(value(f, 4));
        // Row 6 joins the open and close powers as "open text, value, space, close text, value",
        // giving 5 and 5 here.
        assertEquals(f.getString(R.string.string_hundred_ten) + 5 + " " + f.getString(R.string.string_hundred_ten_one) + 5, value(f, 6));
        assertEquals(f.getString(R.string.string_hundred_eight), value(f, 7));
        assertEquals(View.VISIBLE, row(f, R.id.function_recy, 9).findViewById(R.id.item_function_button).getVisibility());

        // Row 5 opens the upper-limit screen, and row 4, once confirmed, shows the matching
        // loading popup.
        click(row(f, R.id.function_recy, 5));
        assertEquals(UpperLimitActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        click(row(f, R.id.function_recy, 4));
        click(f.findViewById(R.id.popup_confirm));
        assertEquals(f.getString(R.string.matching), ((TextView) f.findViewById(R.id.loading_text)).getText().toString());
        click(f.findViewById(R.id.function_back));
        assertTrue(f.isFinishing());
    }

    /** Rules 12: 1483 parsing and the value texts (auto close, speed codes, ventilate x5, power...). */
    @Test
    public void valueTextsFromDoorFrames() {
        openHome();
        FunctionActivity f = start(FunctionActivity.class);
        // Before any frame arrives, row 0 shows no value and the row 9 upgrade button is hidden.
        // 200 ms later the door's first answer fills them.
        assertNull(value(f, 0));
        assertEquals(View.GONE, row(f, R.id.function_recy, 9).findViewById(R.id.item_function_button).getVisibility());
        advance(200);
        assertEquals(f.getString(R.string.string_sixty_six), value(f, 0));

        String s = f.getString(R.string.string_sixty_seven);
        String cm = f.getString(R.string.string_sixty_eight);
        String open = f.getString(R.string.string_hundred_ten);
        String close = f.getString(R.string.string_hundred_ten_one);
        // Each post is a full 1483 frame made of the header and a 15-byte body. The assertions pin
        // which text each body gives.
        EventBus.getDefault().post("14830000" + "040001090700000000000103040200");
        assertEquals("180" + s, value(f, 0));
        assertEquals("4" + s, value(f, 1));
        assertEquals("15" + cm, value(f, 2));
        assertEquals("6", value(f, 3));
        assertEquals(open + 7 + " " + close + 4, value(f, 6));
        assertEquals(f.getString(R.string.string_hundred_nine), value(f, 7));

        EventBus.getDefault().post("14830000" + "090001070109000000000009000200");
        assertEquals("90" + s, value(f, 0));
        assertEquals(f.getString(R.string.string_sixty_six), value(f, 1));
        assertEquals("45" + cm, value(f, 2));
        assertEquals("5", value(f, 3));
        assertEquals(open + 1 + " " + close + 9, value(f, 6));
        assertEquals(f.getString(R.string.string_hundred_eight), value(f, 7));
        // The same 15-byte body is built from segments, raising both power values to 10 and 16.
        EventBus.getDefault().post("14830000" + "10000107" + "0a090000000000" + "090f0200");
        assertEquals("15" + s, value(f, 1));
        assertEquals(open + 10 + " " + close + 16, value(f, 6));

        EventBus.getDefault().post("14830000" + "050001080507000000000001000200");
        assertEquals("120" + s, value(f, 0));
        assertEquals("3", value(f, 3));
        assertEquals("5" + cm, value(f, 2));
        // A shorter body leaves the asserted auto-close and speed texts as they were.
        EventBus.getDefault().post("14830000" + "05000101050800");
        assertEquals("120" + s, value(f, 0));
        assertEquals("3", value(f, 3));
    }

    /** Rules 12: each wheel popup preselects the door's value and writes the chosen code. */
    @Test
    public void wheelPopupsWriteAndPreselect() {
        FunctionActivity f = openFunctions();
        String s = f.getString(R.string.string_sixty_seven);

        // Index 9 gives "180" s, and reopening preselects 9, so the popup preselects from the
        // door's current value.
        pick(f, 0, 9, R.id.auto_close_determine);
        assertEquals("180" + s, value(f, 0));
        assertEquals(9, reopened(f, 0, R.id.auto_close_cancel));

        pick(f, 1, 4, R.id.follow_determine);
        assertEquals("4" + s, value(f, 1));
        assertEquals(4, reopened(f, 1, R.id.follow_cancel));

        pick(f, 2, 3, R.id.auto_determine);
        assertEquals("15" + f.getString(R.string.string_sixty_eight), value(f, 2));
        assertEquals(3, reopened(f, 2, R.id.ventilate_cancel));

        // The speed text is the index plus one: index 5 shows "6", and index 2 shows "3".
        pick(f, 3, 5, R.id.close_speed_determine);
        assertEquals("6", value(f, 3));
        assertEquals(5, reopened(f, 3, R.id.close_speed_cancel));
        pick(f, 3, 2, R.id.close_speed_determine);
        assertEquals("3", value(f, 3));
        assertEquals(2, reopened(f, 3, R.id.close_speed_cancel));

        pick(f, 7, 1, R.id.stop_determine);
        assertEquals(f.getString(R.string.string_hundred_nine), value(f, 7));
        assertEquals(1, reopened(f, 7, R.id.stop_cancel));

        // The power popup has two wheels. Indexes 6 and 2 show open 7 and close 3, and confirming
        // closes the popup.
        click(row(f, R.id.function_recy, 6));
        advance(400);
        wheel(f, R.id.cycleWheelView).setSelection(6);
        wheel(f, R.id.cycleWheelView2).setSelection(2);
        click(f.findViewById(R.id.power_determine));
        advance(400);
        assertNull(f.findViewById(R.id.power_determine));
        assertEquals(f.getString(R.string.string_hundred_ten) + 7 + " " + f.getString(R.string.string_hundred_ten_one) + 3, value(f, 6));
        click(row(f, R.id.function_recy, 6));
        advance(400);
        assertEquals(6, wheel(f, R.id.cycleWheelView).getSelection());
        assertEquals(2, wheel(f, R.id.cycleWheelView2).getSelection());
    }

    /** Rules 12: factory reset deletes the saved door, drops the link and leaves via jump_to_list. */
    @Test
    public void factoryResetDeletesDoor() {
        FunctionActivity f = openFunctions();
        click(row(f, R.id.function_recy, 8));
        // Row 8 asks first. Cancel keeps the single saved door.
        assertEquals(f.getString(R.string.string_eighty_four), ((TextView) f.findViewById(R.id.confirm_msg)).getText().toString());
        click(f.findViewById(R.id.popup_cancel));
        assertEquals(1, AppUtils.getDevices().size());
        click(row(f, R.id.function_recy, 8));
        click(f.findViewById(R.id.popup_confirm));
        // After confirming, the 100 ms let the reset finish: the door is deleted, the link and
        // sticky DoorBean are cleared, and the screen finishes.
        advance(100);
        assertTrue(AppUtils.getDevices().isEmpty());
        assertTrue(f.isFinishing());
        assertNull(BleUtils.currBleDevice);
        assertNull(EventBus.getDefault().getStickyEvent(DoorBean.class));
    }

    /** Upgrade sends the file in 128-byte frames (length, address low byte first), then toasts; the door restarts, reconnects, and a factory reset then leaves. */
    @Test
    public void firmwareUpgrade() throws Exception {
        FunctionActivity f = openFunctions();
        ShadowChoreographer.setPaused(true);
        // Cleared so the loop below reads only the writes the upgrade makes.
        ShadowLog.clear();
        click(row(f, R.id.function_recy, 9).findViewById(R.id.item_function_button));
        assertEquals(f.getString(R.string.hardwareUpgrade), ((TextView) f.findViewById(R.id.confirm_title)).getText().toString());
        click(f.findViewById(R.id.popup_confirm));
        TextView progress = f.findViewById(R.id.loading_text);
        assertNotNull(progress);
        // 10 ms steps let each delayed frame write and the door's reply run in turn.
        steps(1000);

        List<String> frames = new ArrayList<>();
        boolean ended = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("12345678")) {
            String w = item.msg.startsWith(WRITTEN) ? item.msg.substring(WRITTEN.length()) : "";
            // Upgrade data frames are told apart by byte 1 being 06 and byte 8 being 04. The loop
            // also notes the end frame built from the current identification code.
            if (w.length() > 18 && w.startsWith("06", 2) && w.startsWith("04", 16)) {
                frames.add(w);
            }
            ended |= w.equalsIgnoreCase("0906" + AppConstants.unique_identification_code + "05");
        }
        InputStream in = app.getAssets().open("SF0_SD220_V1358.bin");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            file.write(b);
        }
        byte[] bytes = file.toByteArray();
        assertEquals(1101, bytes.length);
        // 1101 bytes in 128-byte chunks give 9 frames: 8 full ones (1024 bytes) and one of 77.
        assertEquals(9, frames.size());
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < frames.size(); i++) {
            String w = frames.get(i);
            // The first byte is the frame length in bytes. For frame 0 that is 11 header bytes
            // plus 128 data bytes, 139 in all.
            assertEquals(w.length() / 2, Integer.parseInt(w.substring(0, 2), 16));
            int address = i * 128;
            // The address is written low byte first. Frame 8 is at 8 × 128 = 1024 = 0x0400,
            // written as "0004".
            assertEquals(String.format("%02x%02x", address & 0xff, address >> 8), w.substring(18, 22));
            data.append(w.substring(22));
        }
        assertEquals(128 + 11, frames.get(0).length() / 2);
        assertEquals(1101 - 8 * 128 + 11, frames.get(8).length() / 2);
        // Joining every frame's data gives the whole file back in order, with nothing skipped or
        // repeated.
        assertEquals(HexUtil.encodeHexStr(bytes), data.toString());
        assertTrue(ended);
        // The progress text keeps its last value after the loading popup has closed.
        assertEquals("89%", progress.getText().toString());
        assertNull(f.findViewById(R.id.loading_text));

        assertNull(ShadowDialog.getLatestDialog());
        // No dialog shows until the door restarts and reconnects. The success toast appears within
        // 2000 ms and is hidden 3000 ms later.
        steps(2000);
        Dialog toast = ShadowDialog.getLatestDialog();
        assertTrue(toast.isShowing());
        assertEquals(f.getString(R.string.upgradeSuccess), ((TextView) toast.findViewById(R.id.toast_text)).getText().toString());
        steps(3000);
        assertFalse(toast.isShowing());

        assertTrue(heard.msgs.contains(AppConstants.jump_to_list));
        // jump_to_list is posted during the restart, yet the function screen stays open, the
        // update flag is cleared and the link is live again.
        assertFalse(f.isFinishing());
        assertFalse(AppConstants.isUpdating);
        assertTrue(BleManager.getInstance().isConnected(BleUtils.currBleDevice));
        click(row(f, R.id.function_recy, 8));
        click(f.findViewById(R.id.popup_confirm));
        advance(100);
        assertTrue(f.isFinishing());
        assertTrue(AppUtils.getDevices().isEmpty());
        // The factory reset after the upgrade still works, and home shows its no-device view.
        assertEquals(View.VISIBLE, home.findViewById(R.id.index_no_device_view).getVisibility());
    }
}
