package com.drarebex.food;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.entity.BleDevice;
import com.drarebex.food.entity.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the app under Robolectric as a phone's launcher would. The host's part: a Bluetooth
 * adapter that is on, the BLE feature, the app's permissions granted (the BluetoothLeService is
 * bound for real through -Drobolectric.bindRealServices). The rest is the app's own code:
 * MainActivity from the launcher intent, and its routing to the screen it opens.
 */
public final class AppStart {
    private AppStart() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Bluetooth present and on, BLE supported, the permissions the app asks for granted. */
    public static void hostReady() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // As in a new process, FileProvider reads its roots again: each test has its own storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The adapter's switch to on is announced before the app starts, not to its first screen.
        idle();
    }

    /** Starts the app from its launcher intent and returns the screen MainActivity routes to. */
    public static Activity launch() {
        hostReady();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // MainActivity routes after a pause on a thread of its own.
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return next();
    }

    /**
     * The app started before with this scale paired and this user added, both saved as the
     * defaults (what DeviceConfirmActivity and AddUserActivity save); MyApp starts again and reads
     * them, then the app is launched.
     */
    public static Activity launchWith(BleDevice device, UserInfo user) {
        if (device != null) {
            DAOFactory.getBleDeviceDAOInstance().insert(app(), device);
            save("DefaultDeviceid", device.getId());
        }
        if (user != null) {
            DAOFactory.getUserInfoDAOInstance().insert(app(), user);
            save("DefaultUserid", user.getId());
        }
        restart();
        return launch();
    }

    /** The app's process starts again: MyApp reads what was saved. */
    public static void restart() {
        ((MyApp) app()).onCreate();
        idle();
    }

    /** A scale of the given type, as the pairing stores it. */
    public static BleDevice scale(int type) {
        BleDevice device = new BleDevice();
        device.setDeviceName("Scale");
        device.setDeviceAddress("00:11:22:33:44:55");
        device.setDeviceType(type);
        return device;
    }

    /** A user with all that the add-user form asks for. */
    public static UserInfo user(String name) {
        UserInfo user = new UserInfo();
        user.setUserName(name);
        user.setSex(1);
        user.setBirthdate(new java.util.Date(0));
        user.setUnitType(0);
        user.getCountHeight().setHeight(700, 0);
        user.getCountWeight().setWeightKg(70, true);
        user.setSportmode(2);
        return user;
    }

    /** The activity started last, created, started and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Back on a screen opened by next() after the one above it closed: it pauses and resumes. */
    public static void resume(Activity screen) {
        controllers.get(screen).pause().resume();
        idle();
    }

    /** The screen built again from the state it saved, as on a rotation. */
    public static Activity recreate(Activity screen) {
        ActivityController<?> controller = controllers.get(screen);
        controller.recreate();
        idle();
        return controller.get();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, letting the app's own threads post to it. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void save(String key, int value) {
        app().getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
}
