/*
 * Robolectric tests that drive the app through AppStart as a user would. Most tests launch with a
 * user, Ann, whose goals are set. They log records of one custom food at chosen days, meals and
 * hours, then open the curves tab, the goals form, the day-against-goals screen or the per-meal
 * split and check the figures shown. The food is given per 100 g, so 150 g gives 300 kcal. Helpers
 * find the page a ViewPager has settled on, read chart points as x=y pairs, swipe with synthetic
 * touches, and idle the main looper after each action so posted work has run.
 */
package com.drarebex.food;

import static com.drarebex.food.AppStart.app;
import static com.drarebex.food.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.curve.CurveChartView;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.User_RecordDAO;
import com.drarebex.food.entity.Food;
import com.drarebex.food.entity.Record;
import com.drarebex.food.entity.UserInfo;
import com.drarebex.food.entity.UserRecordSum;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The curves tab, the goals form, a day against its goals and one nutrient per meal. */
@RunWith(RobolectricTestRunner.class)
public class CurvesGoalsTest {
    /**
     * Ids of the seven nutrient indicators, in page order. The swipe test expects only the
     * indicator at the current page index to be checked, so selOne belongs to Energy on page 0.
     */
    private static final int[] SEL = {R.id.selOne, R.id.selTwo, R.id.selThree, R.id.selFour, R.id.selFive, R.id.selSix, R.id.selSeven};

    // ---- curves tab ----

    @Test
    public void curvesTabShowsTodaysKcalCurveWithTheDayTotal() {
        View curves = curvesTab();
        assertEquals("Energy curve", text(curves, R.id.selectDate));
        assertEquals("Intake (kcal)", text(curves, R.id.dietIcon));
        // Energy on page 0 is the starting page, so its indicator starts checked.
        assertTrue(((CheckedTextView) curves.findViewById(R.id.selOne)).isChecked());
        View day = curvePage(curves);
        assertEquals("Energy", text(day, R.id.curve_current_tag));
        // Today's 150 g and 50 g of a 200 kcal-per-100 g food give 300 + 100 = 400.
        assertEquals("400", text(day, R.id.curve_current));
        assertEquals(" kcal", text(day, R.id.curve_current_unit));
        // 08:00 and 13:00 land on their hour slots.
        assertEquals("8=300.0 13=100.0", points(day));
        // The record list: today first, then the older days.
        ListView list = curves.findViewById(R.id.recordListView);
        // One row per day with records: today, two days back and ten days back.
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is today, matching the 400 kcal total.
        assertEquals("400", text(list.getAdapter().getView(0, null, list), R.id.recordNum));
    }

    @Test
    public void swipingMovesThroughTheNutrientsWithTheirIndicatorAndUnit() {
        View curves = curvesTab();
        ViewPager pager = curves.findViewById(R.id.whatsnew_viewpager);
        ListView list = curves.findViewById(R.id.recordListView);
        // Per page: name, unit and today's total from the 200 g eaten today. For example, 10 g fat
        // per 100 g gives 20.0 and 400 mg sodium gives 800; milligram values show no decimal.
        String[][] pages = {{"Fat", "(g)", "20.0"}, {"Cholesterol", "(mg)", "100"}, {"Carbohydrate", "(g)", "60.0"},
                {"Fibre", "(g)", "8.0"}, {"Protein", "(g)", "16.0"}, {"Sodium", "(mg)", "800"}};
        // Pages 1 to 6 follow Energy, and each swipe must move exactly one page.
        for (int p = 1; p <= 6; p++) {
            swipeLeft(pager);
            assertEquals(p, pager.getCurrentItem());
            assertEquals(pages[p - 1][0] + " curve", text(curves, R.id.selectDate));
            assertEquals(pages[p - 1][0], text(curvePage(curves), R.id.curve_current_tag));
            assertEquals("Intake " + pages[p - 1][1], text(curves, R.id.dietIcon));
            // Only the indicator whose index equals the page is checked.
            for (int i = 0; i < SEL.length; i++)
                assertEquals(i == p, ((CheckedTextView) curves.findViewById(SEL[i])).isChecked());
            // The record list follows the page; its first row shows today's total of that
            // nutrient.
            assertEquals(pages[p - 1][2], text(list.getAdapter().getView(0, null, list), R.id.recordNum));
        }
    }

