/*
 * Shows one saved Bluetooth device, passed in as the "device" extra, and lets the user unbind it.
 * Unbinding deletes the device through the DAO and then picks a new default device, which is kept
 * both under DefaultDeviceid in the "sp" preferences and in MyApp. With no devices left, the
 * default becomes -1 and null and the scan screen opens. Otherwise, if the removed device was the
 * current one, the first remaining device takes its place and the shared Bluetooth service is
 * reset before going back.
 */
package com.drarebex.food;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.Ble_DeviceDAO;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.entity.BleDevice;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;

import java.util.List;

public class DeviceActivity extends Activity implements View.OnClickListener {
    private final Ble_DeviceDAO bleDeviceDAO = DAOFactory.getBleDeviceDAOInstance();
    private TextView deviceName;
    private BleDevice bleDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        init();
    }

    private void init() {
        deviceName = (TextView) findViewById(R.id.deviceName);

        // The extra must hold a BleDevice, because both the name label and onClick read it.
        bleDevice = (BleDevice) getIntent().getSerializableExtra("device");
        deviceName.setText(bleDevice.getDeviceName());
        zdyActionBar myActionBar = (zdyActionBar) findViewById(R.id.actionbar);
        myActionBar.setHomeAction(new OnBackAction(this, R.mipmap.icon_back, 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unWrapBtn:
                bleDeviceDAO.deleteById(DeviceActivity.this, bleDevice.getId());
                // Queried after the delete, so the size counts only the devices that are left.
                List<BleDevice> dList = bleDeviceDAO.queryAll(DeviceActivity.this);
                if (dList.size() == 0) {
                    SharedPreferences sharedPreferences = getSharedPreferences("sp",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("DefaultDeviceid", -1);
                    editor.commit();
                    MyApp.setmDevice(null);
                    Intent intent = new Intent();
                    intent.setClass(DeviceActivity.this, DeviceScanIndexActivity.class);
                    startActivity(intent);

                } else {
                    if (MyApp.mDevice != null) {
                        // Devices are matched by address, not by id. If a different device is
                        // current, it stays the default.
                        if (MyApp.mDevice.getDeviceAddress().equals(bleDevice.getDeviceAddress())) {
                            BleDevice mDevice = dList.get(0);
                            MyApp.setmDevice(mDevice);
                            SharedPreferences sharedPreferences = getSharedPreferences("sp",
                                    MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("DefaultDeviceid", mDevice.getId());
                            editor.commit();
                            // The shared service is closed, cleared and initialized again, in that
                            // order, after the default moves to the first remaining device.
                            MyApp.mBluetoothLeService.close();
                            MyApp.mBluetoothLeService.clear();
                            MyApp.mBluetoothLeService.initialize();
                        }
                    }

                    onBackPressed();
                }

                break;
            default:
                break;

        }

    }
}
