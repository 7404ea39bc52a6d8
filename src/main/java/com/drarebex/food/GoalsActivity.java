/*
 * Edits the nutrition goals of the app's current user. onCreate binds 17 goal fields and gives
 * them one shared zero-filling watcher, adds back and confirm actions, then GoalsView formats the
 * current goals into the fields. Confirm parses every field into the same Goals object held by
 * MyApp.mUser, saves the user and goes back. If any field fails to parse, the goals are reloaded
 * from the database and the screen stays open.
 */
package com.drarebex.food;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.User_InfoDAO;
import com.drarebex.food.entity.Goals;
import com.drarebex.food.entity.UserInfo;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;

import java.util.Locale;

public class GoalsActivity extends Activity {

    private EditText inputCalories;
    private EditText inputFats;
    private EditText inputSaturatedFat;
    private EditText inputTransFat;
    private EditText inputPolyunsaturatedFat;
    private EditText inputMonounsaturatedFat;
    private EditText inputCholesterol;
    private EditText inputCarbohydrate;
    private EditText inputFiber;
    private EditText inputSugars;
    private EditText inputProtein;
    private EditText inputVitaminA;
    private EditText inputVitaminC;
    private EditText inputSodium;
    private EditText inputPotassium;
    private EditText inputCalcium;
    private EditText inputIron;

