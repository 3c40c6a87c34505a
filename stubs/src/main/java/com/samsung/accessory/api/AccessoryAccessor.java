// A stand-in for the accessory SDK's accessory accessor (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

/**
 * Registered by {@link SAAccessory} with the SDK package when it loads; nothing in this app reaches
 * through it.
 */
public class AccessoryAccessor {
}
