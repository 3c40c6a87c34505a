// A stand-in for the old GCM client library's GCMBroadcastReceiver, which the registry does not serve.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives push broadcasts (messages and registration answers) and passes each to the app's push
 * service by starting it with the same intent.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClassName(context.getPackageName(), getGCMIntentServiceClassName(context));
        context.startService(service);
    }

    /** The class name of the app's push service. */
    protected String getGCMIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
