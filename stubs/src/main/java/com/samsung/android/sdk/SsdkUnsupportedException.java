// A stand-in for the Samsung SDKs' "not supported" exception (the accessory SDK and the card SDK), which the registry does not serve.
package com.samsung.android.sdk;

/**
 * Thrown when the device cannot use the SDK.
 */
public class SsdkUnsupportedException extends Exception {

    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
