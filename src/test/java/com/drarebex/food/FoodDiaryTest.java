/*
 * Drives the food search, custom foods, region switches and the meal diary through the app's real
 * screens under Robolectric, as a user would, starting each test with a scale and the user "Ann".
 * Small helpers tap views, type keys, read popups and build list rows from adapters, and each tap
 * runs the main looper briefly so its results show before the next assertion. Records are either
 * logged through the logging screen or inserted straight through the DAO, and the diary is opened
 * only afterwards so that it loads them. The tests then check both what the screens show and what
 * the DAOs hold.
 */
package com.drarebex.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dbconnect.DBHelper;
import com.drarebex.food.entity.Food;
import com.drarebex.food.entity.Record;
import com.lee.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Foods and the diary, run from the app's start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class FoodDiaryTest {

    // ---- what a user does ----

    private static void click(View v) {
        // performClick returns true only when a click listener ran, so a tap on a view with no
        // listener fails here instead of passing silently.
        assertTrue(v.performClick());
        // Runs the main looper for 5 ms so the work the click posted, such as a new screen, a
        // popup or a refresh, is done before the caller looks.
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
    }

    /** A tap on a screen's action-bar button: 0 is the first one on the right. */
    private static void action(Activity a, int index) {
        click(((ViewGroup) a.findViewById(R.id.actionbar_actions)).getChildAt(index));
    }

    /** Keys typed one by one at the end of a field; its filters refuse what they refuse. */
    private static void type(TextView field, String keys) {
        // Each char is appended on its own, so the field's filters judge every key against the
        // text already there, as they would with real key presses.
        for (char c : keys.toCharArray())
            field.getEditableText().append(c);
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        // The press starts at the same moment as the clock reading, so its downTime and eventTime
        // agree.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling for twice the long-press timeout lets the view's pending long-press check fire
        // while the finger is still down.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
        // The lift keeps the press's downTime but takes the later eventTime, and the second idle
        // lets whatever the long press opened finish drawing.
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
    }

    private static View popup(int id) {
        // The application shadow's latest popup window is checked to be showing, so a popup that
        // was already dismissed cannot be read by mistake.
        PopupWindow p = shadowOf(AppStart.app()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView().findViewById(id);
    }

    private static String text(Activity a, View root, int id) {
        // With no root the id is looked up in the whole activity; with a root, such as the diary
        // page, it is looked up only inside that view.
        return ((TextView) (root == null ? a.findViewById(id) : root.findViewById(id))).getText().toString();
    }

    /** The rows a list shows, as its adapter draws them. */
    private static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Each row is drawn fresh from the adapter with no recycled view, and a list with no
        // adapter yields an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            rows.add(adapter.getView(i, null, list));
        return rows;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list))
            titles.add(((TextView) row.findViewById(R.id.foodTitle)).getText().toString());
        return titles;
    }

    private static View row(ListView list, String title) {
        for (View row : rows(list))
            if (((TextView) row.findViewById(R.id.foodTitle)).getText().toString().startsWith(title)) return row;
        // Throws when no row matches, so a missing food fails the test right here.
        throw new AssertionError(title + " not listed");
    }

    private static Activity tabs() {
        // Starts the app with the device from AppStart.scale(1) and a user named "Ann", so the
        // tabs screen opens straight away.
        return AppStart.launchWith(AppStart.scale(1), AppStart.user("Ann"));
    }

    private static View diary(Activity tabs) {
        // Selecting the notes tab shows the diary page, and the returned content view is kept and
        // read again after later taps refresh it.
        click(tabs.findViewById(R.id.notes_layout));
        return tabs.findViewById(R.id.content);
    }

    private static SearchFoodActivity search(SearchFoodActivity s, String text) {
        ((EditText) s.findViewById(R.id.searchText)).setText(text);
        // The search runs only when the button is tapped, not while the text is being set.
        click(s.findViewById(R.id.searchFood));
        return s;
    }

    private static ListView results(Activity s) {
        return s.findViewById(R.id.searchFoodList);
    }

    /** The region switches screen, from Settings → food database. */
    private static Activity regions(Activity tabs) {
        click(tabs.findViewById(R.id.setting_layout));
        click(tabs.findViewById(R.id.database));
        // Settings and then the food database entry open the region screen, which AppStart.next()
        // hands back.
        return AppStart.next();
    }

    /** A food logged earlier on a day, as the logging screen stores it. */
    private static void logged(Food food, int grams, int meals, Date day) {
        Record r = new Record();
        // The record belongs to the current user, because the diary and the DAO queries filter by
        // MyApp.mUser's id.
        r.setUserId(MyApp.mUser.getId());
        r.setFood(food);
        // The meal code runs 1 breakfast, 2 lunch, 3 dinner and 4 snacks, as mealCodesOneToFour
        // checks.
        r.setMeals(meals);
        // The grams are stored both as a number and as the shown text, with unit "g", as the
        // logging screen stores them.
        r.setFoodMessG(grams);
        r.setFoodMess(String.valueOf(grams));
        r.setFoodUnit("g");
        r.setRecordDate(day);
        // Goes straight into the DAO, so a diary page that is already showing does not see the
        // record until it loads again.
        DAOFactory.getUserRecordDAOInstance().insert(AppStart.app(), r);
    }

    private static Food food(String name) {
        // Takes the first food QueryMatch finds for the name and throws when there is none;
        // "Bagel" here resolves to the food with 257 kcal per 100 g.
        return DAOFactory.getFoodsDAOInstance().QueryMatch(AppStart.app(), 0, name).get(0);
    }

    private static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        // Setting the hour to 8 keeps the time away from midnight, so the record clearly falls on
        // the calendar day it was given.
        c.set(Calendar.HOUR_OF_DAY, 8);
        return c.getTime();
    }

    // ---- the jobs ----

    @Test
    public void searchListsMatchesAndFallsBackToOwnLists() {
        Activity tabs = tabs();
        click(tabs.findViewById(R.id.searchFood));
        // Search opens from the home tab, and AppStart.next() returns the search screen that the
        // tap started.
        SearchFoodActivity s = search(AppStart.next(), "apple");
        assertEquals(View.VISIBLE, results(s).getVisibility());
        // While results are showing, the layout for the user's own and recent foods stays hidden.
        assertEquals(View.GONE, s.findViewById(R.id.zdylatelyLayout).getVisibility());
        assertTrue(titles(results(s)).contains("Apple, raw, with skin"));
        assertTrue(titles(results(s)).contains("Apple, eating, raw"));
        assertFalse(titles(results(s)).contains("Baguette"));

        // A search of only spaces still lists foods; the apple food being present shows the list
        // was not emptied.
        search(s, "  ");
        assertEquals(View.VISIBLE, results(s).getVisibility());
        assertTrue(titles(results(s)).contains("Apple, eating, raw"));

        search(s, "no such food");
        // With no match the results list hides and the user's own and recent foods show instead.
        assertEquals(View.GONE, results(s).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.zdylatelyLayout).getVisibility());
    }

    @Test
    public void regionSwitchedOffHidesItsFoodsAfterRestart() {
        Activity cag = regions(tabs());
        // A tap on the UK row switches that region off at once, as the switch shows.
        click(cag.findViewById(R.id.ly_uk));
        assertFalse(((Switch) cag.findViewById(R.id.iv_uk)).isChecked());
        // The region screen is finished before the restart so the setting is read back afresh
        // afterwards.
        cag.finish();

        AppStart.restart();
        Activity tabs = AppStart.launch();
        // After the restart the UK switch reads off, so the choice was stored and not only held in
        // memory.
        assertFalse(((Switch) regions(tabs).findViewById(R.id.iv_uk)).isChecked());
        // Goes back to the home tab first, because regions() left the settings tab selected.
        click(tabs.findViewById(R.id.home_layout));
        click(tabs.findViewById(R.id.searchFood));
        SearchFoodActivity s = search(AppStart.next(), "apple");
        assertTrue(titles(results(s)).contains("Apple, raw, with skin"));
        // The test relies on "Apple, eating, raw" being a UK food, while the other apple food
        // stays listed.
        assertFalse(titles(results(s)).contains("Apple, eating, raw"));
    }

    @Test
    public void customFoodIsAddedEditedAndDeleted() throws Exception {
        Activity tabs = tabs();
        click(tabs.findViewById(R.id.searchFood));
        SearchFoodActivity s = AppStart.next();
        // The first action button on the search screen starts adding the user's own food.
        action(s, 0);
        Activity photo = AppStart.next();

        // The name is required.
        shadowOf(AppStart.app()).clearNextStartedActivities();
        action(photo, 0);
        assertEquals(photo.getString(R.string.please_inputfoodname), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppStart.app()).peekNextStartedActivity());

        ((EditText) photo.findViewById(R.id.inputFoodName)).setText("Oat cake");
        ((EditText) photo.findViewById(R.id.inputBrand)).setText("Mill");
        // The photo, picked from the gallery and cropped.
        click(photo.findViewById(R.id.foodPhoto));
        // The photo tap opens a popup, and its pick button asks the gallery for a picture for a
        // result.
        click(popup(R.id.btn_pick_photo));
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        File picture = new File(photo.getCacheDir(), "picked.jpg");
        // A real 60 by 40 JPEG is written so the crop screen has an image it can decode.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop intent is peeked before next() takes it, because it is needed below to deliver
        // the crop result to the photo screen.
        Intent cropIntent = shadowOf(AppStart.app()).peekNextStartedActivity();
        Activity crop = AppStart.next();
        // Idles so the crop screen has loaded the picked image before its action is tapped.
        AppStart.idle();
        action(crop, 0);
        assertTrue(crop.isFinishing());
        // The crop screen's own result code and intent go back to the photo screen as the answer
        // to the crop request.
        shadowOf(photo).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // Saving the named food now opens the nutrient screen instead of showing the toast.
        action(photo, 0);
        Activity info = AppStart.next();
        type(info.findViewById(R.id.inputCalories), "380");
        // A nutrient field takes numbers only: the letter is refused.
        type(info.findViewById(R.id.inputProtein), "9x5");
        assertEquals("9.5", text(info, null, R.id.inputProtein));
        action(info, 0);
        // Saving the nutrients finishes both that screen and the photo screen, which returns the
        // user to search.
        assertTrue(info.isFinishing());
        assertTrue(photo.isFinishing());

        // Resuming the search screen reloads its lists, which is where the new food appears.
        AppStart.resume(s);
        ListView own = s.findViewById(R.id.zdyFoodList);
        assertEquals(List.of("Oat cake"), titles(own));
        Food saved = DAOFactory.getFoodsDAOInstance().QueryZdyall(AppStart.app(), MyApp.mUser.getId()).get(0);
        assertEquals(1, saved.getZdyMode());
        assertEquals("Mill", saved.getZdyBrand());
        assertEquals(380f, saved.getCalories(), 0);
        assertEquals(9.5f, saved.getProtein(), 0.001);
        // The cropped photo is saved under the files directory as "img" followed by the stored
        // photo name.
        assertTrue(new File(photo.getFilesDir() + "/img" + saved.getZdyFoodPhoto()).isFile());

        // Edit: the detail icon opens the food, its values change and are saved.
        click(row(own, "Oat cake").findViewById(R.id.foodDetail));
        Activity edit = AppStart.next();
        assertEquals("Oat cake", text(edit, null, R.id.foodName));
        assertEquals("380", text(edit, null, R.id.inputCalories));
        // The key is appended to the existing "380", so the field then reads "3800" and that value
        // is saved.
        type(edit.findViewById(R.id.inputCalories), "0");
        action(edit, 0);
        AppStart.resume(s);
        assertEquals(3800f, DAOFactory.getFoodsDAOInstance().QueryZdyall(AppStart.app(), MyApp.mUser.getId()).get(0).getCalories(), 0);

        // Delete: a long press asks, and confirming marks it deleted; no list shows it again.
        longPress(own.getChildAt(0).findViewById(R.id.foodTitle));
        click(popup(R.id.btn_confirm));
        assertTrue(titles(own).isEmpty());
        AppStart.resume(s);
        // The food stays gone after a reload, and the search below does not find it either, so it
        // is hidden everywhere.
        assertTrue(titles(own).isEmpty());
        search(s, "Oat cake");
        assertEquals(View.GONE, results(s).getVisibility());
    }

    @Test
    public void foodPickedFromHomeReturnsWithItsMeal() {
        Activity tabs = tabs();
        click(tabs.findViewById(R.id.searchFood));
        // The intent that opened search is peeked now so that search's result can be handed back
        // to the tabs screen afterwards.
        Intent opened = shadowOf(AppStart.app()).peekNextStartedActivity();
        SearchFoodActivity s = search(AppStart.next(), "bagel");
        // Tapping a food title opened from home shows a meal picker popup instead of the logging
        // screen.
        click(row(results(s), "Bagel").findViewById(R.id.foodTitle));
        click(popup(R.id.dinner));
        assertTrue(s.isFinishing());
        Intent result = shadowOf(s).getResultIntent();
        // Dinner is meal code 3.
        assertEquals(3, result.getIntExtra("meals", -1));
        assertEquals("Bagel, plain", ((Food) result.getSerializableExtra("food")).getFoodName());

        // Delivering the result makes the home tab show the picked food's name.
        shadowOf(tabs).receiveResult(opened, shadowOf(s).getResultCode(), result);
        assertEquals("Bagel, plain", text(tabs, null, R.id.foodName));
    }

    @Test
    public void foodLoggedToAMealWithGramsAndTime() {
        Activity tabs = tabs();
        View diary = diary(tabs);
        // Adding to lunch opens search for meal code 2, and there a tapped food goes to the
        // logging screen.
        click(diary.findViewById(R.id.addLunch));
        SearchFoodActivity s = search(AppStart.next(), "bagel");
        click(row(results(s), "Bagel").findViewById(R.id.foodTitle));
        Activity log = AppStart.next();
        assertEquals("Bagel, plain", text(log, null, R.id.foodName));
        // At the default 100 g the screen shows the food's kcal per 100 g, 257.
        assertEquals("257", text(log, null, R.id.inputCalories));
        ((EditText) log.findViewById(R.id.inputTake)).setText("150");
        // At 150 g the kcal is 257 × 1.5 = 385.5, which shows as 386 when rounded half up.
        assertEquals("386", text(log, null, R.id.inputCalories));
        assertEquals("15.0", text(log, null, R.id.inputProtein));
        assertEquals("665", text(log, null, R.id.inputSodium));

        // The save action first asks for the time, and wheel positions 12 and 30 become the hour
        // and minute checked below.
        action(log, 0);
        ((WheelView) popup(R.id.wheel1)).setSelection(12);
        ((WheelView) popup(R.id.wheel2)).setSelection(30);
        click(popup(R.id.btn_confirm));
        assertTrue(log.isFinishing());
        // Saving closes both the logging screen and the search screen.
        assertTrue(s.isFinishing());

        List<Record> today = DAOFactory.getUserRecordDAOInstance().queryBySignDate(AppStart.app(), new Date(), MyApp.mUser.getId());
        assertEquals(1, today.size());
        // The record is for lunch, code 2, because it came through addLunch.
        assertEquals(2, today.get(0).getMeals());
        assertEquals(150, today.get(0).getFoodMessG());
        Calendar at = Calendar.getInstance();
        at.setTime(today.get(0).getRecordDate());
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // Resuming the tabs screen reloads the diary page so that it shows the new record.
        AppStart.resume(tabs);
        ListView lunch = diary.findViewById(R.id.lunchFoodList);
        // A diary row title adds the grams after the food name.
        assertEquals(List.of("Bagel, plain, 150g"), titles(lunch));
        assertEquals("386kcal", text(tabs, diary, R.id.lunchKcal));
        // The day total equals the one lunch record, 386.
        assertEquals("386", text(tabs, diary, R.id.foodNum));
    }

    @Test
    public void dayViewStepsBetweenDaysAndDeletesARecord() {
        Activity tabs = tabs();
        logged(food("Bagel, plain"), 100, 1, daysAgo(3));
        logged(food("Apple, raw, with skin"), 200, 2, daysAgo(1));
        logged(food("Baguette"), 50, 3, daysAgo(1));
        View diary = diary(tabs);
        // The target kcal is the user's suggested kcal, cut to an int as the screen shows it.
        int target = (int) MyApp.mUser.getSuggest_kcal();

        assertEquals(tabs.getString(R.string.today), text(tabs, diary, R.id.selectDate));
        assertEquals("0", text(tabs, diary, R.id.foodNum));
        assertEquals(String.valueOf(target), text(tabs, diary, R.id.surplusNum));
        // Today has no later day, so the right arrow is hidden.
        assertEquals(View.GONE, diary.findViewById(R.id.turnRight).getVisibility());

        click(diary.findViewById(R.id.turnLeft));
        // Yesterday shows its date in MyApp.defaultDF rather than a word such as "today".
        assertEquals(MyApp.defaultDF.format(daysAgo(1)), text(tabs, diary, R.id.selectDate));
        assertEquals(String.valueOf(target), text(tabs, diary, R.id.targetNum));
        assertEquals("241", text(tabs, diary, R.id.foodNum));   // 104 + 137
        // Remaining = target − eaten, here target − 241.
        assertEquals(String.valueOf(target - 241), text(tabs, diary, R.id.surplusNum));
        assertEquals("104kcal", text(tabs, diary, R.id.lunchKcal));
        assertEquals("137kcal", text(tabs, diary, R.id.dinnerKcal));

        // Two days ago has no record and is skipped, so the step goes straight to three days ago.
        click(diary.findViewById(R.id.turnLeft));
        assertEquals(MyApp.defaultDF.format(daysAgo(3)), text(tabs, diary, R.id.selectDate));
        assertEquals("257", text(tabs, diary, R.id.foodNum));
        // The left arrow hides on three days ago, the oldest day logged here.
        assertEquals(View.GONE, diary.findViewById(R.id.turnLeft).getVisibility());
        // One step right skips the empty day again and comes back to yesterday, where the apple
        // is.
        click(diary.findViewById(R.id.turnRight));

        View apple = row((ListView) diary.findViewById(R.id.lunchFoodList), "Apple");
        // The apple's 200 g at 52 kcal per 100 g shows as 104.
        assertEquals("104", ((TextView) apple.findViewById(R.id.foodNum)).getText().toString());
        click(apple.findViewById(R.id.dele_btn));
        click(popup(R.id.btn_confirm));
        // Only the 137 kcal of baguette remains for the day, and lunch drops to 0.
        assertEquals("137", text(tabs, diary, R.id.foodNum));
        assertEquals("0kcal", text(tabs, diary, R.id.lunchKcal));
        assertTrue(titles((ListView) diary.findViewById(R.id.lunchFoodList)).isEmpty());
    }

    /** Record ids are written plainly: number 1000 is deleted like any other. */
    @Test
    public void recordNumberedPast999IsDeleted() {
        Activity tabs = tabs();
        // Setting SQLite's sequence for the Records table to 999 makes the next record get id
        // 1000.
        ContentValues sequence = new ContentValues();
        sequence.put("name", "Records");
        sequence.put("seq", 999);
        new DBHelper(AppStart.app()).insert("sqlite_sequence", sequence);
        // The record is for today, so it is on the diary page as soon as that opens.
        logged(food("Apple, raw, with skin"), 200, 2, new Date());
        View diary = diary(tabs);
        click(row((ListView) diary.findViewById(R.id.lunchFoodList), "Apple").findViewById(R.id.dele_btn));
        click(popup(R.id.btn_confirm));
        assertTrue(titles((ListView) diary.findViewById(R.id.lunchFoodList)).isEmpty());
        // The DAO also holds no record for the user, so the row was deleted and not merely hidden.
        assertTrue(DAOFactory.getUserRecordDAOInstance().queryAllByUserId(AppStart.app(), MyApp.mUser.getId()).isEmpty());
    }

    @Test
    public void dayNoteSavesAndUpdates() {
        Activity tabs = tabs();
        View diary = diary(tabs);
        click(diary.findViewById(R.id.notesBtn));
        Activity note = AppStart.next();
        // A day with no note opens with an empty field.
        assertEquals("", text(note, null, R.id.noteMessage));
        ((EditText) note.findViewById(R.id.noteMessage)).setText("Oats at seven");
        action(note, 0);
        assertEquals(note.getString(R.string.saveSucc), ShadowToast.getTextOfLatestToast());
        // The note screen is finished so the next tap opens a new one that reads the saved note.
        note.finish();

        click(diary.findViewById(R.id.notesBtn));
        note = AppStart.next();
        // Opening again shows the saved text, and saving again updates that note.
        assertEquals("Oats at seven", text(note, null, R.id.noteMessage));
        ((EditText) note.findViewById(R.id.noteMessage)).setText("Oats, \"plain\"");
        action(note, 0);
        note.finish();

        click(diary.findViewById(R.id.notesBtn));
        // A comma and double quotes come back unchanged.
        assertEquals("Oats, \"plain\"", text(AppStart.next(), null, R.id.noteMessage));
    }

    // ---- the rules the jobs rest on ----

    /** Each record's kcal is rounded half up on its own, and the day and meal sums add those. */
    @Test
    public void kcalRoundedPerRecordBeforeSumming() {
        Activity tabs = tabs();
        Food butter = food("Peanut butter");           // 588 kcal per 100 g: 5 g is 29.4, counted as 29
        // Meal code 4 is snacks and 2 is lunch, so the snacks get two 5 g butter records and lunch
        // gets one.
        logged(butter, 5, 4, new Date());
        logged(butter, 5, 4, new Date());
        logged(butter, 5, 2, new Date());
        logged(food("Bagel"), 50, 1, new Date());      // 257 kcal per 100 g: 128.5, counted as 129
        View diary = diary(tabs);
        // 29 + 29 = 58, where summing unrounded values would give 58.8.
        assertEquals("58kcal", text(tabs, diary, R.id.snacksKcal));      // not 58.8 rounded
        assertEquals("29kcal", text(tabs, diary, R.id.lunchKcal));
        assertEquals("129kcal", text(tabs, diary, R.id.breakfastKcal));
        // 129 + 29 × 3 = 216, where summing unrounded values would give 128.5 + 88.2 = 216.7.
        assertEquals("216", text(tabs, diary, R.id.foodNum));            // not 216.7 rounded
        // The remaining kcal uses the same rounded total, 216.
        assertEquals(String.valueOf((int) MyApp.mUser.getSuggest_kcal() - 216), text(tabs, diary, R.id.surplusNum));
    }

    /** 1 breakfast, 2 lunch, 3 dinner, 4 snacks: the add buttons, the picker and the day's lists. */
    @Test
    public void mealCodesOneToFour() {
        Activity tabs = tabs();
        int[] adds = {R.id.addBreakfast, R.id.addLunch, R.id.addDinner, R.id.addSnacks};
        int[] picks = {R.id.breakfast, R.id.lunch, R.id.dinner, R.id.snacks};
        int[] lists = {R.id.breakfastFoodList, R.id.lunchFoodList, R.id.dinnerFoodList, R.id.snacksFoodList};
        String[] foods = {"Bagel", "Baguette", "Cheddar", "Camembert"};
        // Foods i go in with meal codes i + 1, so each meal list should get exactly its own food.
        for (int i = 0; i < 4; i++) logged(food(foods[i]), 100, i + 1, new Date());
        // Code 5 is outside breakfast to snacks.
        logged(food("Mozzarella"), 100, 5, new Date());
        View diary = diary(tabs);
        for (int i = 0; i < 4; i++) {
            assertEquals(1, titles((ListView) diary.findViewById(lists[i])).size());
            assertTrue(titles((ListView) diary.findViewById(lists[i])).get(0).startsWith(foods[i]));
            click(diary.findViewById(adds[i]));
            // getNextStartedActivity takes the intent off the queue, so each pass sees the screen
            // its own add button started.
            Intent opened = shadowOf(AppStart.app()).getNextStartedActivity();
            assertEquals(i + 1, opened.getIntExtra("meals", -1));
            // The add button passes the shown day, formatted with MyApp.defaultDF, as signDate.
            assertEquals(MyApp.defaultDF.format(new Date()), opened.getStringExtra("signDate"));
        }
        // Code 5 counts in the day's total but belongs to no meal.
        assertEquals("1526", text(tabs, diary, R.id.foodNum));   // 257 + 274 + 416 + 299 + 280

        // The home tab's search returns a meal with the picked food, which the picker buttons
        // decide below.
        click(tabs.findViewById(R.id.home_layout));
        for (int i = 0; i < 4; i++) {
            click(tabs.findViewById(R.id.searchFood));
            SearchFoodActivity s = search(AppStart.next(), "bagel");
            click(row(results(s), "Bagel").findViewById(R.id.foodTitle));
            // Picker button i sends meal code i + 1 back in the result.
            click(popup(picks[i]));
            assertEquals(i + 1, shadowOf(s).getResultIntent().getIntExtra("meals", -1));
        }
    }

    /** Each switch hides its own region's foods only; Russian foods have no switch; own foods always show. */
    @Test
    public void regionFilter() {
        Activity tabs = tabs();
        Food own = new Food();
        own.setFoodName("Home bread");
        own.setUserId(MyApp.mUser.getId());
        // zdyMode 1 marks the user's own food, which has no region.
        own.setZdyMode(1);
        DAOFactory.getFoodsDAOInstance().Insert(AppStart.app(), own);
        Activity cag = regions(tabs);
        String[] codes = {"us", "uk", "sd", "dm", "fr", "cn", "it"};
        int[] rowIds = {R.id.ly_us, R.id.ly_uk, R.id.ly_sd, R.id.ly_dm, R.id.ly_fr, R.id.ly_cn, R.id.ly_it};
        for (int i = 0; i < codes.length; i++) {
            click(cag.findViewById(rowIds[i]));
            List<String> shown = new ArrayList<>();
            // An empty query lists every food that the region switches let through for the user.
            for (Food f : DAOFactory.getFoodsDAOInstance().QueryMatchCountry(AppStart.app(), MyApp.mUser.getId(), ""))
                shown.add(f.getZdyMode() == 1 ? "own" : f.getCag());
            assertTrue(shown.contains("own"));
            assertTrue(shown.contains("ru"));
            for (int j = 0; j < codes.length; j++)
                assertEquals(codes[j], j != i, shown.contains(codes[j]));
            // The switch is stored in the "sp" preferences under the upper-cased code, where a
            // missing key counts as on.
            assertFalse(AppStart.app().getSharedPreferences("sp", 0).getBoolean(codes[i].toUpperCase(), true));
            // The second tap switches the region back on, so each pass has only one region off.
            click(cag.findViewById(rowIds[i]));
        }
    }
}