    /**
     * Used to save the user on confirm and to reload stored goals when parsing fails.
     */
    private final User_InfoDAO userInfoDAO = DAOFactory.getUserInfoDAOInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goals);
        // init runs before GoalsView so the watchers are in place when the fields are filled. The
        // filled text is never empty, so the watcher leaves it as it is.
        init();
        GoalsView();
    }

    private void init() {
        // An emptied goal field is filled with 0, so confirm always has a number to parse.
        TextWatcher zeroWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Appending "0" fires this watcher again, but the text is then non-empty, so it
                // stops after one round.
                if (editable.toString().isEmpty())
                    editable.append("0");
            }
        };
        inputCalories = (EditText) findViewById(R.id.inputCalories);
        inputFats = (EditText) findViewById(R.id.inputFats);
        inputSaturatedFat = (EditText) findViewById(R.id.inputSaturatedFat);
        inputPolyunsaturatedFat = (EditText) findViewById(R.id.inputPolyunsaturatedFat);
        inputMonounsaturatedFat = (EditText) findViewById(R.id.inputMonounsaturatedFat);
        inputTransFat = (EditText) findViewById(R.id.inputTransFat);
        inputCholesterol = (EditText) findViewById(R.id.inputCholesterol);
        inputCarbohydrate = (EditText) findViewById(R.id.inputCarbohydrate);
        inputFiber = (EditText) findViewById(R.id.inputFiber);
        inputSugars = (EditText) findViewById(R.id.inputSugars);
        inputProtein = (EditText) findViewById(R.id.inputProtein);
        inputVitaminA = (EditText) findViewById(R.id.inputVitaminA);
        inputVitaminC = (EditText) findViewById(R.id.inputVitaminC);
        inputSodium = (EditText) findViewById(R.id.inputSodium);
        inputPotassium = (EditText) findViewById(R.id.inputPotassium);
        inputCalcium = (EditText) findViewById(R.id.inputCalcium);
        inputIron = (EditText) findViewById(R.id.inputIron);
        for (EditText input : new EditText[]{inputCalories, inputFats, inputSaturatedFat, inputPolyunsaturatedFat,
                inputMonounsaturatedFat, inputTransFat, inputCholesterol, inputCarbohydrate, inputFiber, inputSugars,
                inputProtein, inputVitaminA, inputVitaminC, inputSodium, inputPotassium, inputCalcium, inputIron})
            input.addTextChangedListener(zeroWatcher);
        zdyActionBar actionBar = (zdyActionBar) findViewById(R.id.actionbar);
        actionBar.setHomeAction(new OnBackAction(this,R.mipmap.icon_back, 0));
        // The confirm action is the only path that writes the goals back.
        actionBar.addAction(new ConfirmAction());
    }

    //营养摄入目标设置
    private void GoalsView() {

        // Reads the in-memory current user, not the database, so the screen shows edits made
        // elsewhere in the app.
        Goals goals = MyApp.mUser.getGoals();
        // Locale.ENGLISH forces a "." decimal separator, which Float.valueOf can parse; a comma
        // locale would give "12,5" and fail on confirm. "%.0f" shows whole numbers and "%.1f"
        // rounds to tenths, so 12.46 shows as "12.5".
        inputCalories.setText(String.format(Locale.ENGLISH, "%.0f", goals.getCalories()));
        inputFats.setText(String.format(Locale.ENGLISH, "%.1f", goals.getFats()));
        inputSaturatedFat.setText(String.format(Locale.ENGLISH, "%.1f", goals.getSaturatedFat()));
        inputPolyunsaturatedFat.setText(String.format(Locale.ENGLISH, "%.1f", goals.getPolyunsaturatedFat()));
        inputMonounsaturatedFat.setText(String.format(Locale.ENGLISH, "%.1f", goals.getMonounsaturatedFat()));
        inputTransFat.setText(String.format(Locale.ENGLISH, "%.1f", goals.getTransFat()));
        inputCholesterol.setText(String.format(Locale.ENGLISH, "%.0f", goals.getCholesterol()));
        inputCarbohydrate.setText(String.format(Locale.ENGLISH, "%.1f", goals.getCarbohydrate()));
        inputFiber.setText(String.format(Locale.ENGLISH, "%.1f", goals.getFiber()));
        inputSugars.setText(String.format(Locale.ENGLISH, "%.1f", goals.getSugars()));
        inputProtein.setText(String.format(Locale.ENGLISH, "%.1f", goals.getProtein()));
        inputVitaminA.setText(String.format(Locale.ENGLISH, "%.0f", goals.getVitaminA()));
        inputVitaminC.setText(String.format(Locale.ENGLISH, "%.1f", goals.getVitaminC()));
        inputSodium.setText(String.format(Locale.ENGLISH, "%.0f", goals.getSodium()));
        inputPotassium.setText(String.format(Locale.ENGLISH, "%.0f", goals.getPotassium()));
        inputCalcium.setText(String.format(Locale.ENGLISH, "%.0f", goals.getCalcium()));
        inputIron.setText(String.format(Locale.ENGLISH, "%.1f", goals.getIron()));
    }

    private class ConfirmAction extends zdyActionBar.AbstractAction {
        public ConfirmAction() {
            super(R.mipmap.icon_confirm2, 0);
        }

        @Override
        public void performAction(View view) {
            // The goals are changed in place on the shared user. If a lone "." sits in the iron
            // field, the first 16 values are already set when the exception comes, and the catch
            // then swaps in the whole stored Goals object.
            UserInfo userInfo = MyApp.mUser;
            // Float.valueOf trims surrounding spaces but throws NumberFormatException on empty or
            // non-numeric text; then nothing is saved and the goals are read back from the database.
            try {
                userInfo.getGoals().setCalories(Float.valueOf(inputCalories.getText().toString()));
                userInfo.getGoals().setFats(Float.valueOf(inputFats.getText().toString()));
                userInfo.getGoals().setSaturatedFat(Float.valueOf(inputSaturatedFat.getText().toString()));
                userInfo.getGoals().setPolyunsaturatedFat(Float.valueOf(inputPolyunsaturatedFat.getText().toString()));
                userInfo.getGoals().setMonounsaturatedFat(Float.valueOf(inputMonounsaturatedFat.getText().toString()));
                userInfo.getGoals().setTransFat(Float.valueOf(inputTransFat.getText().toString()));
                userInfo.getGoals().setCholesterol(Float.valueOf(inputCholesterol.getText().toString()));
                userInfo.getGoals().setCarbohydrate(Float.valueOf(inputCarbohydrate.getText().toString()));
                userInfo.getGoals().setFiber(Float.valueOf(inputFiber.getText().toString()));
                userInfo.getGoals().setSugars(Float.valueOf(inputSugars.getText().toString()));
                userInfo.getGoals().setProtein(Float.valueOf(inputProtein.getText().toString()));
                userInfo.getGoals().setVitaminA(Float.valueOf(inputVitaminA.getText().toString()));
                userInfo.getGoals().setVitaminC(Float.valueOf(inputVitaminC.getText().toString()));
                userInfo.getGoals().setSodium(Float.valueOf(inputSodium.getText().toString()));
                userInfo.getGoals().setPotassium(Float.valueOf(inputPotassium.getText().toString()));
                userInfo.getGoals().setCalcium(Float.valueOf(inputCalcium.getText().toString()));
                userInfo.getGoals().setIron(Float.valueOf(inputIron.getText().toString()));
            } catch (NumberFormatException e) {
                // Only the goals are taken from the stored record; the other fields of the
                // in-memory user stay as they are.
                userInfo.setGoals(userInfoDAO.queryById(GoalsActivity.this, userInfo.getId()).getGoals());
                return;
            }
            // The whole user record is written, not just the goals.
            userInfoDAO.update(GoalsActivity.this, userInfo);
            // Leaves the screen only after a successful save. On a parse failure the typed text
            // stays in the fields for correction.
            onBackPressed();
        }
    }

}