    /** Records at 00:00 and 12:00 each keep their own hour slot. */
    @Test
    public void dayCurvePutsTheMidnightHourOnItsOwnSlot() {
        // 50 g at 00:00 is 100 kcal on slot 0, and 100 g at 12:00 is 200 kcal on slot 12.
        View day = curvePage(curvesTab(new int[][]{{50, 4, 0, 0}, {100, 2, 0, 12}}));
        assertEquals("0=100.0 12=200.0", points(day));
    }

    /** Fibre is summed per record at one decimal, as the day against goals sums it. */
    @Test
    public void fibreCurveSumsTheDayAtOneDecimal() {
        // 13 g gives 0.52 g fibre per record, each counted as 0.5, so the two records sum to 1.0.
        View curves = curvesTab(new int[][]{{13, 1, 0, 8}, {13, 2, 0, 9}});
        // Four swipes from Energy reach page 4, Fibre.
        for (int p = 1; p <= 4; p++) swipeLeft(curves.findViewById(R.id.whatsnew_viewpager));
        assertEquals("Fibre", text(curvePage(curves), R.id.curve_current_tag));
        assertEquals("1.0", text(curvePage(curves), R.id.curve_current));
    }

    @Test
    public void innerTabsSwitchBetweenDayWeekMonthAndYear() {
        View curves = curvesTab();
        // Each nutrient page holds its own inner pager and tab strip, so they are searched on the
        // page shown.
        View page = shown((ViewPager) curves.findViewById(R.id.whatsnew_viewpager));
        ViewPager inner = page.findViewById(R.id.whatsnew_viewpager);
        ViewGroup tabs = page.findViewById(R.id.tabLayout);
        assertEquals("Day Week Month Year", tabTitles(tabs));
        // The total is today's on every tab; the average is per day with records: 400 today,
        // 200 two days back, 200 ten days back. Points sit on hours, then days back from today.
        String[][] expected = {{"400", "8=300.0 13=100.0"}, {"300", "4=200.0 6=400.0"},
                {"267", "18=200.0 26=200.0 28=400.0"}, {"267", null}};
        // Week average (400 + 200) / 2 = 300; month and year (400 + 200 + 200) / 3 = 266.7, shown
        // as 267. On the week axis today is x 6 and two days back x 4; on the month axis today is
        // x 28 and ten days back x 18.
        for (int t = 0; t < 4; t++) {
            // Clicking tab t must move the inner pager to page t.
            click(tabs.getChildAt(t));
            assertEquals(t, inner.getCurrentItem());
            View curve = curvePage(curves);
            assertEquals("400", text(curve, R.id.curve_current));
            assertEquals(expected[t][0], text(curve, R.id.curve_avg));
            if (expected[t][1] != null) {
                assertEquals(expected[t][1], points(curve));
            } else {
                // The year: a point per month, this month last, 800 kcal in all.
                float sum = 0;
                LineDataSet set = chart(curve);
                for (int i = 0; i < set.getEntryCount(); i++) sum += set.getEntryForIndex(i).getY();
                // The year holds all four records: 300 + 100 + 200 + 200.
                assertEquals(800, sum, 0);
                // The last point, the current month, sits at x 11.
                assertEquals(11, set.getEntryForIndex(set.getEntryCount() - 1).getX(), 0);
            }
        }
    }

