// A stand-in for the card SDK's entry point (the card SDK), which the registry does not serve.
package com.samsung.android.sdk.spage.card;

import android.content.Context;

import e.f.a.a.b_2;

/**
 * Card host setup. This host runs inside the app's own process, so setup succeeds whenever it is
 * given a context; the card feature (type 1) is then available.
 */
public class h_2 {

    /** The only feature type this host offers: cards. */
    public static final int FEATURE_CARD = 1;

    private boolean initialized;

    public void a(Context context) throws b_2 {
        if (context == null) {
            throw new b_2("No context to host cards in");
        }
        initialized = true;
    }

    public boolean a(int featureType) {
        return initialized && featureType == FEATURE_CARD;
    }
}
