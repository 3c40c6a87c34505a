/*
 * Receives the broadcast for the "com.daldano.android.gcm.DISPLAY_MESSAGE" action. Unless the
 * message extra starts with "ERROR", it saves the non-blank push registration id from the intent
 * and queues a TacVuNenDangKyPushId task to send that id to the server.
 */
package com.daldano.android.congcu.thongtri.tacvunen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldano.android.congcu.thongtri.CongCuThongTri;
import com.daldano.android.khung.UngDungDALDANO;

public class GCMBroadcastHandleMessageReceiver extends BroadcastReceiver{
	
	protected static final String TAG = GCMBroadcastHandleMessageReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent mIntent) {
		
		try {
			Log.d(TAG, "onReceive: " + "action: " + mIntent.getAction());
	        	        
	        if (mIntent.getAction().equalsIgnoreCase("com.daldano.android.gcm.DISPLAY_MESSAGE")) {
				String sMessage = mIntent.getStringExtra("keyIntentStringMessage");
				Log.d(TAG, "onReceive():Message: " + sMessage);				
				// A null or empty message is not treated as an error, so it still reaches the id
				// check; only a text beginning with "ERROR" stops processing.
				boolean blError = (sMessage != null && sMessage.length() > 0 && sMessage.startsWith("ERROR")) ? true : false;
				if (!blError) {
					Log.d(TAG, "HandleMessageReceiver.onReceive():Message: "+ sMessage);
					
					// Lay ve sx ma dinh danh
					String sxmlRegId = mIntent.getStringExtra("keyIntentStringPushNotificationId");
					Log.d(TAG, "HandleMessageReveiver.onReceive():RegId: "+ sxmlRegId);
					
					// The id is saved before the task is queued because TacVuNenDangKyPushId's
					// precondition reads it back through CongCuThongTri.layRegistrationID.
					if(sxmlRegId != null && sxmlRegId.trim().length() > 0) {
						CongCuThongTri.luuRegistrationID(sxmlRegId);
						
						themTacVuNenSauKhiHoanThanh();
					}
				}
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, including one from a null action at the
			// equalsIgnoreCase call.
			e.printStackTrace();
		}		
	}
	
	protected void themTacVuNenSauKhiHoanThanh() {	
		UngDungDALDANO.mUngDungDALDANO.themTacVuNen(new TacVuNenDangKyPushId());
	}
}
