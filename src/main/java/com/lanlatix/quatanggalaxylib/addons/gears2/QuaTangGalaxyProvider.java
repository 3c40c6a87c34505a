/*
 * Acts as the provider-side Accessory SDK service that connects to a peer device. It follows the
 * same flow as the consumer agent: a start intent with code 1 searches for peers when no connected
 * socket exists, a found peer is sent a connection request, and a successful response stores the
 * socket with this service as its listener. Incoming requests are accepted only after the peer's
 * key equals the AuthKeyLoader key byte for byte. Closing or destruction drops the socket.
 */
package com.lanlatix.quatanggalaxylib.addons.gears2;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAAuthenticationToken;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;

public class QuaTangGalaxyProvider extends SAAgent implements AccessorySocket.SocketListener {
	protected static String TAG = "QuaTangGalaxyProvider";
	protected final LocalBinder binder;
	
	/**
	 * Stays null until a connection succeeds and returns to null when it ends.
	 */
	private AccessorySocket socket = null;
	
	public QuaTangGalaxyProvider() {
		// The socket class given here decides what the SDK passes to onServiceConnectionResponse,
		// where it is cast to AccessorySocket.
		super(TAG, AccessorySocket.class);
		binder = new LocalBinder();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		SA mAccessory = new SA();
		try {
			// Only exceptions other than SsdkUnsupportedException stop the service.
			mAccessory.initialize(this);
		} catch (SsdkUnsupportedException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
			// The Accessory SDK cannot be used: stop this service
			stopSelf();
		}

		((QuaTangGalaxy) QuaTangGalaxy.mUngDungDALDANO).providerHandler = this;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Only request code 1 acts; a missing extra becomes -1 and is ignored.
			int requestCode = intent.getIntExtra("SuKienMoi", -1);
			String message = "onStartCommand():requestCode: " + requestCode;
	    	if (requestCode == 1) {
	    		if (socket != null && socket.isConnected()) {
	    		} else {
	    			findPeerAgents();
	    		}
	    	}
		}
	    
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
		authenticatePeerAgent(peerAgent);
	}
	
	@Override
	protected void onAuthenticationResponse(SAPeerAgent peerAgent, SAAuthenticationToken authToken, int error) {
		String message = "onAuthenticationResponse():Code: " + error;
		// Any other authentication type leaves the request unaccepted.
		if (authToken.getAuthenticationType() == 1548) {
			byte[] localAuthenticationKey = AuthKeyLoader.loadKey(getApplicationContext());
			if (authToken.getKey() != null && localAuthenticationKey != null) {
				boolean isPermited = true;
				
				int keyLength = authToken.getKey().length;
				// Equal lengths are required first; then a single differing byte anywhere sets the
				// flag false, and the loop does not stop early.
				if (keyLength == localAuthenticationKey.length) {
					for (int i = 0; i < keyLength; i++) {
						if (authToken.getKey()[i] != localAuthenticationKey[i]) {
							isPermited = false;
						}
					}
				} else {
					isPermited = false;
				}
				
				if (isPermited) {
					acceptServiceConnectionRequest(peerAgent);
				}
			}
		}
	}
	
	@Override
	protected void onFindPeerAgentResponse(SAPeerAgent peerAgent, int result) {
		String message = "onFindPeerAgentResponse():result: " + result;
		if ((result == 0) && (peerAgent != null)) {
			requestServiceConnection(peerAgent);
		}
	}
	
	@Override
	protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
		String accessoryMessage = "onServiceConnectionResponse():AccessoryId: " + peerAgent.getAccessoryId();
		String resultMessage = "onServiceConnectionResponse():result: " + result;
		if (result == 0) {
			// Non-AccessorySocket sockets are skipped, leaving the stored socket unchanged.
			if (socket != null && socket instanceof AccessorySocket) {
				this.socket = (AccessorySocket) socket;
				this.socket.setListener(this);
			}
		}
	}
	
    @Override
    public IBinder onBind(Intent intent) {
    	String message = "onBind():intent: " + intent;
    	return binder;
    }
    
	/**
	 * Has no methods, so binding returns only a handle to the service.
	 */
	public class LocalBinder extends Binder {
    }

	@Override
	public final void onConnectionClosed() {
		if (socket != null) {
			socket.setListener((AccessorySocket.SocketListener) null);
		}
		socket = null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Mirrors onConnectionClosed so the socket is released when the service ends.
		if (socket != null) {
			socket.setListener((AccessorySocket.SocketListener) null);
		}
		socket = null;
	}

}
