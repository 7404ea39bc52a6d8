/*
 * Feeds a list view with Bluetooth device rows, each showing an icon and the device name from a
 * BleDevice in the supplied list. Rows are recycled through a view holder kept in each row's tag.
 * The list can be swapped from outside, after which the owner must trigger the redraw.
 */
package com.drarebex.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarebex.food.R;
import com.drarebex.food.entity.BleDevice;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private List<BleDevice> mAppList = null;

    /**
     * Reassigned on every getView call, so it only points at the row currently being bound.
     */
    private buttonViewHolder holder;

    public class buttonViewHolder {
        public ImageView deviceIcon;
        public TextView deviceName;
    }

    public DeviceAdapter(Context context, List<BleDevice> appList) {
        mContext = context;
        mAppList = appList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the backing list without redrawing; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setmAppList(List<BleDevice> mAppList) {
        this.mAppList = mAppList;
    }

    public int getCount() {
        return mAppList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in the tag set below, so its child views need
        // not be looked up again.
        if (convertView != null) {
            holder = (buttonViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_list_device, null);
            holder = new buttonViewHolder();
            holder.deviceIcon = (ImageView) convertView.findViewById(R.id.deviceIcon);
            holder.deviceName = (TextView) convertView.findViewById(R.id.deviceName);
            convertView.setTag(holder);
        }
        final BleDevice device = mAppList.get(position);
        if (device != null) {
            // Type 1 shows icon_ctl; any other type value shows icon_device.
            if(device.getDeviceType() == 1){
                holder.deviceIcon.setImageResource(R.mipmap.icon_ctl);
            }else{
                holder.deviceIcon.setImageResource(R.mipmap.icon_device);
            }
            holder.deviceName.setText(device.getDeviceName());
        }
        return convertView;
    }

}
