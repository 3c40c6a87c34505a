// A stand-in for the accessory SDK's authentication token (accessory SDK), which the registry does not serve.
package com.samsung.android.sdk.accessory;

/**
 * What a peer presented to authenticate: the kind of token and its key.
 */
public class SAAuthenticationToken {

    private final int authenticationType;
    private final byte[] key;

    public SAAuthenticationToken(int authenticationType, byte[] key) {
        this.authenticationType = authenticationType;
        this.key = key;
    }

    public int getAuthenticationType() {
        return authenticationType;
    }

    public byte[] getKey() {
        return key;
    }
}
