// A stand-in for the accessory SDK's adapter accessor (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

/**
 * Registered by {@link SAAdapter} with the SDK package when it loads; nothing in this app reaches
 * through it.
 */
public class AdapterAccessor {
}
