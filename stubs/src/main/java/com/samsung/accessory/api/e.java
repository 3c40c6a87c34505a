// A stand-in for the accessory SDK's peer agent factory (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

import com.samsung.android.sdk.accessory.SAPeerAgent;

/**
 * Makes peer agents from the services an accessory advertises, and names a peer's accessory.
 */
class e {

    private static final e INSTANCE = new e();

    static e a() {
        return INSTANCE;
    }

    /** The peer for the service with this agent id on the accessory. */
    final SAPeerAgent a(String agentId, SAAccessory accessory, String appName, String name, int maxConnections) {
        return new SAPeerAgent(agentId, accessory.getId());
    }

    /** The id of the peer's accessory. */
    final long a(SAPeerAgent peerAgent) {
        return peerAgent.getAccessoryId();
    }
}
