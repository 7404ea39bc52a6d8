/*
 * Drives the app through AppStart's launch helpers on Robolectric and checks where each start
 * lands, how the bottom tabs and the Settings entries behave, and how MainActivity's permission
 * and Bluetooth checks decide whether it goes on to the scan screen. Each test first sets device
 * state (stored scale and user, refused permissions, adapter on or off, installed activities),
 * starts a screen, then idles so posted work runs before asserting. The answered and routed
 * helpers split one MainActivity run in two: answered builds it with given permissions refused,
 * and routed waits for it to close and counts the scan-screen starts it left behind.
 */
package com.drarebex.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.AlarmClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The start, the tabs and settings, run from the app's start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Asserting performClick's result fails the test when no click listener took the tap; idling
     * afterwards lets anything the click posted run before the caller reads the screen.
     */
    private static void click(View v) {
        assertTrue(v.performClick());
        AppStart.idle();
    }

    /**
     * The cast expects the screen to include the action bar layout that holds this id.
     */
    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString();
    }

    @Test
    public void startOpensScanThenAddUserThenTabs() {
        // With nothing stored the app opens the scan screen; with a scale but no user it opens the
        // add-user form; with a user and no scale it opens the tabs, titled with that user's name.
        assertEquals(DeviceScanIndexActivity.class, AppStart.launch().getClass());
        assertEquals(AddUserActivity.class, AppStart.launchWith(AppStart.scale(1), null).getClass());
        Activity tabs = AppStart.launchWith(null, AppStart.user("Ann"));
        assertEquals(TabActivity.class, tabs.getClass());
        assertEquals("Ann", title(tabs));
    }

    @Test
    public void rotatedTabsKeepTheOpenTab() {
        Activity tabs = AppStart.launchWith(AppStart.scale(1), AppStart.user("Ann"));
        // The curve tab is opened before recreating, so the check shows the selection survived the
        // recreate rather than a default tab being shown.
        click(tabs.findViewById(R.id.curve_layout));
        tabs = AppStart.recreate(tabs);
        assertTrue(tabs.getFragmentManager().findFragmentByTag("curvefrag").isVisible());
    }

    @Test
    public void tabsMarkTheSelectionAndBackAsksBeforeQuitting() {
        Activity tabs = AppStart.launchWith(AppStart.scale(1), AppStart.user("Ann"));
        // Parallel arrays indexed by tab position: the layout to tap, its icon view, its selected
        // and unselected drawables (columns 0 and 1), and its fragment tag.
        int[] layouts = {R.id.home_layout, R.id.notes_layout, R.id.curve_layout, R.id.setting_layout};
        int[] icons = {R.id.home_image, R.id.notesImage, R.id.curve_image, R.id.setting_image};
        int[][] art = {{R.drawable.home_selected, R.drawable.home_unselected},
                {R.drawable.icon_notes_selected, R.drawable.icon_notes_unselected},
                {R.drawable.curve_selected, R.drawable.curve_unselected},
                {R.drawable.setting_selected, R.drawable.setting_unselected}};
        String[] tags = {"homefrag", "notesfrag", "curvefrag", "settfrag"};
        // Visiting 1, 2, 3 and then 0 makes every tap a change of tab; after each tap only the
        // tapped tab's icon may use its selected drawable and each other icon its unselected one.
        for (int tab : new int[]{1, 2, 3, 0}) {
            click(tabs.findViewById(layouts[tab]));
            assertTrue(tabs.getFragmentManager().findFragmentByTag(tags[tab]).isVisible());
            for (int i = 0; i < 4; i++)
                assertEquals(art[i][i == tab ? 0 : 1],
                        shadowOf(tabs.findViewById(icons[i]).getBackground()).getCreatedFromResId());
        }
        // The Bluetooth banner shows while the adapter is off and goes when it is on.
        android.view.ViewGroup body = tabs.findViewById(R.id.mainBody);
        // The banner has no id to look up, so it is found among mainBody's direct children by its
        // text.
        View banner = null;
        for (int i = 0; i < body.getChildCount(); i++)
            if (body.getChildAt(i) instanceof TextView
                    && ((TextView) body.getChildAt(i)).getText().toString().equals("Bluetooth adapter is disabled."))
                banner = body.getChildAt(i);
        // Each pass sets the shadow adapter's state and sends the state-change broadcast the
        // screen listens for; off must leave the banner shown and on must hide it.
        for (boolean on : new boolean[]{false, true}) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
            tabs.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
            AppStart.idle();
            assertEquals(on, !banner.isShown());
        }
        // A full back press, down then up, makes the screen ask with the exit message instead of
        // finishing, and the negative button keeps it open.
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals(tabs.getString(R.string.sure_exit), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void settingsEntriesOpenTheirTargets() throws Exception {
        Activity tabs = AppStart.launchWith(AppStart.scale(1), AppStart.user("Ann"));
        click(tabs.findViewById(R.id.setting_layout));
        int[] entries = {R.id.user, R.id.myDevice, R.id.target, R.id.database};
        Class<?>[] targets = {UsersActivity.class, DevicesActivity.class, GoalsActivity.class, CagActivity.class};
        // Each of the four entries opens its own screen; AppStart.next yields the started
        // activity, checked by class.
        for (int i = 0; i < entries.length; i++) {
            click(tabs.findViewById(entries[i]));
            assertEquals(targets[i], AppStart.next().getClass());
        }
        // Before checkActivities is switched on, Robolectric records a started intent whether or
        // not any activity could handle it, so the alarm intent is seen here.
        click(tabs.findViewById(R.id.alarmClock));
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(AppStart.app()).getNextStartedActivity().getAction());

        click(tabs.findViewById(R.id.softwareInfo));
        Activity help = AppStart.next();
        assertTrue(shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("SoftwareDownload4.html"));
        // Switching the qualifiers to "zh" without recreating the tabs makes the same entry load a
        // different page, so the page is chosen from the configuration at tap time.
        RuntimeEnvironment.setQualifiers("zh");
        click(tabs.findViewById(R.id.softwareInfo));
        help = AppStart.next();
        assertTrue(shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("SoftwareDownload3.html"));

        click(tabs.findViewById(R.id.updateExamine));
        assertEquals("1.0", ((TextView) AppStart.next().findViewById(R.id.versionNum)).getText().toString());

        click(tabs.findViewById(R.id.privacy));
        Activity privacy = AppStart.next();
        assertEquals(tabs.getString(R.string.setting_privacy), title(privacy));

        // No mail app: the address is shown; with one, the mail is addressed to the developers.
        shadowOf(AppStart.app()).checkActivities(true);
        // With checkActivities on, an intent that no installed activity resolves is no longer
        // simply recorded, so the feedback tap shows a toast carrying the address and the alarm
        // tap below must still be handled while starting nothing.
        click(tabs.findViewById(R.id.feedback));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("feedback@vendor.example"));
        // No alarm app: the tap does nothing.
        click(tabs.findViewById(R.id.alarmClock));
        // A composer activity is registered with an ACTION_SENDTO filter for the mailto scheme
        // plus the default category, which implicit activity starts require; once it exists the
        // feedback tap starts a mailto intent addressed to the developers.
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName compose = new ComponentName("mail.app", "mail.app.Compose");
        shadowOf(AppStart.app().getPackageManager()).addActivityIfNotPresent(compose);
        shadowOf(AppStart.app().getPackageManager()).addIntentFilterForActivity(compose, mail);
        click(tabs.findViewById(R.id.feedback));
        assertEquals("mailto:developers@vendor.example",
                shadowOf(AppStart.app()).getNextStartedActivity().getDataString());
    }

    /** MainActivity with these permissions refused, once the user has answered the request. */
    private static ActivityController<MainActivity> answered(String... refused) {
        // Pausing and resuming after setup mimics the user coming back from the permission dialog,
        // so the activity checks its grants again with the refusals in place.
        AppStart.hostReady();
        shadowOf(AppStart.app()).denyPermissions(refused);
        return Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
    }

    /** Whether MainActivity, once it closes, has gone on to the (new install's) scan screen, once. */
    private static boolean routed(ActivityController<MainActivity> main) throws InterruptedException {
        // Waits until MainActivity is finishing, since routing happens only as it closes.
        AppStart.idleUntil(() -> main.get().isFinishing());
        Thread.sleep(700); // past the routing delay, so a late route is seen too
        AppStart.idle();
        main.pause().stop().destroy();
        int routes = 0;
        // Drains every recorded started intent and counts only explicit ones for the scan screen;
        // a second route fails the test through the assertion below.
        for (Intent i; (i = shadowOf(AppStart.app()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(DeviceScanIndexActivity.class.getName()))
                routes++;
        assertTrue(routes <= 1);
        return routes == 1;
    }

    @Test
    public void writeStorageAndBluetoothMustBothBeGranted() throws Exception {
        // Refusing nothing or only read storage still routes; refusing write storage, Bluetooth
        // connect or Bluetooth scan stops the route, and the write case also shows the refusal
        // toast.
        assertTrue(routed(answered()));
        assertTrue(routed(answered(Manifest.permission.READ_EXTERNAL_STORAGE)));
        assertFalse(routed(answered(Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        assertEquals(AppStart.app().getString(R.string.permissions_refuse), ShadowToast.getTextOfLatestToast());
        assertFalse(routed(answered(Manifest.permission.BLUETOOTH_CONNECT)));
        assertFalse(routed(answered(Manifest.permission.BLUETOOTH_SCAN)));
    }

    @Test
    public void bluetoothOffAsksAndGoesOnOnceOn() throws Exception {
        // Equals neither RESULT_OK (-1) nor RESULT_CANCELED (0), marking the case where no result
        // is delivered and the adapter is switched on by a broadcast instead.
        final int switchedOnElsewhere = 2;
        for (int answer : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED, switchedOnElsewhere}) {
            AppStart.hostReady();
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // The enable request appears only after posted work has run, so the test idles until
            // one is queued before taking it.
            AppStart.idleUntil(() -> shadowOf(main.get()).peekNextStartedActivityForResult() != null);
            Intent ask = shadowOf(main.get()).getNextStartedActivityForResult().intent;
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
            if (answer == switchedOnElsewhere) {
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
                main.get().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
            } else {
                shadowOf(main.get()).receiveResult(ask, answer, null);
            }
            // An OK result is followed by a separate on broadcast, so routing is checked for an
            // adapter that turns on only after the result arrives.
            if (answer == Activity.RESULT_OK) {
                // The adapter reaches on after the screen is back.
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
                main.get().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
            }
            // Routing is expected after OK and after an outside switch-on, and not after a cancel.
            assertEquals(answer != Activity.RESULT_CANCELED, routed(main));
        }
    }

    @Test
    public void bluetoothOffAsksForConnectBeforeTheEnableRequest() throws Exception {
        AppStart.hostReady();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With the adapter off and connect refused, the first request must be a runtime request
        // for that permission alone; the enable request follows only after it is granted and the
        // screen resumes.
        shadowOf(AppStart.app()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.idle();
        assertEquals(List.of(Manifest.permission.BLUETOOTH_CONNECT),
                List.of(shadowOf(main.get()).getLastRequestedPermission().requestedPermissions));
        // The permission dialog comes first, not the enable request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(main.get()).getNextStartedActivityForResult().intent.getAction());
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The pause and resume mimics returning from the permission dialog; idleUntil then waits
        // for the enable request the resumed screen starts.
        main.pause().resume();
        AppStart.idleUntil(() -> shadowOf(main.get()).peekNextStartedActivityForResult() != null);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main.get()).getNextStartedActivityForResult().intent.getAction());
    }
}
