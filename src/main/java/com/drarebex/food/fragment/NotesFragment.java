/*
 * Shows one day's food log at a time: calories per meal, the day's total against the user's
 * suggested intake, and the records split into four meal lists. init finds the views and builds
 * signDateList, the dates that have records, adding today when it has none, and points location at
 * the last entry. View is the one place that queries the selected date's records and redraws every
 * view, and onResume calls it. The arrows, the adapters' listener and the activities opened from
 * here all lead back to View, so location is the state they share.
 */
package com.drarebex.food.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarebex.food.GoalsContrastActivity;
import com.drarebex.food.NotesActivity;
import com.drarebex.food.R;
import com.drarebex.food.SearchFoodActivity;
import com.drarebex.food.adapter.FoodMealsItemAdapter;
import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.User_RecordDAO;
import com.drarebex.food.entity.Record;
import com.drarebex.food.relative.NoScrollListView;
import com.drarebex.food.util.ScreenUtils;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.util.ActionBar.zdyActionBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 饮食笔记Fragment
 */
public class NotesFragment extends Fragment implements View.OnClickListener {

    private Activity activity;
    private View notesLayout;

    /**
     * Rebuilt on every View call, one list per meal code from 1 to 4, and handed to a new adapter
     * each time.
     */
    private List<Record> breakfastFoodList;
    private List<Record> lunchFoodList;
    private List<Record> dinnerFoodList;
    private List<Record> snacksFoodList;

    private NoScrollListView breakfastFoodListView;
    private NoScrollListView lunchFoodListView;
    private NoScrollListView dinnerFoodListView;
    private NoScrollListView snacksFoodListView;

    private ImageView turnLeft;
    private ImageView turnRight;

    private TextView selectDate;
    private TextView targetNumView;
    private TextView foodNumView;
    private TextView surplusNumView;

    private TextView breakfastKcal;
    private TextView lunchKcal;
    private TextView dinnerKcal;
    private TextView snacksKcal;

    private final User_RecordDAO userRecordDAO = DAOFactory.getUserRecordDAOInstance();

