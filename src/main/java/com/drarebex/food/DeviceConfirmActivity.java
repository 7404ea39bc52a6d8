/*
 * Confirms pairing with one chosen device. It binds BluetoothLeService, connects to the device's
 * address and shows each reading the service broadcasts as value and unit text. Readings reach
 * displayData through mGattUpdateReceiver, which is registered only between onResume and onPause.
 * Tapping confirm opens a popup with a suggested name. Accepting it stores the device, makes it
 * the default in the "sp" preferences and in MyApp, broadcasts ACTION_DEVICE_NOTI and opens the
 * success screen. The back key and the action-bar back button both decide by the same default-user
 * check whether to go back.
 */
package com.drarebex.food;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.Ble_DeviceDAO;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.entity.BleDevice;
import com.drarebex.food.relative.PopupWindow_DeviceConfirm;
import com.drarebex.food.service.BroadCast;
import com.drarebex.food.service.BluetoothLeService;
import com.drarebex.food.util.QuitDialog;
import com.util.ActionBar.zdyActionBar;

import java.math.BigDecimal;
import java.util.List;

public class DeviceConfirmActivity extends Activity implements View.OnClickListener {
    private final Ble_DeviceDAO bleDeviceDAO = DAOFactory.getBleDeviceDAOInstance();
    /**
     * Value and unit views, written only by displayData.
     */
    private TextView mDataField, mUnitField;
    private BleDevice mDevice;
    private BluetoothLeService mConnectBluetoothLeService;
    private boolean mScanning;
    private PopupWindow_DeviceConfirm pop_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_confirm);
        init();
        // The bound service reconnects the scale when its link drops (see mGattUpdateReceiver).
        bindService(new Intent(this, BluetoothLeService.class), mServiceConnection, BIND_AUTO_CREATE);

    }

    private void init() {
        // The "BleDevice" extra must be present. Its type picks the title here and the suggested
        // name in onClick, and its address is used for every connect.
        mDevice = (BleDevice) getIntent().getExtras().getSerializable("BleDevice");
        mDataField = (TextView) findViewById(R.id.mDataField);
        mUnitField = (TextView) findViewById(R.id.mUnitField);
        zdyActionBar myActionBar = (zdyActionBar) findViewById(R.id.actionbar);
        myActionBar.setHomeAction(new OnbackAction());
        // Type 0 gets the food title, and every other type gets the ctl title.
        if (mDevice.getDeviceType() == 0) {
            myActionBar.setTitle(getString(R.string.foodDevice));
        } else {
            myActionBar.setTitle(getString(R.string.ctlDevice));
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName arg0) {

            // Set to null so the receiver skips reconnecting while the service is unbound.
            mConnectBluetoothLeService = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mConnectBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            // A failed initialize is only logged, and connect is still attempted.
            if (!mConnectBluetoothLeService.initialize()) {
                Log.e("BluetoothLeService", "mConnectBluetoothLeService init Error");
            }
            // Automatically connects to the device upon successful start-up
            // initialization.
            mConnectBluetoothLeService.connect(mDevice.getDeviceAddress());
        }
    };
    // Handles various events fired by the Service.
    // ACTION_GATT_CONNECTED:
    // ACTION_GATT_DISCONNECTED:
    // ACTION_DATA_AVAILABLE: received data from the device.
    // This can be a result of read
    // or notification operations.
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A connect event needs no action. A disconnect triggers a reconnect through the bound
            // service, skipped while that service is null or when going back closed the link.
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                if (mConnectBluetoothLeService != null && !isFinishing()) {
                    mConnectBluetoothLeService.connect(mDevice.getDeviceAddress());
                }
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
                displayData(intent.getStringExtra(BluetoothLeService.EXTRA_DATA)); // 更新交互
            }
        }

    };

    // 获取广播数据
    private void displayData(String data) {
        if (data != null) {
            // The payload is hex byte tokens joined by hyphens. At least nine tokens are needed,
            // because tokens 2 through 8 are read.
            String dataList[] = data.split("-");
            if (dataList.length > 8) {
                // Passes when token 6, trimmed, occurs inside the text "AA-A0", for example "AA"
                // or "A0". Other frames are ignored, and the display keeps its last value.
                if ("AA-A0".contains(dataList[6].trim())) {// 判断广播协议
                    String hex = dataList[2] + dataList[3];
                    // Tokens 2 and 3 form a big-endian 16-bit weight in grams, so "01" and "F4"
                    // give 0x01F4 = 500. setScale with zero decimals leaves an integer unchanged.
                    int intW = Integer.valueOf(hex, 16);
                    double d_wt = new BigDecimal(intW).setScale(0, BigDecimal.ROUND_DOWN)
                            .doubleValue();
                    hex = dataList[4] + dataList[5];
                    // Tokens 4 and 5 hold tenths of an ounce, and 160 tenths make a pound. For
                    // "00" "AF" = 175: pound = 1 and (175 - 160) / 10.0 = 1.5 oz, shown as 1:1.5.
                    int pound = Integer.valueOf(hex, 16) / 160;
                    double d_oz = new BigDecimal((Integer.valueOf(hex, 16) - pound * 160) / 10.0f)
                            .setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                    hex = dataList[4] + dataList[5];
                    // Same raw value again. ml shows it unchanged (175 shows as 175), while fl'oz
                    // divides it by ten and rounds half up to one decimal (17.5).
                    int intFz = Integer.valueOf(hex, 16);
                    double d_floz = new BigDecimal(Integer.valueOf(hex, 16) / 10.0f).setScale(1,
                            BigDecimal.ROUND_HALF_UP).doubleValue();
                    int unit = 0;
                    // Token 8 picks the unit: "00" grams, "01" lb:oz, "02" or "04" ml, "03" or
                    // "05" fl'oz. Any other value falls back to grams.
                    if (!dataList[8].equals("00")) {
                        if (dataList[8].equals("01"))
                            unit = 1;
                        else if (dataList[8].equals("02"))
                            unit = 2;
                        else if (dataList[8].equals("03"))
                            unit = 3;
                        else if (dataList[8].equals("04"))
                            unit = 4;
                        else if (dataList[8].equals("05"))
                            unit = 5;

                    }
                    // Token 7 is the sign: "01" puts a minus before the same magnitude, "00" shows
                    // it plain, and anything else shows Err with no unit.
                    if (dataList[7].equals("01")) {// 负值
                        switch (unit) {
                            case 0:
                                // Grams of 1000 or more are shown as kilograms with a decimal, so
                                // 1500 becomes 1.5 kg. Smaller values show whole grams.
                                if (d_wt >= 1000) {
                                    mDataField.setText("-" + d_wt / 1000);
                                    mUnitField.setText("kg");
                                } else {
                                    mDataField.setText("-" + (int) d_wt);
                                    mUnitField.setText("g");
                                }
                                break;
                            case 1:
                                mDataField.setText("-" + pound + ":" + d_oz);
                                mUnitField.setText("lb:oz");
                                break;
                            case 2:
                            case 4:
                                mDataField.setText("-" + intFz);
                                mUnitField.setText("ml");
                                break;
                            case 3:
                            case 5:
                                mDataField.setText("-" + d_floz);
                                mUnitField.setText("fl'oz");
                                break;
                        }
                    } else {
                        if (dataList[7].equals("00")) {// 正值
                            switch (unit) {
                                case 0:
                                    if (d_wt >= 1000) {
                                        mDataField.setText(String.valueOf(d_wt / 1000));
                                        mUnitField.setText("kg");
                                    } else {
                                        mDataField.setText(String.valueOf((int) d_wt));
                                        mUnitField.setText("g");
                                    }
                                    break;
                                case 1:
                                    mDataField.setText(pound + ":" + d_oz);
                                    mUnitField.setText("lb:oz");
                                    break;
                                case 2:
                                case 4:
                                    mDataField.setText(String.valueOf(intFz));
                                    mUnitField.setText("ml");
                                    break;
                                case 3:
                                case 5:
                                    mDataField.setText(String.valueOf(d_floz));
                                    mUnitField.setText("fl'oz");
                                    break;
                            }
                        } else {
                            mDataField.setText("Err");
                            mUnitField.setText("");
                        }
                    }
                }
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connects through the service held by MyApp each time the screen resumes. The bound
        // service connects separately once it is bound.
        MyApp.mBluetoothLeService.connect(mDevice.getDeviceAddress());
        // Registered here and removed in onPause, so readings update only while the screen is in
        // front.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(mServiceConnection);
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        // onReceive has no branch for ACTION_DEVICE_NOTI, so receiving it changes nothing here.
        intentFilter.addAction(BluetoothLeService.ACTION_DEVICE_NOTI);

        return intentFilter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmBtn:// 完成绑定
                // Handles the buttons in the naming popup. Every tap dismisses the popup first,
                // and only btn_confirm saves.
                View.OnClickListener soClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop_edit.dismiss();
                        switch (v.getId()) {
                            case R.id.btn_confirm:
                                // finish only schedules closing, so the steps below still run and
                                // the success screen opens as this one closes.
                                finish();
                                // The name typed in the popup replaces the suggested one before
                                // the device is inserted.
                                mDevice.setDeviceName(pop_edit.getMessView().getText().toString());
                                bleDeviceDAO.insert(DeviceConfirmActivity.this, mDevice);
                                SharedPreferences sharedPreferences = getSharedPreferences("sp",
                                        MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // Stores the id that mDevice holds at this point, after the
                                // insert, as the default.
                                editor.putInt("DefaultDeviceid", mDevice.getId());
                                editor.commit();
                                MyApp.mDevice = mDevice;
                                BroadCast.Update(DeviceConfirmActivity.this,
                                        BluetoothLeService.ACTION_DEVICE_NOTI);
                                Intent intent = new Intent();
                                intent.setClass(DeviceConfirmActivity.this,
                                        DeviceSucActivity.class);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                };
                List<BleDevice> dList = bleDeviceDAO.queryByType(DeviceConfirmActivity.this,
                        mDevice.getDeviceType());
                String deviceName = "";
                if (mDevice.getDeviceType() == 0)
                    deviceName = getString(R.string.foodDevice);
                else
                    deviceName = getString(R.string.ctlDevice);
                // The suggested name numbers past the saved devices of the same type. With two
                // food devices saved, it is the food label followed by 3.
                deviceName += (dList.size() + 1);
                pop_edit = new PopupWindow_DeviceConfirm(DeviceConfirmActivity.this, deviceName,
                        soClick);
                // The popup sits at the bottom centre of the window that holds mDataField.
                pop_edit.showAtLocation((View) this.findViewById(R.id.mDataField),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;

            default:
                break;

        }

    }

    // 返回事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Acts on key-down only. With no default user (-1) the quit dialog is shown
                // instead of going back. The key is consumed, so super does not go back as well.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    SharedPreferences mInfo = getSharedPreferences("sp", MODE_PRIVATE);
                    int DefaultUserid = mInfo.getInt("DefaultUserid", -1);
                    if (DefaultUserid == -1) {
                        QuitDialog.Exit(this);
                    } else {
                        onBackPressed();
                    }
                }
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // 返回事件
    private class OnbackAction extends zdyActionBar.AbstractAction {
        public OnbackAction() {
            super(R.mipmap.icon_back, 0);
        }

        @Override
        public void performAction(View view) {
            // Uses the same exit rule as the back key. Going back closes the shared Bluetooth
            // service and sends a disconnect broadcast; the quit question keeps the link.
            SharedPreferences mInfo = getSharedPreferences("sp", MODE_PRIVATE);
            int DefaultUserid = mInfo.getInt("DefaultUserid", -1);
            if (DefaultUserid == -1) {
                QuitDialog.Exit(DeviceConfirmActivity.this);
            } else {
                onBackPressed();
                MyApp.mBluetoothLeService.close();
                BroadCast.Update(DeviceConfirmActivity.this, BluetoothLeService.ACTION_GATT_DISCONNECTED);
            }
        }
    }

}
