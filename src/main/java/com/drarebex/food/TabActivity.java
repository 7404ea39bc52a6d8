/*
 * Hosts four tab fragments in R.id.content and switches them through setTabSelection. Home and
 * settings are created once and then hidden or shown. Notes and curve are removed whenever any tab
 * is selected and are built anew when chosen. The selected index is saved on recreation; on
 * restore, fragments the FragmentManager brought back are removed so fresh ones are made. The
 * activity also restarts Bluetooth LE scans on disconnect broadcasts while resumed, and shows
 * banner tips when Bluetooth or location is off.
 */
package com.drarebex.food;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.fragment.CurveFragment;
import com.drarebex.food.fragment.HomeFragment;
import com.drarebex.food.fragment.NotesFragment;
import com.drarebex.food.fragment.SettingFragment;
import com.drarebex.food.service.BluetoothLeService;
import com.drarebex.food.service.BroadCast;
import com.drarebex.food.util.PageViews;
import com.drarebex.food.util.QuitDialog;
import com.sensun.baseutil.TipViewManager;
import com.sensun.baseutil.tipview.ui.TipView;

public class TabActivity extends Activity implements View.OnClickListener {
    private static final String PRV_SELINDEX = "PREV_SELINDEX";
    /**
     * Indexed by tab number 0 to 3, both when adding fragments and when finding them after a
     * restore.
     */
    private static final String[] FRAGMENT_TAG = new String[]{"homefrag", "notesfrag", "curvefrag", "settfrag"};
    private static final String TAG = TabActivity.class.getSimpleName();
    /**
     * Tab shown now; written by setTabSelection and kept across recreation through PRV_SELINDEX.
     */
    private int selindex = 0;
    private LinearLayout titleBar;
    private LinearLayout mainBody;
    private View homeLayout;
    private View notes_layout;
    private View curveLayout;
    private View settingLayout;
    private CheckedTextView homeImage;
    private CheckedTextView notesImage;
    private CheckedTextView curveImage;
    private CheckedTextView settingImage;
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private NotesFragment notesFragment;
    private CurveFragment curveFragment;
    private SettingFragment settingFragment;
    private MyApp myApp;
    /**
     * Registered only between onResume and onPause. A disconnect restarts scanning.
     * ACTION_DEVICE_NOTI resets the service through close, clear and initialize, then passes
     * ACTION_GATT_DISCONNECTED to BroadCast.Update; this receiver listens for that action, so if
     * it is delivered the scan branch runs next.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                MyApp.mBluetoothLeService.scanLeDevice(true);
            } else if (BluetoothLeService.ACTION_DEVICE_NOTI.equals(action)) {
                MyApp.mBluetoothLeService.close();
                MyApp.mBluetoothLeService.clear();
                MyApp.mBluetoothLeService.initialize();
                BroadCast.Update(TabActivity.this, BluetoothLeService.ACTION_GATT_DISCONNECTED);
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(PRV_SELINDEX, selindex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        PageViews.getInstance().exit("AddUserActivity");
        PageViews.getInstance().addActivity("TabActivity", this);
        myApp = (MyApp) getApplication();
        titleBar = (LinearLayout) this.findViewById(R.id.titleBar);
        mainBody = (LinearLayout) this.findViewById(R.id.mainBody);
        initViews();
        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }
        // On recreation the framework may re-add the tagged fragments. They are found by tag,
        // removed, and the fields nulled, so setTabSelection adds new instances instead of
        // stacking duplicates.
        if (savedInstanceState != null) {
            selindex = savedInstanceState.getInt(PRV_SELINDEX, selindex);
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[0]);
            notesFragment = (NotesFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[1]);
            curveFragment = (CurveFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[2]);
            settingFragment = (SettingFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[3]);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // hideFragments already removes notes and curve and nulls their fields, so the null
            // checks below skip those two and only remove home and settings.
            hideFragments(transaction);

            if (homeFragment != null) {
                transaction.remove(homeFragment);
            }
            if (notesFragment != null) {
                transaction.remove(notesFragment);
            }
            if (curveFragment != null) {
                transaction.remove(curveFragment);
            }
            if (settingFragment != null) {
                transaction.remove(settingFragment);
            }
            transaction.commit();

            homeFragment = null;
            notesFragment = null;
            curveFragment = null;
            settingFragment = null;
        }
        // Restores the saved tab, or tab 0 on a fresh start.
        setTabSelection(selindex);

        initTipView();
    }


    /**
     * Each tip is keyed by a broadcast action name, and its onTipStatus checks the live state to
     * show or dismiss the tip. Tapping a tip opens the matching system screen.
     */
    private void initTipView() {
        TipViewManager tipViewManager = TipViewManager.newInstance(this)
                .buildTip(BluetoothAdapter.ACTION_STATE_CHANGED, "Bluetooth adapter is disabled.", new TipView.OnTipViewListener() {
                    @Override
                    public void onTipStatus(TipView tipView) {
                        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            tipView.dismiss();
                        } else {
                            tipView.show();
                        }
                    }

                    @Override
                    public void onClick(TipView tipView) {
                        Intent enableBinth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // onActivityResult only acts on request code 15, so the result of this
                        // request, and of 118 below, is ignored.
                        startActivityForResult(enableBinth, 117);
                    }
                });


