package com.lanlatix.quatanggalaxy.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanlatix.quatanggalaxy.GalaxyGiftApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers and session helpers used by the requests.
 */
public class Utility {

    private static final String LOGIN_ACTIVITY = "com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginActivity";

    /**
     * The Android id of this device, read through the application context.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Settings.Secure.getString(GalaxyGiftApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * From Android 10 the IMEI the user registered is read from the stored preference; before it,
     * from the device. Empty when neither is available.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceImei(Context context) {
        String imei = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imei = PrefsStore.getStringPref(context, "share_pre_imei", "share_pre_imei_value");
        } else {
            try {
                imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                AppLogger.error("data_module", "getDeviceImei: " + e.getMessage());
            }
        }
        return imei == null ? "" : imei;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The first IPv4 address of this device that is not a loopback address, or null.
     */
    public static String getDeviceIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("data_module", "getDeviceIp: " + e.getMessage());
        }
        return null;
    }

    public static boolean isNetworkConnected(Context context) {
        return AppUtils.isNetworkConnected(context);
    }

    /**
     * The caller has already dropped the session; the user signs in again.
     */
    public static void onSessionExpired(Context context) {
        startLogin(context);
    }

    /**
     * The account was signed in elsewhere; the caller has already dropped the session here.
     */
    public static void redirectToDuplicateLogin(Context context) {
        startLogin(context);
    }

    private static void startLogin(Context context) {
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
