// A stand-in for the accessory SDK's service registry type (accessory SDK), which the registry does not serve.
package com.samsung.android.sdk.accessory;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The class names of an app's accessory services, which hear of devices and of the framework.
 */
public class ServiceRegistry {

    private final Set<String> serviceClassNames = new LinkedHashSet<>();

    public synchronized Set<String> getServiceClassNames() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(serviceClassNames));
    }

    synchronized void add(String serviceClassName) {
        serviceClassNames.add(serviceClassName);
    }
}
