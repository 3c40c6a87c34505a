// A stand-in for the accessory SDK's agent service base (accessory SDK), which the registry does not serve.
package com.samsung.android.sdk.accessory;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * A service that talks to a service on an accessory. No accessory is ever attached here: looking
 * for peers answers (on the main thread, after the call returns) that no device is connected,
 * and a connection request answers that the peer cannot be reached.
 */
public abstract class SAAgent extends Service {

    /** Answer to findPeerAgents: no accessory is connected. */
    public static final int FINDPEER_DEVICE_NOT_CONNECTED = 1793;
    /** Answer to requestServiceConnection: the peer cannot be reached. */
    public static final int CONNECTION_FAILURE_DEVICE_UNREACHABLE = 521;

    private final String name;
    private final Class<? extends SASocket> socketClass;

    protected SAAgent(String name, Class<? extends SASocket> socketClass) {
        this.name = name;
        this.socketClass = socketClass;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ConsumerRegistry.getInstance(this).add(getClass().getName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    protected void findPeerAgents() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onFindPeerAgentResponse(null, FINDPEER_DEVICE_NOT_CONNECTED);
            }
        });
    }

    protected void requestServiceConnection(final SAPeerAgent peerAgent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onServiceConnectionResponse(peerAgent, null, CONNECTION_FAILURE_DEVICE_UNREACHABLE);
            }
        });
    }

    /** Accepts a peer's request to connect; no peer ever asks here. */
    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
    }

    /** Asks a peer for its authentication token, answered by onAuthenticationResponse; no peer ever asks here. */
    protected void authenticatePeerAgent(SAPeerAgent peerAgent) {
    }

    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
    }

    protected void onAuthenticationResponse(SAPeerAgent peerAgent, SAAuthenticationToken authToken, int error) {
    }

    protected abstract void onFindPeerAgentResponse(SAPeerAgent peerAgent, int result);

    protected abstract void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result);
}
