// A stand-in for Google's sign-in API (com.google.android.gms:play-services-auth), an outside sign-in service: here the device's Google accounts sign in.
package com.google.android.gms.auth.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

/**
 * Google's sign-in for a client. Its screen is the system's chooser of the device's Google
 * accounts; the account chosen signs in with the ID token that GoogleAuthUtil grants it. No choice
 * is a cancelled sign-in, an account the device does not hold a failed one.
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
        /** The context of the sign-in in progress. */
        private Context context;

        SignInApi() {
        }

        /** The system's chooser of the device's Google accounts. */
        public Intent getSignInIntent(GoogleApiClient client) {
            context = client.getContext().getApplicationContext();
            return AccountManager.newChooseAccountIntent(null, null, new String[] {GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE},
                    null, null, null, null);
        }

        /** The chooser's answer: the chosen account signed in, or the sign-in cancelled or failed. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (name == null || context == null) {
                return new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
            }
            try {
                String idToken = GoogleAuthUtil.getToken(context, new Account(name, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE), "openid");
                return new GoogleSignInResult(new GoogleSignInAccount(name, idToken), new Status(CommonStatusCodes.SUCCESS));
            } catch (IOException | GoogleAuthException e) {
                return new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_FAILED));
            }
        }
    }
}
