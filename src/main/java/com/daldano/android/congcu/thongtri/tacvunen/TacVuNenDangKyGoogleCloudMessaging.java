package com.daldano.android.congcu.thongtri.tacvunen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.daldano.android.congcu.tacvunen.TacVuNen;
import com.daldano.android.congcu.thongtri.CongCuThongTri;
import com.daldano.android.khung.UngDungDALDANO;

import com.google.android.gcm.GCMRegistrar;

public class TacVuNenDangKyGoogleCloudMessaging extends TacVuNen {
	
	protected static final String LOG_TAG = "TacVuNenDangKyGoogleCloudMessaging";
	
	@Override
	protected String khoiTaoDinhDanh() {
		return LOG_TAG;
	}
	
	@Override
	public boolean isThread() {
		return true;
	}
	
	@Override
	protected boolean kiemTraDieuKienTruocKhiXuLy() {
		return UngDungDALDANO.mUngDungDALDANO.mThietBi.kiemTraTrangThaiMang() != 0;
	}

	@Override
	protected void onXuLy() {
		ketNoiGoogleCloudMessaging();
		
		super.onXuLy();
	}
	
	private void ketNoiGoogleCloudMessaging() {
		Context context = UngDungDALDANO.mUngDungDALDANO.getApplicationContext();

        // check sdk level
        // GCM requires SDK Level 8 or higher (2.2)
        int nAndroidSdkLevel = Build.VERSION.SDK_INT;
        if (nAndroidSdkLevel < Build.VERSION_CODES.FROYO) {
            throw new UnsupportedOperationException(
                "Device must be at least API Level 8 (instead of "
                    + nAndroidSdkLevel + ")");
        }

        // check device for Google Cloud Messaging
        // check the device for Google Cloud Messaging, do the following:

        // 1. Package manager
        PackageManager mPacketManager = context.getPackageManager();

        // 2. Google cloud messages
        // application is available only if the device has a package
        // named "com.google.android.gsf".
        // This package exists on a device if the Google Play Store is available.
        try {
            mPacketManager.getPackageInfo("com.google.android.gsf", 0);
        } catch (PackageManager.NameNotFoundException e) {
        	throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
        }

        // Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(UngDungDALDANO.mUngDungDALDANO.getApplicationContext());

        // Get the regId value
        final String regId = GCMRegistrar.getRegistrationId(UngDungDALDANO.mUngDungDALDANO.getApplicationContext());
        
        String sPushNotificationId = CongCuThongTri.layRegistrationID();

        // check the regId and act accordingly
        if (regId.equals("")) {

            // no regId yet, so call the register method passing in the project ID

            GCMRegistrar.register(UngDungDALDANO.mUngDungDALDANO.getApplicationContext(), new String[]{CongCuThongTri.NOTIFICATION_PROJECT_ID});
            
            ketThucXuLy();
            
        } else if (GCMRegistrar.isRegisteredOnServer(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())) {
        
        	if(!regId.equals(sPushNotificationId)) {
        		Log.d(LOG_TAG, "ketNoiGoogleCloudMessaging():PushId(RMS): " + sPushNotificationId);
        		Log.d(LOG_TAG, "ketNoiGoogleCloudMessaging():regId: " + regId);
                CongCuThongTri.luuRegistrationID(regId);
                
                themTacVuNenSauKhiHoanThanh();
        	}
        	
        	ketThucXuLy();
        } else {
            // register the regId in the background
            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... mVoids) {

                    // on failure GCMRegistrar.unregister is called, otherwise the regId is saved locally
                    boolean blRegistResult = CongCuThongTri.dangKyThietBiVoiGoogleCloudMessaging(context, regId);
                    Log.d(LOG_TAG, "doInBackground():TrangThaiDangKyVoiGoogle: " + blRegistResult);
                    if(!blRegistResult) {
                    	GCMRegistrar.unregister(context);
                    }else {
                    	CongCuThongTri.luuRegistrationID(regId);
                    }
                    return blRegistResult;
                }

                @Override
                protected void onPostExecute(Boolean result) {

                    Log.d(LOG_TAG, "onPostExecute():result: " + result);

                    // if we have successfully registered, queue the push id registration
                    if (result) {
                        themTacVuNenSauKhiHoanThanh();
                        
                        
                    }
                    ketThucXuLy();
                };
            }.execute(null, null, null);
        }


    }
	
	protected void themTacVuNenSauKhiHoanThanh() {
		UngDungDALDANO.mUngDungDALDANO.themTacVuNen(new TacVuNenDangKyPushId());
	}

}
