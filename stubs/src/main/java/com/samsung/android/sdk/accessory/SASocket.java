// A stand-in for the accessory SDK's socket (accessory SDK), which the registry does not serve.
package com.samsung.android.sdk.accessory;

/**
 * A connection to a service on an accessory. With no accessory attached, none is ever connected.
 */
public abstract class SASocket {

    private final String name;

    protected SASocket(String name) {
        this.name = name;
    }

    public boolean isConnected() {
        return false;
    }
}
