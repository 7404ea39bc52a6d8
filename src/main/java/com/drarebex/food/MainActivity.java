/*
 * Launch screen that checks for Bluetooth and BLE support, gets Bluetooth switched on and the
 * runtime permissions granted, then moves to the next screen chosen from saved preferences.
 * onCreate takes one of three paths. With no adapter it goes straight to WelStart. With the
 * adapter off it goes through BluetoothConnect and the system enable request. With the adapter on
 * it requests permissions through RxPermissions. Each path that succeeds ends in WelStart, which
 * sends an empty message to MyHandler on the main thread after 500 ms; the handler routes once and
 * finishes this activity. The state-change receiver, registered only while the activity is
 * resumed, is another way into WelStart when the adapter reports it is on.
 */
package com.drarebex.food;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drarebex.food.util.PageViews;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.util.Toast.ToastUtil;

import io.reactivex.functions.Consumer;

/**
 * Entry screen that decides where the app starts; it owns the handler, the routing flag and the
 * adapter that every path below reads.
 */
public class MainActivity extends Activity {
   /**
    * Created in init before any path can call WelStart, whose background thread dereferences it.
    */
   private MyHandler handler ;
    /**
     * False until MyHandler handles its first message; it is only read and written on the main
     * thread, inside handleMessage.
     */
    private boolean routed;
    /**
     * Null when the device has no Bluetooth, which sends onCreate straight to WelStart without any
     * permission request.
     */
    private   BluetoothAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        PageViews.getInstance().addActivity("MainActivity",this);
        // init may already call finish(), but that only marks the activity to close, so the code
        // below still runs.
        init();
        // A null adapter skips every Bluetooth step and jumps to the else branch at the end, which
        // calls WelStart directly.
        if(adapter!=null){
            // With Bluetooth off, the app asks to enable it first and requests no other permission
            // than the connect one that request needs. The flow continues from onActivityResult
            // or from the state-change receiver.
            if(!adapter.isEnabled()){
                BluetoothConnect();
            }else{
                // Each slot stays null until its permission has reported, so the outcome is
                // decided only once every slot holds a result. Slot 0 is write storage, slot 1 is
                // read storage, slot 2 is the Bluetooth connect or location permission and slot 3
                // is Bluetooth scan (API 31+ only).
                final Boolean[] permissionResults = {null, null,null,null};
                // requestEach emits one Permission per requested name, so accept runs once per
                // permission and the array collects the results across those calls.
                RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
                // From API 31 (S) Bluetooth access needs the connect and scan permissions. Older
                // versions ask for coarse location in slot 2 instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    // A grant stores true. Both denial branches below store false,
                                    // so a plain denial and a permanent denial lead to the same
                                    // outcome here.
                                    if (permission.granted) {
                                        // `permission.name` is granted !
                                        switch (permission.name) {
                                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                                permissionResults[0] = true;
                                                break;
                                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                                permissionResults[1] = true;
                                                break;
                                            case Manifest.permission.BLUETOOTH_CONNECT:
                                                permissionResults[2] = true;
                                                break;
                                            case Manifest.permission.BLUETOOTH_SCAN:
                                                permissionResults[3] = true;
                                                break;
                                            default:
                                                break;
                                        }
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // Denied permission without ask never again
                                        switch (permission.name) {
                                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                                permissionResults[0] = false;
                                                break;
                                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                                permissionResults[1] = false;
                                                break;
                                            case Manifest.permission.BLUETOOTH_CONNECT:
                                                permissionResults[2] = false;
                                                break;
                                            case Manifest.permission.BLUETOOTH_SCAN:
                                                permissionResults[3] = false;
                                                break;
                                            default:
                                                break;
                                        }
                                    } else {
                                        // Denied permission with ask never again
                                        // Need to go to the settings
                                        switch (permission.name) {
                                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                                permissionResults[0] = false;
                                                break;
                                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                                permissionResults[1] = false;
                                                break;
                                            case Manifest.permission.BLUETOOTH_CONNECT:
                                                permissionResults[2] = false;
                                                break;
                                            case Manifest.permission.BLUETOOTH_SCAN:
                                                permissionResults[3] = false;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    // The null checks must come first because comparing a null
                                    // Boolean with == true would throw when it unboxes. Read
                                    // storage only has to have reported. Write storage and Bluetooth
                                    // (slots 2 and 3) must all be granted.
                                    if (permissionResults[0] != null && permissionResults[1] != null && permissionResults[2] != null && permissionResults[3] != null) {
                                        // Example: write true, read false, connect true, scan true
                                        // leads to WelStart. The same with scan false shows the
                                        // toast and closes.
                                        if (permissionResults[0] == true && permissionResults[2] == true && permissionResults[3] == true)
                                            WelStart();
                                        else {
                                            // Any refusal of a required permission ends the app
                                            // here; there is no retry and no jump to settings.
                                            ToastUtil.showToast(MainActivity.this, getString(R.string.permissions_refuse));
                                            finish();
                                        }

                                    }
                                }
                            });
                } else {
                    // Before API 31 only three permissions are requested, so slot 3 stays null and
                    // the check below ignores it.
                    rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        // `permission.name` is granted !
                                        switch (permission.name) {
                                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                                permissionResults[0] = true;
                                                break;
                                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                                permissionResults[1] = true;
                                                break;
                                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                                permissionResults[2] = true;
                                                break;
                                            default:
                                                break;
                                        }
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // Denied permission without ask never again
                                        switch (permission.name) {
                                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                                permissionResults[0] = false;
                                                break;
                                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                                permissionResults[1] = false;
                                                break;
                                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                                permissionResults[2] = false;
                                                break;
                                            default:
                                                break;
                                        }
                                    } else {
                                        // Denied permission with ask never again
                                        // Need to go to the settings
                                        switch (permission.name) {
                                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                                permissionResults[0] = false;
                                                break;
                                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                                permissionResults[1] = false;
                                                break;
                                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                                permissionResults[2] = false;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    // Example: write true, read false, location true leads to
                                    // WelStart. Location false shows the refusal toast and closes.
                                    if (permissionResults[0] != null && permissionResults[1] != null && permissionResults[2] != null) {
                                        if (permissionResults[0] == true && permissionResults[2] == true)
                                            WelStart();
                                        else {
                                            ToastUtil.showToast(MainActivity.this, getString(R.string.permissions_refuse));
                                            finish();
                                        }

                                    }
                                }
                            });
                }
            }
        }else{
            // No adapter: routing still happens after the 500 ms delay, with no permission
            // request.
            WelStart();
        }
    }
    private void init() {
        // Default constructor on the main thread, so handleMessage runs on the main Looper.
        handler = new MyHandler();
        // 初始化 Bluetooth adapter
        adapter = BluetoothAdapter.getDefaultAdapter();

        // 检查设备上是否支持蓝牙
        if (adapter == null) {
            Toast.makeText(this, R.string.bt_not_supported, Toast.LENGTH_SHORT).show();
            // finish() does not return from init, so the BLE check below still runs.
            finish();
        }
        // 检查设备上是否支持BLE
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    /**
     * Created in init on the main thread, so the default constructor binds to the main Looper and
     * handleMessage runs there. The message content is ignored, and the first message starts the
     * routing.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Routes once: the enable result and the adapter's switch to on can both start it.
            if (routed) {
                return;
            }
            routed = true;
            // Private preferences file "sp". The default of -1 means the key was never stored,
            // which is what the branches below test.
            SharedPreferences sharedPreference = getSharedPreferences("sp", Context.MODE_PRIVATE);
            int deviceid=sharedPreference.getInt("DefaultDeviceid",-1);
            int userid=sharedPreference.getInt("DefaultUserid",-1);
            //没有保存设备id
            if (deviceid==-1) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, DeviceScanIndexActivity.class);
                startActivity(intent);
            }else{
                if (userid==-1){
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, AddUserActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, TabActivity.class);
                    startActivity(intent);
                }
            }
            // Finishing after startActivity removes the launch screen, so pressing back from the
            // next screen does not come back here.
            finish();
        }
    }
    private void WelStart() {

        // The delay runs on a separate thread so the main thread is not blocked; the handler then
        // moves the routing back to the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Sent in finally, so routing still happens if the sleep is interrupted. The
                    // message carries no data because the handler ignores its content.
                    Message message = new Message();
                    handler.sendMessage(message);

                }
            }
        }.start();
    }
    private void BluetoothConnect() {
        // From API 31 the enable request needs the Bluetooth connect permission, so it is asked
        // for first; refused, the app closes as when the enable request is declined.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            // On grant the method calls itself. The permission check then passes, and it falls
            // through to the enable request.
            new RxPermissions(this).requestEach(Manifest.permission.BLUETOOTH_CONNECT)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                BluetoothConnect();
                            } else {
                                // Refusing the connect permission ends the app the same way a
                                // refused permission in onCreate does.
                                ToastUtil.showToast(MainActivity.this, getString(R.string.permissions_refuse));
                                finish();
                            }
                        }
                    });
            // Returning here keeps the enable request from being sent before the permission result
            // arrives.
            return;
        }

        // The system shows the enable dialog and reports back through onActivityResult under
        // request code 2.
        new Thread() {
            @Override
            public void run() {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, 2);

            }
        }.start();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 2, the Bluetooth enable request, is handled; any other code is
        // ignored.
        switch (requestCode)
        {
            case 2:
                // RESULT_OK means the user let Bluetooth turn on. Any other result closes the app
                // with no message. The receiver may also fire for the same switch, and the routed
                // flag keeps that from routing twice.
                if (resultCode == Activity.RESULT_OK)
                {
                    WelStart();
                }else{
                    finish();
                }
                break;
        }

    }
    /**
     * Watches adapter state changes so that Bluetooth turned on while the screen is shown also
     * leads to WelStart.
     */
    private final BroadcastReceiver mBluetoothStateReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            //蓝牙已开启
            if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Reads the adapter's current state instead of the state extra in the intent.
                int state = adapter.getState();
                // Only STATE_ON counts. Turning-on, turning-off and off states are ignored, so
                // switching Bluetooth off here does nothing.
                if(BluetoothAdapter.STATE_ON ==state) {
                    WelStart();
                }
            }

        }
    };
    /**
     * Static because it uses no instance state. It builds a new filter for the single state-change
     * action on each registration.
     */
    private static IntentFilter makeUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered on every pause, so the pair stays balanced
        // and the receiver only hears changes while the screen is in front.
        registerReceiver(mBluetoothStateReceiver, makeUpdateIntentFilter());
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Must match the registration in onResume. Unregistering a receiver that is not registered
        // throws, so the two have to stay paired.
        unregisterReceiver(mBluetoothStateReceiver );
    }
}
