/*
 * Forwards accessory attach and detach broadcasts to every service class name held by
 * ConsumerRegistry, starting each service with the received intent.
 */
package com.samsung.android.sdk.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.Set;

public final class DeviceAttachedBroadcastReceiver extends BroadcastReceiver {

	private String tag = "DeviceAttachedBroadcastReceiver";

	public final void onReceive(final Context context, final Intent intent) {
		// Broadcasts with no intent or no action are ignored before the registry is read.
		if(intent == null || intent.getAction() == null) {
			return;
		}

		String message = "Intent action is " + intent.getAction();
		ConsumerRegistry consumerRegistry = ConsumerRegistry.getInstance(context);
		Set<String> paths = consumerRegistry.getServiceClassNames();
		Iterator<String> pathsIterator = paths.iterator();

		// ATTACHED is matched ignoring case and DETACHED is matched exactly; any other action
		// starts nothing.
		if (intent.getAction().equalsIgnoreCase("android.accessory.device.action.ATTACHED")) {
			{
				while (pathsIterator.hasNext()) {
					String path = pathsIterator.next();
					String classMessage = "Consumer IntentService class: " + path;
					// The same intent object is retargeted in place for each class name, so each
					// startService call uses the class set just before it.
					intent.setClassName(context, path);
					context.startService(intent);
				}
			}
		}

		else if (intent.getAction().equals("android.accessory.device.action.DETACHED")) {
			{
				while (pathsIterator.hasNext()) {
					String path = pathsIterator.next();
					String classMessage = "IntentService class: " + path;
					intent.setClassName(context, path);
					context.startService(intent);
				}
			}
		}
	}
}
