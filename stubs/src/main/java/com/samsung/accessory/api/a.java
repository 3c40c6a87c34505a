// A stand-in for the accessory SDK's framework proxy (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

/**
 * A bound accessory framework: the connection id it gave this app and its interface.
 */
class a {

    private final long connectionId;
    private final ISAFrameworkManager manager;

    a(long connectionId, ISAFrameworkManager manager) {
        this.connectionId = connectionId;
        this.manager = manager;
    }

    final long a() {
        return connectionId;
    }

    final ISAFrameworkManager b() {
        return manager;
    }
}
