/*
 * Sets up process-wide state when the app starts and holds it in static fields that screens read
 * and write directly. It initialises crash reporting, loads three fonts from assets, opens
 * info.db, and restores the default user, the default device and nine boolean flags from the "sp"
 * preferences, where a stored id of -1 means none. It then binds the Bluetooth LE service, whose
 * instance is stored statically once connected. Activity starts and stops are counted so that,
 * when the last visible activity stops, the service's connection is closed.
 */
package com.drarebex.food.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.drarebex.food.dao.Ble_DeviceDAO;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.User_InfoDAO;
import com.drarebex.food.dbconnect.AssetsDatabaseManager;
import com.drarebex.food.entity.BleDevice;
import com.drarebex.food.entity.Record;
import com.drarebex.food.entity.UserInfo;
import com.drarebex.food.service.BluetoothLeService;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

public class MyApp extends Application {

    private  Typeface SegoeUiTypeface;
    private  Typeface SegoeUiLightTypeface;
    private  Typeface StxiheiTypeface;
    /**
     * Loaded from DefaultDeviceid at startup; null when that id was never saved.
     */
    public static BleDevice mDevice;
    /**
     * Loaded from DefaultUserid at startup and replaced through setmUser, for example after the
     * current user is deleted; null when no default id is stored.
     */
    public static UserInfo mUser;

    /**
     * The nine flags below each default to true when their preference key is absent.
     */
    public static boolean isUS;
    public static boolean isUK;
    public static boolean isSD;
    public static boolean isDM;
    public static boolean isFR;
    public static boolean isCN;
    public static boolean isIT;
    public static boolean isRU;
    public static boolean isCA;
    /**
     * Null until onServiceConnected runs, because binding completes asynchronously after onCreate
     * returns.
     */
    public static BluetoothLeService mBluetoothLeService;

    User_InfoDAO userInfoDAO = DAOFactory.getUserInfoDAOInstance();
    Ble_DeviceDAO bleDeviceDAO = DAOFactory.getBleDeviceDAOInstance();
    /**
     * Formats dates as year-month-day with English digits and month handling, regardless of the
     * device locale.
     */
    public static final DateFormat defaultDF = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    private LinkedHashMap<String,Record> mUserRecordMap;

    public static void setmUser(UserInfo mUser) {
        MyApp.mUser = mUser;
    }

    public static void setmDevice(BleDevice mDevice) {
        MyApp.mDevice = mDevice;
    }
    public Typeface getSegoeUiTypeface(){
        return   SegoeUiTypeface;
    }
    public Typeface getSegoeUiLightTypeface(){
        return  SegoeUiLightTypeface;
    }
    public Typeface getStxiheiTypeface(){
        return  StxiheiTypeface;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        SegoeUiTypeface = Typeface.createFromAsset(getAssets(),"fonts/segoe_ui.ttf");
        SegoeUiLightTypeface = Typeface.createFromAsset(getAssets(),"fonts/segoe_ui_light.ttf");
        StxiheiTypeface = Typeface.createFromAsset(getAssets(), "fonts/stxihei.ttf");

        // The manager must be initialised before getManager is called, and info.db is opened here
        // before the DAO queries below run.
        AssetsDatabaseManager.initManager(this);
        AssetsDatabaseManager.getManager().getDatabase("info.db");

        SharedPreferences sharedPreferences = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // A stored id of -1, or a missing key, means no default, so mUser and mDevice are set to
        // null.
        int userid = sharedPreferences.getInt("DefaultUserid", -1);
        int deviceid = sharedPreferences.getInt("DefaultDeviceid", -1);
        isUS = sharedPreferences.getBoolean("US", true);
        isUK = sharedPreferences.getBoolean("UK", true);
        isSD = sharedPreferences.getBoolean("SD", true);
        isDM = sharedPreferences.getBoolean("DM", true);
        isFR = sharedPreferences.getBoolean("FR", true);
        isCN = sharedPreferences.getBoolean("CN", true);
        isIT = sharedPreferences.getBoolean("IT", true);
        isRU = sharedPreferences.getBoolean("RU", true);
        isCA = sharedPreferences.getBoolean("CA", true);
        if (userid != -1) {
            mUser = userInfoDAO.queryById(this, userid);
        } else {
            mUser = null;
        }
        if (deviceid != -1) {
            mDevice = bleDeviceDAO.queryById(this, deviceid);
        } else {
            mDevice = null;
        }

        Log.e("test","bindService");
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the result arrives later in
        // mServiceConnection.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started activities; after a background period, the first activity to
                // start clears the background flag.
                appCount++ ;
                if (isRunInBackground) {
                    //应用从后台回到前台 需要做的操作
                      back2App(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount-- ;
                // The count reaches zero only when every started activity has stopped. For
                // example, A starts (1), B starts (2), A stops (1), then B stops (0), which calls
                // leaveApp.
                if (appCount == 0) {
                    //应用进入后台 需要做的操作
                      leaveApp(activity);
                }
            }
        });
    }
    /**
     * 后台回到前台
     */
    private void back2App(Activity activity){
        isRunInBackground = false ;
    };

    /**
     * 前台到后台
     */
    private void leaveApp(Activity activity){
        isRunInBackground = true ;
        if (mBluetoothLeService != null) {
            // Only closes the service's connection; the service stays bound and its static
            // reference stays set.
            mBluetoothLeService.close();
        }
    };
    /**
     * Declared after their first use, which Java allows for instance fields; both are changed only
     * by the lifecycle callbacks above.
     */
    private int appCount = 0 ;
    private boolean isRunInBackground = false ;

    public ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("test","onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("test","onServiceConnected");
            // The binder is cast to the service's LocalBinder, which works only for a service
            // running in this same process; initialize runs on every connection.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            mBluetoothLeService.initialize();
        }
    };
}
