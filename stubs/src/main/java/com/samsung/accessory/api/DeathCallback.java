// A stand-in for the accessory SDK's death callback interface (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Lets the framework name the app whose process it watches.
 */
public interface DeathCallback extends IInterface {

    String getAppName() throws RemoteException;

    abstract class Stub extends Binder implements DeathCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
