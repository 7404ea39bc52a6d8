/*
 * Shows a food's nutrients scaled to a portion in grams and records that portion as a meal entry.
 * init reads the food, the meal number and a date string from the intent, then shows values for
 * 100 g. A text watcher redraws the values through FoodView whenever the grams field changes. On
 * confirm, a popup collects an hour and minute, and its dismiss listener builds a Record dated on
 * signDate's day at that time, inserts it through User_RecordDAO, exits "SearchFoodActivity"
 * through PageViews and goes back. food, meals and signDate are set once in init and read by both
 * FoodView and the listener.
 */
package com.drarebex.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.User_RecordDAO;
import com.drarebex.food.entity.Food;
import com.drarebex.food.entity.Record;
import com.drarebex.food.relative.PopWindow_Option;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;
import com.drarebex.food.util.PageViews;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddMealsFoodActivity extends Activity {

    private Food food;


    private TextView foodName;
    private EditText inputTake;
    private TextView inputCalories;
    private TextView inputFats;
    private TextView inputSaturatedFat;
    private TextView inputPolyunsaturatedFat;
    private TextView inputMonounsaturatedFat;
    private TextView inputTransFat;
    private TextView inputCholesterol;
    private TextView inputCarbohydrate;
    private TextView inputFiber;
    private TextView inputSugars;
    private TextView inputProtein;
    private TextView inputVitaminA;
    private TextView inputVitaminC;
    private TextView inputSodium;
    private TextView inputPotassium;
    private TextView inputCalcium;
    private TextView inputIron;

    private TextView inputHour;
    private TextView inputMinutes;

    /**
     * Meal number from the intent; -1 when the "meals" extra is absent. It is copied as is into
     * the saved record.
     */
    private int meals;
    /**
     * Day the entry belongs to; only its year, month and day are used when the record time is
     * built.
     */
    private Date signDate;

    private final User_RecordDAO userRecordDAO = DAOFactory.getUserRecordDAOInstance();


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_food_meals);
        init();
    }

    private void init() {

        foodName= (TextView) findViewById(R.id.foodName);
        inputTake = (EditText) findViewById(R.id.inputTake);
        inputCalories = (TextView) findViewById(R.id.inputCalories);
        inputFats = (TextView) findViewById(R.id.inputFats);
        inputSaturatedFat = (TextView) findViewById(R.id.inputSaturatedFat);

        inputPolyunsaturatedFat = (TextView) findViewById(R.id.inputPolyunsaturatedFat);
        inputMonounsaturatedFat = (TextView) findViewById(R.id.inputMonounsaturatedFat);
        inputTransFat = (TextView) findViewById(R.id.inputTransFat);

        inputCholesterol = (TextView) findViewById(R.id.inputCholesterol);
        inputCarbohydrate = (TextView) findViewById(R.id.inputCarbohydrate);
        inputFiber = (TextView) findViewById(R.id.inputFiber);

        inputSugars = (TextView) findViewById(R.id.inputSugars);
        inputProtein = (TextView) findViewById(R.id.inputProtein);
        inputVitaminA = (TextView) findViewById(R.id.inputVitaminA);

        inputVitaminC = (TextView) findViewById(R.id.inputVitaminC);
        inputSodium = (TextView) findViewById(R.id.inputSodium);
        inputPotassium = (TextView) findViewById(R.id.inputPotassium);

        inputCalcium = (TextView) findViewById(R.id.inputCalcium);
        inputIron = (TextView) findViewById(R.id.inputIron);


        zdyActionBar actionBar = (zdyActionBar) findViewById(R.id.actionbar);
        actionBar.setHomeAction(new OnBackAction(this, R.mipmap.icon_back, 0));
        actionBar.addAction(new ConfirmAction());
        Intent intent=getIntent();
        food = (Food) intent.getSerializableExtra("food");
        meals = intent.getIntExtra("meals",-1);

        // Only ParseException is caught. In that case the stack trace is printed and signDate
        // stays null, although the dismiss listener later reads it.
        try {
            signDate= MyApp.defaultDF.parse(intent.getStringExtra("signDate"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // All three callbacks redraw from the current field text. beforeTextChanged still sees the
        // old text, so each edit redraws first the old value and then the new one. Empty text
        // shows zeros. Any other text must parse as an int, so "150" gives FoodView(150), while
        // text that does not parse throws here uncaught.
        inputTake.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputTake.getText().toString().isEmpty()){
                    FoodView(0);
                }else {
                    FoodView(Integer.valueOf(inputTake.getText().toString()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (inputTake.getText().toString().isEmpty()){
                    FoodView(0);
                }else {
                    FoodView(Integer.valueOf(inputTake.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputTake.getText().toString().isEmpty()){
                    FoodView(0);
                }else {
                    FoodView(Integer.valueOf(inputTake.getText().toString()));
                }

            }
        });

        // With grams = 100, each value is multiplied by 100 and divided by 100, so the stored
        // per-100 g figures show unchanged until the user types. The grams field itself stays
        // empty.
        FoodView(100);
        // The nutrient views are outputs of FoodView, so they are made unfocusable and the user
        // cannot edit them directly.
        inputCalories.setFocusable(false);
        inputFats.setFocusable(false);
        inputSaturatedFat.setFocusable(false);
        inputPolyunsaturatedFat.setFocusable(false);
        inputMonounsaturatedFat.setFocusable(false);
        inputTransFat.setFocusable(false);
        inputCholesterol.setFocusable(false);
        inputCarbohydrate.setFocusable(false);
        inputFiber.setFocusable(false);
        inputSugars.setFocusable(false);
        inputProtein.setFocusable(false);
        inputVitaminA.setFocusable(false);
        inputVitaminC.setFocusable(false);
        inputSodium.setFocusable(false);
        inputPotassium.setFocusable(false);
        inputCalcium.setFocusable(false);
        inputIron.setFocusable(false);

    }

    /**
     * Food values are per 100 g and grams is the portion. For example, 250 calories per 100 g
     * with grams = 40 gives 250 * 40 / 100 = 100, and fats of 3.5 give 1.4. "%.0f" rounds to whole
     * numbers and "%.1f" to one decimal. Locale.ENGLISH keeps a dot as the decimal separator
     * whatever the device locale.
     */
    private void FoodView(int grams) {
        // The expressions below evaluate left to right, so the float value is multiplied by grams
        // before the division by 100. With grams = 40, 3.5 * 40 = 140 and 140 / 100 = 1.4.
        // Dividing 40 / 100 first in int arithmetic would give 0.
        foodName.setText(food.getFoodName());
        inputCalories.setText(String.format(Locale.ENGLISH, "%.0f",
                food.getCalories() * grams / 100));
        inputFats.setText(String.format(Locale.ENGLISH, "%.1f",
                food.getFats() * grams / 100));
        inputSaturatedFat.setText(String.format(Locale.ENGLISH, "%.1f",
                food.getSaturatedFat() * grams / 100));
        inputPolyunsaturatedFat.setText(String.format(Locale.ENGLISH, "%.1f",
                food.getPolyunsaturatedFat() * grams / 100));
        inputMonounsaturatedFat.setText(String.format(Locale.ENGLISH, "%.1f",
                food.getMonounsaturatedFat() * grams / 100));
        inputTransFat.setText(String.format(Locale.ENGLISH, "%.1f",
                food.getTransFat() * grams / 100));
        inputCholesterol.setText(String.format(Locale.ENGLISH, "%.0f",
                food.getCholesterol() * grams / 100));
        inputCarbohydrate.setText(String.format(Locale.ENGLISH, "%.1f",
                food.getCarbohydrate() * grams / 100));
        inputFiber.setText(String.format(Locale.ENGLISH, "%.1f",
                food.getFiber() * grams / 100));
        inputSugars.setText(String.format(Locale.ENGLISH, "%.1f",
                food.getSugars() * grams / 100));
        inputProtein.setText(String.format(Locale.ENGLISH, "%.1f",
                food.getProtein() * grams / 100));
        inputVitaminA.setText(String.format(Locale.ENGLISH, "%.0f",
                food.getVitaminA() * grams / 100));
        inputVitaminC.setText(String.format(Locale.ENGLISH, "%.1f",
                food.getVitaminC() * grams / 100));
        inputSodium.setText(String.format(Locale.ENGLISH, "%.0f",
                food.getSodium() * grams / 100));
        inputPotassium.setText(String.format(Locale.ENGLISH, "%.0f",
                food.getPotassium() * grams / 100));
        inputCalcium.setText(String.format(Locale.ENGLISH, "%.0f",
                food.getCalcium() * grams / 100));
        inputIron.setText(String.format(Locale.ENGLISH, "%.1f",
                food.getIron() * grams / 100));
    }

    private class ConfirmAction extends zdyActionBar.AbstractAction {
        public ConfirmAction() {
            super(R.mipmap.icon_confirm2, 0);
        }

        @Override
        public void performAction(View view) {
            // The soft keyboard is hidden before the time popup opens, using the tapped view's
            // window token.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            // A new pair of holders is made on every tap, and none of them is added to the layout.
            // They are passed to showPopTimeWindow, and the dismiss listener reads their text
            // back.
            inputHour = new TextView(AddMealsFoodActivity.this);
            inputMinutes = new TextView(AddMealsFoodActivity.this);
            PopupWindow popupWindow = PopWindow_Option.showPopTimeWindow(view,AddMealsFoodActivity.this,inputHour,inputMinutes);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Either text being empty means no time was chosen. Then nothing is saved and
                    // the screen stays open.
                    if (!inputHour.getText().toString().isEmpty() && !inputMinutes.getText().toString().isEmpty()){
                        // c starts from the current moment. Year, month and day are then taken
                        // from signDate, hour and minute from the popup, and seconds are set to 0.
                        // For example, hour "8" and minute "30" give signDate's day at 08:30:00.
                        // Milliseconds are not reset and keep the current value.
                        Calendar c = Calendar.getInstance();

                        Calendar signC= Calendar.getInstance();
                        signC.setTime(signDate);
                        c.set(Calendar.YEAR,signC.get(Calendar.YEAR));
                        c.set(Calendar.MONTH,signC.get(Calendar.MONTH));
                        // Calendar.DATE is the day of the month.
                        c.set(Calendar.DATE, signC.get(Calendar.DATE));
                        c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(inputHour.getText().toString()));
                        c.set(Calendar.MINUTE, Integer.valueOf(inputMinutes.getText().toString()));
                        c.set(Calendar.SECOND, 0);

                        Record record =new Record();
                        // An empty grams field records 0 g. Otherwise the text must parse as an
                        // int.
                        if (!inputTake.getText().toString().isEmpty()) record.setFoodMessG(Integer.valueOf(inputTake.getText().toString()));
                        else record.setFoodMessG(0);
                        record.setFood(food);
                        record.setMeals(meals);
                        record.setRecordDate(c.getTime());
                        // MyApp.mUser must already hold the signed-in user, since its id is read
                        // here.
                        record.setUserId(MyApp.mUser.getId());
                        // The portion is also stored as text with its unit, so 150 g becomes
                        // foodMess "150" and unit "g".
                        record.setFoodMess(String.valueOf(record.getFoodMessG()));
                        record.setFoodUnit("g");
                        userRecordDAO.insert(AddMealsFoodActivity.this,record);

                        // Like in the add-food screen, the named page is handed to PageViews
                        // before this activity goes back, and both run only after the record is
                        // inserted.
                        PageViews.getInstance().exit("SearchFoodActivity");
                        onBackPressed();
                    }
                }
            });




        }

    }
}