    /**
     * Built once per onCreateView. onResume only re-queries the records of the selected entry and
     * does not rebuild this list.
     */
    private List<Record> signDateList;
    /**
     * Index into signDateList of the date on screen. View sets it, and the arrow handlers move it
     * by one.
     */
    private int location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        notesLayout = inflater.inflate(R.layout.layout_notes, container, false);
        activity = getActivity();
        init();
        return notesLayout;
    }

    /**
     * Must run before the first View call, which onResume makes, because View reads every field
     * set here and indexes signDateList.
     */
    private void init() {
        breakfastFoodListView = (NoScrollListView) notesLayout.findViewById(R.id.breakfastFoodList);
        lunchFoodListView = (NoScrollListView) notesLayout.findViewById(R.id.lunchFoodList);
        dinnerFoodListView = (NoScrollListView) notesLayout.findViewById(R.id.dinnerFoodList);
        snacksFoodListView = (NoScrollListView) notesLayout.findViewById(R.id.snacksFoodList);

        selectDate = (TextView) notesLayout.findViewById(R.id.selectDate);
        targetNumView = (TextView) notesLayout.findViewById(R.id.targetNum);
        foodNumView = (TextView) notesLayout.findViewById(R.id.foodNum);
        surplusNumView = (TextView) notesLayout.findViewById(R.id.surplusNum);

        breakfastKcal = (TextView) notesLayout.findViewById(R.id.breakfastKcal);
        lunchKcal = (TextView) notesLayout.findViewById(R.id.lunchKcal);
        dinnerKcal = (TextView) notesLayout.findViewById(R.id.dinnerKcal);
        snacksKcal = (TextView) notesLayout.findViewById(R.id.snacksKcal);

        // Draws a white shadowed background behind the top summary panel. Sizes go through
        // ScreenUtils.dpToPx so they scale with screen density.
        ShadowDrawable.setShadowDrawable(notesLayout.findViewById(R.id.todayTopLayout), Color.WHITE, ScreenUtils.dpToPx(15), Color.parseColor("#11000000"), ScreenUtils.dpToPx(5), 0, 0);

        notesLayout.findViewById(R.id.addBreakfast).setOnClickListener(this);
        notesLayout.findViewById(R.id.addLunch).setOnClickListener(this);
        notesLayout.findViewById(R.id.addDinner).setOnClickListener(this);
        notesLayout.findViewById(R.id.addSnacks).setOnClickListener(this);

        turnLeft = (ImageView) notesLayout.findViewById(R.id.turnLeft);
        turnLeft.setOnClickListener(this);
        turnRight = (ImageView) notesLayout.findViewById(R.id.turnRight);
        turnRight.setOnClickListener(this);

        notesLayout.findViewById(R.id.nutritionBtn).setOnClickListener(this);
        notesLayout.findViewById(R.id.notesBtn).setOnClickListener(this);

        zdyActionBar zdyActionBar = (zdyActionBar) notesLayout.findViewById(R.id.actionbar);
        // The action bar icon runs ConfirmAction, which opens the same screen as the nutrition
        // button.
        zdyActionBar.addAction(new ConfirmAction());

        signDateList = userRecordDAO.querySignDateByUser(activity, MyApp.mUser.getId());

        // Today has no records yet: append it so it can still be shown and edited
        if (userRecordDAO.queryBySignDate(activity, Calendar.getInstance().getTime(), MyApp.mUser.getId()).size() == 0) {
            Record record = new Record();
            record.setRecordDate(Calendar.getInstance().getTime());
            // The added Record has only a date, so View finds no records for it and shows zero
            // totals.
            signDateList.add(record);
        }
        // Starts on the last entry. View labels that index as today.
        location = signDateList.size() - 1;
    }

    /**
     * Redraws everything for signDateList[location] from a fresh DAO query. The caller must keep
     * location within 0..size-1, and the arrow visibility set below is what does that for the
     * arrow clicks.
     */
    private void View(int location) {
        this.location = location;

        Date signDate = signDateList.get(location).getRecordDate();

        final int lastIndex = signDateList.size() - 1;
        // The last index shows the string resource for today. Every other entry shows its date
        // through MyApp.defaultDF.
        if (location == lastIndex) {
            selectDate.setText(R.string.today);
        } else {
            selectDate.setText(MyApp.defaultDF.format(signDate));
        }

        breakfastFoodList = new ArrayList<>();
        lunchFoodList = new ArrayList<>();
        dinnerFoodList = new ArrayList<>();
        snacksFoodList = new ArrayList<>();

        List<Record> userRecord = userRecordDAO.queryBySignDate(activity, signDate, MyApp.mUser.getId());

        double allCalories = 0;
        double breakfastCalories = 0;
        double lunchCalories = 0;
        double dinnerCalories = 0;
        double snacksCalories = 0;

        if (userRecord.size() > 0) {
            for (Record record : userRecord) {
                // Mass times the food's calories divided by 100, rounded half up to a whole
                // number. For example, 125 and 93 give 116.25, which becomes 116. Rounding each
                // record before summing makes the meal totals add up to the day total.
                double calories = new BigDecimal(record.getFoodMessG() * record.getFood().getCalories() / 100f).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                allCalories += calories;
                // A meal code outside 1 to 4 still adds to allCalories but to no meal total or
                // list, so the meal figures can then sum to less than the day total.
                switch (record.getMeals()) {
                    case 1:
                        breakfastCalories += calories;
                        breakfastFoodList.add(record);
                        break;
                    case 2:
                        lunchCalories += calories;
                        lunchFoodList.add(record);
                        break;
                    case 3:
                        dinnerCalories += calories;
                        dinnerFoodList.add(record);
                        break;
                    case 4:
                        snacksCalories += calories;
                        snacksFoodList.add(record);
                        break;
                    default:
                        break;
                }
            }
        }

        double suggestedCalories = MyApp.mUser.getSuggest_kcal();
        targetNumView.setText(String.valueOf((int) suggestedCalories));
        foodNumView.setText(String.valueOf((int) allCalories));
        // Goes negative when intake exceeds the target. The casts cut off the fraction toward
        // zero, so a target of 1850.7 with 2000 eaten shows 1850 and -149.
        surplusNumView.setText(String.valueOf((int) (suggestedCalories - allCalories)));

        // The sums are already whole numbers, so %.0f only drops the ".0". Locale.ENGLISH fixes
        // the digit and separator format whatever the device locale is.
        breakfastKcal.setText(String.format(Locale.ENGLISH, "%.0f", breakfastCalories) + "kcal");
        lunchKcal.setText(String.format(Locale.ENGLISH, "%.0f", lunchCalories) + "kcal");
        dinnerKcal.setText(String.format(Locale.ENGLISH, "%.0f", dinnerCalories) + "kcal");
        snacksKcal.setText(String.format(Locale.ENGLISH, "%.0f", snacksCalories) + "kcal");

        final FoodMealsItemAdapter breakfastAdapter = new FoodMealsItemAdapter(activity, breakfastFoodList);
        final FoodMealsItemAdapter lunchAdapter = new FoodMealsItemAdapter(activity, lunchFoodList);
        final FoodMealsItemAdapter dinnerAdapter = new FoodMealsItemAdapter(activity, dinnerFoodList);
        final FoodMealsItemAdapter snacksAdapter = new FoodMealsItemAdapter(activity, snacksFoodList);

        breakfastFoodListView.setAdapter(breakfastAdapter);
        lunchFoodListView.setAdapter(lunchAdapter);
        dinnerFoodListView.setAdapter(dinnerAdapter);
        snacksFoodListView.setAdapter(snacksAdapter);

        // Hiding the left arrow at index 0 and the right arrow at the last index keeps location -
        // 1 and location + 1 in range in onClick. With a single entry, both arrows are hidden.
        if (location == 0) {
            turnLeft.setVisibility(View.GONE);
        } else {
            turnLeft.setVisibility(View.VISIBLE);
        }

        if (location == lastIndex) {
            turnRight.setVisibility(View.GONE);
        } else {
            turnRight.setVisibility(View.VISIBLE);
        }

        // The listener captures the location parameter. When an adapter reports a change, the same
        // date is re-queried and every total and list is rebuilt.
        FoodMealsItemAdapter.OnSelectListener onSelectListener = new FoodMealsItemAdapter.OnSelectListener() {
            @Override
            public void OnListener() {
                View(location);
            }
        };

        breakfastAdapter.setOnSelectListener(onSelectListener);
        lunchAdapter.setOnSelectListener(onSelectListener);
        dinnerAdapter.setOnSelectListener(onSelectListener);
        snacksAdapter.setOnSelectListener(onSelectListener);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.turnLeft:
                // These calls are only reachable while the arrow is visible, so the new index
                // stays inside signDateList.
                View(location - 1);
                break;
            case R.id.turnRight:
                View(location + 1);
                break;
            case R.id.addBreakfast:
                intent = new Intent();
                Bundle addBreakfastBundle = new Bundle();
                // Each add button sends its meal code (1 breakfast, 2 lunch, 3 dinner, 4 snacks,
                // matching the switch in View) and the selected date formatted with
                // MyApp.defaultDF. When the search screen closes, onResume redraws this date.
                addBreakfastBundle.putInt("meals", 1);
                addBreakfastBundle.putString("signDate", MyApp.defaultDF.format(signDateList.get(location).getRecordDate()));
                intent.putExtras(addBreakfastBundle);
                intent.setClass(activity, SearchFoodActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.addLunch:
                intent = new Intent();
                Bundle addLunchBundle = new Bundle();
                addLunchBundle.putInt("meals", 2);
                addLunchBundle.putString("signDate", MyApp.defaultDF.format(signDateList.get(location).getRecordDate()));
                intent.putExtras(addLunchBundle);
                intent.setClass(activity, SearchFoodActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.addDinner:
                intent = new Intent();
                Bundle addDinnerBundle = new Bundle();
                addDinnerBundle.putInt("meals", 3);
                addDinnerBundle.putString("signDate", MyApp.defaultDF.format(signDateList.get(location).getRecordDate()));
                intent.putExtras(addDinnerBundle);
                intent.setClass(activity, SearchFoodActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.addSnacks:
                intent = new Intent();
                Bundle addSnacksBundle = new Bundle();
                addSnacksBundle.putInt("meals", 4);
                addSnacksBundle.putString("signDate", MyApp.defaultDF.format(signDateList.get(location).getRecordDate()));
                intent.putExtras(addSnacksBundle);
                intent.setClass(activity, SearchFoodActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.nutritionBtn:
                intent = new Intent();
                Bundle bundle = new Bundle();
                // The receiving activity gets only the index into this fragment's signDateList,
                // not the date itself.
                bundle.putInt("location", location);
                intent.putExtras(bundle);
                intent.setClass(activity, GoalsContrastActivity.class);
                startActivity(intent);
                break;
            case R.id.notesBtn:
                intent = new Intent();
                Bundle bundleNotes = new Bundle();
                // Hands the notes screen the selected date in the same format the add buttons use.
                bundleNotes.putString("signDate", MyApp.defaultDF.format(signDateList.get(location).getRecordDate()));
                intent.putExtras(bundleNotes);
                intent.setClass(activity, NotesActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Opens GoalsContrastActivity with the current location, the same as the nutrition button.
     */
    private class ConfirmAction extends zdyActionBar.AbstractAction {

        public ConfirmAction() {
            super(R.mipmap.icon_percentage, 0);
        }

        @Override
        public void performAction(View view) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("location", location);
            intent.putExtras(bundle);
            intent.setClass(activity, GoalsContrastActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so this makes the first render. It also refreshes the view
        // after any activity started here returns.
        View(location);
    }
}
