// A stand-in for the accessory SDK's adapter accessor holder (accessory SDK), which the registry does not serve.
package com.samsung.android.sdk.accessory;

import com.samsung.accessory.api.AdapterAccessor;

/**
 * Holds the accessor that the accessory API package hands in when its adapter class loads.
 */
public class AdapterAccessorHolder {

    public static AdapterAccessor adapterAccessor;
}
