/*
 * Makes the GCM library's broadcast receiver hand its intents to DichVuDangKyVaNhanThongTri, named
 * by full class name.
 */
package com.daldano.android.congcu.thongtri;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends
		GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "com.daldano.android.congcu.thongtri.DichVuDangKyVaNhanThongTri";
	}
}
