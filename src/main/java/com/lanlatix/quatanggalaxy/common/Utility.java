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

    // Members the screens call.

    /**
     * Checks on an io thread that the app's server answers, and gives the sink a Boolean on the
     * main thread.
     */
    public static rx.Subscription checkServerConnectionAsync(final ResultSink sink) {
        return rx.Observable.fromCallable(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    java.net.HttpURLConnection connection =
                            (java.net.HttpURLConnection) new java.net.URL(AppConfig.BASE_URL).openConnection();
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    connection.getResponseCode();
                    connection.disconnect();
                    return true;
                } catch (Exception e) {
                    AppLogger.error("data_module", "checkServerConnectionAsync: " + e.getMessage());
                    return false;
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean reachable) {
                        sink.accept(reachable);
                    }
                });
    }

    /**
     * Index 0 is Vietnamese, any other English (as AppUtils.getLanguageIndex gives it).
     */
    public static void setAppLanguage(Context context, int languageIndex) {
        java.util.Locale locale = new java.util.Locale(languageIndex == 0 ? "vi" : "en");
        java.util.Locale.setDefault(locale);
        android.content.res.Resources resources = context.getResources();
        android.content.res.Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void requestPermissions(android.app.Activity activity, String[] permissions, int requestCode) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Splits a price into its shortened number and unit: 15000 gives {"15", "K"}, 1500000 gives
     * {"1.5", "M"}, 800 gives {"800", ""}.
     */
    public static String[] parsePrice(double price) {
        String unit = "";
        double value = price;
        if (Math.abs(price) >= 1000000) {
            value = price / 1000000;
            unit = "M";
        } else if (Math.abs(price) >= 1000) {
            value = price / 1000;
            unit = "K";
        }
        java.text.DecimalFormat format = new java.text.DecimalFormat("#.#", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));
        return new String[]{format.format(value), unit};
    }

    public static boolean isGpsEnabled(Context context) {
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /**
     * True when either the GPS or the network location provider is on.
     */
    public static boolean isLocationEnabled(Context context) {
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The id the server knows this device by: its Android id.
     */
    public static String getDeviceGuid(Context context) {
        return getAndroidId();
    }

    /**
     * True when no IMEI can be had: from Android 10 the user must type it (ImeiActivity).
     */
    public static boolean isImeiMissing(Context context) {
        return android.text.TextUtils.isEmpty(getDeviceImei(context));
    }

    public static boolean contains(String[] values, String value) {
        for (String item : values) {
            if (item != null && item.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsIgnoreCase(String[] values, String value) {
        for (String item : values) {
            if (item != null && item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** Hears how loadBitmapAsync ended: the decoded picture, or the path that could not be read. */
    public interface ImageLoadCallback {
        void onBitmapLoaded(android.graphics.Bitmap bitmap);

        void onLoadFailed(String imagePath);
    }

    /**
     * Decodes the picture file off the main thread (scaled down by powers of two to fit
     * width x height, whole when either is 0) and answers on the main thread.
     */
    public static void loadBitmapAsync(Context context, final String imagePath, final int width, final int height, final ImageLoadCallback callback) {
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(() -> {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            if (width > 0 && height > 0) {
                options.inJustDecodeBounds = true;
                options.inSampleSize = 1;
                android.graphics.BitmapFactory.decodeFile(imagePath, options);
                while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
            }
            final android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(imagePath, options);
            main.post(() -> {
                if (bitmap == null) {
                    callback.onLoadFailed(imagePath);
                } else {
                    callback.onBitmapLoaded(bitmap);
                }
            });
        }).start();
    }

    /** Saves the picture to the device's image collection and gives its content Uri (null if refused). */
    public static android.net.Uri insertBitmapToMediaStore(Context context, android.graphics.Bitmap bitmap) {
        String url = android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "avatar", null);
        return url == null ? null : android.net.Uri.parse(url);
    }

    /** The file path behind an image Uri: a file Uri's own path, else the image collection's data column. */
    public static String getFilePath(Context context, android.net.Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {android.provider.MediaStore.Images.Media.DATA};
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /** Lets the media scanner add a new picture file, so the gallery shows it. */
    public static void scanMediaFile(Context context, String path) {
        android.media.MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static double round(double value, int places) {
        return java.math.BigDecimal.valueOf(value).setScale(places, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A count as shown beside an icon: 950 stays "950", 1500 becomes "1.5K".
     */
    public static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        String[] parts = parsePrice(count);
        return parts[0] + parts[1];
    }

    /**
     * The picture at the path, turned upright as its EXIF orientation says; null when it cannot
     * be read.
     */
    public static android.graphics.Bitmap decodeFileWithOrientation(String path) {
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new android.media.ExifInterface(path).getAttributeInt(
                    android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL);
            if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (java.io.IOException e) {
            AppLogger.error("data_module", "decodeFileWithOrientation: " + e.getMessage());
        }
        if (degrees == 0) {
            return bitmap;
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(degrees);
        return android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A countdown such as "05:09" or, past an hour, "1:05:09".
     */
    public static String formatRemainingTime(Context context, long millis) {
        return android.text.format.DateUtils.formatElapsedTime(Math.max(0, millis) / 1000);
    }

    /**
     * A countdown with hours ("01:05:09") or without ("05:09").
     */
    public static String formatRemainingTime(Context context, long millis, boolean withHours) {
        long seconds = Math.max(0, millis) / 1000;
        if (withHours) {
            return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60 % 60, seconds % 60);
    }

    /**
     * A countdown of a day or more: "2d 05:09:00".
     */
    public static String formatRemainingDays(Context context, long millis) {
        long days = millis / android.text.format.DateUtils.DAY_IN_MILLIS;
        return days + "d " + formatRemainingTime(context, millis % android.text.format.DateUtils.DAY_IN_MILLIS, true);
    }

    /**
     * Draws the text as a barcode of the given format on an io thread and hands the bitmap to
     * the callback on the main thread (null when the text cannot be encoded).
     */
    public static void generateQrCodeAsync(final String text, final com.google.zxing.BarcodeFormat format,
                                           final int width, final int height, final LoadCallback callback) {
        rx.Observable.fromCallable(new java.util.concurrent.Callable<android.graphics.Bitmap>() {
            @Override
            public android.graphics.Bitmap call() throws Exception {
                com.google.zxing.common.BitMatrix matrix = new com.google.zxing.MultiFormatWriter().encode(text, format, width, height);
                android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                for (int x = 0; x < matrix.getWidth(); x++) {
                    for (int y = 0; y < matrix.getHeight(); y++) {
                        bitmap.setPixel(x, y, matrix.get(x, y) ? android.graphics.Color.BLACK : android.graphics.Color.WHITE);
                    }
                }
                return bitmap;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<android.graphics.Bitmap>() {
                    @Override
                    public void call(android.graphics.Bitmap bitmap) {
                        callback.onBitmapLoaded(bitmap);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        AppLogger.error("data_module", "generateQrCodeAsync: " + e.getMessage());
                        callback.onBitmapLoaded(null);
                    }
                });
    }

    /**
     * True when the time of day of millis lies in the deal's hour window "H:mm,H:mm" (both ends
     * included, "24:00" the end of the day). No window, or one without two "H:mm" parts,
     * applies all day, as the schedule shows it.
     */
    public static boolean isApplicableAt(long millis, String hourWindow) {
        String[] ends = hourWindow == null ? new String[0] : hourWindow.split(",");
        String[] from = ends.length < 2 ? new String[0] : ends[0].trim().split(":");
        String[] to = ends.length < 2 ? new String[0] : ends[1].trim().split(":");
        if (from.length < 2 || to.length < 2) {
            return true;
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        now.setTimeInMillis(millis);
        int minute = now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE);
        return minute >= Integer.parseInt(from[0]) * 60 + Integer.parseInt(from[1])
                && minute <= Integer.parseInt(to[0]) * 60 + Integer.parseInt(to[1]);
    }
}
