// A stand-in for the accessory SDK's entry point (accessory SDK), which the registry does not serve.
package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * SDK setup. The SDK is present on this device; no accessory is ever attached to it.
 */
public class SA {

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new SsdkUnsupportedException("No context");
        }
    }
}
