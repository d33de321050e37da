/*
 * Relays the system USB state broadcast inside the app as a local "BROADCAST_USB_STATE" broadcast,
 * carrying its "connected" flag as the boolean extra "BROADCAST_FINISH_ACTIVITY".
 */
package com.dorbetec.garut.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UsbEventReceiver extends BroadcastReceiver {

	public static Intent createUsbStateIntent() {
		return new Intent("BROADCAST_USB_STATE");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is compared ignoring case, and any other action is dropped.
		if (intent.getAction().equalsIgnoreCase("android.hardware.usb.action.USB_STATE")) {
			Intent usbState = createUsbStateIntent();
			usbState.putExtra("BROADCAST_FINISH_ACTIVITY", intent.getExtras().getBoolean("connected"));
			LocalBroadcastManager.getInstance(context).sendBroadcast(usbState);
		}
	}

}
