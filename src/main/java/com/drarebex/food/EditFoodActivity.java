/*
 * Shows the nutrition values of one Food, received as the intent extra "food", and lets the user
 * change and save them when its getZdyMode() is 1. onCreate runs init, which binds the views,
 * reads the Food and sets up the action bar, then foodView, which copies the Food's values into
 * the fields. In edit mode a confirm action parses every field back into the same Food object,
 * saves it through FoodsDAO.Update and closes the screen. In any other mode the fields cannot be
 * typed into and only the back action is offered.
 */
package com.drarebex.food;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.FoodsDAO;
import com.drarebex.food.entity.Food;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;
import com.util.EditText.NumberEditText;

import java.util.Locale;

public class EditFoodActivity extends Activity {
    /**
     * Obtained once when the activity is constructed; it is used only by EditAction to save the
     * edited Food.
     */
    private final FoodsDAO foodsDAO = DAOFactory.getFoodsDAOInstance();
    /**
     * Shared by init, foodView and EditAction; EditAction changes this object in place before
     * passing it to Update.
     */
    private Food food;
    private TextView foodName;
    private NumberEditText inputCalories;
    private NumberEditText inputCalcium;
    private NumberEditText inputCarbohydrate;
    private NumberEditText inputCholesterol;
    private NumberEditText inputFats;
    private NumberEditText inputFiber;
    private NumberEditText inputIron;
    private NumberEditText inputMonounsaturatedFat;
    private NumberEditText inputPolyunsaturatedFat;
    private NumberEditText inputPotassium;
    private NumberEditText inputProtein;
    private NumberEditText inputSaturatedFat;
    private NumberEditText inputSodium;
    private NumberEditText inputSugars;
    private NumberEditText inputTransFat;
    private NumberEditText inputVitaminA;
    private NumberEditText inputVitaminC;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because every findViewById lookup there depends on
        // it.
        setContentView(R.layout.activity_food_edit); //loading form definition

        // init has to run before foodView, since foodView reads food and the field references that
        // are null until init assigns them.
        init();

