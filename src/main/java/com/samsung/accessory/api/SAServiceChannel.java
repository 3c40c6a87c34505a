/*
 * Represents one accessory channel: it holds the channel id, writes data through the adapter under
 * the connection id it is given, and delivers adapter events to a ChannelEventListener. A channel
 * built with an adapter starts its own HandlerThread. Its ResultReceiver dispatches result codes
 * 201, 202 and 203 to the data, send-timeout and error callbacks. close() stops that thread, and
 * parcels carry only the readable and writable flags and the channel id.
 */
package com.samsung.accessory.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.samsung.android.sdk.accessory.AccessoryHolder;

import java.io.IOException;

public class SAServiceChannel implements Parcelable {
	private EventCallBackResultReceiver resultReceiver;
	private long channelId;
	private ChannelEventListener listener;
	private String connectionId;
	private SAAdapter adapter;
	private HandlerThread handlerThread;
	private ChannelHandler handler;
	private boolean readable;
	private boolean writable;

	// Registers this package's channel accessor with the SDK package.
	static {
		AccessoryHolder.channelAccessor = new ServiceChannelAccessor();
	}

	/**
	 * Reads fields in the order writeToParcel writes them: readable byte, writable byte, then
	 * channel id. A byte of 1 means true and any other value means false.
	 */
	public static final Parcelable.Creator<SAServiceChannel> CREATOR = new Parcelable.Creator<SAServiceChannel>() {
		public SAServiceChannel createFromParcel(Parcel in) {
			boolean readable = (in.readByte() == 1);
			boolean writeable = (in.readByte() == 1);
			long channelId = in.readLong();
			return new SAServiceChannel(readable, writeable, channelId);
		}

		@Override
		public SAServiceChannel[] newArray(int size) {
			return null;
		}
	};

	public interface ChannelEventListener {
		public int onDataReceived(final byte[] data, int start, int len);

		public int onError(String error, int errorCode);

		public void onSendTimeout(boolean timeout);
	}

	private static final class ChannelHandler extends Handler {
		public ChannelHandler(Looper looper) {
			super(looper);
		}
	}

	/**
	 * Built with the channel's handler, so onReceiveResult runs on that handler's thread. A null
	 * resultData bundle drops the event whatever its code.
	 */
	static class EventCallBackResultReceiver extends ResultReceiver {
		private final ChannelEventListener listener;

		public EventCallBackResultReceiver(Handler handler,
										   ChannelEventListener listener) {
			super(handler);
			this.listener = listener;
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			if (resultData != null) {
				switch (resultCode) {
					// Data is delivered only when the length is positive, a listener exists and
					// the byte array is present. Offset and length are forwarded as given, so
					// offset 4 with length 10 refers to bytes 4 through 13 of data.
					case 201:
						int len = resultData.getInt("com.samsung.accessory.adapter.extra.READ_LENGHT");
						if (len > 0) {
							if (null != listener) {
								int start = resultData.getInt("com.samsung.accessory.adapter.extra.READ_OFFSET");
								byte[] data = resultData.getByteArray("com.samsung.accessory.adapter.extra.READ_BYTES");
								if (null != data) {
									listener.onDataReceived(data, start, len);
								}
							}
						}
						break;
					case 203:
						if (null != listener) {
							listener.onError(resultData.getString("com.samsung.accessory.adapter.extra.ERROR"),
									resultData.getInt("com.samsung.accessory.adapter.extra.ERROR_ID"));
						}
						break;
					case 202:
						// The flag is read before the listener check, and a missing key reads as
						// false.
						boolean timeout = resultData.getBoolean("com.samsung.accessory.adapter.extra.SEND_TIMEOUT");
						if (null != listener) {
							listener.onSendTimeout(timeout);
						}
						break;
					default:
						String message = "Unhandled channel event:" + resultCode;
						break;
				}
			}
		}
	}

	/**
	 * Starts a HandlerThread named from the channel id, e.g. "DataReceiver-7" for id 7, and routes
	 * its uncaught exceptions to the main thread. If the thread yields no looper, handler stays
	 * null and the ResultReceiver is given a null handler.
	 */
	SAServiceChannel(long channelId, SAAdapter adapter,
					 ChannelEventListener listener) {
		super();
		this.adapter = adapter;
		this.channelId = channelId;
		this.listener = listener;
		this.handlerThread = new HandlerThread("DataReceiver-" + this.channelId);
		this.handlerThread.setUncaughtExceptionHandler(new MainThreadExceptionHandler());
		handlerThread.start();
		Looper handlerLooper = handlerThread.getLooper();
		if (null != handlerLooper) {
			this.handler = new ChannelHandler(handlerLooper);
		}
		resultReceiver = new EventCallBackResultReceiver(handler, this.listener);
	}

	final ResultReceiver getResultReceiver() {
		return resultReceiver;
	}

	final void setConnectionId(String connectionId) {
		this.connectionId = connectionId;
	}

	/**
	 * Writes through the adapter using the connection id last passed to setConnectionId, which is
	 * null before that call. A RemoteException from the adapter is rethrown as an IOException.
	 */
	final boolean write(byte[] data, int start, int len) throws IOException {
		try {
			return this.adapter.write(this.connectionId,
					this.channelId, data, start, len);
		} catch (RemoteException e) {
			throw new IOException(
					"Write Failed.Samsung Accessory Framework is not connected/has died.");
		}
	}

	final long getChannelId() {
		return channelId;
	}

	/**
	 * Rethrows an uncaught background-thread exception on the main thread, wrapped in a
	 * RuntimeException, so it surfaces there rather than only ending the background thread.
	 */
	static final class MainThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(final Thread thread, final Throwable e) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
						 @Override
						 public void run() {
							 String message = "Exception in background thread:" + thread.getName();
							 throw new RuntimeException(e);
						 }
					 }
			);
		}
	}

	/**
	 * Drops pending callbacks and messages before quitting the looper. A second call finds handler
	 * null and only resets the fields.
	 */
	final void close() {
		if ((null != this.handler) && (null != this.handler.getLooper())) {
			this.handler.removeCallbacksAndMessages(null);
			this.handler.getLooper().quit();
		}
		this.handlerThread = null;
		this.handler = null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (readable ? 1 : 0));
		dest.writeByte((byte) (writable ? 1 : 0));
		dest.writeLong(channelId);
	}

	/**
	 * Used by CREATOR. Adapter, listener, handler and connection id stay null, so such an instance
	 * holds only the flags and the id.
	 */
	SAServiceChannel(boolean readable, boolean writable, long channelId) {
		this.readable = readable;
		this.writable = writable;
		this.channelId = channelId;
	}
}
