/*
 * Lists the devices stored by the BleDevice DAO in a drop-down, and on a pick stores the choice
 * and announces it. The list is read once, when the popup is built, so a device stored later
 * appears only in a new instance. The anchor gives both the context and the drop-down's position
 * in show().
 */
package com.drarebex.food.relative;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drarebex.food.R;
import com.drarebex.food.adapter.DeviceAdapter;
import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.entity.BleDevice;
import com.drarebex.food.service.BluetoothLeService;
import com.drarebex.food.service.BroadCast;

import java.util.List;

/**
 * Drop-down under the given view listing the stored devices. Picking one makes it the current and
 * default device and sends ACTION_DEVICE_NOTI.
 */
public class PopupWindow_SelectDevice extends PopupWindow {
    private final View anchor;

    public PopupWindow_SelectDevice(View anchor) {
        super(LayoutInflater.from(anchor.getContext()).inflate(R.layout.popupwindow_select_device, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        final Context context = anchor.getContext();
        // dList is final so the click listener can index it by position; the adapter uses the same
        // list, so row positions match.
        final List<BleDevice> dList = DAOFactory.getBleDeviceDAOInstance().queryAll(context);
        ListView listView = (ListView) getContentView().findViewById(R.id.deviceListView);
        listView.setAdapter(new DeviceAdapter(context, dList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                BleDevice device = dList.get(position);
                // commit writes synchronously, so the new default id is stored before MyApp is
                // updated and the broadcast goes out.
                SharedPreferences.Editor editor = context.getSharedPreferences("sp", Context.MODE_PRIVATE).edit();
                editor.putInt("DefaultDeviceid", device.getId());
                editor.commit();
                MyApp.setmDevice(device);
                BroadCast.Update(context, BluetoothLeService.ACTION_DEVICE_NOTI);
            }
        });
        // A touch outside closes the list and leaves the current device as it was.
        setOutsideTouchable(true);
    }

    public void show() {
        showAsDropDown(anchor);
    }
}
