/*
 * Shows the food records of one meal, each row giving the food with its amount, the calories for
 * that amount and a delete button. Deleting asks for confirmation in a popup, removes the record
 * through the DAO and from the list, redraws, and then notifies an optional OnSelectListener so
 * the owner can react.
 */
package com.drarebex.food.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarebex.food.R;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.User_RecordDAO;
import com.drarebex.food.entity.Record;
import com.drarebex.food.relative.PopupWindow_Dialog;
import com.drarebex.food.relative.PopupWindow_Edit;

import java.util.List;
import java.util.Locale;

public class FoodMealsItemAdapter extends BaseAdapter {

    /**
     * Callback fired after a record has been deleted and the list redrawn.
     */
    public interface OnSelectListener {
        void OnListener();
    }

    private final LayoutInflater mInflater;
    private final Activity mContext;
    private List<Record> mAppList = null;
    private final User_RecordDAO userRecordDAO = DAOFactory.getUserRecordDAOInstance();
    /**
     * Holds the latest confirmation popup so its button handler can dismiss it.
     */
    private PopupWindow_Dialog menuWindow;

    private buttonViewHolder holder;

    private class buttonViewHolder {
        TextView foodTitle;
        TextView foodNum;
        LinearLayout dele_btn;

    }

    public FoodMealsItemAdapter(Activity context, List<Record> arr) {
        mAppList = arr;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setmAppList(List<Record> mAppList) {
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
            convertView = mInflater.inflate(R.layout.item_list_food_meals, null);
            holder = new buttonViewHolder();
            holder.foodTitle = (TextView) convertView.findViewById(R.id.foodTitle);
            holder.foodNum = (TextView) convertView.findViewById(R.id.foodNum);
            holder.dele_btn = (LinearLayout) convertView.findViewById(R.id.dele_btn);
            convertView.setTag(holder);
        }
        final Record record = mAppList.get(position);
        if (record != null) {
            String foodCaption = "";
            // The gram amount is used only when no free-text amount is stored and grams are
            // non-zero, e.g. Rice, 150g; otherwise the stored amount and unit are joined with no
            // space between them.
            if (TextUtils.isEmpty(record.getFoodMess()) && record.getFoodMessG() != 0) {
                foodCaption = record.getFood().getFoodName() + ", " + record.getFoodMessG() + "g";
            } else {
                foodCaption = record.getFood().getFoodName() + ", " + record.getFoodMess() + record.getFoodUnit();
            }
            holder.foodTitle.setText(foodCaption);
            // Scales getCalories by the stored grams over 100 and rounds to a whole number, e.g.
            // 130 with 150 g gives 195; with zero grams the row shows 0.
            holder.foodNum.setText(String.format(Locale.ENGLISH, "%.0f", record.getFood().getCalories() * record.getFoodMessG() / 100.0F));
            holder.dele_btn.setOnClickListener(new DelebtnListener(position));
        }
        return convertView;
    }

    class DelebtnListener implements View.OnClickListener {
        private final PopupWindow pop = null;
        private final PopupWindow_Edit pop_edit = null;
        private final int currentPosition;
        private final Record record;

        DelebtnListener(int currentPosition) {
            this.currentPosition = currentPosition;
            // The record is captured when the row is bound, so the delete acts on that object
            // rather than on whatever sits at the position when clicked.
            this.record = mAppList.get(this.currentPosition);
        }

        @Override
        public void onClick(View view) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuWindow.dismiss();
                    if (v.getId() == R.id.btn_confirm) {

                        // Deletes the stored record by id, then removes that same object from the
                        // list before redrawing.
                        userRecordDAO.deleteById(mContext, record.getId());
                        mAppList.remove(record);
                        notifyDataSetChanged();
                        // Called only after the redraw; nothing happens if no listener was set.
                        if (mOnSelectListener != null) {
                            mOnSelectListener.OnListener();
                        }
                    }
                }
            };
            menuWindow = new PopupWindow_Dialog(mContext, mContext.getString(R.string.dele), mContext.getString(R.string.dele_record), listener);
            // Anchored on R.id.actionbar, which the host activity's layout must contain.
            menuWindow.showAtLocation((View) mContext.findViewById(R.id.actionbar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    OnSelectListener mOnSelectListener = null;

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns
     * notification off.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

}
