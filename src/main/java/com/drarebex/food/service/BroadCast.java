package com.drarebex.food.service;

import android.content.Context;
import android.content.Intent;

/**
 * The app's own broadcasts. They are scoped to this package, so receivers registered as not
 * exported get them too.
 */
public class BroadCast {
	/**
	 * Clear-zero command for the device with the clear-zero key: header AC, command 01.
	 */
	public static final byte[] sendClearZero = {(byte) 0xAC, 0x01};

	public static void Update(Context context, String action) {
		Update(context, action, null);
	}

	// data, when given, travels under EXTRA_DATA.
	public static void Update(Context context, String action, String data) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		if (data != null) {
			intent.putExtra(BluetoothLeService.EXTRA_DATA, data);
		}
		context.sendBroadcast(intent);
	}
}
