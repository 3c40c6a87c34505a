/*
 * Logs the current Firebase Cloud Messaging registration token when the instance-ID service is
 * created and again whenever Firebase reports a refreshed token. The token goes only to the debug
 * log.
 */
package com.lanlatix.quatanggalaxy.presentation.notification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lanlatix.quatanggalaxy.common.AppLogger;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		// The token comes from the FirebaseInstanceId singleton, so the log shows whatever value
		// Firebase holds when this runs.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		AppLogger.debugGalaxyGift("fcm refreshedToken onTokenRefresh " + refreshedToken);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Also logs the token whenever the service is created, not only when onTokenRefresh() runs.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		AppLogger.debugGalaxyGift("fcm refreshedToken onCreate " + refreshedToken);
	}


}
