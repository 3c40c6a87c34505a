// A stand-in for Google's token API (com.google.android.gms:play-services-auth-base), an outside sign-in service: here the device's AccountManager holds each account's tokens.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import java.io.IOException;

/** A token for a device's Google account, as the device's account manager holds it for the scope. */
public final class GoogleAuthUtil {

    /** The type of the device's Google accounts. */
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    /** The account's token for the scope; an account that holds none is refused with GoogleAuthException. */
    public static String getToken(Context context, Account account, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        String token;
        try {
            token = AccountManager.get(context).blockingGetAuthToken(account, scope, true);
        } catch (OperationCanceledException | AuthenticatorException e) {
            throw new GoogleAuthException(e);
        }
        if (token == null) {
            throw new GoogleAuthException("No token for " + scope);
        }
        return token;
    }
}
