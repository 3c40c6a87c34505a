// A stand-in for the accessory SDK's framework proxy (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

/**
 * A bound accessory framework: the connection id it gave this app and its interface.
 */
class FrameworkProxy {

    private final long connectionId;
    private final ISAFrameworkManager manager;

    FrameworkProxy(long connectionId, ISAFrameworkManager manager) {
        this.connectionId = connectionId;
        this.manager = manager;
    }

    final long getConnectionId() {
        return connectionId;
    }

    final ISAFrameworkManager getManager() {
        return manager;
    }
}
