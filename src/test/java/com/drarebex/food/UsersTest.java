/*
 * Exercises the user screens by tapping views, turning wheel pickers inside popup windows, and
 * reading back what the user DAO stored, MyApp.mUser and the DefaultUserid preference. The helpers
 * build on each other: click idles after a tap, pick opens a field's popup through click and
 * confirms its wheels, openUsers goes through the Settings tab to the users list, and openEditor
 * goes on from there to the edit screen. popup reads the most recent popup window each call, so a
 * helper that confirms twice sees the second popup. Tests check both refusals (toast, nothing
 * stored, screen kept) and the values saved after conversion.
 */
package com.drarebex.food;

import static com.drarebex.food.AppStart.app;
import static com.drarebex.food.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.entity.UserInfo;
import com.lee.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Users: the add form after pairing, the users list from Settings, the edit screen and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    @Test
    public void firstUserBecomesCurrentAndDefaultAndTabsOpen() {
        Activity add = AppStart.launchWith(AppStart.scale(1), null);
        // Back before any user exists asks before quitting; staying keeps the form.
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertFalse(add.isFinishing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        fillForm(add, "Ann");
        click(add, R.id.user_save);

        // The first user is checked in three places: the DAO, MyApp.mUser and the DefaultUserid
        // preference, read with -1 so a missing key fails the match.
        List<UserInfo> users = users();
        assertEquals(1, users.size());
        assertEquals("Ann", users.get(0).getUserName());
        assertEquals(users.get(0).getId(), MyApp.mUser.getId());
        assertEquals(users.get(0).getId(), prefs().getInt("DefaultUserid", -1));
        assertTrue(add.isFinishing());
        assertTrue(AppStart.next() instanceof TabActivity);
    }

    @Test
    public void addFormNamesEachMissingFieldAndRefusesUnmatchedPasswords() {
        // Saving after each field is filled in turn shows the form checks fields in this order:
        // name, sex, birthdate, unit, height, weight, sport, then the password match; every
        // refusal leaves nothing stored and the form open.
        Activity add = AppStart.launchWith(AppStart.scale(1), null);
        expectRefused(add, R.string.please_inputname);
        text(add, R.id.name, "Ann");
        expectRefused(add, R.string.please_selectsex);
        pick(add, R.id.inputSexLayout, 0);
        expectRefused(add, R.string.please_selectbirthdate);
        pick(add, R.id.birthdate, 80, 0, 0);
        expectRefused(add, R.string.please_inputunit);
        pick(add, R.id.inputUnitLayout, 0);
        expectRefused(add, R.string.please_inputheight);
        pick(add, R.id.height, 110);
        expectRefused(add, R.string.please_inputweight);
        pick(add, R.id.weight, 49);
        expectRefused(add, R.string.please_inputsport);
        pick(add, R.id.inputSportLayout, 0);
        text(add, R.id.password, "abc");
        text(add, R.id.conPassword, "abd");
        expectRefused(add, R.string.please_inputpassword);

        text(add, R.id.conPassword, "abc");
        click(add, R.id.user_save);
        UserInfo saved = users().get(0);
        // Entering a password stores the user locked (lock 1) together with that password.
        assertEquals(1, saved.getLock());
        assertEquals("abc", saved.getPassword());
    }

    @Test
    public void pickersWriteTheirValuesIntoTheUser() {
        Activity add = AppStart.launchWith(AppStart.scale(1), null);
        text(add, R.id.name, "Ann");
        pick(add, R.id.inputSexLayout, 1);                     // type 7: female
        pick(add, R.id.birthdate, 80, 3, 14);                  // type 1: 20 years back, April 15
        pick(add, R.id.inputUnitLayout, 0);                    // type 2: metric
        pick(add, R.id.height, 120);                           // type 3: 170 cm
        pick(add, R.id.weight, 59);                            // type 6: 60 kg
        pick(add, R.id.inputSportLayout, 2);                   // type 4: mode 3
        assertEquals(View.VISIBLE, add.findViewById(R.id.sport_icon).getVisibility());
        // The metric height reads "170 cm " with a trailing space, as the form renders it.
        assertEquals("170 cm ", shown(add, R.id.height));

        pick(add, R.id.inputUnitLayout, 1);                    // imperial: the form shows the same user in ft/in and lb
        assertEquals("5 ft 6.5 in ", shown(add, R.id.height));
        // The 60 kg chosen above is shown as 132lb (60 × 2.2046 ≈ 132.3), with no space, unlike
        // the height text.
        assertEquals("132lb", shown(add, R.id.weight));
        pick(add, R.id.height, 3, 10, 1);                      // type 3 imperial: 6 ft 10.5 in
        pick(add, R.id.weight, 199);                           // type 6 imperial: 200 lb
        click(add, R.id.user_save);

        // Stored values differ from picker positions: sex position 1 is stored as 0, sport
        // position 2 as mode 3, the imperial wheels 3, 10, 1 as 6 ft and 105 tenths of an inch,
        // and 200 lb is also kept as 91 kg, since 200 × 0.4536 ≈ 90.7 rounds to 91.
        UserInfo u = users().get(0);
        assertEquals(0, u.getSex());
        // Compared with the current year minus 20, so the check holds in whichever year it runs.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 20) + "-04-15", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(u.getBirthdate()));
        assertEquals(1, u.getUnitType());
        assertEquals(6, u.getCountHeight().getHeightFt());
        assertEquals(105, u.getCountHeight().getHeightIn());
        assertEquals(200, u.getCountWeight().getWeightLb());
        assertEquals(91, u.getCountWeight().getWeightKg());
        assertEquals(3, u.getSportmode());
    }

    @Test
    public void tapInUsersListSwitchesTheCurrentUser() {
        // Ann is launched as the current user and Bob is inserted afterwards, so row 1 is Bob's.
        Activity users = openUsers(AppStart.user("Ann"), AppStart.user("Bob"));
        tap(row(users, 1));

        int bob = users().get(1).getId();
        assertEquals(bob, MyApp.mUser.getId());
        assertEquals(bob, prefs().getInt("DefaultUserid", -1));
        // Choosing a user ends the list screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(users).getResultCode());
        assertTrue(users.isFinishing());
    }

    @Test
    public void lockedUserNeedsItsPasswordAndTheOnlyUserStays() {
        UserInfo bob = AppStart.user("Bob");
        bob.setLock(1);
        bob.setPassword("pw");
        Activity users = openUsers(AppStart.user("Ann"), bob);

        // A wrong password shows the mistake toast and deletes nothing; the right one deletes Bob,
        // leaves Ann current and default, and the list drops to one row.
        deleteRow(users, 1, "nope");
        assertEquals(app().getString(R.string.password_mistake), ShadowToast.getTextOfLatestToast());
        assertEquals(2, users().size());

        deleteRow(users, 1, "pw");
        assertEquals(1, users().size());
        int ann = users().get(0).getId();
        assertEquals(ann, MyApp.mUser.getId());
        assertEquals(ann, prefs().getInt("DefaultUserid", -1));
        assertEquals(1, ((ListView) users.findViewById(R.id.userListView)).getChildCount());

        // Deleting the only remaining row is refused with the dele_alone toast and the user stays
        // stored.
        row(users, 0).findViewById(R.id.dele_btn).performClick();
        assertEquals(app().getString(R.string.dele_alone), ShadowToast.getTextOfLatestToast());
        assertEquals(1, users().size());
    }

    @Test
    public void deletingAnotherUserKeepsTheCurrentOne() {
        // Ann is inserted before launch, Bob is the launched current user and Cid is added
        // afterwards; row 2 is deleted with a single confirm since no password is set, and Bob
        // must stay current and default.
        DAOFactory.getUserInfoDAOInstance().insert(app(), AppStart.user("Ann"));
        Activity users = openUsers(AppStart.user("Bob"), AppStart.user("Cid"));
        int bob = MyApp.mUser.getId();
        row(users, 2).findViewById(R.id.dele_btn).performClick();
        popup().findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals(2, users().size());
        assertEquals(bob, MyApp.mUser.getId());
        assertEquals(bob, prefs().getInt("DefaultUserid", -1));
    }

    @Test
    public void avatarIconOpensEditorWhoseChangesAreSaved() {
        Activity edit = openEditor();
        text(edit, R.id.name, "Anna");
        // Sport position 4 is stored as mode 5, and MyApp.mUser must carry the new name as well as
        // the DAO.
        pick(edit, R.id.inputSportLayout, 4);
        click(edit, R.id.user_save);

        UserInfo u = users().get(0);
        assertEquals("Anna", u.getUserName());
        assertEquals(5, u.getSportmode());
        assertEquals("Anna", MyApp.mUser.getUserName());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void galleryAvatarIsCroppedAndStoredForTheUser() throws Exception {
        Activity edit = openEditor();
        text(edit, R.id.name, "Anna");
        click(edit, R.id.imgSelect);
        popup().findViewById(R.id.btn_pick_photo).performClick();
        Intent gallery = shadowOf(app()).getNextStartedActivity();

        // The gallery answer is a 40×30 PNG written to the cache directory and handed back as a
        // file URI, after which the editor starts the crop screen.
        File picked = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Peeking leaves the crop intent queued so AppStart.next can still start the crop screen,
        // while the kept copy routes the crop's result back to the editor.
        Intent cropIntent = shadowOf(app()).peekNextStartedActivity();
        Activity crop = AppStart.next();
        assertTrue(crop instanceof CropActivity);
        // Idling lets the crop screen settle before its first action-bar action is tapped, which
        // must finish it with a result.
        idle();
        ((ViewGroup) crop.findViewById(R.id.actionbar_actions)).getChildAt(0).performClick();
        idle();
        assertTrue(crop.isFinishing());
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Back on the editor, the name typed before the avatar stays.
        AppStart.resume(edit);
        click(edit, R.id.user_save);

        UserInfo u = users().get(0);
        assertEquals("Anna", u.getUserName());
        // The icon path is a slash, the user's id and "tmp.jpg"; the file itself sits under the
        // files directory in img with that path appended.
        assertEquals("/" + u.getId() + "tmp.jpg", u.getHeadIcon());
        assertTrue(new File(app().getFilesDir(), "img" + u.getHeadIcon()).length() > 0);
    }

    // --- the user's steps ---

    /** Settings tab, then its users row. */
    private static Activity openUsers(UserInfo first, UserInfo... more) {
        // Only the launched user is current; the others are inserted through the DAO after launch,
        // and the list screen, opened last, reads all of them.
        Activity tabs = AppStart.launchWith(AppStart.scale(1), first);
        for (UserInfo u : more) DAOFactory.getUserInfoDAOInstance().insert(app(), u);
        click(tabs, R.id.setting_layout);
        idle();
        click(tabs, R.id.user);
        Activity users = AppStart.next();
        idle();
        return users;
    }

    private static Activity openEditor() {
        Activity users = openUsers(AppStart.user("Ann"));
        // Tapping the avatar icon on the only row opens the edit screen.
        row(users, 0).findViewById(R.id.imgIcon).performClick();
        Activity edit = AppStart.next();
        assertTrue(edit instanceof EditUserActivity);
        return edit;
    }

    private static void fillForm(Activity a, String name) {
        text(a, R.id.name, name);
        pick(a, R.id.inputSexLayout, 0);
        pick(a, R.id.inputBirthdateLayout, 80, 0, 0);
        pick(a, R.id.inputUnitLayout, 0);
        pick(a, R.id.inputHeightLayout, 110);
        pick(a, R.id.inputWeightStyleLayout, 49);
        pick(a, R.id.inputSportLayout, 0);
    }

    /** Delete button, confirm, then the password asked for a locked user. */
    private static void deleteRow(Activity users, int position, String password) {
        // Two confirms: the first answers the delete question and the second the password popup,
        // which popup returns because it is the latest one opened; the password goes into that
        // second popup's message field.
        row(users, position).findViewById(R.id.dele_btn).performClick();
        popup().findViewById(R.id.btn_confirm).performClick();
        ((EditText) popup().findViewById(R.id.message)).setText(password);
        popup().findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    /** Taps the row or field, turns the popup's wheels to the positions, confirms. */
    private static void pick(Activity a, int id, int... positions) {
        // Positions go to wheel1, wheel2 and wheel3 in order, so at most three may be given and a
        // single position turns only the first wheel; the popup is fetched after click has idled,
        // so it is the one this tap opened.
        click(a, id);
        View popup = popup();
        int[] wheels = {R.id.wheel1, R.id.wheel2, R.id.wheel3};
        for (int i = 0; i < positions.length; i++) {
            ((WheelView) popup.findViewById(wheels[i])).setSelection(positions[i]);
        }
        popup.findViewById(R.id.btn_confirm).performClick();
    }

    private static void expectRefused(Activity a, int message) {
        // users().isEmpty holds only because the tests calling this start with no stored user.
        click(a, R.id.user_save);
        assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(users().isEmpty());
        assertFalse(a.isFinishing());
    }

    private static View row(Activity users, int position) {
        // Idling first lets the list lay out its rows; getChildAt counts on-screen children, so
        // the position matches the list position only while the list is unscrolled.
        idle();
        return ((ListView) users.findViewById(R.id.userListView)).getChildAt(position);
    }

    /**
     * A press and release at the view's centre, 50 ms apart, sent as touch events rather than
     * performClick.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View popup() {
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    private static void click(Activity a, int id) {
        // Unlike a checked click, this does not assert that a listener handled the tap.
        a.findViewById(id).performClick();
        idle();
    }

    private static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<UserInfo> users() {
        // Read from the DAO on each call, so assertions see what the screens have written.
        return DAOFactory.getUserInfoDAOInstance().queryAll(app());
    }

    private static android.content.SharedPreferences prefs() {
        // The same "sp" preferences file the app writes DefaultUserid to.
        return app().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }
}
