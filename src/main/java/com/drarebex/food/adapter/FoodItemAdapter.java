/*
 * Lists foods by name and turns touches on a row into actions: a tap on the title picks the food,
 * a long press offers to delete it, and the detail icon opens it for editing. Each listener is
 * built at bind time with the row's position and reads the food from the shared list only when it
 * fires, so the list and the positions must still agree at click time. Picking a food either
 * forwards it to the meal-entry screen or hands it back to the calling activity as a result,
 * depending on the meals extra the host activity was started with.
 */
package com.drarebex.food.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarebex.food.AddMealsFoodActivity;
import com.drarebex.food.EditFoodActivity;
import com.drarebex.food.R;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.FoodsDAO;
import com.drarebex.food.entity.Food;
import com.drarebex.food.relative.PopupWindow_Dialog;
import com.drarebex.food.relative.PopupWindow_SelectMeals;

import java.util.List;

public class FoodItemAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Held as an Activity rather than a plain Context because the listeners read its intent, find
     * views in its layout, start activities and set its result.
     */
    private final Activity mContext;
    private List<Food> mAppList = null;
    private final FoodsDAO foodsDAO = DAOFactory.getFoodsDAOInstance();

    private buttonViewHolder holder;

    private class buttonViewHolder {
        TextView foodTitle;
        View foodLayout;
        ImageView foodDetail;

    }

    public FoodItemAdapter(Activity context, List<Food> arr) {
        mAppList = arr;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the backing list without redrawing; call notifyDataSetChanged afterwards.
     */
    public void setmAppList(List<Food> mAppList) {
        this.mAppList = mAppList;
    }

    public int getCount() {
        return mAppList.size();
    }

    public Object getItem(int position) {
        return mAppList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Only redraws all rows from the current list; the list itself is not changed here.
     */
    public void removeItem(final int position) {
        notifyDataSetChanged();
    }

    public void updateItem(final int position) {
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            holder = (buttonViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_list_food, null);
            holder = new buttonViewHolder();
            holder.foodTitle = (TextView) convertView.findViewById(R.id.foodTitle);
            holder.foodDetail = (ImageView) convertView.findViewById(R.id.foodDetail);
            convertView.setTag(holder);
        }
        final Food food = mAppList.get(position);
        if (food != null) {
            holder.foodTitle.setText(food.getFoodName());
            // Listeners are rebuilt on every bind because a recycled row may now show a different
            // position.
            holder.foodTitle.setOnClickListener(new FoodSelectListener(position));
            holder.foodTitle.setOnLongClickListener(new FoodDeleteListener(position));
            holder.foodDetail.setOnClickListener(new FoodDetailListener(position));
        }
        return convertView;
    }

    /**
     * Holds the most recent delete dialog so the button handler built alongside it can dismiss it.
     */
    private PopupWindow_Dialog dialog;

    class FoodDeleteListener implements View.OnLongClickListener {
        private final int currentPosition;

        FoodDeleteListener(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        @Override
        public boolean onLongClick(View view) {
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed for either button; only the confirm button goes on to delete.
                    dialog.dismiss();
                    if (v.getId() == R.id.btn_confirm) {
                        Food myFood = mAppList.get(currentPosition);

                        // The DAO marks the food first, then the same object is removed from the
                        // in-memory list and the rows are redrawn, so the row disappears without
                        // reloading.
                        foodsDAO.SetDeleMark(mContext, myFood);
                        mAppList.remove(myFood);
                        notifyDataSetChanged();
                    }
                }
            };
            dialog = new PopupWindow_Dialog(mContext, mContext.getString(R.string.dele), mContext.getString(R.string.dele_food), l);
            // Anchored on the activity's action bar view, so the host layout must contain
            // R.id.actionbar.
            dialog.showAtLocation((View) mContext.findViewById(R.id.actionbar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Consumed, so lifting the finger does not also pick the food.
            return true;
        }
    }

    private PopupWindow_SelectMeals menuWindow;

    class FoodSelectListener implements View.OnClickListener {
        private final int currentPosition;

        FoodSelectListener(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        @Override
        public void onClick(View view) {
            // The host activity's own intent is read and, in the 1 to 4 branch, reused, so any
            // extras it already carries travel on to the next screen.
            Intent intent = mContext.getIntent();
            int meals = intent.getIntExtra("meals", -1);
            // Values 1 to 4 mean the host was opened for a specific meal; -1, the default when the
            // extra is absent, or any other value means the user must pick a meal first.
            switch (meals) {
                case 1:
                case 2:
                case 3:
                case 4:
                    Food mFood = mAppList.get(currentPosition);
                    // Retargets the existing intent instead of creating one, e.g. meals 2 stays in
                    // the extras and food is added next to it.
                    intent.setClass(mContext, AddMealsFoodActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("food", mFood);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                    break;
                default:
                    View.OnClickListener mealsListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuWindow.dismiss();
                            Food newFood = mAppList.get(currentPosition);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("food", newFood);

                            // Maps the tapped button to a meal number: breakfast 1, lunch 2,
                            // dinner 3, snacks 4; any other view adds no meals value, but the
                            // result below is still RESULT_OK.
                            switch (v.getId()) {

                                case R.id.breakfast:
                                    bundle.putInt("meals", 1);
                                    break;
                                case R.id.lunch:
                                    bundle.putInt("meals", 2);

                                    break;
                                case R.id.dinner:
                                    bundle.putInt("meals", 3);

                                    break;
                                case R.id.snacks:
                                    bundle.putInt("meals", 4);

                                    break;
                                default:
                                    break;
                            }
                            intent.putExtras(bundle);
                            // Ends this screen and returns the food and chosen meal to the
                            // activity that started it for a result.
                            mContext.setResult(Activity.RESULT_OK, intent);
                            mContext.finish();
                        }
                    };
                    menuWindow = new PopupWindow_SelectMeals(mContext, mealsListener);
                    // Anchored on R.id.searchFood, which the host layout must provide.
                    menuWindow.showAtLocation((View) mContext.findViewById(R.id.searchFood), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
            }

        }

    }

    class FoodDetailListener implements View.OnClickListener {
        private final int currentPosition;

        FoodDetailListener(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        @Override
        public void onClick(View view) {
            // Opens the editor for the food at the bound position, passed as a Serializable extra
            // under the key food.
            Food mFood = mAppList.get(currentPosition);
            Intent intent = new Intent();
            intent.setClass(mContext, EditFoodActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("food", mFood);
            intent.putExtras(mBundle);
            mContext.startActivity(intent);
        }

    }
}
