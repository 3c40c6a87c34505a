/*
 * Holds the single process-wide binding to the accessory framework service and routes all agent
 * calls through it. acquire creates the instance, binds the service and blocks until
 * onServiceConnected stores a connection id and a FrameworkProxy, then records the agent. release
 * drops the agent and disconnects once none remain. Each request method checks the proxy, makes
 * one remote call and, on RemoteException, sends a framework-died intent to the registered
 * services. Results come back asynchronously through ResultReceiver subclasses that decode the
 * result code and Bundle and call the matching listener interface.
 */
package com.samsung.accessory.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.samsung.android.sdk.accessory.AdapterAccessorHolder;
import com.samsung.android.sdk.accessory.FrameworkException;
import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.ServiceRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SAAdapter {
    /**
     * Created on the first acquire and never reassigned afterwards; getInstance returns null
     * before that.
     */
    private static SAAdapter instance;
    /**
     * Null while unbound. Every request method tests it first, and acquire rebinds only when it is
     * null.
     */
    FrameworkProxy frameworkProxy;
    private ServiceConnection serviceConnection;
    /**
     * 0 means no framework connection. acquire waits for it to become non-zero, and disconnect or
     * service loss reset it to 0.
     */
    private long connectionId = 0;
    /**
     * Set only when the framework runs in this same process at version 79 or newer; otherwise
     * forwardReadBytes does nothing.
     */
    private ResultReceiver clientCallback;
    private FrameworkInfo frameworkInfo;
    private Context context;
    /**
     * Capability-exchange listeners keyed by profile id plus a role suffix, so each profile and
     * role keeps at most one listener. IncrUpdateReceiver looks them up by the same key.
     */
    private final Map<String, CapexListener> connectionListeners;
    /**
     * Agents currently using the adapter; the framework connection stays open while this set is
     * non-empty.
     */
    private final Set<SAAgent> agents;

    static {
        // Runs once when the class loads, so the holder's accessor is set before any SAAdapter
        // instance exists.
        AdapterAccessorHolder.adapterAccessor = new AdapterAccessor();
    }

    private SAAdapter() {
        connectionListeners = new HashMap<String, CapexListener>();
        agents = new HashSet<SAAgent>();
        /*
         * Initialize the Service Connection
		 */
        this.serviceConnection = new ServiceConnection() {

            @Override
            public final void onServiceConnected(ComponentName name, IBinder binder) {
                // A handshake is attempted only when there is a binder and asInterface yields a
                // manager for it.
                ISAFrameworkManager manager = null;
                if ((binder != null)
                        && ((manager = ISAFrameworkManager.Stub.asInterface(binder)) != null)) {
                    try {
                        Bundle data = new Bundle();
                        // The framework fills data with the process id and the header and footer
                        // lengths read below, so the Bundle must be passed here before those
                        // reads.
                        connectionId = manager.makeFrameworkConnection(context.getPackageName(),
                                new IncrUpdateReceiver(), 6, data);
                        // Registers a callback the framework can query for this app's package
                        // name.
                        manager.registerDeathCallback(new DeathCallback.Stub() {
                            public String getAppName() throws RemoteException {
                                return context.getPackageName();
                            }
                        });
                        // If the framework reports our own pid, this code runs inside the
                        // accessory service process. From framework version 79 on, it then fetches the
                        // callback that forwardReadBytes sends to.
                        if (data.getInt("com.samsung.accessory.adapter.extra.PROCESS_ID") == android.os.Process
                                .myPid()) {
                            //Running inside the Accessory Service Process.
                            if (FrameworkInfo.getVersion() >= 79) {
                                getInstance().clientCallback = manager.getClientCallback(connectionId);
                                String resString = "Running in SAP process, Updated my proxy: " + String.valueOf(getInstance().clientCallback);
                            }
                        }
                        // Header and footer lengths from the handshake Bundle are stored in the
                        // shared FrameworkInfo; getInt gives 0 for a key the framework left out.
                        getInstance().frameworkInfo.setHeaderLength(data
                                .getInt("com.samsung.accessory.adapter.extra.HEADER_LEN"));
                        getInstance().frameworkInfo.setFooterLength(data
                                .getInt("com.samsung.accessory.adapter.extra.FOOTER_LEN"));
                    } catch (RemoteException e) {
                        // If the handshake fails, connectionId stays 0 but the proxy is still
                        // built below. acquire then keeps waiting until its timeout and returns
                        // with a proxy whose id is 0.
                        e.printStackTrace();
                    }
                }
                if (binder != null) {
                    context.getPackageName();
                    ISAFrameworkManager mgr = ISAFrameworkManager.Stub.asInterface(binder);
                    // connectionId was assigned above, before this line, so the proxy captures the
                    // id from the handshake.
                    frameworkProxy = new FrameworkProxy(connectionId, mgr);
                    // Wakes acquire, which waits on the same singleton monitor; its loop then
                    // re-checks connectionId.
                    synchronized (getInstance()) {
                        getInstance().notifyAll();
                    }
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {
                // Dropping the proxy makes every request method fall back to its not-connected
                // result, and the next acquire binds again.
                frameworkProxy = null;
                connectionId = 0;
                notifyFrameworkDied();
            }
        };
    }

    static SAAdapter getInstance() {
        return instance;
    }

    /**
     * Static synchronized, so it holds the SAAdapter class lock, which release also takes;
     * concurrent acquire and release calls therefore run one at a time.
     */
    static synchronized SAAdapter acquire(SAAgent agent) throws FrameworkException {
        if (instance == null) {
            instance = new SAAdapter();
        }
        // Binding happens only when no proxy exists, so later agents reuse the open connection and
        // are just added to agents.
        if (instance.frameworkProxy == null) {
            instance.context = agent.getApplicationContext();
            try {
                // A FrameworkException from FrameworkInfo is rethrown with code 2048 and an
                // install hint.
                instance.frameworkInfo = new FrameworkInfo(agent.getApplicationContext());
            } catch (FrameworkException e) {
                throw new FrameworkException(2048,
                        "Is the Samsung Accessory Service Framework installed?!");
            }

            // The lock is held across bindService and the wait, so onServiceConnected's notifyAll
            // blocks until wait starts; wait releases the lock while sleeping.
            synchronized (instance) {
                try {
                    Intent intent = new Intent(ISAFrameworkManager.class.getName());
                    intent.setPackage(FrameworkInfo.PACKAGE_NAME);
                    // A false return from bindService is reported with code 2048.
                    if (!instance.context.bindService(intent, instance.serviceConnection, Context.BIND_AUTO_CREATE)) {
                        throw new FrameworkException(2048,
                                "Is the Samsung Accessory Service Framework installed?!");
                    }
                    try {
                        long before = System.currentTimeMillis();
                        long after = before;

                        // Each pass waits up to 10 s. The loop stops once connectionId is non-zero
                        // or 10000 ms have elapsed at a check. For example, a wake-up at 4 s with
                        // the id still 0 starts another wait of up to 10 s.
                        while (instance.connectionId == 0 && ((after - before)) < 10000) {
                            instance.wait(10000);
                            after = System.currentTimeMillis();
                        }
                    } catch (InterruptedException e) {
                        // On interruption the binding is undone and the state reset, so a later
                        // acquire starts from scratch.
                        instance.context.unbindService(instance.serviceConnection);
                        instance.frameworkProxy = null;
                        instance.connectionId = 0;
                        throw new FrameworkException(e);
                    }
                    // A null proxy after the wait means onServiceConnected never ran with a
                    // binder, so the binding is released and 2048 is thrown.
                    if (instance.frameworkProxy == null) {
                        instance.context.unbindService(instance.serviceConnection);
                        throw new FrameworkException(2048,
                                "Unable to bind to Samsung Accessory Service!");
                    }
                } catch (SecurityException e) {
                    // Tells the two permission failures apart: 2305 when the manifest requests the
                    // framework permission, 2304 when it does not.
                    if (hasAccessoryPermission(instance.context)) {
                        throw new FrameworkException(2305,
                                "Permission validation failed to bind to Samsung Accessory Service! Please re-install the application and try again.");
                    } else {
                        throw new FrameworkException(2304,
                                "Permission denied to bind to Samsung Accessory Service! Please add permission and try again.");
                    }
                }
            }
        }
        // Set semantics make repeated acquire calls by the same agent count once, so a single
        // release removes it.
        instance.agents.add(agent);
        return instance;
    }

    /**
     * Returns the id from the extended registration, or an empty string when unbound or when the
     * remote call fails.
     */
    private String registerServiceExt(final SAServiceDescriptionV2 descExt) {
        String connectionid = "";
        try {
            if (frameworkProxy != null) {
                connectionid = frameworkProxy.getManager().registerComponentExt(frameworkProxy.getConnectionId(), descExt);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            notifyFrameworkDied();
        }
        return connectionid;
    }

    /**
     * Has an effect only where clientCallback was set. The bytes are sent with result code 0 in a
     * Bundle under the READ_BYTES key.
     */
    static void forwardReadBytes(byte[] readBytes) {
        if ((getInstance() != null) && (getInstance().clientCallback != null)) {
            Bundle data = new Bundle();
            data.putByteArray("com.samsung.accessory.adapter.extra.READ_BYTES", readBytes);
            getInstance().clientCallback.send(0, data);
        }
    }

    /**
     * Scans PackageInfo.requestedPermissions for the framework permission, so it reports whether
     * the manifest requests it, not whether it is granted. Returns false when the package manager,
     * package info or list is missing, or the package is not found.
     */
    private static boolean hasAccessoryPermission(final Context context) {

        boolean isGranted = false;
        String packageName = context.getPackageName();

        try {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                final PackageInfo packageInfo = packageManager.getPackageInfo(packageName,PackageManager.GET_PERMISSIONS);
                if (packageInfo != null) {
                    final String[] requestedPermissions = packageInfo.requestedPermissions;
                    if (requestedPermissions != null) {
                        int permissionIndex = -1;
                        for (int index = 0; index < requestedPermissions.length; ++index) {
                            if ("com.samsung.accessory.permission.ACCESSORY_FRAMEWORK".equals(requestedPermissions[index])) {
                                permissionIndex = index;
                                break;
                            }
                        }
                        isGranted = (permissionIndex != -1);
                        if (!isGranted) {
                            String resString = "Accessory service permission not granted for Package" + packageName;
                        } else {
                            String resString = "Accessory service permission available for Package" + packageName;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            String resString = "Admin Permission check failed for Package" + packageName;
        }
        return isGranted;
    }

    /**
     * Requires a prior acquire, because getInstance is null until then.
     */
    static FrameworkInfo getFrameworkInfo() {
        return getInstance().frameworkInfo;
    }

    /**
     * Device query CreateReceiver uses on frameworks below version 2. Returns null when unbound or
     * after a remote failure.
     */
    private List<SAAccessory> getSupportedDevices() {
        try {
            if (frameworkProxy != null) {
                return frameworkProxy.getManager().getSupportedDevices(frameworkProxy.getConnectionId());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            notifyFrameworkDied();
        }
        return null;
    }

    /**
     * Version 2 and newer counterpart, returning wrapped accessories, with the same null results.
     */
    private List<SAAccessoryV2> getSupportedDevicesV2() {
        try {
            if (frameworkProxy != null) {
                return frameworkProxy.getManager().getSupportedDevicesV2(frameworkProxy.getConnectionId());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            notifyFrameworkDied();
        }
        return null;
    }

    /**
     * The remote teardown is tried first. Unbinding, the state reset and the clearing of every
     * capability listener then happen whatever its outcome. Returns the framework's answer, or
     * false when there was no proxy or the call failed.
     */
    private boolean disconnectFramework() {
        boolean retVal = false;
        try {
            if (frameworkProxy != null) {
                if (frameworkProxy.getManager() != null) {
                    retVal = frameworkProxy.getManager().tearFrameworkConnection(frameworkProxy.getConnectionId());
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            notifyFrameworkDied();
        }
        instance.context.unbindService(serviceConnection);
        instance.frameworkProxy = null;
        connectionListeners.clear();
        connectionId = 0;
        return retVal;
    }

    /**
     * Starts each service class listed in the app's service registry with a FRAMEWORK_DIED intent,
     * addressed by explicit class name, so each can react to losing the framework.
     */
    private void notifyFrameworkDied() {
        ServiceRegistry registry = ServiceRegistryLookup.getInstance().getRegistry(context);

        for (String service : ServiceRegistryLookup.getInstance().getServiceClassNames(registry)) {
            Intent intent = new Intent("com.samsung.accessory.action.FRAMEWORK_DIED");
            intent.setClassName(context, service);
            context.getApplicationContext().startService(intent);
        }

    }

    final String registerService(SAServiceDescription desc) {
        String connectionId = "";
        // From framework version 2 on, registration goes through the V2 description path; older frameworks get
        // the legacy call. Returns "" on failure.
        if (FrameworkInfo.getVersion() >= 2) {
            String resString = "register('" + desc.getName() + "') :  on NEW Accessory Framework";
            connectionId = registerServiceExt(new SAServiceDescriptionV2(desc));
        } else {
            String resString = "register('" + desc.getName() + "') :  on LEGACY Accessory Framework";
            try {
                if (frameworkProxy != null) {
                    connectionId = frameworkProxy.getManager().registerComponent(frameworkProxy.getConnectionId(), desc);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                notifyFrameworkDied();
            }
        }
        return connectionId;
    }

    /**
     * Passes the accept-or-reject decision to the framework. Returns the connection string only
     * when it is non-empty; otherwise returns null, including when unbound or when the call fails.
     */
    final String respondServiceConnection(SAPeerAgent agent, String localKey,
                                          String remoteKey, boolean accept, List<String> Keys,
                                          List<ResultReceiver> receivers, ResultReceiver receiver) {
        try {
            if ((frameworkProxy != null) && (frameworkProxy.getManager() != null)) {
                String connectionString = getProxy().getManager().serviceConnectionResponse(
                        getProxy().getConnectionId(), PeerAgentFactory.getInstance().getAccessoryId(agent), localKey, remoteKey, accept, Keys,
                        receivers, receiver);
                if ((connectionString != null) && (connectionString.length() != 0)) {
                    return connectionString;
                } else {
                    String resString = "Connection failed for local key:" + localKey + " Remote Key:" + remoteKey + "for device:" + PeerAgentFactory.getInstance().getAccessoryId(agent);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            notifyFrameworkDied();
        }
        return null;
    }

    /**
     * Synchronized on the adapter, so two exchanges cannot interleave their listener-map updates
     * and requests.
     */
    final synchronized void exchangeCapabilities(SAServiceDescription desc,
                                                 CapexListener listener) {
        /*
         * First Check if we have already queued the same request earlier, if so terminate it.
		 */

        if (desc == null) {
            // A null description is answered at once with 2048 and an empty list.
            listener.onExchangeResult(2048, new ArrayList());
            return;
        }

        String serviceName = desc.getProfileId();
        String requestName = "";
        // Key example: service "x" with role 1 is stored as "x_0". IncrUpdateReceiver builds "x_1"
        // for role 1, so peer updates reach the listener of the opposite role.
        if (desc.getRole() == 1) {
            requestName = serviceName + "_0";
        } else {
            requestName = serviceName + "_1";
        }

        // Any earlier listener for the same key is replaced, so only the latest caller gets peer
        // updates for that profile and role.
        if (connectionListeners.containsKey(requestName)) {
            connectionListeners.remove(requestName);
        }
        connectionListeners.put(requestName, listener);

        String resString = "Desired: " + desc.getTransports() + desc.getProfileId();

        // The receiver keeps the description so it can match advertised services against it when
        // result 102 arrives.
        CapexReceiver receiver = new CapexReceiver(desc, listener);
        try {
            // Without a proxy or manager no request is sent, so the listener gets no callback for
            // this exchange.
            if ((frameworkProxy == null) || (frameworkProxy.getManager() == null)) {
            } else {
                frameworkProxy.getManager().initiateCapabilityExchange(frameworkProxy.getConnectionId(), desc, -1,
                        receiver);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            notifyFrameworkDied();
        }
    }

    /**
     * If the framework refuses to send the request, the listener hears 1547 at once, with a null
     * token and extras 1546. Otherwise the result arrives through PeerAuthenticationReceiver.
     * Nothing is reported when the adapter is not connected.
     */
    final void authenticatePeer(SAPeerAgent agent, String saKey, String uniqueKey,
                                AuthenticationListener listener) {
        try {
            PeerAuthenticationReceiver receiver = new PeerAuthenticationReceiver(agent, listener);
            if (getInstance() == null) {
            } else if (frameworkProxy == null) {
            } else if (frameworkProxy.getManager() == null) {
            } else
                if (!getInstance().frameworkProxy.getManager().sendAppAuthenticateRequest(
                        getInstance().frameworkProxy.getConnectionId(), saKey, agent.getPeerId(), uniqueKey,
                        agent.getAccessoryId(), receiver)) {
                    listener.onAuthenticated(agent, 1547, null, 1546);
                }
        } catch (RemoteException e) {
            e.printStackTrace();
            notifyFrameworkDied();
        }
    }

    /**
     * Returns the framework's answer to the connection request, or false when unbound or after a
     * remote failure. The assigned id arrives later through ConnectionReceiver.
     */
    final boolean createConnection(SAAccessory accessory, String profile, String appName,
                                   List<String> keys, List<ResultReceiver> receivers,
                                   ResultReceiver receiver, ConnectionListener onConnectionListener) {
        try {
            ConnectionReceiver recevier = new ConnectionReceiver(onConnectionListener);
            if ((frameworkProxy == null) || (frameworkProxy.getManager() == null)) {
            } else {
                return getProxy().getManager().createServiceConnection(getProxy().getConnectionId(), accessory.getId(),
                        profile, appName, recevier, keys, receivers, receiver);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            notifyFrameworkDied();
        }
        return false;
    }

    /**
     * The parameter is the service connection id to close, unlike the field of the same name,
     * which holds the framework connection id.
     */
    final boolean closeConnection(String connectionId) {
        if (getInstance() == null) {
        } else if (frameworkProxy == null) {
        } else if (frameworkProxy.getManager() == null) {
        } else {
            try {
                return instance.frameworkProxy.getManager().closeServiceConnection(
                        instance.frameworkProxy.getConnectionId(), connectionId);
            } catch (RemoteException e) {
                e.printStackTrace();
                notifyFrameworkDied();
            }
        }
        return false;
    }

    /**
     * Unlike the other calls, this one throws on failure. Not being connected raises a new
     * RemoteException, and a remote failure is rethrown after the died notification.
     */
    final boolean write(String connectionId, long transactionId,
                         byte[] data,
                         int offset, int length) throws RemoteException {
        if ((getInstance() == null) || (frameworkProxy == null) || (frameworkProxy.getManager() == null)) {
            throw new RemoteException("Write Failed.Samsung Accessory Framework is not connected/has died.");
        }
        try {
            return instance.frameworkProxy.getManager().write(instance.frameworkProxy.getConnectionId(),
                    transactionId, connectionId, data, offset, length);
        } catch (RemoteException e) {
            e.printStackTrace();
            notifyFrameworkDied();
            throw e;
        }
    }

    /**
     * Returns 0 when the framework cannot be reached, which callers cannot tell apart from a zero
     * error code.
     */
    final int getLastError() {
        try {
            if ((frameworkProxy != null) && (frameworkProxy.getManager() != null)) {
                return frameworkProxy.getManager().getLastError(frameworkProxy.getConnectionId());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            notifyFrameworkDied();
        }
        return 0;
    }

    /**
     * Takes the same class lock as acquire. Releasing an agent not in the set changes nothing;
     * removing the last one tears down the connection.
     */
    final void release(SAAgent agent) {
        synchronized (SAAdapter.class) {
            if (instance.agents.remove(agent)) {
                if (instance.agents.isEmpty()) {
                    disconnectFramework();
                }
            }
        }
    }

    /**
     * Returns the field as is, which is null while unbound.
     */
    final FrameworkProxy getProxy() {
        return (frameworkProxy != null) ? frameworkProxy : null;
    }

    public interface AuthenticationListener {
        void onAuthenticated(SAPeerAgent peerAgent, int authentication, byte[] token, int extras);
    }

    /**
     * onExchangeResult reports a search result code with the matched peers. onPeerUpdate reports
     * later peer-found (1) or peer-lost (2) updates, as IncrUpdateReceiver sets them.
     */
    public interface CapexListener {
        void onExchangeResult(int err, List<SAPeerAgent> list);

        void onPeerUpdate(int updateType, List<SAPeerAgent> list);
    }

    public interface ConnectionListener {
        void onConnectionId(String saKey);
    }

    /**
     * An inner class rather than a static one, because on result 102 it calls back into its
     * adapter for the device list.
     */
    class CapexReceiver extends ResultReceiver {
        private final SAServiceDescription requested;
        private final SAAdapter.CapexListener listener;
        private SAAdapter adapter;

        public CapexReceiver(SAServiceDescription desc,
                             CapexListener callback) {
            super(null);
            adapter = SAAdapter.this;
            requested = desc;
            listener = callback;
        }

        protected void onReceiveResult(int resultCode, Bundle data) {
            // Only result code 102 is handled. No devices gives FINDPEER_DEVICE_NOT_CONNECTED,
            // devices without a matching service give 1794, and otherwise the listener gets 0 with
            // the matching peers.
            switch (resultCode) {
                case 102:
                    synchronized (this) {
                        List<SAPeerAgent> params = new ArrayList<SAPeerAgent>();
                        // getInt returns 0 when Size is absent, which is treated as no connected
                        // devices.
                        if (data.getInt("Size") == 0) {
                            listener.onExchangeResult(SAAgent.FINDPEER_DEVICE_NOT_CONNECTED,

                                    params);
                            break;
                        }
                        List<SAAccessory> devList = null;

                        // Frameworks below version 2 return plain accessories; newer ones wrap each
                        // accessory in SAAccessoryV2.
                        if (FrameworkInfo.getVersion() < 2) {
                            devList = adapter.getSupportedDevices();
                        } else {
                            devList = new ArrayList<SAAccessory>();
                            List<SAAccessoryV2> aList = adapter
                                    .getSupportedDevicesV2();
                            if ((aList != null) && (!aList.isEmpty())) {
                                for (SAAccessoryV2 v2 : aList) {
                                    devList.add(v2.getAccessory());
                                }
                            }
                        }

                        if ((devList == null) || (devList.isEmpty())) {
                            listener.onExchangeResult(SAAgent.FINDPEER_DEVICE_NOT_CONNECTED,
                                    params);
                            break;
                        }
                        for (SAAccessory acc : devList) {
                            List<SAServiceDescription> svcList = acc.getServices();
                            for (SAServiceDescription desc : svcList) {
                                String resString = "Advertised: " + desc.getTransports() + desc.getProfileId() + " desired: " + requested.getTransports() + requested.getProfileId();
                                // A service matches when its transport bits overlap the request's, e.g.
                                // 0b01 & 0b11 = 1. The trimmed names must be equal ignoring case,
                                // and the roles must differ, so only the opposite role matches.
                                if ((desc.getTransports() & requested.getTransports()) != 0) {
                                    if (desc.getProfileId().trim().equalsIgnoreCase(requested.getProfileId()) &&
                                            desc.getRole() != requested.getRole()) {
                                        String resString1 = "Matched a service:" + desc.getName() + "in Attached Device:" + acc.getName();
                                        // One peer agent is created per matching service, so a
                                        // device offering two matching services yields two
                                        // entries.
                                        params.add(PeerAgentFactory.getInstance().createPeerAgent(desc.getAgentId(), acc, desc.getAppName(),
                                                desc.getName(), desc.getMaxConnections()));
                                    }
                                }
                            }
                        }
                        if (params.size() == 0) {
                            listener.onExchangeResult(1794,
                                    params);
                            break;
                        }
                        listener.onExchangeResult(0, params);
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Turns connection results into a listener call: 100 passes the id from the Bundle and 101
     * passes null. Each break leaves the switch from inside its synchronized block, so 100 does
     * not fall into 101.
     */
    static class ConnectionReceiver extends ResultReceiver {
        private final ConnectionListener listener;

        public ConnectionReceiver(ConnectionListener callback) {
            super(null);
            listener = callback;
        }

        protected void onReceiveResult(int resultCode, Bundle data) {
            switch (resultCode) {
                case 100:
                    String serviceConnectionId = data.getString("android.accessory.consumer.ServiceConnectionId");
                    String resString = "ConnectionID reeived is " + serviceConnectionId;
                    synchronized (this) {
                        listener.onConnectionId(serviceConnectionId);
                        break;
                    }
                case 101:
                    synchronized (this) {
                        listener.onConnectionId(null);
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Receives peer-found and peer-lost updates; an instance is handed to the framework during the
     * handshake in onServiceConnected.
     */
    class IncrUpdateReceiver extends ResultReceiver {
        private SAAdapter adapter;

        public IncrUpdateReceiver() {
            super(null);
            adapter = SAAdapter.this;
        }

        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultData == null) {
                return;
            }
            // The accessory arrives as raw Parcel bytes in the SAAccessoryV2 layout.
            byte[] serialized = resultData.getByteArray("android.accessory.device.extra.Accessory");

            if (serialized != null) {
                SAAccessoryV2 accV2 = null;
                Parcel p = null;
                try {
                    p = Parcel.obtain();
                    p.unmarshall(serialized, 0, serialized.length);
                    // Reading must start at offset 0, so the position is set explicitly before
                    // CREATOR reads.
                    p.setDataPosition(0);
                    accV2 = SAAccessoryV2.CREATOR.createFromParcel(p);
                } finally {
                    if (p != null) {
                        // Recycled in finally, so the Parcel is returned to its pool even if
                        // parsing throws.
                        p.recycle();
                    }
                }
                if ((accV2 == null) || (accV2.getAccessory() == null)) {
                    return;
                }
                // Only the first advertised service of the updated accessory is used to build the
                // peer and the lookup key.
                SAServiceDescription desc = (accV2.getAccessory().getServices()).get(0);
                List<SAPeerAgent> agentList = new ArrayList<SAPeerAgent>();
                agentList.add(PeerAgentFactory.getInstance().createPeerAgent(desc.getAgentId(),
                        accV2.getAccessory(), desc.getAppName(), desc.getName(),
                        desc.getMaxConnections()));

                int updateType = -1;
                String serviceName = desc.getProfileId();
                String requestName = "";

                if ((desc.getRole() == 1)) {
                    requestName = serviceName + "_1";
                } else {
                    requestName = serviceName + "_0";
                }
                // 105 means peer found (1) and 106 peer lost (2); any other code keeps -1 and is
                // still delivered.
                switch (resultCode) {
                    case 105:
                        updateType = 1;
                        String resString = "Peer found during Incr Update with profile ID  : " + desc.getProfileId();
                        break;
                    case 106:
                        updateType = 2;
                        String resString1 = "Peer Lost during Incr Update with profile ID  : " + desc.getProfileId();
                        break;
                }
                CapexListener listener = adapter.connectionListeners.get(requestName);
                if (listener != null) {
                    listener.onPeerUpdate(updateType,
                            agentList);
                }
            }
        }
    }

    /**
     * Reports by certificate type: CERT_TYPE 1 gives 1548, and anything else, including a missing
     * key read as 0, gives 1547. The result code itself is ignored and extras is always 0.
     */
    static class PeerAuthenticationReceiver extends ResultReceiver {
        private final SAPeerAgent peerAgent;
        private final AuthenticationListener listener;

        public PeerAuthenticationReceiver(SAPeerAgent agent,
                                          AuthenticationListener callback) {
            super(null);
            peerAgent = agent;
            listener = callback;
        }

        protected void onReceiveResult(int updateType, Bundle data) {
            int authFlag = 1547;
            byte[] token = data.getByteArray("PEER_AGENT_KEY");
            switch (data.getInt("CERT_TYPE")) {
                case 1:
                    authFlag = 1548;
                    break;
                default:
                    authFlag = 1547;
                    break;
            }

            listener.onAuthenticated(peerAgent, authFlag, token,
                    0);
        }
    }

}
