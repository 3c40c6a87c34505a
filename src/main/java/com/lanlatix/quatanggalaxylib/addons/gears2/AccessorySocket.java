package com.lanlatix.quatanggalaxylib.addons.gears2;

import com.samsung.android.sdk.accessory.SASocket;

/**
 * The socket of the watch add-on's service connection, with the listener its agent sets.
 */
public class AccessorySocket extends SASocket {

    public interface SocketListener {
        void onConnectionClosed();
    }

    private SocketListener mListener;

    public AccessorySocket() {
        super(AccessorySocket.class.getName());
    }

    public void setListener(SocketListener listener) {
        mListener = listener;
    }
}
