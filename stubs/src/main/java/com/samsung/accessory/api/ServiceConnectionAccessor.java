// A stand-in for the accessory SDK's connection accessor (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

/**
 * Registered by {@link SAServiceConnection} with the SDK package when it loads; nothing in this app reaches
 * through it.
 */
public class ServiceConnectionAccessor {
}
