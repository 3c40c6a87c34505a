// A stand-in for the accessory SDK's framework interface (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.ResultReceiver;

import java.util.List;

/**
 * The accessory framework's interface, as the adapter calls it. The framework is not installed
 * here, so no binder ever carries it; only one in this process would be used.
 */
public interface ISAFrameworkManager extends IInterface {

    long makeFrameworkConnection(String packageName, ResultReceiver updates, int version, Bundle data)
            throws RemoteException;

    void registerDeathCallback(DeathCallback callback) throws RemoteException;

    ResultReceiver getClientCallback(long connectionId) throws RemoteException;

    boolean tearFrameworkConnection(long connectionId) throws RemoteException;

    String registerComponent(long connectionId, SAServiceDescription description) throws RemoteException;

    String registerComponentExt(long connectionId, SAServiceDescriptionV2 description) throws RemoteException;

    /** The attached accessories (SAAccessory). */
    List getSupportedDevices(long connectionId) throws RemoteException;

    /** The attached accessories in the newer form (SAAccessoryV2). */
    List getSupportedDevicesV2(long connectionId) throws RemoteException;

    List<SAServiceDescription> getServicesSupported(long connectionId, long accessoryId) throws RemoteException;

    void initiateCapabilityExchange(long connectionId, SAServiceDescription description, int transport,
            ResultReceiver receiver) throws RemoteException;

    String serviceConnectionResponse(long connectionId, long accessoryId, String localKey, String remoteKey,
            boolean accept, List<String> keys, List<ResultReceiver> receivers, ResultReceiver receiver)
            throws RemoteException;

    boolean sendAppAuthenticateRequest(long connectionId, String key, String peerId, String uniqueKey,
            long accessoryId, ResultReceiver receiver) throws RemoteException;

    boolean createServiceConnection(long connectionId, long accessoryId, String profile, String appName,
            ResultReceiver receiver, List<String> keys, List<ResultReceiver> receivers, ResultReceiver channelReceiver)
            throws RemoteException;

    boolean closeServiceConnection(long connectionId, String serviceConnectionId) throws RemoteException;

    boolean write(long connectionId, long channelId, String serviceConnectionId, byte[] data, int offset, int length)
            throws RemoteException;

    int getLastError(long connectionId) throws RemoteException;

    /**
     * This Stub does not override onTransact, so calls that reach it from another process go to
     * none of the methods below. An AIDL-generated stub unmarshals such calls and dispatches them.
     */
    abstract class Stub extends Binder implements ISAFrameworkManager {

        public static ISAFrameworkManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from another process gives null here. An AIDL-generated asInterface would
            // instead wrap that binder in a proxy that makes the calls across processes.
            IInterface local = binder.queryLocalInterface(ISAFrameworkManager.class.getName());
            return local instanceof ISAFrameworkManager ? (ISAFrameworkManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
