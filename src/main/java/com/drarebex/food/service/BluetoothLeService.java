package com.drarebex.food.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.drarebex.food.application.MyApp;

import java.util.UUID;

/**
 * The one BLE link to the scale, bound by MyApp. A scan connects to the saved MyApp.mDevice when
 * it sees it. Each notification of the scale's characteristic is broadcast as two-digit upper-case
 * hex bytes joined by "-", e.g. "AA-01-04-D2".
 */
public class BluetoothLeService extends Service {
	public static final String ACTION_GATT_CONNECTED = "com.drarebex.food.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.drarebex.food.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_DATA_AVAILABLE = "com.drarebex.food.ACTION_DATA_AVAILABLE";
	public static final String ACTION_DEVICE_NOTI = "com.drarebex.food.ACTION_DEVICE_NOTI";
	public static final String EXTRA_DATA = "com.drarebex.food.EXTRA_DATA";
	// The scale's service, and its one characteristic: frames are notified on it, commands written to it.
	public static final UUID UUID_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_CHAR = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	private static final UUID UUID_CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * A BluetoothProfile state: disconnected, connecting or connected.
	 */
	public int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private BluetoothGattCharacteristic mCharacteristic;
	private String mBluetoothDeviceAddress;
	private boolean mScanning;
	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public boolean initialize() {
		mBluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
		return mBluetoothAdapter != null;
	}

	public void scanLeDevice(boolean enable) {
		// The scanner is null while Bluetooth is off.
		BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
		if (scanner == null) {
			return;
		}
		if (enable && !mScanning) {
			mScanning = true;
			scanner.startScan(mScanCallback);
		} else if (!enable && mScanning) {
			mScanning = false;
			scanner.stopScan(mScanCallback);
		}
	}

	private final ScanCallback mScanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			String address = result.getDevice().getAddress();
			if (MyApp.mDevice != null && address.equals(MyApp.mDevice.getDeviceAddress())) {
				scanLeDevice(false);
				connect(address);
			}
		}
	};

	/**
	 * Reconnects the existing link when the address is the same one, else closes it and opens a
	 * new one.
	 */
	public boolean connect(String address) {
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			if (mConnectionState == BluetoothProfile.STATE_CONNECTED) {
				return true;
			}
			mConnectionState = BluetoothProfile.STATE_CONNECTING;
			return mBluetoothGatt.connect();
		}
		close();
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		mConnectionState = BluetoothProfile.STATE_CONNECTING;
		return true;
	}

	// Ends the link. No disconnect callback follows a close, so the state is set here.
	public void close() {
		if (mBluetoothGatt == null) {
			return;
		}
		mBluetoothGatt.close();
		mBluetoothGatt = null;
		mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
	}

	// Forgets the previous device: stops a scan for it and drops its address and characteristic.
	public void clear() {
		scanLeDevice(false);
		mBluetoothDeviceAddress = null;
		mCharacteristic = null;
	}

	// Writes a command (e.g. BroadCast.sendClearZero) to the scale; ignored while no link is up.
	public void addWriteChar(byte[] command) {
		if (mBluetoothGatt == null || mCharacteristic == null) {
			return;
		}
		mCharacteristic.setValue(command);
		mBluetoothGatt.writeCharacteristic(mCharacteristic);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mConnectionState = BluetoothProfile.STATE_CONNECTED;
				BroadCast.Update(BluetoothLeService.this, ACTION_GATT_CONNECTED);
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
				BroadCast.Update(BluetoothLeService.this, ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(UUID_SERVICE);
			if (service == null) {
				return;
			}
			mCharacteristic = service.getCharacteristic(UUID_CHAR);
			gatt.setCharacteristicNotification(mCharacteristic, true);
			BluetoothGattDescriptor descriptor = mCharacteristic.getDescriptor(UUID_CCCD);
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(descriptor);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			StringBuilder data = new StringBuilder();
			for (byte b : characteristic.getValue()) {
				if (data.length() > 0) {
					data.append('-');
				}
				data.append(String.format("%02X", b));
			}
			BroadCast.Update(BluetoothLeService.this, ACTION_DATA_AVAILABLE, data.toString());
		}
	};
}
