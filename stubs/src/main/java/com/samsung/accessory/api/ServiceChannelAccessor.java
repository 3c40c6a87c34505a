// A stand-in for the accessory SDK's channel accessor (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

/**
 * Registered by {@link SAServiceChannel} with the SDK package when it loads; nothing in this app reaches
 * through it.
 */
public class ServiceChannelAccessor {
}
