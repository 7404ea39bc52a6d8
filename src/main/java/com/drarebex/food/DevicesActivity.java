/*
 * Keeps dList and the adapter pointed at one list, reloaded from Ble_DeviceDAO in each onResume,
 * so the rows drawn and the row read on a tap agree.
 */
package com.drarebex.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarebex.food.adapter.DeviceAdapter;
import com.drarebex.food.dao.Ble_DeviceDAO;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.entity.BleDevice;
import com.util.ActionBar.IntentAction;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * My devices: lists the stored devices; a tap opens DeviceActivity with the device under
 * "device", the add action opens the scan screen.
 */
public class DevicesActivity extends Activity {
    private final Ble_DeviceDAO bleDeviceDAO = DAOFactory.getBleDeviceDAOInstance();
    /**
     * Replaced on each resume. The adapter is handed each new list, so both refer to the same
     * object.
     */
    private List<BleDevice> dList = new ArrayList<>();
    private DeviceAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        ListView deviceListView = (ListView) findViewById(R.id.deviceListView);
        listAdapter = new DeviceAdapter(this, dList);
        deviceListView.setAdapter(listAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(DevicesActivity.this, DeviceActivity.class);
                // dList is read at tap time, so it yields the device from the latest reload.
                intent.putExtra("device", dList.get(position));
                startActivity(intent);
            }
        });
        zdyActionBar myActionBar = (zdyActionBar) findViewById(R.id.actionbar);
        myActionBar.setTitle(getString(R.string.setting_device));
        myActionBar.setHomeAction(new OnBackAction(this, R.mipmap.icon_back, 0));
        myActionBar.addAction(new IntentAction(this, new Intent(this, DeviceScanIndexActivity.class), R.mipmap.icon_add, 0));
    }

    // Re-read on each return, so an unbound device leaves the list.
    @Override
    protected void onResume() {
        super.onResume();
        // queryAll builds a fresh list, and setmAppList hands it to the adapter before the redraw.
        dList = bleDeviceDAO.queryAll(this);
        listAdapter.setmAppList(dList);
        listAdapter.notifyDataSetChanged();
    }
}
