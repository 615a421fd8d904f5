/*
 * Exercises the home screen and the splash screen that opens it, driving them through taps,
 * touches and door replies. Door replies are hex strings posted on the EventBus, and `heard`
 * collects what the app sends and receives. Each test then checks the views, the stored MMKV
 * values and the next started activity against those strings. Most tests build the screen through
 * `home()`, which connects a saved door and accepts privacy before starting it. Timing steps
 * either advance the clock alone or, as in `poll`, pair a real sleep with an equal clock advance.
 */
package com.garneren.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.clj.fastble.BleManager;
import com.garneren.door.activity.AdministratorOptionsActivity;
import com.garneren.door.activity.IndexActivity;
import com.garneren.door.activity.SplashActivity;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.tencent.mmkv.MMKV;

import java.util.List;

import louis.cyclewheelviewlib.CycleWheelView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class HomeTest extends DoorTestBase {

    /**
     * The door is connected and privacy accepted before the start, so the privacy dialog seen in
     * firstLaunchPrivacyPrompt does not cover the screen. Tests read the starting switch states
     * right after this returns, so those states must be in place by the end of the 300 ms advance.
     */
    private IndexActivity home() {
        connectSavedDoor("SF0-0001");
        privacyAccepted();
        IndexActivity home = start(IndexActivity.class);
        advance(300);
        return home;
    }

    /**
     * Runs in 20 ms steps, each a real sleep followed by an equal clock advance, so both real time
     * and the clock move forward together; poll(700) makes 35 steps. The loop runs while t <
     * millis, so a length that is not a multiple of 20 rounds up: poll(30) runs two steps, 40 ms.
     */
    private static void poll(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            advance(20);
        }
    }

    /**
     * Holds the pressed state around the click, as a finger does, then gives the resulting command
     * and view updates 300 ms to land before the caller asserts.
     */
    private static void tap(View v) {
        v.setPressed(true);
        click(v);
        v.setPressed(false);
        advance(300);
    }

    /**
     * Sends one event at (10, 10) straight to the view, bypassing anything laid over it. Down and
     * up go as separate calls, so a caller can run the clock between them to hold a press.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger's tap on the window at the middle of the view. */
    private static void tapWindow(Activity a, int id) {
        View v = a.findViewById(id);
        int[] at = new int[2];
        // Window coordinates are used so that the decor view routes the event to whatever view
        // lies on top at that point; in disconnectedLook that is a cover, which then takes the tap
        // instead of the switch.
        v.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
            a.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    private static int icon(Activity a, int id) {
        // Compares resource ids rather than bitmaps: the shadow reports which resource the image's
        // drawable was loaded from.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int background(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static boolean checked(Activity a, int id) {
        return ((Switch) a.findViewById(id)).isChecked();
    }

    /**
     * A selected mode button has white text on the select background; an unselected one has
     * black_p_50 text on the not-select background. Both are checked, so a button with a matching
     * colour but the wrong background still fails.
     */
    private static void assertMode(Activity a, int id, boolean selected) {
        int color = ContextCompat.getColor(a, selected ? R.color.white : R.color.black_p_50);
        assertEquals(color, ((TextView) a.findViewById(id)).getCurrentTextColor());
        assertEquals(selected ? R.drawable.index_function_btn_select : R.drawable.index_function_btn_not_select,
                background(a, id));
    }

    private static String params(String infrared, String lock, String courtyard, String maintenance, String prompt) {
        // Builds a 38-character parameter reply with fixed filler and five two-character fields:
        // infrared at offset 12, lock at 22, courtyard at 24, maintenance cycle at 34 and prompt
        // at 36. Example: params("00", "01", "02", "02", "01") yields infrared off, lock on,
        // courtyard mode two, cycle 02 and the prompt flag set.
        return "14830000" + "0500" + infrared + "000505" + "00" + lock + courtyard + "00000000" + maintenance + prompt;
    }

    /** Splash applies the stored language (Chinese by default), stores it, opens home after 1.5 s. */
    @Test
    public void splashAppliesLanguageAndOpensHome() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // At 1400 ms nothing has started yet; the next 100 ms crosses the 1.5 s mark, so the test
        // pins the delay from both sides.
        advance(1400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        advance(100);
        assertTrue(splash.isFinishing());
        // The default language is written back to storage even though none was stored before.
        assertEquals("中文简体", MMKV.defaultMMKV().decodeString("language_setting", ""));
        Activity home = next(splash);
        assertTrue(home instanceof IndexActivity);
        assertEquals("上升", text(home, R.id.index_door_up));

        // A stored value takes precedence over the default on the next launch, and it is kept
        // unchanged.
        MMKV.defaultMMKV().encode("language_setting", "English");
        splash = start(SplashActivity.class);
        advance(1500);
        home = next(splash);
        assertEquals("Up", text(home, R.id.index_door_up));
        assertEquals("English", MMKV.defaultMMKV().decodeString("language_setting", ""));
    }

    /** The privacy prompt links the policy; cancel exits and asks again; confirm stores the phone code. */
    @Test
    public void firstLaunchPrivacyPrompt() throws Exception {
        IndexActivity home = start(IndexActivity.class);
        TextView msg = home.findViewById(R.id.confirm_msg);
        Spanned text = (Spanned) msg.getText();
        String policy = home.getString(R.string.privacy_policy_dialog_content2);
        assertTrue(text.toString().startsWith(home.getString(R.string.privacy_policy_dialog_content1) + policy));
        assertTrue(text.toString().contains(home.getString(R.string.privacy_policy_dialog_content3)));
        // Exactly one clickable span must exist, and it must cover the policy text, not the
        // surrounding sentences.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(policy, text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(msg);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().contains("privacy_policy"));
        // The phone code stays empty until the prompt is confirmed.
        assertEquals("", AppConstants.unique_identification_code);

        // Cancelling exits the app without clearing is_first, so the next start shows the prompt
        // again.
        assertExits(home.findViewById(R.id.popup_cancel)::performClick);
        assertTrue(MMKV.defaultMMKV().decodeBool("is_first", true));

        home = start(IndexActivity.class);
        click(home.findViewById(R.id.popup_confirm));
        assertNull(home.findViewById(R.id.confirm_msg));
        assertFalse(MMKV.defaultMMKV().decodeBool("is_first", true));
        String code = MMKV.defaultMMKV().decodeString("local_unique_identification_code", "");
        // The stored code must be exactly 12 hex digits and must also be copied into the shared
        // constant used when frames are built.
        assertTrue(code, code.matches("[0-9A-Fa-f]{12}"));
        assertEquals(code, AppConstants.unique_identification_code);
        // A fresh start after confirming shows no prompt.
        assertNull(start(IndexActivity.class).findViewById(R.id.confirm_msg));
    }

    /** Up, pause and down move the door image; polling stops after 10 unchanged replies; open count. */
    @Test
    public void upPauseDownMoveTheDoor() throws Exception {
        IndexActivity home = home();
        View door = home.findViewById(R.id.move_door);
        int h = door.getHeight();
        // The position assertions are fractions of this height, so a zero height would make them
        // meaningless.
        assertTrue(h > 0);
        assertEquals(0f, door.getTranslationY(), 0.01f);
        assertEquals("0", text(home, R.id.open_count));

        click(home.findViewById(R.id.index_door_up));
        poll(700);
        click(home.findViewById(R.id.index_door_pause));
        poll(100);
        float paused = door.getTranslationY();
        // Negative translation is upward. After 700 ms of rising the door must be more than an
        // eighth of its height up and not yet fully open.
        assertTrue(String.valueOf(paused), paused < -h / 8f && paused > -h);
        // The 1482 count is taken after pausing; an unchanged count 500 ms later shows that
        // polling has stopped.
        int replies = heard.frames("1482").size();
        poll(500);
        assertEquals(replies, heard.frames("1482").size());
        assertEquals(paused, door.getTranslationY(), 0.01f);

        click(home.findViewById(R.id.index_door_down));
        poll(1000);
        float closing = door.getTranslationY();
        assertTrue(closing > paused && closing <= 0);
        poll(3000);
        assertEquals(0f, door.getTranslationY(), 0.01f);
        // One full rise and fall raises the open count from 0 to 1.
        assertEquals("1", text(home, R.id.open_count));
        List<String> frames = heard.frames("1482");
        poll(500);
        assertEquals(frames.size(), heard.frames("1482").size());
        int same = 0;
        // Counts the trailing run of replies whose position field (characters 12 to 15) reads
        // "0004", the bottom value. The run must be 12 to 14 long, and the check above shows that
        // no replies follow it.
        for (int i = frames.size() - 1; i >= 0 && frames.get(i).substring(12, 16).equals("0004"); i--) {
            same++;
        }
        assertTrue("replies at the bottom: " + same, same >= 12 && same <= 14);
    }

    /** Lock, infrared, courtyard switch and modes one/two send commands; the 1483 reply sets switches, icons, texts. */
    @Test
    public void switchesAndCourtyardModes() {
        IndexActivity home = home();
        String on = home.getString(R.string.string_seventy_five);
        String off = home.getString(R.string.string_seventy_six);
        // The starting state set up by home() is lock off and infrared on.
        assertFalse(checked(home, R.id.index_electronic_switch));
        assertTrue(checked(home, R.id.index_infrared_switch));
        assertEquals(R.mipmap.ic_index_infrared_open, icon(home, R.id.index_infrared_img));
        assertEquals(on, text(home, R.id.index_infrared_text));

        // Each tap must both send its command frame and move the switch, icon and text together.
        tap(home.findViewById(R.id.index_electronic_switch));
        assertTrue(heard.msgs.contains("04841701"));
        assertTrue(checked(home, R.id.index_electronic_switch));
        assertEquals(R.mipmap.ic_index_electronic_open, icon(home, R.id.index_electronic_img));
        assertEquals(on, text(home, R.id.index_electronic_text));

        tap(home.findViewById(R.id.index_infrared_switch));
        assertTrue(heard.msgs.contains("04841200"));
        assertFalse(checked(home, R.id.index_infrared_switch));
        assertEquals(R.mipmap.ic_index_infrared_close, icon(home, R.id.index_infrared_img));
        assertEquals(off, text(home, R.id.index_infrared_text));
        // Turning infrared off leaves the lock switch as it was.
        assertTrue(checked(home, R.id.index_electronic_switch));

        // Switching the courtyard on selects mode one by default.
        tap(home.findViewById(R.id.index_courtyard_switch));
        assertTrue(heard.msgs.contains("04841801"));
        assertEquals(R.mipmap.ic_index_courtyard_open, icon(home, R.id.index_courtyard_img));
        assertMode(home, R.id.index_courtyard_mode_one, true);
        assertMode(home, R.id.index_courtyard_mode_two, false);

        tap(home.findViewById(R.id.index_courtyard_mode_two));
        assertTrue(heard.msgs.contains("04841802"));
        assertTrue(checked(home, R.id.index_courtyard_switch));
        assertMode(home, R.id.index_courtyard_mode_one, false);
        assertMode(home, R.id.index_courtyard_mode_two, true);

        // The list is cleared first, so the check below proves the mode-one frame was sent again
        // rather than matching the earlier one.
        heard.msgs.clear();
        tap(home.findViewById(R.id.index_courtyard_mode_one));
        assertTrue(heard.msgs.contains("04841801"));
        assertMode(home, R.id.index_courtyard_mode_one, true);
        assertMode(home, R.id.index_courtyard_mode_two, false);

        // Switching the courtyard off deselects both mode buttons.
        tap(home.findViewById(R.id.index_courtyard_switch));
        assertTrue(heard.msgs.contains("04841800"));
        assertFalse(checked(home, R.id.index_courtyard_switch));
        assertEquals(R.mipmap.ic_index_courtyard_close, icon(home, R.id.index_courtyard_img));
        assertMode(home, R.id.index_courtyard_mode_one, false);
        assertMode(home, R.id.index_courtyard_mode_two, false);
    }

    /** The maintenance popup reads the cycle into its wheel and writes the chosen one; 10 s on pause opens administrator options. */
    @Test
    public void maintenancePopupAndLongPauseOpensAdministrator() throws Exception {
        IndexActivity home = home();
        View maintenance = home.findViewById(R.id.index_maintenance);
        assertEquals(View.VISIBLE, maintenance.getVisibility());
        click(maintenance);
        advance(300);
        CycleWheelView wheel = home.findViewById(R.id.cycleWheelView);
        // The wheel opens on the cycle held for the connected door, which is 2 here.
        assertEquals(2, wheel.getSelection());
        wheel.setSelection(4);
        // Confirming closes the popup and sends a frame ending in the chosen index, 04.
        click(home.findViewById(R.id.auto_determine));
        advance(300);
        assertNull(home.findViewById(R.id.cycleWheelView));
        assertTrue(heard.msgs.contains("04841d04"));
        click(maintenance);
        advance(300);
        // Reopening shows 4, so the confirmed choice is kept between openings.
        assertEquals(4, ((CycleWheelView) home.findViewById(R.id.cycleWheelView)).getSelection());
        click(home.findViewById(R.id.ventilate_cancel));
        assertNull(home.findViewById(R.id.cycleWheelView));

        View pause = home.findViewById(R.id.index_door_pause);
        // A 9.9 s press released early, plus 1 s afterwards, starts nothing: releasing cancels the
        // long press. A full 10 s press then opens administrator options before the finger lifts.
        touch(pause, MotionEvent.ACTION_DOWN);
        advance(9900);
        touch(pause, MotionEvent.ACTION_UP);
        advance(1000);
        assertNull(shadowOf(home).getNextStartedActivity());
        touch(pause, MotionEvent.ACTION_DOWN);
        advance(10000);
        Activity admin = next(home);
        touch(pause, MotionEvent.ACTION_UP);
        idle();
        assertTrue(admin instanceof AdministratorOptionsActivity);
        click(admin.findViewById(R.id.administrator_back));
        assertTrue(admin.isFinishing());
    }

    /** When the door drops, home shows the disconnected look, resets what the door had set, and its covers take the taps. */
    @Test
    public void disconnectedLook() throws Exception {
        IndexActivity home = home();
        int[] covers = {R.id.index_no_device_view, R.id.index_no_device_view2, R.id.index_no_device_view3,
                R.id.index_no_device_view4};
        // While the door is connected, none of the covers is shown.
        for (int id : covers) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        // The door is raised first so that the reset to 0 after disconnecting can be seen.
        click(home.findViewById(R.id.index_door_up));
        poll(500);
        click(home.findViewById(R.id.index_door_pause));
        poll(100);
        View door = home.findViewById(R.id.move_door);
        assertTrue(door.getTranslationY() < 0);
        // Before disconnecting, a tap through the window reaches the lock switch and turns it on.
        tapWindow(home, R.id.index_electronic_switch);
        assertTrue(checked(home, R.id.index_electronic_switch));

        BleManager.getInstance().disconnectAllDevice();
        advance(100);
        // Dropping the link produces the jump_to_list message for the other screens.
        assertTrue(heard.msgs.contains("jump_to_list"));
        for (int id : covers) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, home.findViewById(R.id.index_maintenance).getVisibility());
        assertEquals("--", text(home, R.id.open_count));
        assertEquals(0f, door.getTranslationY(), 0.01f);
        // The maintenance bar collapses to zero width.
        assertEquals(0, home.findViewById(R.id.open_count_view).getLayoutParams().width);
        assertFalse(checked(home, R.id.index_infrared_switch));
        assertEquals(R.mipmap.ic_index_infrared_close, icon(home, R.id.index_infrared_img));
        assertFalse(checked(home, R.id.index_electronic_switch));
        // The same window tap now lands on a cover, so the lock stays off.
        tapWindow(home, R.id.index_electronic_switch);
        assertFalse(checked(home, R.id.index_electronic_switch));

        // With no door connected, pressing up sends nothing.
        heard.msgs.clear();
        click(home.findViewById(R.id.index_door_up));
        poll(400);
        assertTrue(heard.msgs.isEmpty());
    }

    /** Phone code placement, byte order, and the 1482 reply into door position, open count and maintenance bar. */
    @Test
    public void stateReplyParsing() {
        AppConstants.unique_identification_code = "0123456789AB";
        // The 12-character phone code is inserted after the first four characters: "0C03" +
        // "0123456789AB" + "80000000".
        assertEquals("0C030123456789AB80000000", AppUtils.reformatInstruct("0C0380000000"));
        // reverseHex reverses the byte order: "0004" becomes "0400", and "c4090000" becomes
        // "000009c4", which is 2500.
        assertEquals("0400", AppUtils.reverseHex("0004"));
        assertEquals("000009c4", AppUtils.reverseHex("c4090000"));

        IndexActivity home = home();
        View door = home.findViewById(R.id.move_door);
        View bar = home.findViewById(R.id.open_count_view);
        int full = AppUtils.dip2px(home, 100f);
        // The last eight characters hold the open count, least significant byte first: "c4090000"
        // gives 0x09c4 = 2500.
        EventBus.getDefault().post("14820000" + "0003" + "c000" + "000000000000000000" + "c4090000");
        assertEquals(-0.75f * door.getHeight(), door.getTranslationY(), 0.01f);
        assertEquals("2500", text(home, R.id.open_count));
        // With cycle 00 the bar width is 2500 / 10000 of the full 100 dp.
        assertEquals((int) (full / 10000f * 2500), bar.getLayoutParams().width);

        // Cycle 00 is set first; the open count of 0x2710 = 10000 ("10270000") then gives a
        // zero-width bar.
        EventBus.getDefault().post(params("01", "00", "00", "00", "00"));
        EventBus.getDefault().post("1482000000040004" + "000000000000000000" + "10270000");
        assertEquals(0f, door.getTranslationY(), 0.01f);
        assertEquals("10000", text(home, R.id.open_count));
        assertEquals(0, bar.getLayoutParams().width);
        // Cycle 0a changes the divisor to 50000, so the same count of 2500 fills a fifth of the
        // width it filled before.
        EventBus.getDefault().post(params("01", "00", "00", "0a", "00"));
        EventBus.getDefault().post("14820000" + "0003" + "c000" + "000000000000000000" + "c4090000");
        assertEquals((int) (full / 50000f * 2500), bar.getLayoutParams().width);
    }

    /** A 1483 reply syncs the switches without sending commands; the maintenance prompt shows once. */
    @Test
    public void parameterReplySyncsWithoutCommandsAndPromptsOnce() {
        IndexActivity home = home();
        // The list is cleared so that only what happens after the post is counted.
        heard.msgs.clear();
        String frame = params("00", "01", "02", "02", "01");
        EventBus.getDefault().post(frame);
        advance(300);
        // A single entry after the post shows that syncing the switches queued no command frames.
        assertEquals(1, heard.msgs.size());
        assertTrue(checked(home, R.id.index_electronic_switch));
        assertEquals(home.getString(R.string.string_seventy_five), text(home, R.id.index_electronic_text));
        assertFalse(checked(home, R.id.index_infrared_switch));
        assertTrue(checked(home, R.id.index_courtyard_switch));
        assertMode(home, R.id.index_courtyard_mode_two, true);
        // Prompt field 01 opens the maintenance prompt.
        assertEquals(home.getString(R.string.string_hundred_ten_six), text(home, R.id.confirm_msg));
        click(home.findViewById(R.id.popup_confirm));
        assertNull(home.findViewById(R.id.confirm_msg));

        // The same reply again leaves the prompt closed, so it appears only once.
        EventBus.getDefault().post(frame);
        advance(300);
        assertNull(home.findViewById(R.id.confirm_msg));
    }
}
