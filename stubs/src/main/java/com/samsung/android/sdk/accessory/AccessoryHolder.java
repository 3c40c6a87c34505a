// A stand-in for the accessory SDK's channel accessor holder (accessory SDK), which the registry does not serve.
package com.samsung.android.sdk.accessory;

import com.samsung.accessory.api.ServiceChannelAccessor;

/**
 * Holds the accessor that the accessory API package hands in when its channel class loads.
 */
public class AccessoryHolder {

    public static ServiceChannelAccessor channelAccessor;
}
