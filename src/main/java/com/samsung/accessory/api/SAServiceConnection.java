/*
 * Groups channels under one connection. setConnectionId stores the id and copies it into every
 * channel, so their writes name that connection, and closeConnection asks the adapter to close it.
 * ConnectionEventResultReceiver maps result code 300 to onConnected and 203 to onError. It
 * rethrows any RuntimeException from those callbacks on the main thread.
 */
package com.samsung.accessory.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.samsung.android.sdk.accessory.AccessoryServiceLocator;

import java.util.List;

public class SAServiceConnection {
	private List<SAServiceChannel> channels;
	private ConnectionCallback callback;
	private String connectionId;
	private SAAdapter adapter;
	private ConnectionEventResultReceiver resultReceiver;

	// Registers this package's connection accessor with the SDK package.
	static {
		AccessoryServiceLocator.connectionAccessor = new ServiceConnectionAccessor();
	}

	public interface ConnectionCallback {
		public int onConnected();

		public int onError(int error);
	}

	/**
	 * Created with a null handler, so onReceiveResult runs directly on whichever thread sends the
	 * result.
	 */
	public class ConnectionEventResultReceiver extends ResultReceiver {
		private SAServiceConnection connection;

		public ConnectionEventResultReceiver() {

			super(null);
			this.connection = SAServiceConnection.this;
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			try {
				switch (resultCode) {
					case 300:
						if (null != connection.callback) {
							connection.callback.onConnected();
						}
						break;
					// With no bundle, or with an "ErrorKey" of 203, the callback gets 521. Any
					// other value gets 522, including 0 when the key is missing.
					case 203:
						if (null != connection.callback) {
							if (resultData == null) {
								connection.callback
										.onError(521);
								return;
							}

							int errorCode = resultData.getInt("ErrorKey");
							if (errorCode == 203) {
								connection.callback
										.onError(521);
							} else {
								connection.callback
										.onError(522);
							}
						}
						break;
					default:
						String message = "Unhandled connection event:" + resultCode;
						break;
				}
			} catch (RuntimeException e) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
							 @Override
							 public void run() {
								 String message = "Exception in background thread:" + Thread.currentThread().getName();
								 throw new RuntimeException(e);
							 }
						 }
				);
			}

		}
	}

	SAServiceConnection(SAAdapter adapter, List<SAServiceChannel> channel, ConnectionCallback callback) {
		super();
		this.adapter = adapter;
		this.channels = channel;
		this.callback = callback;
		this.resultReceiver = new ConnectionEventResultReceiver();
	}

	final ResultReceiver getResultReceiver() {
		return this.resultReceiver;
	}

	/**
	 * Always returns true. The channels list must be non-null, since the loop gives every entry
	 * the same id.
	 */
	final boolean setConnectionId(String connectionId) {
		this.connectionId = connectionId;
		for (SAServiceChannel channel : this.channels) {
			String message = "setting connection id for THIS channel " + channel.getChannelId()
					+ " with " + this.connectionId + " local variable value is : " + connectionId;
			channel.setConnectionId(this.connectionId);

		}
		return true;
	}

	/**
	 * Passes the id stored by setConnectionId, which is null if that was never called.
	 */
	final void closeConnection() {
		this.adapter.closeConnection(this.connectionId);
	}
}
