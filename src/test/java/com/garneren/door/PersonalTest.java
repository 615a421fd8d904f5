/*
 * Covers the personal centre, settings, language switching, licence plate entry and the main tab
 * screen. Child screens are driven by clicks. Their results are passed back by hand to the
 * parent's onActivityResult, so each step up a chain of screens is checked separately. The
 * language test repeats the walk from home to settings and back in both directions, re-reading the
 * newest restarted home each round. The main screen test covers tab switching through EventBus
 * strings, leaving, and recreation.
 */
package com.garneren.door;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.garneren.door.activity.AdministratorOptionsActivity;
import com.garneren.door.activity.IndexActivity;
import com.garneren.door.activity.LanguageActivity;
import com.garneren.door.activity.LicensePlateActivity;
import com.garneren.door.activity.MainActivity;
import com.garneren.door.activity.PersonalDeviceListActivity;
import com.garneren.door.activity.PersonalInformationActivity;
import com.garneren.door.activity.SettingActivity;
import com.garneren.door.activity.SplashActivity;
import com.garneren.door.bean.CarPlateBean;
import com.garneren.door.fragment.DiscoveryFragment;
import com.garneren.door.fragment.FamilyFragment;
import com.garneren.door.fragment.MineFragment;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.BleUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PersonalTest extends DoorTestBase {

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static int request(Activity a) {
        // Peeks rather than pops, so a following next() can still start the same activity.
        return shadowOf(a).peekNextStartedActivityForResult().requestCode;
    }

    private static void deliver(Activity parent, int request, Activity child) {
        // Delivers the child's result code and intent to the parent's onActivityResult, standing
        // in for the system's return path.
        shadowOf(parent).callOnActivityResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void key(Activity a, String k) {
        // Finds the keyboard key by its label and clicks it; the test fails if no key has that
        // label.
        ViewGroup keys = a.findViewById(R.id.keyboard_keys);
        for (int i = 0; i < keys.getChildCount(); i++) {
            if (((TextView) keys.getChildAt(i)).getText().toString().equals(k)) {
                click(keys.getChildAt(i));
                return;
            }
        }
        fail("no key " + k);
    }

    private static boolean selected(Activity a, int box) {
        // A plate box or type button counts as selected when its text is white.
        return ((TextView) a.findViewById(box)).getCurrentTextColor() == a.getColor(R.color.white);
    }

    private static View plateRow(Activity a) {
        RecyclerView rows = a.findViewById(R.id.plate_recy);
        // Measuring and laying out the list makes it bind its rows, so the first row's holder
        // exists to be read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Asserts that at most one fragment is visible and returns its class, or null when all are
     * hidden.
     */
    private static Class<?> shownTab(FragmentActivity a) {
        idle();
        Class<?> shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull(shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    /** Personal centre links (ICP for the Chinese market), settings version and links. */
    @Test
    public void personalCentreAndSettings() throws Exception {
        Activity personal = start(PersonalInformationActivity.class);
        assertEquals(View.VISIBLE, personal.findViewById(R.id.icp_number_text).getVisibility());
        click(personal.findViewById(R.id.icp_number_text));
        Intent icp = shadowOf(personal).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, icp.getAction());
        // This link is shown only when isChineseMarket is set, as the last lines of the test
        // check.
        assertEquals("https://beian.miit.gov.cn/", icp.getDataString());
        click(personal.findViewById(R.id.edit_name_options_frame));
        assertEquals(PersonalDeviceListActivity.class.getName(), started(personal));
        click(personal.findViewById(R.id.administrator_options_frame));
        assertEquals(AdministratorOptionsActivity.class.getName(), started(personal));
        click(personal.findViewById(R.id.personal_setting));
        // Settings and the screens it opens are started with request code 111, which the language
        // restart chain depends on.
        assertEquals(111, request(personal));
        Activity setting = next(personal);
        assertEquals(SettingActivity.class, setting.getClass());

        assertEquals("1.0.0", text(setting, R.id.app_version_text));
        click(setting.findViewById(R.id.setting_user_agreement));
        Intent agreement = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, agreement.getAction());
        assertTrue(agreement.getDataString().startsWith("https://"));
        click(setting.findViewById(R.id.setting_language));
        assertEquals(111, request(setting));
        assertEquals(LanguageActivity.class.getName(), started(setting));
        click(setting.findViewById(R.id.personal_back));
        assertTrue(setting.isFinishing());
        click(personal.findViewById(R.id.personal_back));
        assertTrue(personal.isFinishing());

        AppConstants.isChineseMarket = false;
        personal = start(PersonalInformationActivity.class);
        assertEquals(View.GONE, personal.findViewById(R.id.icp_number_text).getVisibility());
    }

    /** Choosing a language applies and stores it, and restarts settings, personal and home. */
    @Test
    public void languageChangeRestartsChain() throws Exception {
        privacyAccepted();
        Activity splash = start(SplashActivity.class);
        advance(1500);
        Activity home = next(splash);
        // A fresh install starts in Chinese.
        assertEquals("关闭", home.getString(R.string.string_sixty_six));
        String[] stored = {"English", "中文简体"};
        String[] off = {"Off", "关闭"};
        int[] choice = {R.id.language_setting_english, R.id.language_setting_chinese};
        // In round 0 the Chinese mark is visible and English is chosen; round 1 reverses this.
        int[] before = {R.id.language_select_ch, R.id.language_select_en};
        for (int round = 0; round < 2; round++) {
            click(home.findViewById(R.id.index_personal));
            int toPersonal = request(home);
            Activity personal = next(home);
            click(personal.findViewById(R.id.personal_setting));
            int toSetting = request(personal);
            Activity setting = next(personal);
            click(setting.findViewById(R.id.setting_language));
            int toLanguage = request(setting);
            Activity language = next(setting);
            assertEquals(View.VISIBLE, language.findViewById(before[round]).getVisibility());
            assertEquals(View.GONE, language.findViewById(before[1 - round]).getVisibility());

            // Choosing a new language stores it and finishes the screen, and the reopened screen
            // already uses the new strings.
            click(language.findViewById(choice[round]));
            assertTrue(language.isFinishing());
            assertEquals(stored[round], MMKV.defaultMMKV().decodeString("language_setting", ""));
            Activity again = next(language);
            assertEquals(off[round], again.getString(R.string.string_sixty_six));
            // Choosing the current language again leaves the screen open.
            click(again.findViewById(choice[round]));
            assertFalse(again.isFinishing());

            // A cancelled result from the language screen does not finish settings.
            shadowOf(setting).callOnActivityResult(toLanguage, Activity.RESULT_CANCELED, null);
            assertFalse(setting.isFinishing());
            Activity[] chain = {language, setting, personal, home};
            int[] requests = {toLanguage, toSetting, toPersonal};
            // Each parent receives RESULT_OK with restart set, finishes with the same result for
            // its own parent, and restarts itself with the new strings. home is updated to the
            // restarted copy so the next round walks from it.
            for (int i = 1; i < chain.length; i++) {
                deliver(chain[i], requests[i - 1], chain[i - 1]);
                assertTrue(chain[i].isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(chain[i]).getResultCode());
                assertTrue(shadowOf(chain[i]).getResultIntent().getBooleanExtra("restart", false));
                Activity restarted = next(chain[i]);
                assertEquals(chain[i].getClass(), restarted.getClass());
                assertEquals(off[round], restarted.getString(R.string.string_sixty_six));
                home = restarted;
            }
        }
        // The splash screen applies the stored language on a cold start.
        MMKV.defaultMMKV().encode("language_setting", "English");
        splash = start(SplashActivity.class);
        advance(1500);
        assertEquals("Off", next(splash).getString(R.string.string_sixty_six));
    }

    /** Admin options to plates; plate entry with the keyboard, checks, types, add and edit. */
    @Test
    public void licencePlateEntry() throws Exception {
        Activity admin = start(AdministratorOptionsActivity.class);
        click(admin.findViewById(R.id.administrator_license_plate));
        Activity plates = next(admin);
        assertEquals(LicensePlateActivity.class, plates.getClass());
        assertEquals(View.VISIBLE, plates.findViewById(R.id.plate_empty).getVisibility());
        assertEquals(View.GONE, plates.findViewById(R.id.plate_recy).getVisibility());
        click(plates.findViewById(R.id.license_enter_add));
        int add = request(plates);
        Activity enter = next(plates);

        // Saving with empty boxes shows a toast and keeps the screen open.
        click(enter.findViewById(R.id.plate_save));
        assertEquals("请录入正确的车牌信息", ShadowToast.getTextOfLatestToast());
        assertFalse(enter.isFinishing());

        click(enter.findViewById(R.id.plate_one));
        assertTrue(selected(enter, R.id.plate_one));
        key(enter, "粤");
        assertEquals("粤", text(enter, R.id.plate_one));
        // Typing into a box moves the selection to the next box.
        assertTrue(selected(enter, R.id.plate_two));
        assertFalse(selected(enter, R.id.plate_one));
        // Delete on the empty, selected box two moves back to box one, where 京 then replaces 粤.
        click(enter.findViewById(R.id.keyboard_delete));
        assertTrue(selected(enter, R.id.plate_one));
        key(enter, "京");
        for (String k : new String[]{"B", "1", "2"}) {
            key(enter, k);
        }
        assertTrue(selected(enter, R.id.plate_five));
        // The first delete only moves the selection back from box five to box four; the second
        // clears box four and selects box three. Typing then overwrites box three, which held 1.
        click(enter.findViewById(R.id.keyboard_delete));
        assertTrue(selected(enter, R.id.plate_four));
        click(enter.findViewById(R.id.keyboard_delete));
        assertEquals("", text(enter, R.id.plate_four));
        assertTrue(selected(enter, R.id.plate_three));
        for (String k : new String[]{"3", "4", "5", "6", "7"}) {
            key(enter, k);
        }
        assertEquals("京B34567", text(enter, R.id.plate_one) + text(enter, R.id.plate_two) + text(enter, R.id.plate_three)
                + text(enter, R.id.plate_four) + text(enter, R.id.plate_five) + text(enter, R.id.plate_six) + text(enter, R.id.plate_seven));
        // After the seventh box is filled, no box is selected; box eight is filled only by tapping
        // it.
        assertFalse(selected(enter, R.id.plate_seven));
        // Tapping a filled box selects it for overwriting, giving 京B945678 once box eight is
        // filled.
        click(enter.findViewById(R.id.plate_three));
        key(enter, "9");
        assertEquals("9", text(enter, R.id.plate_three));
        click(enter.findViewById(R.id.plate_eight));
        key(enter, "8");
        assertEquals("8", text(enter, R.id.plate_eight));

        // Type buttons toggle, so one, three and one again leave only three.
        click(enter.findViewById(R.id.car_type_one));
        click(enter.findViewById(R.id.car_type_three));
        click(enter.findViewById(R.id.car_type_one));
        assertTrue(selected(enter, R.id.car_type_three));
        assertFalse(selected(enter, R.id.car_type_one));
        click(enter.findViewById(R.id.plate_save));
        assertTrue(enter.isFinishing());
        CarPlateBean bean = shadowOf(enter).getResultIntent().getParcelableExtra("carPlateBean");
        // A new plate comes back with id -1.
        assertEquals(-1, bean.getId());
        assertEquals("京B945678", bean.getPlateInfo());
        assertEquals(Arrays.asList(3), bean.getDeviceTypes());

        deliver(plates, add, enter);
        assertEquals(View.VISIBLE, plates.findViewById(R.id.plate_recy).getVisibility());
        assertEquals(View.GONE, plates.findViewById(R.id.plate_empty).getVisibility());
        View row = plateRow(plates);
        assertEquals("京B945678", ((TextView) row.findViewById(R.id.car_plate)).getText().toString());
        ViewGroup types = row.findViewById(R.id.car_type);
        assertEquals(1, types.getChildCount());
        assertEquals("智能卷帘门GH", ((TextView) types.getChildAt(0).findViewById(R.id.type_name)).getText().toString());

        // Editing reopens the entry with the saved boxes and types filled in. Saving it replaces
        // the row rather than adding one, so there is still one row, now with two types.
        click(row.findViewById(R.id.car_edit));
        int edit = request(plates);
        enter = next(plates);
        assertEquals("京", text(enter, R.id.plate_one));
        assertEquals("8", text(enter, R.id.plate_eight));
        assertTrue(selected(enter, R.id.car_type_three));
        click(enter.findViewById(R.id.car_type_two));
        click(enter.findViewById(R.id.plate_seven));
        key(enter, "A");
        click(enter.findViewById(R.id.plate_save));
        deliver(plates, edit, enter);
        row = plateRow(plates);
        assertEquals(1, ((RecyclerView) plates.findViewById(R.id.plate_recy)).getAdapter().getItemCount());
        assertEquals("京B9456A8", ((TextView) row.findViewById(R.id.car_plate)).getText().toString());
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.car_type)).getChildCount());
    }

    /** Bus messages switch MainActivity's tabs, double back exits, leaving drops BLE links; recreated, it keeps its tabs. */
    @Test
    public void mainTabsBackAndLeave() {
        connectSavedDoor("SF0-0001");
        BleDevice door = BleUtils.currBleDevice;
        // The door is connected before the main screen starts, so leaving can be shown to drop it.
        assertTrue(BleManager.getInstance().isConnected(door));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        BottomNavigationView nav = main.findViewById(R.id.main_navigation);
        assertEquals(R.id.main_discovery, nav.getSelectedItemId());
        assertEquals(DiscoveryFragment.class, shownTab(main));
        // jump_to_family selects the home item and shows the family tab.
        EventBus.getDefault().post("jump_to_family");
        assertEquals(R.id.main_home, nav.getSelectedItemId());
        assertEquals(FamilyFragment.class, shownTab(main));
        nav.setSelectedItemId(R.id.main_mine);
        assertEquals(MineFragment.class, shownTab(main));
        assertEquals(2, main.getCurrIndex());
        EventBus.getDefault().post("jump_to_list");
        assertEquals(DiscoveryFragment.class, shownTab(main));
        assertEquals(0, main.getCurrIndex());
        // Switching tabs hides fragments rather than removing them, so all three remain.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());

        // The first back press only shows a toast; the second exits.
        assertExits(() -> {
            main.onBackPressed();
            assertEquals(main.getString(R.string.string_ninety), ShadowToast.getTextOfLatestToast());
            main.onBackPressed();
        });

        // Destroying the screen disconnects the door, clears the current device and unregisters
        // from the bus.
        controller.pause().stop().destroy();
        advance(100);
        assertFalse(BleManager.getInstance().isConnected(door));
        assertNull(BleUtils.currBleDevice);
        assertFalse(EventBus.getDefault().isRegistered(main));

        // The index extra 2 opens the screen on the mine tab.
        Intent mine = new Intent(app, MainActivity.class).putExtra("index", 2);
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, mine).setup();
        MainActivity other = again.get();
        assertEquals(R.id.main_mine, ((BottomNavigationView) other.findViewById(R.id.main_navigation)).getSelectedItemId());
        assertEquals(MineFragment.class, shownTab(other));

        EventBus.getDefault().post("jump_to_family");
        // After recreation the family tab chosen by the bus message is shown again. Only two
        // fragments exist, mine and family, since no other tab was opened on this instance.
        MainActivity restored = again.recreate().get();
        assertEquals(2, restored.getSupportFragmentManager().getFragments().size());
        assertEquals(FamilyFragment.class, shownTab(restored));
        assertEquals(R.id.main_home, ((BottomNavigationView) restored.findViewById(R.id.main_navigation)).getSelectedItemId());
    }
}
