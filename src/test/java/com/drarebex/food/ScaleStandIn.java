// Stand-in for the BLE kitchen scale, a device, played through Robolectric's Bluetooth shadows (tests only).
package com.drarebex.food;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.drarebex.food.service.BluetoothLeService;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the BLE kitchen scale, a device (tests only). It plays the scale through
 * Robolectric's Bluetooth shadows: it advertises the scale's service and its name to scans,
 * accepts the app's GATT connection, offers the service with its notifying, writable
 * characteristic, sends frames ("AA-BB-..." hex text) as notifications, and hands back the last
 * bytes the app wrote. The app's own BluetoothLeService runs from scan to broadcast.
 */
final class ScaleStandIn {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(
            BluetoothLeService.UUID_CHAR, BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private BluetoothGatt gatt;

    /** Switched on: found by scans from now on, as the advertised name says. */
    ScaleStandIn(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // Advertising data: the complete list of 16-bit service UUIDs (FFE0), then the complete local name.
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        byte[] adv = new byte[6 + n.length];
        adv[0] = 3;
        adv[1] = 0x03;
        adv[2] = (byte) (BluetoothLeService.UUID_SERVICE.getMostSignificantBits() >> 32);
        adv[3] = (byte) (BluetoothLeService.UUID_SERVICE.getMostSignificantBits() >> 40);
        adv[4] = (byte) (n.length + 1);
        adv[5] = 0x09;
        System.arraycopy(n, 0, adv, 6, n.length);
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, 0));

        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService service = new BluetoothGattService(BluetoothLeService.UUID_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);
        // Each link the app opens is accepted a moment later, as a real device answers.
        shadowOf(device).setGattConnectionInterceptor(newGatt -> {
            gatt = newGatt;
            ShadowBluetoothGatt link = shadowOf(newGatt);
            link.addDiscoverableService(service);
            link.allowCharacteristicNotification(characteristic);
            new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(address));
        });
    }

    /** Notifies one frame, given as the hex text the app shows it as, and lets the app take it. */
    void send(String frame) {
        // Like the device, it notifies only over an open link whose notifications the app switched on.
        ShadowBluetoothGatt link = shadowOf(gatt);
        if (!link.isConnected() || link.isClosed() || !Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                characteristic.getDescriptor(CCCD).getValue())) {
            return;
        }
        String[] parts = frame.split("-");
        byte[] value = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            value[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        characteristic.setValue(value);
        link.getGattCallback().onCharacteristicChanged(gatt, characteristic, value);
        AppStart.idle();
    }

    /** The link drops, as when the scale goes out of reach for a moment. */
    void drop() {
        shadowOf(gatt).notifyDisconnection(gatt.getDevice().getAddress());
        AppStart.idle();
    }

    /** The bytes the app wrote last. */
    byte[] written() {
        return shadowOf(gatt).getLatestWrittenBytes();
    }
}
