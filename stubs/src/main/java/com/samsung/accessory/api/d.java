// A stand-in for the accessory SDK's registry lookup (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

import android.content.Context;

import com.samsung.android.sdk.accessory.ConsumerRegistry;

import java.util.Set;

/**
 * Finds the app's registry of accessory services.
 */
class d {

    private static final d INSTANCE = new d();

    static d a() {
        return INSTANCE;
    }

    final com.samsung.android.sdk.accessory.d a(Context context) {
        return ConsumerRegistry.getInstance(context);
    }

    final Set<String> a(com.samsung.android.sdk.accessory.d registry) {
        return registry.getServiceClassNames();
    }
}