        // The location tip is built only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tipViewManager.buildTip(LocationManager.PROVIDERS_CHANGED_ACTION, "Location Service is disabled.", new TipView.OnTipViewListener() {
                @Override
                public void onTipStatus(TipView tipView) {
                    Log.i(TAG, "checkGPSIsOpen");

                    if (checkGPSIsOpen())
                        tipView.dismiss();
                    else
                        tipView.show();
                }
                @Override
                public void onClick(TipView view) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 118);
                }
            });

            TipView gpsTipView = tipViewManager.getTipView(LocationManager.PROVIDERS_CHANGED_ACTION);
            // The initial state is applied here, so a tip is visible from the start if location is
            // already off.
            if (!checkGPSIsOpen()) {
                gpsTipView.show();
            }
        }

        // The tips are attached at the head of mainBody; the Bluetooth tip is then shown at once
        // if the adapter is off.
        tipViewManager.attachToLayoutHead(R.id.mainBody);
        TipView btTipView = tipViewManager.getTipView(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            btTipView.show();
        }

    }

    //判断是否打开了位置服务
    private boolean checkGPSIsOpen() {
        // True when either the GPS or the network location provider is enabled.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    private void initViews() {
        homeLayout = findViewById(R.id.home_layout);
        notes_layout = findViewById(R.id.notes_layout);
        curveLayout = findViewById(R.id.curve_layout);
        settingLayout = findViewById(R.id.setting_layout);
        homeImage = (CheckedTextView) findViewById(R.id.home_image);
        notesImage = (CheckedTextView) findViewById(R.id.notesImage);
        curveImage = (CheckedTextView) findViewById(R.id.curve_image);
        settingImage = (CheckedTextView) findViewById(R.id.setting_image);
        // All four tab areas share onClick, which maps each view id to a tab index.
        homeLayout.setOnClickListener(this);
        notes_layout.setOnClickListener(this);
        curveLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_layout:
                setTabSelection(0);
                break;
            case R.id.notes_layout:
                setTabSelection(1);
                break;
            case R.id.curve_layout:
                setTabSelection(2);
                break;
            case R.id.setting_layout:
                setTabSelection(3);
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 and any index outside 1 to 3 fall to the default branch and show home. For example,
     * 7 shows home, but selindex stays 7 and is saved and restored as 7.
     */
    public void setTabSelection(int index) {
        // Saved in onSaveInstanceState, so a rotation or restore opens this tab again.
        selindex = index;
        // All four icons are reset to their unselected images first, so only the chosen tab's icon
        // is marked.
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This runs even when the selected tab is already showing, so reselecting notes or curve
        // discards that fragment and builds a new one.
        hideFragments(transaction);
        switch (index) {
            default:
                homeImage.setBackgroundResource(R.drawable.home_selected);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.content, homeFragment, FRAGMENT_TAG[0]);
                } else {
                    transaction.show(homeFragment);
                    // onRefresh runs only when home is shown again, not when it is first added.
                    homeFragment.onRefresh();
                }
                break;
            case 1:
                notesImage.setBackgroundResource(R.drawable.icon_notes_selected);
                if (notesFragment == null) {
                    notesFragment = new NotesFragment();
                    transaction.add(R.id.content, notesFragment, FRAGMENT_TAG[1]);
                } else {
                    transaction.show(notesFragment);
                }
                break;
            case 2:
                curveImage.setBackgroundResource(R.drawable.curve_selected);
                if (curveFragment == null) {
                    curveFragment = new CurveFragment();
                    transaction.add(R.id.content, curveFragment, FRAGMENT_TAG[2]);
                } else {
                    transaction.show(curveFragment);
                }
                break;
            case 3:
                settingImage.setBackgroundResource(R.drawable.setting_selected);
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                    transaction.add(R.id.content, settingFragment, FRAGMENT_TAG[3]);
                } else {
                    transaction.show(settingFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void clearSelection() {
        homeImage.setBackgroundResource(R.drawable.home_unselected);
        curveImage.setBackgroundResource(R.drawable.curve_unselected);
        notesImage.setBackgroundResource(R.drawable.icon_notes_unselected);
        settingImage.setBackgroundResource(R.drawable.setting_unselected);
    }

    /**
     * Home and settings are only hidden and keep their state. Notes and curve are removed and
     * their fields nulled, which makes the next selection of those tabs create new instances.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (notesFragment != null) {
            transaction.remove(notesFragment);
            notesFragment = null;
        }
        if (curveFragment != null) {
            transaction.remove(curveFragment);
            curveFragment = null;
        }
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back press shows the quit dialog and is consumed, so the default handling does not
        // close the tabs behind it.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            QuitDialog.Exit(this);
            return true;
        }
        // Keys other than a back press go through the normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 15 and RESULT_OK returns to the home tab; if home already
        // exists, this also calls its onRefresh.
        if (requestCode == 15 && resultCode == RESULT_OK) {
            setTabSelection(0);
        }
    }

    /**
     * Matches exactly the two actions that mGattUpdateReceiver handles.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_DEVICE_NOTI);
        return intentFilter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning restarts on resume only when the service exists and reports a disconnected
        // state.
        if (MyApp.mBluetoothLeService != null && MyApp.mBluetoothLeService.mConnectionState == BluetoothProfile.STATE_DISCONNECTED)
            MyApp.mBluetoothLeService.scanLeDevice(true);
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so each resume registers the receiver once and
        // each pause removes it.
        unregisterReceiver(mGattUpdateReceiver);
    }
}