        foodView();

    }  /* oncreate */

    private void init() {
        foodName = (TextView) findViewById(R.id.foodName);
        inputCalories = (NumberEditText) findViewById(R.id.inputCalories);
        inputFats = (NumberEditText) findViewById(R.id.inputFats);
        inputSaturatedFat = (NumberEditText) findViewById(R.id.inputSaturatedFat);
        inputPolyunsaturatedFat = (NumberEditText) findViewById(R.id.inputPolyunsaturatedFat);
        inputMonounsaturatedFat = (NumberEditText) findViewById(R.id.inputMonounsaturatedFat);
        inputTransFat = (NumberEditText) findViewById(R.id.inputTransFat);
        inputCholesterol = (NumberEditText) findViewById(R.id.inputCholesterol);
        inputCarbohydrate = (NumberEditText) findViewById(R.id.inputCarbohydrate);
        inputFiber = (NumberEditText) findViewById(R.id.inputFiber);
        inputSugars = (NumberEditText) findViewById(R.id.inputSugars);
        inputProtein = (NumberEditText) findViewById(R.id.inputProtein);
        inputVitaminA = (NumberEditText) findViewById(R.id.inputVitaminA);
        inputVitaminC = (NumberEditText) findViewById(R.id.inputVitaminC);
        inputSodium = (NumberEditText) findViewById(R.id.inputSodium);
        inputPotassium = (NumberEditText) findViewById(R.id.inputPotassium);
        inputCalcium = (NumberEditText) findViewById(R.id.inputCalcium);
        inputIron = (NumberEditText) findViewById(R.id.inputIron);

        // The caller must put a Food under the key "food"; if it is missing, food is null and the
        // getZdyMode call below fails.
        food = (Food) getIntent().getSerializableExtra("food");

        // Any mode other than 1 makes every field non-focusable, so the values stay visible but
        // cannot be typed into; mode 1 leaves them editable.
        if (food.getZdyMode() != 1) {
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

        zdyActionBar actionbar = (zdyActionBar) findViewById(R.id.actionbar);
        // The home action is set in every mode, so the screen can always be left without saving.
        actionbar.setHomeAction(new OnBackAction(EditFoodActivity.this, R.mipmap.icon_back, 0));
        // The confirm action is added only in mode 1, so in other modes nothing on this screen
        // ever calls Update.
        if (food.getZdyMode() == 1) {
            actionbar.addAction(new EditAction());
        }
    }

    /**
     * Locale.ENGLISH keeps the decimal separator a dot, so the text can later be parsed by
     * Float.valueOf in EditAction; a comma locale would show "12,3", which Float.valueOf rejects.
     * Calories, cholesterol, vitamin A, sodium, potassium and calcium use %.0f, and the rest use
     * %.1f. For example, calories 250.6 shows as "251" and fats 12.34 as "12.3".
     */
    private void foodView() {
        foodName.setText(food.getFoodName());
        inputCalories.setText(String.format(Locale.ENGLISH, "%.0f", food.getCalories()));
        inputFats.setText(String.format(Locale.ENGLISH, "%.1f", food.getFats()));
        inputSaturatedFat.setText(String.format(Locale.ENGLISH, "%.1f", food.getSaturatedFat()));
        inputPolyunsaturatedFat.setText(String.format(Locale.ENGLISH, "%.1f", food.getPolyunsaturatedFat()));
        inputMonounsaturatedFat.setText(String.format(Locale.ENGLISH, "%.1f", food.getMonounsaturatedFat()));
        inputTransFat.setText(String.format(Locale.ENGLISH, "%.1f", food.getTransFat()));
        inputCholesterol.setText(String.format(Locale.ENGLISH, "%.0f", food.getCholesterol()));
        inputCarbohydrate.setText(String.format(Locale.ENGLISH, "%.1f", food.getCarbohydrate()));
        inputFiber.setText(String.format(Locale.ENGLISH, "%.1f", food.getFiber()));
        inputSugars.setText(String.format(Locale.ENGLISH, "%.1f", food.getSugars()));
        inputProtein.setText(String.format(Locale.ENGLISH, "%.1f", food.getProtein()));
        inputVitaminA.setText(String.format(Locale.ENGLISH, "%.0f", food.getVitaminA()));
        inputVitaminC.setText(String.format(Locale.ENGLISH, "%.1f", food.getVitaminC()));
        inputSodium.setText(String.format(Locale.ENGLISH, "%.0f", food.getSodium()));
        inputPotassium.setText(String.format(Locale.ENGLISH, "%.0f", food.getPotassium()));
        inputCalcium.setText(String.format(Locale.ENGLISH, "%.0f", food.getCalcium()));
        inputIron.setText(String.format(Locale.ENGLISH, "%.1f", food.getIron()));
    }

    /**
     * Confirm button in the action bar. It reads the fields back into food and saves them only in
     * mode 1, then leaves the screen.
     */
    private class EditAction extends zdyActionBar.AbstractAction {
        public EditAction() {
            super(R.mipmap.icon_confirm2, 0);
        }

        /**
         * The mode check inside repeats the one in init that decided whether this action was added
         * at all.
         */
        @Override
        public void performAction(View view) {
            // The fields are read back as text, so the stored values become the rounded ones
            // shown. For example, 12.34 is saved as 12.3 even if the user did not touch that
            // field. An empty or non-numeric field makes Float.valueOf throw before Update runs;
            // then the tap is ignored and the screen stays open with the edits.
            if (food.getZdyMode() == 1) {
                // The setters run one at a time, so a failure partway leaves earlier values
                // already changed on the in-memory food. For example, if the sugars field is
                // empty, calories through fiber have been set, but Update is never reached.
                try {
                    food.setCalories(Float.valueOf(inputCalories.getText().toString()));
                    food.setFats(Float.valueOf(inputFats.getText().toString()));
                    food.setSaturatedFat(Float.valueOf(inputSaturatedFat.getText().toString()));
                    food.setPolyunsaturatedFat(Float.valueOf(inputPolyunsaturatedFat.getText().toString()));
                    food.setMonounsaturatedFat(Float.valueOf(inputMonounsaturatedFat.getText().toString()));
                    food.setTransFat(Float.valueOf(inputTransFat.getText().toString()));
                    food.setCholesterol(Float.valueOf(inputCholesterol.getText().toString()));
                    food.setCarbohydrate(Float.valueOf(inputCarbohydrate.getText().toString()));
                    food.setFiber(Float.valueOf(inputFiber.getText().toString()));
                    food.setSugars(Float.valueOf(inputSugars.getText().toString()));
                    food.setProtein(Float.valueOf(inputProtein.getText().toString()));
                    food.setVitaminA(Float.valueOf(inputVitaminA.getText().toString()));
                    food.setVitaminC(Float.valueOf(inputVitaminC.getText().toString()));
                    food.setSodium(Float.valueOf(inputSodium.getText().toString()));
                    food.setPotassium(Float.valueOf(inputPotassium.getText().toString()));
                    food.setCalcium(Float.valueOf(inputCalcium.getText().toString()));
                    food.setIron(Float.valueOf(inputIron.getText().toString()));
                } catch (NumberFormatException e) {
                    return;
                }

                // Update gets the activity as its context and the same Food instance that was
                // changed above.
                foodsDAO.Update(EditFoodActivity.this, food);
            }
            // This closes the screen after a successful save; it is also reached, without saving,
            // when the mode is not 1.
            onBackPressed();
        }
    }


}
