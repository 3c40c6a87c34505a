/*
 * Runs as an Android service that tracks the device position through the Play services fused
 * location provider. onCreate builds the GoogleApiClient and a LocationRequest when Play services
 * are available, onStartCommand connects the client, and onConnected then requests periodic
 * updates. Each update is broadcast inside the app package and cached in mThongTinDiaLy, from
 * which getLocation, layViDo, layKinhDo and canGetLocation answer callers. onDestroy removes
 * updates and disconnects, and the client must be built in onCreate before any connect or request
 * call runs.
 */
package com.daldano.android.congcu.thongtindialy;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.daldano.android.congcu.ThietBi;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;

public class ThongTinDiaLyService extends Service implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener {
	protected static final String TAG = "ThongTinDiaLyService";
	private Context mContext = null;
	private boolean mCanGetLocation = false;

	private Location mThongTinDiaLy = null;
	private double mKinhDo = 0;
	private double mViDo = 0;

	/**
	 * Used in meters as the smallest displacement between updates: 3000 means no update until the
	 * device moves 3 km, and a value of 0 or below leaves the displacement unset.
	 */
	public static long KHOANG_CACH_NHO_NHAT_CAP_NHAT_THAY_DOI = 3000; // 3km
	/**
	 * Used in milliseconds as both the normal and the fastest update interval, so updates come no
	 * more often than every 600000 ms, which is 10 minutes.
	 */
	public static long THOI_GIAN_NHO_NHAT_CAP_NHAT_THAY_DOI = 600000; // 10 phut

	/**
	 * Extra key under which onLocationChanged puts the Location in its broadcast.
	 */
	public static final String KEY_INTENT_TRUYEN_LOCATION = "keyIntentTruyenLocation";

	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;

	public ThongTinDiaLyService() {
	}

	/**
	 * A context passed here is kept only when it is not null; onCreate replaces it with the
	 * service itself, and mContext is read only by isGPSProvideEnable.
	 */
	public ThongTinDiaLyService(Context context) {
		if (context != null) {
			mContext = context;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the running instance is reachable through
		// ThietBi.mThongTinDiaLy, which onStartCommand sets.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		if (checkPlayServices()) {
			buildGoogleApiClient();
			createLocationRequest();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (checkPlayServices()) {
			mGoogleApiClient.connect();

			// Stores this running instance in ThietBi.mThongTinDiaLy, and only when Play services
			// are available.
			ThietBi.mThongTinDiaLy = this;
		}

		// If the process is killed, the system restarts the service and redelivers the last
		// intent.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		if (mGoogleApiClient != null) {
			// Updates are removed before disconnecting, and only while connected. The client is
			// always disconnected and cleared.
			if (mGoogleApiClient.isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			}
			mGoogleApiClient.disconnect();
			mGoogleApiClient = null;
		}

		super.onDestroy();
	}

	/**
	 * Asks the provider for its last known location only when the client is connected and fine
	 * location permission is granted; if that location is null, it starts updates so that
	 * onLocationChanged fills the cache later. In every other case the previously cached location,
	 * possibly null, is returned unchanged.
	 */
	public Location getLocation() {
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected() && ThietBi
					.kiemTraPermissionHoTro(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
				mThongTinDiaLy = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
				if (mThongTinDiaLy == null) {
					startLocationUpdates();
				}
			}
		}

