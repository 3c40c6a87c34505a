/*
 * Wraps Google Sign-In through the GoogleApiClient API as a LoginProvider. The constructor builds
 * a client that requests email, profile and an ID token for the web client id in resources. One
 * GoogleConnectionCallbacks object serves as both its connection and failure listener. signIn
 * launches the sign-in intent with request code 1, and the host activity must pass the result back
 * to onActivityResult. That method turns the account into a UserProfile carrying the ID token in
 * addressDetail. signOut connects first if needed, then clears the default account. Each signIn or
 * signOut call replaces the shared callback field, and the result of that call goes to it.
 */
package com.lanlatix.quatanggalaxy.presentation.user.login.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

public class GoogleSignIn extends LoginProvider {
    private LoginProvider.LoginCallback callback;
    private GoogleApiClient apiClient = null;
    /**
     * Kept as a field so signOut can install a listener that fires when a later connect()
     * completes.
     */
    private GoogleConnectionCallbacks connectionCallbacks = null;

    GoogleSignIn(Context context) {
        super(context);

        connectionCallbacks = new GoogleConnectionCallbacks();
        AppLogger.debugGalaxyGift("Google authen id: " + context.getString(R.string.default_web_client_id));
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken(context.getString(R.string.default_web_client_id))
                .build();

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
        builder.addConnectionCallbacks(connectionCallbacks);
        builder.addOnConnectionFailedListener(connectionCallbacks);
        apiClient = builder.build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.debugGalaxyGift("Google =  onSignInCallback");
        // The intent is parsed whatever the resultCode; the outcome comes from the result's status
        // instead.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result.isSuccess()) {
            AppLogger.debugGalaxyGift("Google =  onSignInCallback : success result");
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                String token = acct.getIdToken();

                AppLogger.debugGalaxyGift("Google = login Success: " + acct.getDisplayName());

                UserProfile userInfo = new UserProfile();
                // The family name goes into firstName and the given name into lastName. The ID
                // token goes into addressDetail, where LoginPresenter reads its token.
                userInfo.setFirstName(acct.getFamilyName());
                userInfo.setLastName(acct.getGivenName());
                userInfo.setEmailAddress(acct.getEmail());
                userInfo.setAddressDetail(token);
                // Returning after success skips the onError call at the end of the method.
                callback.onSuccess(userInfo);
                AppLogger.debugGalaxyGift("Google, user info: familyname:" + userInfo.getFirstName() + ", given name:" + userInfo.getLastName() + ", email:" + userInfo.getEmailAddress());
                return;
            }
        } else {
            AppLogger.debugGalaxyGift("Google = login ERROR code:" + result.getStatus().getStatusCode() + "," + result.getStatus().toString());
            // sign-in cancelled by the user
            if (result.getStatus().getStatusCode() == 12501) {
                callback.onCancel();
                return;
            }
        }
        // Reached on success with a null account, or on failure with any status other than the
        // cancel code.
        callback.onError("Google login ERROR");
    }

    @Override
    public void signOut(Activity activity, LoginCallback callback) {
        AppLogger.debug("GalaxyGift", "Google signOut");

        // The callback is stored so the asynchronous listener below can report to the caller of
        // this signOut.
        this.callback = callback;
        // When the client is not connected, a listener is installed and connect() is called. The outcome then arrives
        // asynchronously through GoogleConnectionCallbacks as onReady or onFailure.
        if (!apiClient.isConnected()) {
            GoogleSignOutListener listener = new GoogleSignOutListener() {
                @Override
                public void onReady() {
                    AppLogger.debug("GalaxyGift", "Google sign in success. Begin call sign out. Crazy!!!");
                    // Checks the connection again before clearing the account. onSuccess is
                    // reported after onReady whether or not that check passed.
                    if (apiClient.isConnected()) {
                        apiClient.clearDefaultAccountAndReconnect();
                        apiClient.disconnect();
                    }
                    GoogleSignIn.this.callback.onSuccess(null);
                }

                @Override
                public void onFailure(String msg) {
                    AppLogger.debug("GalaxyGift", "Google can not sign in!  Already sign out!");
                    GoogleSignIn.this.callback.onError("cannot sign out since google api client can not be connected");
                }
            };
            connectionCallbacks.setListener(listener);
            apiClient.connect();
        } else {
            // When already connected, sign-out completes right away and success is reported before
            // returning.
            apiClient.clearDefaultAccountAndReconnect();
            apiClient.disconnect();
            callback.onSuccess(null);
        }
    }

    @Override
    public void signIn(AppCompatActivity activity, LoginCallback callback) {
        AppLogger.debug("GalaxyGift", "Google SignIn");
        this.callback = callback;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        AppLogger.debug("GalaxyGift", "Google SignIn: signInIntent = " + signInIntent);
        // Request code 1 is what SocialLoginFactory.onActivityResult checks to send the result
        // back to this provider.
        activity.startActivityForResult(signInIntent, 1);
    }

    /**
     * Lets signOut learn whether the connection it started succeeded.
     */
    private interface GoogleSignOutListener {
        void onReady();

        void onFailure(String msg);
    }

    /**
     * One object receives every connection event of apiClient and forwards it to the current
     * sign-out listener, if one is set.
     */
    private class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
        GoogleSignOutListener listener = null;

        @Override
        public void onConnected(Bundle bundle) {
            // Connected to Google Play services!
            AppLogger.debug("GalaxyGift", "GoogleApiClient connected.");
            // Events that arrive before any signOut has set a listener are only logged.
            if (listener != null)
                listener.onReady();
        }

        @Override
        public void onConnectionSuspended(int i) {
            // A suspended connection is reported the same way as a failed one, so sign-out ends
            // with onError.
            AppLogger.debug("GalaxyGift", "GoogleApiClient connection suspended");
            if (listener != null) {
                listener.onFailure("Can not connect to Google");
            }
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            AppLogger.debug("GalaxyGift", "GoogleApiClient connection failed: " + connectionResult.toString());
            if (listener != null) {
                listener.onFailure("Can not connect to Google");
            }
        }

        public void setListener(GoogleSignOutListener l) {
            listener = l;
        }
    }

}
