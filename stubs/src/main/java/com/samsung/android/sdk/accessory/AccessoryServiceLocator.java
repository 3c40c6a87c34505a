// A stand-in for the accessory SDK's connection accessor holder (accessory SDK), which the registry does not serve.
package com.samsung.android.sdk.accessory;

import com.samsung.accessory.api.ServiceConnectionAccessor;

/**
 * Holds the accessor that the accessory API package hands in when its connection class loads.
 */
public class AccessoryServiceLocator {

    public static ServiceConnectionAccessor connectionAccessor;
}
