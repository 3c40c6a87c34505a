// A stand-in for the accessory SDK's registry lookup (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

import android.content.Context;

import com.samsung.android.sdk.accessory.ConsumerRegistry;
import com.samsung.android.sdk.accessory.ServiceRegistry;

import java.util.Set;

/**
 * Finds the app's registry of accessory services.
 */
class ServiceRegistryLookup {

    private static final ServiceRegistryLookup INSTANCE = new ServiceRegistryLookup();

    static ServiceRegistryLookup getInstance() {
        return INSTANCE;
    }

    final ServiceRegistry getRegistry(Context context) {
        return ConsumerRegistry.getInstance(context);
    }

    final Set<String> getServiceClassNames(ServiceRegistry registry) {
        return registry.getServiceClassNames();
    }
}