    /** The sums per hour, day and month the curves draw, their windows, and the days counted. */
    @Test
    public void sumsKeepTheirWindowsAndRoundEachRecord() {
        // Ann is stored first, because her id tags the food and the records and is used by the
        // queries below.
        MyApp.mUser = AppStart.user("Ann");
        DAOFactory.getUserInfoDAOInstance().insert(app(), MyApp.mUser);
        Food food = food();
        int user = MyApp.mUser.getId();
        // Today: 150 g gives 300 kcal and 6 g fibre.
        log(food, 150, 1, 0, 8);
        log(food, 13, 2, 0, 9);   // 26 kcal, 0.52 g fibre counted as 0.5
        log(food, 13, 2, 0, 9);
        log(food, 101, 3, 6, 12); // the week's first day
        log(food, 100, 1, 7, 12); // out of the week, in the month
        log(food, 100, 1, 28, 12); // the month's first day
        log(food, 100, 1, 29, 12); // out of the month
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -11);
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 12);
        logAt(food, 100, 1, first); // the year's first day
        first.add(Calendar.DAY_OF_MONTH, -1);
        logAt(food, 100, 1, first); // out of the year
        // Bob becomes the current user, so the 500 g record goes to him and must stay out of Ann's
        // sums.
        MyApp.mUser = AppStart.user("Bob");
        DAOFactory.getUserInfoDAOInstance().insert(app(), MyApp.mUser);
        log(food, 500, 1, 0, 8);  // another user's

        User_RecordDAO dao = DAOFactory.getUserRecordDAOInstance();
        // Today's per-hour sums: hours 8 and 9, with the two 9:00 records sharing one slot.
        List<UserRecordSum> hours = dao.queryTimeBySignDate(app(), MyApp.defaultDF.format(new java.util.Date()), user);
        assertEquals(2, hours.size());
        List<UserRecordSum> week = dao.queryRecentlyWeek(app(), user);
        assertEquals(2, week.size());
        // Today comes first: 300 + 26 + 26 = 352 kcal, and fibre 6 + 0.5 + 0.5 = 7 over 3 records;
        // 202 kcal is the 101 g from six days back.
        assertEquals(352, week.get(0).getKcalSum(), 0);
        assertEquals(7, week.get(0).getFibreSum(), 0);
        assertEquals(3, week.get(0).getCountNum());
        assertEquals(202, week.get(1).getKcalSum(), 0);
        List<UserRecordSum> month = dao.queryRecentlyMonth(app(), user);
        // Four days: today and 6, 7 and 28 days back.
        assertEquals(4, month.size());
        // Index 3 is the oldest, 28 days back, where 100 g gives 200 kcal.
        assertEquals(200, month.get(3).getKcalSum(), 0);
        double year = 0;
        for (UserRecordSum m : dao.queryRecentlyYear(app(), user)) year += m.getKcalSum();
        // The year adds 7, 28 and 29 days back and its first day, at 200 each; the day before that
        // is left out.
        assertEquals(352 + 202 + 200 * 4, year, 0);
        // The year's average divides by days with records, not by records.
        assertEquals(6, dao.queryCountForYear(app(), user));
    }

    // ---- goals ----

    @Test
    public void goalsFormShowsAndSavesTheUsersGoals() {
        // Launch gave Ann a fat goal of 70 and no protein goal, both shown with one decimal.
        Activity goals = goalsFromSettings();
        assertEquals("70.0", ((EditText) goals.findViewById(R.id.inputFats)).getText().toString());
        assertEquals("0.0", ((EditText) goals.findViewById(R.id.inputProtein)).getText().toString());
        ((EditText) goals.findViewById(R.id.inputSodium)).setText("2300");
        ((EditText) goals.findViewById(R.id.inputProtein)).setText("55.5");
        // An emptied field reads 0.
        ((EditText) goals.findViewById(R.id.inputFiber)).setText("");
        // The field puts 0 back into an emptied value at once, before confirming.
        assertEquals("0", ((EditText) goals.findViewById(R.id.inputFiber)).getText().toString());
        // Goals are read back from the database after confirming, not from the user in memory.
        confirm(goals);
        UserInfo saved = DAOFactory.getUserInfoDAOInstance().queryById(app(), MyApp.mUser.getId());
        assertEquals(2300, saved.getGoals().getSodium(), 0);
        assertEquals(55.5, saved.getGoals().getProtein(), 0);
        // Fats was not touched and keeps 70.
        assertEquals(70, saved.getGoals().getFats(), 0);
        assertEquals(0, saved.getGoals().getFiber(), 0);
        assertTrue(goals.isFinishing());
    }

    @Test
    public void goalsFormSavesNothingWhenAFieldIsNotANumber() {
        Activity goals = goalsFromSettings();
        ((EditText) goals.findViewById(R.id.inputCalories)).setText("1500");
        ((EditText) goals.findViewById(R.id.inputIron)).setText(".");
        // With a lone "." in one field, the form stays open, and the 1500 typed for calories is
        // neither applied to the user in memory nor saved.
        confirm(goals);
        assertFalse(goals.isFinishing());
        assertEquals(2000, MyApp.mUser.getGoals().getCalories(), 0);
        assertEquals(2000, DAOFactory.getUserInfoDAOInstance().queryById(app(), MyApp.mUser.getId()).getGoals().getCalories(), 0);
    }

    // ---- a day against its goals ----

    @Test
    public void dayAgainstGoalsStepsBetweenDaysAndOpensANutrientsSplit() {
        Activity tabs = launch();
        Food food = food();
        // Today 300 + 100 = 400 kcal; two days back 200.
        log(food, 150, 1, 0, 8);
        log(food, 50, 2, 0, 13);
        log(food, 100, 3, 2, 19);
        Activity contrast = contrast(tabs);
        assertEquals("Today", text(contrast, R.id.selectDate));
        assertEquals("400", text(contrast, R.id.actualKcal));
        assertEquals("2000", text(contrast, R.id.targetKcal));
        assertEquals("1600", text(contrast, R.id.remainKcal));
        // Today is the newest day, so there is no step right.
        assertEquals(View.GONE, contrast.findViewById(R.id.turnRight).getVisibility());
        // One step left lands two days back; yesterday has no records.
        click(contrast.findViewById(R.id.turnLeft));
        assertEquals(day(2), text(contrast, R.id.selectDate));
        assertEquals("200", text(contrast, R.id.actualKcal));
        assertEquals("1800", text(contrast, R.id.remainKcal));
        // There are no older records, so there is no further step left.
        assertEquals(View.GONE, contrast.findViewById(R.id.turnLeft).getVisibility());
        click(contrast.findViewById(R.id.fatLayout));
        Intent split = shadowOf(app()).getNextStartedActivity();
        assertEquals(MealsPersentActivity.class.getName(), split.getComponent().getClassName());
        assertEquals(2, split.getIntExtra("type", 0));
        assertEquals(0, split.getIntExtra("location", -1));
    }

    /** Remaining is goal minus eaten, below 0 once passed; a goal of 0 shows "--" and no bar. */
    @Test
    public void remainingFollowsTheGoalAndNoGoalShowsDashes() {
        Activity tabs = launch();
        log(food(), 200, 1, 0, 8);
        Activity contrast = contrast(tabs);
        // Fat: 20.0 g of 70.0, the bar at 28%.
        assertEquals("20.0", text(contrast, R.id.actualFat));
        assertEquals("70.0", text(contrast, R.id.targetFat));
        assertEquals("50.0", text(contrast, R.id.remainFat));
        // 20 / 70 is 28.6 %, and the bar shows 28 with the fraction dropped.
        assertEquals(28, ((ProgressBar) contrast.findViewById(R.id.fatProgressBar)).getProgress());
        // Sodium: 800 mg over a 500 mg goal.
        assertEquals("-300", text(contrast, R.id.remainSodium));
        // 800 of 500 is 160 %, yet the bar reads 100.
        assertEquals(100, ((ProgressBar) contrast.findViewById(R.id.sodiumProgressBar)).getProgress());
        // Protein: 16.0 g eaten, no goal; sugars: none eaten, no goal.
        assertEquals("16.0", text(contrast, R.id.actualProtein));
        assertEquals("--", text(contrast, R.id.targetProtein));
        assertEquals("--", text(contrast, R.id.remainProtein));
        assertEquals(View.GONE, contrast.findViewById(R.id.proteinProgressBar).getVisibility());
        // The food sets no sugars, so the day's total reads 0.0.
        assertEquals("0.0", text(contrast, R.id.actualSugars));
        assertEquals("--", text(contrast, R.id.remainSugars));
        assertEquals(View.VISIBLE, contrast.findViewById(R.id.fatProgressBar).getVisibility());
    }

    /** Protein has no goal, so no bar; a goal set through its split's Target link shows it. */
    @Test
    public void goalRaisedFromZeroShowsItsBar() {
        Activity tabs = launch();
        log(food(), 200, 1, 0, 8);
        Activity contrast = contrast(tabs);
        assertEquals(View.GONE, contrast.findViewById(R.id.proteinProgressBar).getVisibility());
        // Each screen is taken with next() so that AppStart can resume it later.
        click(contrast.findViewById(R.id.proteinLayout));
        Activity split = AppStart.next();
        click(split.findViewById(R.id.targetLayout));
        Activity goals = AppStart.next();
        ((EditText) goals.findViewById(R.id.inputProtein)).setText("64");
        confirm(goals);
        // After confirming, the screens below resume in turn, as on the way back.
        AppStart.resume(split);
        split.onBackPressed();
        AppStart.resume(contrast);
        // 64 - 16 eaten leaves 48.0, and 16 / 64 puts the bar at 25.
        assertEquals("48.0", text(contrast, R.id.remainProtein));
        assertEquals(View.VISIBLE, contrast.findViewById(R.id.proteinProgressBar).getVisibility());
        assertEquals(25, ((ProgressBar) contrast.findViewById(R.id.proteinProgressBar)).getProgress());
    }

    // ---- one nutrient per meal ----

    @Test
    public void splitOverMealsShowsSharesAndHidesPieAndRowsWithoutIntake() {
        Activity tabs = launch();
        Food food = food();
        // Both records are two days back: 150 g at breakfast gives 300 kcal and 50 g at dinner
        // gives 100.
        log(food, 150, 1, 2, 8);
        log(food, 50, 3, 2, 19);
        click(contrast(tabs).findViewById(R.id.kcalLayout));
        Activity split = AppStart.next();
        // Today: nothing eaten.
        assertEquals("Today", text(split, R.id.selectDate));
        // Today has no intake, so the pie's layout is hidden.
        assertEquals(View.GONE, split.findViewById(R.id.percentageLayout).getVisibility());
        assertEquals("0", text(split, R.id.actualNum));
        click(split.findViewById(R.id.turnLeft));
        // Two days back: 300 kcal at breakfast, 100 at dinner.
        assertEquals(View.VISIBLE, split.findViewById(R.id.percentageLayout).getVisibility());
        assertEquals("Energy", text(split, R.id.actualTextView));
        assertEquals("400", text(split, R.id.actualNum));
        assertEquals("2000", text(split, R.id.targetNum));
        // 300 / 400 = 75 % and 100 / 400 = 25 %; lunch had nothing.
        assertEquals("75%", text(split, R.id.breakfastPersent));
        assertEquals("0%", text(split, R.id.lunchPersent));
        assertEquals("25%", text(split, R.id.dinnerPersent));
        assertEquals("(300)kcal", text(split, R.id.breakfastNum));
        click(split.findViewById(R.id.targetLayout));
        assertEquals(GoalsActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Back to today: the meal rows go with the pie, not left as the other day set them.
        click(split.findViewById(R.id.turnRight));
        // isShown is false when the view or any parent is hidden, so the rows must not show on a
        // day without intake.
        assertFalse(split.findViewById(R.id.breakfastPersent).isShown());
    }

    // ---- helpers ----

    /** The app started with a user whose goals are set, and a few records logged. */
    private static Activity launch() {
        UserInfo ann = AppStart.user("Ann");
        // Only calories, fats, sodium and cholesterol get goals; protein and sugars stay 0, which
        // the screens show as no goal.
        ann.getGoals().setCalories(2000);
        ann.getGoals().setFats(70);
        ann.getGoals().setSodium(500);
        ann.getGoals().setCholesterol(300);
        return AppStart.launchWith(AppStart.scale(1), ann);
    }

    private static View curvesTab() {
        // Today: 300 kcal at 08:00 breakfast and 100 at 13:00 lunch; 200 each at noon two and ten
        // days back.
        return curvesTab(new int[][]{{150, 1, 0, 8}, {50, 2, 0, 13}, {100, 3, 2, 12}, {100, 3, 10, 12}});
    }

    /** The curves tab after these records: grams, meal, days back and hour, as log() takes them. */
    private static View curvesTab(int[][] records) {
        Activity tabs = launch();
        // food() and log() read MyApp.mUser, so they run after launch has loaded Ann.
        Food food = food();
        for (int[] r : records) log(food, r[0], r[1], r[2], r[3]);
        click(tabs.findViewById(R.id.curve_layout));
        return tabs.getFragmentManager().findFragmentByTag("curvefrag").getView();
    }

    private static Activity goalsFromSettings() {
        Activity tabs = launch();
        // Settings tab, then its target entry, which starts the goals screen taken by next().
        click(tabs.findViewById(R.id.setting_layout));
        click(tabs.findViewById(R.id.target));
        return AppStart.next();
    }

    /** Diary tab, then the nutrition button. */
    private static Activity contrast(Activity tabs) {
        click(tabs.findViewById(R.id.notes_layout));
        click(tabs.findViewById(R.id.nutritionBtn));
        return AppStart.next();
    }

    /** A custom food, per 100 g. */
    private static Food food() {
        Food f = new Food();
        f.setFoodName("Stew");
        f.setUserId(MyApp.mUser.getId());
        f.setZdyMode(1);
        // Per 100 g, so a record of g grams adds 2g kcal, g/10 fat and 4g sodium.
        f.setCalories(200);
        f.setFats(10);
        f.setCholesterol(50);
        f.setCarbohydrate(30);
        f.setFiber(4);
        f.setProtein(8);
        f.setSodium(400);
        DAOFactory.getFoodsDAOInstance().Insert(app(), f);
        return f;
    }

    private static void log(Food food, int grams, int meal, int daysBack, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        // The hour is set after the day shift; logAt zeroes the minutes and seconds.
        c.set(Calendar.HOUR_OF_DAY, hour);
        logAt(food, grams, meal, c);
    }

    /** Stores a record as the meal screen does. */
    private static void logAt(Food food, int grams, int meal, Calendar c) {
        // Zero minutes and seconds put each record exactly on its hour.
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Record r = new Record();
        r.setFoodMessG(grams);
        r.setFood(food);
        r.setMeals(meal);
        r.setRecordDate(c.getTime());
        r.setUserId(MyApp.mUser.getId());
        // The amount is also stored as text with unit g, the same as the grams.
        r.setFoodMess(String.valueOf(grams));
        r.setFoodUnit("g");
        // The insert must report success, or the figures checked later would be missing this
        // record.
        assertTrue(DAOFactory.getUserRecordDAOInstance().insert(app(), r));
    }

    private static String day(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        // Formatted with the app's date format, to compare with a past day's selectDate label.
        return MyApp.defaultDF.format(c.getTime());
    }

    /** The curve on screen: the inner tab shown on the nutrient page shown. */
    private static View curvePage(View curves) {
        ViewPager outer = curves.findViewById(R.id.whatsnew_viewpager);
        // Both pager levels share one id, so the inner pager is looked up on the outer page shown.
        return shown((ViewPager) shown(outer).findViewById(R.id.whatsnew_viewpager));
    }

    /** The page a pager has scrolled to. */
    private static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // With no page margin, ViewPager puts page n at left n × width, so the child at
            // currentItem × width is the one on screen.
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) return child;
        }
        throw new AssertionError("page " + pager.getCurrentItem() + " not laid out");
    }

    private static LineDataSet chart(View curve) {
        return ((CurveChartView) curve.findViewById(R.id.ChartView)).getData().getDataSets().get(0);
    }

    private static String points(View curve) {
        StringBuilder s = new StringBuilder();
        LineDataSet set = chart(curve);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            // X is cut to an int and Y is printed as a float, giving "8=300.0".
            s.append(i == 0 ? "" : " ").append((int) e.getX()).append('=').append(e.getY());
        }
        return s.toString();
    }

    private static String tabTitles(ViewGroup tabs) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++)
            s.append(i == 0 ? "" : " ").append(((TextView) tabs.getChildAt(i)).getText());
        return s.toString();
    }

    /** A finger drawn from right to left across most of the pager. */
    private static void swipeLeft(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2, w = pager.getWidth();
        // Down at 90 % of the width, eight moves of 10 % each 20 ms apart, then up at 10 %: an 80
        // % drag over 200 ms.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // The screen goes on drawing frames while the pager settles on its page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View screen = pager.getRootView();
        // Drawing needs a canvas the size of the root view; ViewPager advances its settling scroll
        // in computeScroll, which draw calls.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        screen.draw(canvas);
        screen.draw(canvas);
        idle();
    }

    private static void confirm(Activity a) {
        // The confirm action is the first child of the action bar's actions group.
        click(((ViewGroup) a.findViewById(R.id.actionbar_actions)).getChildAt(0));
    }

    private static void click(View v) {
        // performClick returns false when no click listener ran, so a view with no listener fails
        // here; idling then runs what the click posted.
        assertTrue(v.performClick());
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches the whole window through its decor view, not only the content view.
        return text(a.getWindow().getDecorView(), id);
    }
}
