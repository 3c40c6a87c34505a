/*
 * Asks the launcher to show a count on this app's icon by broadcasting it with the package and
 * class name of the app's launch activity, read through the static UngDungDALDANO.mUngDungDALDANO.
 */
package com.daldano.android.congcu.badger;

import android.content.ComponentName;
import android.content.Intent;

import com.daldano.android.khung.UngDungDALDANO;

/**
 * Dat so hien thi tren bieu tuong phan mem (badge) qua broadcast cua launcher.
 */
public class BadgerTools {
	public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	public static void setBadgeNumber(int soLuong) {
		UngDungDALDANO ungDung = UngDungDALDANO.mUngDungDALDANO;
		Intent launcher = ungDung.getPackageManager().getLaunchIntentForPackage(ungDung.getPackageName());
		ComponentName thanhPhan = launcher != null ? launcher.getComponent() : null;
		// Without a launch intent or its component there is no activity to name, so nothing is
		// sent.
		if (thanhPhan == null) {
			return;
		}
		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra("badge_count", soLuong);
		intent.putExtra("badge_count_package_name", thanhPhan.getPackageName());
		intent.putExtra("badge_count_class_name", thanhPhan.getClassName());
		ungDung.sendBroadcast(intent);
	}
}