		return mThongTinDiaLy;
	}

	/**
	 * Returns the cached latitude. When no location is cached, it only triggers getLocation and
	 * returns the stored mViDo, which stays 0 until a location has been read.
	 */
	public double layViDo() {

		if (mThongTinDiaLy != null) {
			mViDo = mThongTinDiaLy.getLatitude();
		} else if (mThongTinDiaLy == null) {
			getLocation();
		}
		return mViDo;
	}

	public double layKinhDo() {
		if (mThongTinDiaLy != null) {
			mKinhDo = mThongTinDiaLy.getLongitude();
		} else if (mThongTinDiaLy == null) {
			getLocation();
		}
		return mKinhDo;
	}

	/**
	 * Calls getLocation and records in mCanGetLocation whether it returned a location.
	 */
	public boolean canGetLocation() {

		boolean bRet = false;

		Location location = getLocation();
		if (location != null) {
			mCanGetLocation = true;
			bRet = true;
		} else {
			mCanGetLocation = false;
			bRet = false;
		}

		return bRet;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public boolean isGPSProvideEnable() {
		int iLocationMode = -1;
		String sSLLocation = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// kiem tra che do vi tri cua thiet bi
			try {

				iLocationMode = Settings.Secure.getInt(
						mContext.getContentResolver(),
						Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				// A missing setting counts as 0, the value of LOCATION_MODE_OFF, so location is
				// then reported as disabled.
				iLocationMode = 0;

				e.printStackTrace();
			}

			return (iLocationMode != Settings.Secure.LOCATION_MODE_OFF);
		} else {
			// Before KitKat, any non-empty list of allowed providers means location is enabled.
			sSLLocation = Settings.Secure.getString(mContext.getContentResolver(),
						Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(sSLLocation);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionresult) {
		String thongBao = "onConnectionFailed: faile: " + connectionresult.getErrorCode();
	}

	@Override
	public void onConnected(Bundle bundle) {
		startLocationUpdates();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		String sCause = "" + cause;
		String thongBao = "onConnectionSuspended: cause: " + sCause;
		// Reconnects right away, and onConnected then requests updates again.
		mGoogleApiClient.connect();
	}

	/**
	 * Registers this service as the connection and failure callback and adds the location API.
	 */
	protected synchronized void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
	}

	public void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(THOI_GIAN_NHO_NHAT_CAP_NHAT_THAY_DOI);
		mLocationRequest
				.setFastestInterval(THOI_GIAN_NHO_NHAT_CAP_NHAT_THAY_DOI);
		// Do chinh xac cao
		mLocationRequest.setPriority(100);

		if (KHOANG_CACH_NHO_NHAT_CAP_NHAT_THAY_DOI > 0) {
			float fsmallestDisplacement = (float) KHOANG_CACH_NHO_NHAT_CAP_NHAT_THAY_DOI;
			mLocationRequest.setSmallestDisplacement(fsmallestDisplacement);
		}

	}

	/**
	 * Returns true only when Play services report SUCCESS; otherwise onCreate and onStartCommand
	 * skip all client work.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			GooglePlayServicesUtil.isUserRecoverableError(resultCode);
			return false;
		}
		return true;
	}

	/**
	 * Needs mGoogleApiClient and mLocationRequest from onCreate and a connected client; without
	 * fine location permission it requests nothing.
	 */
	public void startLocationUpdates() {

		if (ThietBi
				.kiemTraPermissionHoTro(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
			LocationServices.FusedLocationApi.requestLocationUpdates(
					mGoogleApiClient, mLocationRequest,
					this);
		}

	}

	@Override
	public void onLocationChanged(Location location) {

		String sAction = UngDungDALDANO.mUngDungDALDANO.getString(R.string.location_changed_broadcast);
		String thongBao = "onLocationChanged: sAction: " + sAction;

		// The broadcast is limited to this app's package and carries the raw Location, and it is
		// sent before the cache is updated.
		Intent intentPostLocationChanged = new Intent();
		intentPostLocationChanged.setAction(sAction);
		intentPostLocationChanged.setPackage(getPackageName());
		intentPostLocationChanged.putExtra(
				KEY_INTENT_TRUYEN_LOCATION, location);
		sendBroadcast(intentPostLocationChanged);

		mThongTinDiaLy = location;

		// With the cache now set, these calls refresh mKinhDo and mViDo from the new location.
		layKinhDo();
		layViDo();
	}

}
