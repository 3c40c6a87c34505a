// A stand-in for the accessory SDK's framework info (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.sdk.accessory.FrameworkException;

/**
 * The accessory framework on this device: its package, its version and the frame sizes it
 * reports. The framework package is not installed here, so creating this fails.
 */
public class FrameworkInfo {

    /** The framework's package. */
    public static final String PACKAGE_NAME = "com.samsung.accessory";

    private static int version;

    private int headerLength;
    private int footerLength;

    FrameworkInfo(Context context) throws FrameworkException {
        try {
            version = context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new FrameworkException(2048, "The accessory framework is not installed");
        }
    }

    /** The framework's version; 0 when it was never found. */
    static int getVersion() {
        return version;
    }

    final void setHeaderLength(int headerLength) {
        this.headerLength = headerLength;
    }

    final void setFooterLength(int footerLength) {
        this.footerLength = footerLength;
    }
}
