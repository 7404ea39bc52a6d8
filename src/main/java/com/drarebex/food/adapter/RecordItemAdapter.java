/*
 * Lists per-day nutrient totals, one row per UserRecordSum with its date and a single figure.
 * Which figure appears is chosen by mode, and setMode switches every row to another nutrient at
 * once by redrawing.
 */
package com.drarebex.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarebex.food.R;
import com.drarebex.food.application.MyApp;
import com.drarebex.food.entity.UserRecordSum;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RecordItemAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private final List<UserRecordSum> mAppList;
    private final DateFormat format = new SimpleDateFormat("M-d-yyyy", Locale.ENGLISH);
    private buttonViewHolder holder;
    final private int type;
    /**
     * Selects the nutrient shown: 0 kcal, 1 fat, 2 cholesterol, 3 carbohydrate, 4 fibre, 5
     * protein, 6 sodium.
     */
    private int mode;

    private class buttonViewHolder {
        TextView recordDate;
        TextView recordNum;
    }

    /**
     * mode is only the starting nutrient and can change later through setMode, while type is fixed
     * at construction.
     */
    public RecordItemAdapter(Context context, List<UserRecordSum> appList, int mode, int type) {
        this.mode = mode;
        this.type = type;
        mAppList = appList;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    /**
     * Redraws immediately so every visible row shows the newly chosen nutrient.
     */
    public void setMode(final int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the holder stored in its tag instead of finding its views again.
        if (convertView != null) {
            holder = (buttonViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_list_record, null);
            holder = new buttonViewHolder();
            holder.recordDate = (TextView) convertView.findViewById(R.id.recordDate);
            holder.recordNum = (TextView) convertView.findViewById(R.id.recordNum);
            convertView.setTag(holder);
        }
        final UserRecordSum userRecordSum = mAppList.get(position);
        if (userRecordSum != null) {

            // Dates go through the app-wide MyApp.defaultDF formatter.
            holder.recordDate.setText(MyApp.defaultDF.format(userRecordSum.getSign_date()));
            // Kcal, cholesterol and sodium are rounded to whole numbers and the rest keep one
            // decimal, e.g. a fat sum of 12.34 shows 12.3; Locale.ENGLISH keeps a dot as the
            // separator on any device.
            switch (this.mode) {
                // Only modes 0 to 6 are handled; any other mode sets no figure text on the row.
                case 0:
                    holder.recordNum.setText(String.format(Locale.ENGLISH, "%.0f", userRecordSum.getKcalSum()));
                    break;
                case 1:
                    holder.recordNum.setText(String.format(Locale.ENGLISH, "%.1f", userRecordSum.getFatSum()));

                    break;
                case 2:
                    holder.recordNum.setText(String.format(Locale.ENGLISH, "%.0f", userRecordSum.getCholesterolSum()));

                    break;
                case 3:
                    holder.recordNum.setText(String.format(Locale.ENGLISH, "%.1f", userRecordSum.getCarbohydrateSum()));

                    break;
                case 4:
                    holder.recordNum.setText(String.format(Locale.ENGLISH, "%.1f", userRecordSum.getFibreSum()));

                    break;
                case 5:
                    holder.recordNum.setText(String.format(Locale.ENGLISH, "%.1f", userRecordSum.getProteinSum()));

                    break;
                case 6:
                    holder.recordNum.setText(String.format(Locale.ENGLISH, "%.0f", userRecordSum.getSodiumSum()));

                    break;
            }
        }
        return convertView;
    }

}
