// A stand-in for Play services' API client (com.google.android.gms:play-services-base), whose APIs the Play services app serves: here the stand-ins of LocationServices, Auth and Google+ (Plus) answer from the device.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A client of the APIs added to it. Connecting answers on the main thread: without the Play
 * services app (GooglePlayServicesUtil) it fails with SERVICE_MISSING; a client given scopes signs
 * in to the device's first Google account, and fails with SIGN_IN_REQUIRED where the device holds
 * none; otherwise it connects.
 */
public class GoogleApiClient {

    private final Context context;
    private final Set<Scope> scopes;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler;
    /** Counts the connection attempts, so that an attempt that disconnect() ended answers nothing. */
    private int attempt;
    private boolean connecting;
    private boolean connected;
    private Account account;

    GoogleApiClient(Builder builder) {
        context = builder.context;
        scopes = builder.scopes;
        connectionCallbacks = builder.connectionCallbacks;
        failedListeners = builder.failedListeners;
        handler = new Handler(context.getMainLooper());
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final Set<Scope> scopes = new HashSet<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** The APIs' stand-ins answer through the client alone, so adding one records nothing. */
        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    public Context getContext() {
        return context;
    }

    /** The Google account the client signed in to, or null (the stand-in's own, for the APIs' stand-ins). */
    public Account getAccount() {
        return account;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        final int thisAttempt = ++attempt;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting || thisAttempt != attempt) {
                    return;
                }
                connecting = false;
                int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
                if (code == ConnectionResult.SUCCESS && !scopes.isEmpty()) {
                    Account[] accounts = AccountManager.get(context).getAccountsByType(GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
                    account = accounts.length > 0 ? accounts[0] : null;
                    code = account != null ? ConnectionResult.SUCCESS : ConnectionResult.SIGN_IN_REQUIRED;
                }
                if (code != ConnectionResult.SUCCESS) {
                    for (OnConnectionFailedListener listener : new ArrayList<>(failedListeners)) {
                        listener.onConnectionFailed(new ConnectionResult(code));
                    }
                    return;
                }
                connected = true;
                for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Forgets the signed-in account and connects again, which signs in anew. */
    public void clearDefaultAccountAndReconnect() {
        account = null;
        disconnect();
        connect();
    }
}
