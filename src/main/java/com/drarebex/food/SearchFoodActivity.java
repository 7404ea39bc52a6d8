/*
 * Shows the current user's two stored food lists in collapsible sections and lets the user search
 * foods by text. onCreate binds the views and fills both lists, and onResume fills them again, so
 * foods added through the action bar's add action appear on return. A click on the searchFood view
 * posts a Runnable that queries foodsDAO with the typed text. It then shows either the result list
 * or the two sections, never both.
 */
package com.drarebex.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drarebex.food.adapter.FoodItemAdapter;
import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.FoodsDAO;
import com.drarebex.food.entity.Food;
import com.drarebex.food.relative.ExpandableLayout;
import com.drarebex.food.relative.NoScrollListView;
import com.drarebex.food.util.EditInputUtils;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;
import com.drarebex.food.util.PageViews;
import com.util.dip2px.DensityUtil;

import java.util.List;

public class SearchFoodActivity extends Activity implements View.OnClickListener {
    private final FoodsDAO foodsDAO = DAOFactory.getFoodsDAOInstance();
    private Handler mHandler;
    private NoScrollListView zdyFoodListView;
    private NoScrollListView latelyFoodListView;
    private ListView searchFoodList;
    private LinearLayout zdylatelyLayout;
    private EditText searchText;
    /**
     * Last search text, trimmed and with double quotes doubled; starting empty means the first
     * non-blank search always runs.
     */
    private String mMatch = "";
    private ExpandableLayout zdyFoodExL;
    private ExpandableLayout latelyFoodExL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_search);
        PageViews.getInstance().addActivity("SearchFoodActivity", this);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        init();
        ListView();
    }

    private void init() {
        // Created on the UI thread in onCreate, so Runnables posted to it run on that thread and
        // may touch the views.
        mHandler = new Handler();
        zdyActionBar actionbar = (zdyActionBar) findViewById(R.id.actionbar);
        actionbar.setHomeAction(new OnBackAction(this, R.mipmap.icon_back, 0));
        actionbar.addAction(new AddFoodAction());
        zdyFoodListView = (NoScrollListView) findViewById(R.id.zdyFoodList);
        latelyFoodListView = (NoScrollListView) findViewById(R.id.latelyFoodList);
        searchFoodList = (ListView) findViewById(R.id.searchFoodList);
        searchText = (EditText) findViewById(R.id.searchText);
        zdylatelyLayout = (LinearLayout) findViewById(R.id.zdylatelyLayout);
        zdyFoodExL = (ExpandableLayout) findViewById(R.id.zdyFoodExpand);
        latelyFoodExL = (ExpandableLayout) findViewById(R.id.latelyFoodExpand);
        // Applied to the search box so its input is filtered before any query is built from it.
        EditInputUtils.setEditTextInhibitInputSpeChat(searchText);
    }

    /**
     * Runs from both onCreate and onResume, so adapters and section heights are rebuilt from the
     * DAO each time the screen returns.
     */
    private void ListView() {
        List<Food> zdyFoodList = foodsDAO.QueryZdyall(this, MyApp.mUser.getId());
        List<Food> latelyFoodList = foodsDAO.QueryLatelyall(this, MyApp.mUser.getId());
        FoodItemAdapter zdyFoodListAdapter = new FoodItemAdapter(SearchFoodActivity.this, zdyFoodList);
        zdyFoodListView.setAdapter(zdyFoodListAdapter);
        // The section's open height is row count times dip2px(this, 80); for example, 3 foods with
        // dip2px returning 160 give 480, and an empty list gives 0.
        zdyFoodExL.setmContentHeight(zdyFoodList.size() * DensityUtil.dip2px(SearchFoodActivity.this, 80));
        FoodItemAdapter latelyFoodListAdapter = new FoodItemAdapter(SearchFoodActivity.this, latelyFoodList);
        latelyFoodListView.setAdapter(latelyFoodListAdapter);
        latelyFoodExL.setmContentHeight(latelyFoodList.size() * DensityUtil.dip2px(SearchFoodActivity.this, 80));
    }

    private void SearchFood() {
        // The 1 ms delay only queues the search behind the current click handling on the same
        // thread.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // Skips a repeat search when the box still holds the same non-empty text as last
                // time.
                if ((!mMatch.isEmpty()) && (mMatch.equals(searchText.getText().toString().trim()))) {
                    return;
                }
                mMatch = searchText.getText().toString().trim();
                // Blank text leaves whatever list is showing unchanged.
                if (mMatch.isEmpty())
                    return;
                // Every double quote is doubled before the query, so ab"c is passed as ab""c.
                mMatch = mMatch.replace("\"", "\"\"");
                List<Food> FoodList = foodsDAO.QueryMatchCountry(SearchFoodActivity.this, MyApp.mUser.getId(), mMatch);
                FoodItemAdapter ListAdapter = new FoodItemAdapter(SearchFoodActivity.this, FoodList);
                searchFoodList.setAdapter(ListAdapter);
                // A non-empty result hides both sections; an empty result hides the result list
                // and brings the sections back.
                if (FoodList.size() > 0) {
                    searchFoodList.setVisibility(View.VISIBLE);
                    zdylatelyLayout.setVisibility(View.GONE);
                } else {
                    searchFoodList.setVisibility(View.GONE);
                    zdylatelyLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 1);
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
        switch (v.getId()) {
            case R.id.searchFood:
                SearchFood();
                break;
            case R.id.zdyFoodBtn:
                if (zdyFoodExL.isExpand())
                    zdyFoodExL.ExpandClose();
                else
                    zdyFoodExL.ExpandOpen();
                break;
            case R.id.latelyFoodBtn:
                if (latelyFoodExL.isExpand())
                    latelyFoodExL.ExpandClose();
                else
                    latelyFoodExL.ExpandOpen();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ListView();
    }

    private class AddFoodAction extends zdyActionBar.AbstractAction {
        public AddFoodAction() {
            super(R.mipmap.icon_add, 0);
        }

        @Override
        public void performAction(View view) {
            Intent intent = new Intent();
            intent.setClass(SearchFoodActivity.this, AddFoodPhotoActivity.class);
            startActivity(intent);
            // Collapses the custom-food section while the add screen is opened.
            zdyFoodExL.ExpandClose();
        }
    }
}
