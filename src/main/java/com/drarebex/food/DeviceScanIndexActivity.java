/*
 * Runs a BLE scan only while the screen is visible, filtered to devices advertising
 * BluetoothLeService.UUID_SERVICE. Each new result becomes a BleDevice in deviceList, which the
 * adapter draws and the click handler reads by position. The scan starts in onResume and stops in
 * onPause with the same callback. The list outlives pauses, so devices found earlier stay listed.
 */
package com.drarebex.food;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarebex.food.adapter.DeviceAdapter;
import com.drarebex.food.entity.BleDevice;
import com.drarebex.food.service.BluetoothLeService;
import com.drarebex.food.util.QuitDialog;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Scans for devices offering the scale's service and lists them; a tap opens DeviceConfirmActivity
 * with the BleDevice under "BleDevice".
 */
public class DeviceScanIndexActivity extends Activity {
    /**
     * Shared by the adapter, the scan callback and the click handler. It only grows while the
     * activity lives.
     */
    private final List<BleDevice> deviceList = new ArrayList<>();
    private DeviceAdapter listAdapter;
    private BluetoothLeScanner scanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        ListView deviceListView = (ListView) findViewById(R.id.deviceListView);
        listAdapter = new DeviceAdapter(this, deviceList);
        deviceListView.setAdapter(listAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(DeviceScanIndexActivity.this, DeviceConfirmActivity.class);
                // position indexes the same list the adapter draws, so the tapped row and the
                // passed device agree.
                intent.putExtra("BleDevice", deviceList.get(position));
                startActivity(intent);
            }
        });
        zdyActionBar myActionBar = (zdyActionBar) findViewById(R.id.actionbar);
        myActionBar.setTitle(getString(R.string.scan_device));
        myActionBar.setHomeAction(new OnBackAction(this, R.mipmap.icon_back, 0));
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BleDevice device = new BleDevice();
            device.setDeviceAddress(result.getDevice().getAddress());
            device.setDeviceName(result.getScanRecord().getDeviceName());
            // The RSSI is the value from the first sighting; later results for a listed device are
            // dropped below.
            device.setRssi(result.getRssi());
            // Type 1, the device with the clear-zero key, advertises a name with "CTL" in it;
            // every other one is a scale (0).
            String name = device.getDeviceName();
            // toUpperCase makes the match ignore case, so a name containing "ctl" also gives type
            // 1. A device with no advertised name is a scale.
            device.setDeviceType(name != null && name.toUpperCase().contains("CTL") ? 1 : 0);
            // BleDevice equality is by address, so each device is listed once.
            if (!deviceList.contains(device)) {
                deviceList.add(device);
                // The adapter is told only when a new device has been added.
                listAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner is null while Bluetooth is off.
        scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            // Only advertisers of the scale's service UUID are reported.
            ScanFilter filter = new ScanFilter.Builder()
                    .setServiceUuid(new ParcelUuid(BluetoothLeService.UUID_SERVICE)).build();
            scanner.startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), mScanCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scanner != null) {
            // stopScan identifies the scan by its callback object, so it gets the same field that
            // startScan was given.
            scanner.stopScan(mScanCallback);
        }
    }

    // On a first run (no default user) going back asks before quitting, as DeviceConfirmActivity does.
    @Override
    public void onBackPressed() {
        if (getSharedPreferences("sp", MODE_PRIVATE).getInt("DefaultUserid", -1) == -1) {
            QuitDialog.Exit(this);
        } else {
            super.onBackPressed();
        }
    }
}
