// A stand-in for the accessory SDK's peer agent factory (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.accessory.SAPeerAgent;

/**
 * Makes peer agents from the services an accessory advertises, and names a peer's accessory.
 */
class PeerAgentFactory {

    private static final PeerAgentFactory INSTANCE = new PeerAgentFactory();

    static PeerAgentFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The peer for the service with this agent id on the accessory (an SAAccessory, whose parcel
     * form starts with its id).
     */
    final SAPeerAgent createPeerAgent(String agentId, Parcelable accessory, String appName, String name, int maxConnections) {
        Parcel parcel = Parcel.obtain();
        try {
            accessory.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new SAPeerAgent(agentId, parcel.readLong());
        } finally {
            parcel.recycle();
        }
    }

    /** The id of the peer's accessory. */
    final long getAccessoryId(SAPeerAgent peerAgent) {
        return peerAgent.getAccessoryId();
    }
}
