// A stand-in for the accessory SDK's accessory accessor holder (accessory SDK), which the registry does not serve.
package com.samsung.android.sdk.accessory;

import com.samsung.accessory.api.AccessoryAccessor;

/**
 * Holds the accessor that the accessory API package hands in when its accessory class loads.
 */
public class AccessoryAccessorHolder {

    public static AccessoryAccessor accessoryAccessor;
}
