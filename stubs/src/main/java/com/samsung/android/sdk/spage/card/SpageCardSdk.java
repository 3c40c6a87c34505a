// A stand-in for the card SDK's entry point (the card SDK), which the registry does not serve.
package com.samsung.android.sdk.spage.card;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * Card host setup. This host runs inside the app's own process, so setup succeeds whenever it is
 * given a context; the card feature (type 1) is then available.
 */
public class SpageCardSdk {

    /** The only feature type this host offers: cards. */
    public static final int FEATURE_TEMPLATE = 1;

    private boolean initialized;

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new SsdkUnsupportedException("No context to host cards in");
        }
        initialized = true;
    }

    public boolean isFeatureEnabled(int featureType) {
        return initialized && featureType == FEATURE_TEMPLATE;
    }
}
