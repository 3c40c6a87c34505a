// A stand-in for the accessory SDK's consumer registry (accessory SDK), which the registry does not serve.
package com.samsung.android.sdk.accessory;

import android.content.Context;

/**
 * The app's accessory services; each {@link SAAgent} enters itself when it is created.
 */
public class ConsumerRegistry extends ServiceRegistry {

    private static ConsumerRegistry instance;

    public static synchronized ConsumerRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ConsumerRegistry();
        }
        return instance;
    }
}
