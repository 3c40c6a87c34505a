// A stand-in for the accessory SDK's "not supported" exception (accessory SDK), which the registry does not serve.
package com.samsung.android.sdk;

/**
 * Thrown when the device cannot use the SDK.
 */
public class SsdkUnsupportedException extends Exception {

    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
