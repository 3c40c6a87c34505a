// A stand-in for Google's sign-in API (com.google.android.gms:play-services-auth), an outside sign-in service: here the device's Google accounts (AccountManager) sign in.
package com.google.android.gms.auth.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * Google's sign-in for a client. Its screen is the system's chooser of the device's Google
 * accounts; the account chosen signs in with the ID token that the device's account manager holds
 * for the options' server client id ("audience:server:client_id:" and the id). No choice is a
 * cancelled sign-in, an account without that token a failed one.
 */
public final class Auth {

    /** The API to add to a client, with the sign-in's options. */
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API",
            new Api.AbstractClientBuilder<Api.Client, GoogleSignInOptions>() {
            }, new Api.ClientKey<Api.Client>());

    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {
        /** The sign-in in progress: its context and the server client id its ID token is for. */
        private Context context;
        private String serverClientId;

        SignInApi() {
        }

        /** The system's chooser of the device's Google accounts. */
        public Intent getSignInIntent(GoogleApiClient client) {
            GoogleSignInOptions options = client.getOptions(GOOGLE_SIGN_IN_API);
            context = client.getContext().getApplicationContext();
            serverClientId = options == null ? null : options.getServerClientId();
            return AccountManager.newChooseAccountIntent(null, null, new String[] {GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE},
                    null, null, null, null);
        }

        /** The chooser's answer: the chosen account signed in, or the sign-in cancelled or failed. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (name == null || context == null) {
                return new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
            }
            Account account = new Account(name, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
            String idToken = serverClientId == null ? null
                    : AccountManager.get(context).peekAuthToken(account, "audience:server:client_id:" + serverClientId);
            if (serverClientId != null && idToken == null) {
                return new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_FAILED));
            }
            return new GoogleSignInResult(new GoogleSignInAccount(name, idToken), new Status(CommonStatusCodes.SUCCESS));
        }
    }
}
