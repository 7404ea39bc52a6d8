/*
 * Lets the user enter nutrient amounts for a Food handed over in the intent extra "food" and
 * stores that food through FoodsDAO. init reads the extra, binds seventeen numeric inputs and puts
 * a back action and a confirm action on the action bar. Tapping confirm runs addFood, which copies
 * every input into the food and inserts it. Only when that succeeds does the action tell PageViews
 * to exit "AddFoodPhotoActivity" and then go back.
 */
package com.drarebex.food;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.FoodsDAO;
import com.drarebex.food.entity.Food;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;
import com.util.EditText.NumberEditText;
import com.drarebex.food.util.PageViews;

public class AddFoodInfoActivity extends Activity {

    /**
     * Filled in place by addFood from the inputs, then passed to the DAO insert; it must be set by
     * init before the confirm action can run.
     */
    private Food food;
    private double price;

    private NumberEditText inputCalories;
    private NumberEditText inputFats;
    private NumberEditText inputSaturatedFat;

    private NumberEditText inputPolyunsaturatedFat;
    private NumberEditText inputMonounsaturatedFat;
    private NumberEditText inputTransFat;

    private NumberEditText inputCholesterol;
    private NumberEditText inputCarbohydrate;
    private NumberEditText inputFiber;

    private NumberEditText inputSugars;
    private NumberEditText inputProtein;
    private NumberEditText inputVitaminA;

    private NumberEditText inputVitaminC;
    private NumberEditText inputSodium;
    private NumberEditText inputPotassium;

    private NumberEditText inputCalcium;
    private NumberEditText inputIron;

    /**
     * Taken from the factory once, when the activity instance is constructed, and reused for every
     * confirm tap.
     */
    private final FoodsDAO foodsDAO = DAOFactory.getFoodsDAOInstance();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_info);
        init();
    }

    private void init() {
        // The caller must supply a Food under "food". If it is absent this is null, and addFood
        // catches only NumberFormatException, so the first setter call would fail.
        food = (Food) getIntent().getSerializableExtra(
                "food");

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

        // The action bar in the layout holds both the back action and the confirm action, and the
        // confirm action is what drives saving.
        zdyActionBar actionBar = (zdyActionBar) findViewById(R.id.actionbar);
        actionBar.setHomeAction(new OnBackAction(this, R.mipmap.icon_back,0));
        actionBar.addAction(new AddAction());

        inputCalories.setIsSettext(false);
        inputFats.setIsSettext(false);
        inputSaturatedFat.setIsSettext(false);

        inputPolyunsaturatedFat.setIsSettext(false);
        inputMonounsaturatedFat.setIsSettext(false);
        inputTransFat.setIsSettext(false);

        inputCholesterol.setIsSettext(false);
        inputCarbohydrate.setIsSettext(false);
        inputFiber.setIsSettext(false);

        inputSugars.setIsSettext(false);
        inputProtein.setIsSettext(false);
        inputVitaminA.setIsSettext(false);

        inputVitaminC.setIsSettext(false);
        inputSodium.setIsSettext(false);
        inputPotassium.setIsSettext(false);

        inputCalcium.setIsSettext(false);
        inputIron.setIsSettext(false);
    }

    /**
     * Confirm button on the action bar; the 0 passed with the icon is forwarded unchanged to the
     * base action.
     */
    private class AddAction extends zdyActionBar.AbstractAction {
        public AddAction() {
            super(R.mipmap.icon_confirm2,0);
        }

        @Override
        public void performAction(View view) {
            // Exit and back only run after a successful insert; a tap with a bad field leaves the
            // screen open with what was typed.
            if (addFood()) {
                // The named page is handed to PageViews before this activity goes back, so both
                // steps happen on the same tap.
                PageViews.getInstance().exit("AddFoodPhotoActivity");
                onBackPressed();
            }
        }
    }

    /**
     * Copies every field into the passed-in food and then inserts it. Each field must hold a
     * number: Float.valueOf throws NumberFormatException on empty or non-numeric text. Then it
     * returns false, so neither the insert nor the navigation runs for that tap, and fields after
     * the bad one are not set.
     */
    private boolean addFood() {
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
            return false;
        }
        // Reached only once all seventeen values have parsed, so the food is never inserted half
        // filled.
        foodsDAO.Insert(this,food);

        return true;
    }
}
