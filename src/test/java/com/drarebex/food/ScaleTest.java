/*
 * Plays a BLE kitchen scale through the ScaleStandIn and checks pairing, the device list, the home
 * weighing view and saving a weighed food. Each test readies the host and creates the ScaleStandIn
 * before launching, so the app's scan finds the device, and frames are sent as hex text that the
 * app decodes and shows. FRAMES pairs each frame with the value and unit expected on both the
 * confirm screen and home, and checkFrames sends them in order. Device choices are checked both on
 * screen and in the "sp" preferences, MyApp.mDevice and the device DAO.
 */
package com.drarebex.food;

import static com.drarebex.food.AppStart.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.entity.BleDevice;
import com.drarebex.food.entity.Record;
import com.drarebex.food.service.BroadCast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Pairing a scale, my devices, and weighing on home, with the scale stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScaleTest {
    /**
     * The scale is created at the same address that AppStart.scale(0) stores, so the app links to
     * the saved device.
     */
    private static final String ADDRESS = AppStart.scale(0).getDeviceAddress();

    /**
     * Frames of the scale (type 0) and what both the confirm screen and home show for them:
     * grams in fields 2-3, the other units' value in 4-5, stable flag 6, sign 7, unit 8.
     */
    private static final String[][] FRAMES = {
            {"AC-00-04-D2-00-00-AA-00-00", "1.234", "kg"},
            {"AC-00-03-E7-00-00-A0-00-00", "999", "g"},
            {"AC-00-00-64-00-00-AA-01-00", "-100", "g"},
            {"AC-00-04-D2-00-00-AA-01-00", "-1.234", "kg"},
            {"AC-00-00-64-02-03-AA-00-01", "3:3.5", "lb:oz"},
            {"AC-00-00-64-02-03-AA-00-02", "515", "ml"},
            {"AC-00-00-64-02-03-AA-01-03", "-51.5", "fl'oz"},
            {"AC-00-00-64-00-00-AA-02-00", "Err", ""},
            {"AC-00-00-64-00-00-AA-00-00", "100", "g"},
            // Ignored: a frame shorter than nine fields, and one not flagged stable.
            {"AC-00-00-C8-00-00-AA-00", "100", "g"},
            {"AC-00-00-C8-00-00-55-00-00", "100", "g"},
    };

    /** The scale switched on near the phone, whose Bluetooth is on. */
    private static ScaleStandIn scale(String address, String name) {
        // The host is readied before the ScaleStandIn is built, because its constructor adds its
        // scan result to the default adapter's scanner.
        AppStart.hostReady();
        return new ScaleStandIn(address, name);
    }

    private static void click(View v) {
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps a row of a list, as drawn by its adapter. */
    private static void clickRow(ListView list, int position) {
        // The row is drawn fresh from the adapter and passed as the clicked view, then the looper
        // runs so the screen the tap opens starts.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppStart.idle();
    }

    private static String rowName(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.deviceName);
    }

    private static View popup() {
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    private static int defaultDeviceId() {
        // Reads the stored default device id, -1 when no device is set.
        return app().getSharedPreferences("sp", Context.MODE_PRIVATE).getInt("DefaultDeviceid", -1);
    }

    private static void checkFrames(ScaleStandIn scale, Activity a, int valueId, int unitId) {
        // Order matters: the two ignored frames at the end expect the value of the frame before
        // them, so accepting either one would change the display and fail.
        for (String[] f : FRAMES) {
            scale.send(f[0]);
            // The frame text is the assertion message, so a failure names the frame.
            assertEquals(f[0], f[1], text(a, valueId));
            assertEquals(f[0], f[2], text(a, unitId));
        }
    }

    /** Taps the first scale the scan screen lists and returns its confirm screen, linked to it. */
    private static Activity confirmFrom(Activity scan) {
        assertTrue(scan instanceof DeviceScanIndexActivity);
        clickRow(scan.findViewById(R.id.deviceListView), 0);
        // Tapping a scan row opens the confirm screen, and idling lets it link to the device
        // before any frame is sent.
        Activity confirm = AppStart.next();
        AppStart.idle();
        return confirm;
    }

    @Test
    public void pairingShowsTheReadingAndStoresTheNamedScaleAsDefault() {
        ScaleStandIn scale = scale(ADDRESS, "Scale");
        Activity scan = AppStart.launch();
        // Before a device is stored the app launches on the scan screen, which lists the
        // advertised name.
        assertEquals("Scale", rowName(scan.findViewById(R.id.deviceListView), 0));
        Activity confirm = confirmFrom(scan);
        scale.send("AC-00-04-D2-00-00-AA-00-00");
        assertEquals("1.234", text(confirm, R.id.mDataField));
        assertEquals("kg", text(confirm, R.id.mUnitField));
        // A dropped link is opened again and the readings go on.
        scale.drop();
        // After the drop the link is opened again, and this frame shows on the same screen.
        scale.send("AC-00-03-E7-00-00-A0-00-00");
        assertEquals("999", text(confirm, R.id.mDataField));

        click(confirm.findViewById(R.id.confirmBtn));
        ((EditText) popup().findViewById(R.id.message)).setText("Kitchen");
        // Confirming with the name "Kitchen" stores the device and makes it the default, both in
        // the preferences and in MyApp.mDevice.
        click(popup().findViewById(R.id.btn_confirm));
        BleDevice stored = DAOFactory.getBleDeviceDAOInstance().queryById(app(), defaultDeviceId());
        assertEquals("Kitchen", stored.getDeviceName());
        assertEquals(ADDRESS, stored.getDeviceAddress());
        assertEquals(stored.getId(), MyApp.mDevice.getId());

        Activity suc = AppStart.next();
        assertTrue(suc instanceof DeviceSucActivity);
        click(suc.findViewById(R.id.nextBtn));
        // After the success screen the next step is adding a user, since none exists yet.
        assertTrue(AppStart.next() instanceof AddUserActivity);
    }

    /** The scan tells the device with the clear-zero key (type 1) by "CTL" in its name. */
    @Test
    public void theScanTellsTheTypesApartByName() {
        scale(ADDRESS, "Scale");
        scale("00:11:22:33:44:66", "Scale CTL");
        ListView list = AppStart.launch().findViewById(R.id.deviceListView);
        assertEquals(2, list.getCount());
        for (int i = 0; i < 2; i++) {
            clickRow(list, i);
            // A name containing "CTL" opens the confirm screen titled as the device with the
            // clear-zero key.
            int title = rowName(list, i).contains("CTL") ? R.string.ctlDevice : R.string.foodDevice;
            assertEquals(app().getString(title), text(AppStart.next(), R.id.actionbar_title));
        }
    }

    /** Before a user exists, back on the scan and the confirm screens asks, and the screen stays. */
    @Test
    public void backOnAFirstRunAsksBeforeQuitting() {
        ScaleStandIn scale = scale(ADDRESS, "Scale");
        Activity scan = AppStart.launch();
        pressBack(scan);
        Activity confirm = confirmFrom(scan);
        // Back on the confirm screen also asks, and choosing to stay keeps the link, as the frame
        // below shows.
        pressBack(confirm);
        // The action bar's back asks too; staying keeps the link.
        click(confirm.findViewById(R.id.actionbar_home));
        // The negative button is the choice to stay.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        scale.send("AC-00-03-E7-00-00-A0-00-00");
        assertEquals("999", text(confirm, R.id.mDataField));
    }

    private static void pressBack(Activity a) {
        // Down and up together make a full back press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The screen must still be open while the dialog asks.
        assertFalse(a.isFinishing());
        // Stays, so the test goes on with the same screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppStart.idle();
    }

    @Test
    public void unbindingTheLastDeviceReturnsToTheScanScreen() {
        Activity tabs = AppStart.launchWith(AppStart.scale(0), AppStart.user("Ann"));
        click(tabs.findViewById(R.id.setting_layout));
        click(tabs.findViewById(R.id.myDevice));
        Activity devices = AppStart.next();
        assertEquals("Scale", rowName(devices.findViewById(R.id.deviceListView), 0));

        clickRow(devices.findViewById(R.id.deviceListView), 0);
        // Unbinding opens the screen of the tapped device, and its button removes it.
        click(AppStart.next().findViewById(R.id.unWrapBtn));
        assertTrue(AppStart.next() instanceof DeviceScanIndexActivity);
        assertEquals(-1, defaultDeviceId());
        // With the last device gone the default id reads -1, MyApp.mDevice is null and the DAO
        // holds no device.
        assertNull(MyApp.mDevice);
        assertTrue(DAOFactory.getBleDeviceDAOInstance().queryAll(app()).isEmpty());
    }

    @Test
    public void choosingAnotherDeviceOnHomeLinksToIt() {
        scale(ADDRESS, "Scale");
        ScaleStandIn ctl = scale("00:11:22:33:44:66", "Scale CTL");
        BleDevice other = AppStart.scale(1);
        // The second stored device takes the CTL scale's address, so choosing it links to that
        // scale.
        other.setDeviceAddress("00:11:22:33:44:66");
        DAOFactory.getBleDeviceDAOInstance().insert(app(), other);
        Activity tabs = AppStart.launchWith(AppStart.scale(0), AppStart.user("Ann"));
        // The home screen hides the clear-zero button while the default is a type-0 device.
        assertEquals(View.GONE, tabs.findViewById(R.id.btn_clearzero).getVisibility());

        click(tabs.findViewById(R.id.actionbar_home));
        // Listed in the order stored: the type-1 device first.
        clickRow(popup().findViewById(R.id.deviceListView), 0);
        assertEquals(other.getId(), MyApp.mDevice.getId());
        assertEquals(other.getId(), defaultDeviceId());
        // Once the type-1 device is chosen the clear-zero button shows.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.btn_clearzero).getVisibility());
        // The linked CTL scale sends this frame, and home shows it as 200 g.
        ctl.send("CA-00-C8-A0");
        assertEquals("200", text(tabs, R.id.weightNum));
    }

    /** Home with the clear-zero device, an apple picked for lunch from the food search. */
    private static Activity homeWithApple() {
        Activity tabs = AppStart.launchWith(AppStart.scale(1), AppStart.user("Ann"));
        click(tabs.findViewById(R.id.searchFood));
        Activity search = AppStart.next();
        ((EditText) search.findViewById(R.id.searchText)).setText("Apple, raw, with skin");
        click(search.findViewById(R.id.searchFood));
        ListView results = search.findViewById(R.id.searchFoodList);
        click(results.getAdapter().getView(0, null, results).findViewById(R.id.foodTitle));
        // Picking lunch ends the search screen with a meal code and the food.
        click(popup().findViewById(R.id.lunch));
        // The search screen's own intent serves as the request, so tabs gets search's result as if
        // it had come back normally.
        shadowOf(tabs).receiveResult(search.getIntent(), shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
        AppStart.idle();
        return tabs;
    }

    private static List<Record> today() {
        // Today's records for the user, as summed by the record DAO.
        return DAOFactory.getUserRecordDAOInstance().querySumBySignDate(app(), new Date(), MyApp.mUser.getId());
    }

    @Test
    public void weighingOnHomeShowsTheFoodAndSavesTheRecord() {
        ScaleStandIn scale = scale(ADDRESS, "Scale CTL");
        Activity tabs = homeWithApple();

        scale.send("CA-00-C8-A0");
        assertEquals("200", text(tabs, R.id.weightNum));
        assertEquals("g", text(tabs, R.id.unitView));
        // 200 g of apple at 52 kcal per 100 g gives 104 kcal.
        assertEquals("104", text(tabs, R.id.kcalNum));
        assertEquals("0.4", text(tabs, R.id.fatNum));
        assertEquals("27.6", text(tabs, R.id.carbohydrateNum));

        click(tabs.findViewById(R.id.btn_clearzero));
        // The clear-zero tap writes BroadCast.sendClearZero to the scale.
        assertArrayEquals(BroadCast.sendClearZero, scale.written());

        click(((ViewGroup) tabs.findViewById(R.id.actionbar_actions)).getChildAt(0));
        // The first action then a confirm save the weighed food as one record of 200 g.
        click(popup().findViewById(R.id.btn_confirm));
        assertEquals(1, today().size());
        assertEquals(200, today().get(0).getFoodMessG());
        // A further frame arrives before the day's sum is read, and the sum shows the saved 104
        // kcal.
        scale.send("CA-00-00-A0");
        assertEquals("104", text(tabs, R.id.kcalSumNum));
    }

    /** An Err frame after a weight leaves no weight: the save action then opens nothing. */
    @Test
    public void anErrReadingAfterAWeightIsNotSaved() {
        ScaleStandIn scale = scale(ADDRESS, "Scale CTL");
        Activity tabs = homeWithApple();
        scale.send("CA-00-C8-A0");
        scale.send("CA-00-C8-AF");
        assertEquals("Err", text(tabs, R.id.weightNum));
        click(((ViewGroup) tabs.findViewById(R.id.actionbar_actions)).getChildAt(0));
        // The meal picker from homeWithApple is the latest popup and is closed, so a save popup
        // would have replaced it.
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        assertTrue(today().isEmpty());
    }

    @Test
    public void pairingScreenFrameRules() {
        ScaleStandIn scale = scale(ADDRESS, "Scale");
        // Runs every FRAMES row against the confirm screen's value and unit fields.
        checkFrames(scale, confirmFrom(AppStart.launch()), R.id.mDataField, R.id.mUnitField);
    }

    @Test
    public void homeFrameRules() {
        ScaleStandIn scale = scale(ADDRESS, "Scale");
        // Runs the same rows against home's weight and unit fields, with the type-0 device already
        // stored.
        checkFrames(scale, AppStart.launchWith(AppStart.scale(0), AppStart.user("Ann")), R.id.weightNum, R.id.unitView);
    }
}
