// A stand-in for the accessory SDK's peer agent (accessory SDK), which the registry does not serve.
package com.samsung.android.sdk.accessory;

/**
 * A service found on an accessory.
 */
public class SAPeerAgent {

    private final String peerId;
    private final long accessoryId;

    public SAPeerAgent(String peerId, long accessoryId) {
        this.peerId = peerId;
        this.accessoryId = accessoryId;
    }

    public String getPeerId() {
        return peerId;
    }

    public long getAccessoryId() {
        return accessoryId;
    }
}
