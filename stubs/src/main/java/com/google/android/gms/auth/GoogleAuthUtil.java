// A stand-in for Google's token API (com.google.android.gms:play-services-auth-base), an outside sign-in service: it grants a token for a Google account the device holds.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

/**
 * A token for a Google account the device holds (AccountManager): TOKEN_PREFIX followed by the
 * account's name, whatever the scope, which the replacement servers take to find the account or to
 * make it at its first sign-in. An account the device does not hold is refused.
 */
public final class GoogleAuthUtil {

    /** The type of the device's Google accounts. */
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    /** How a granted token starts; the account's name follows. */
    public static final String TOKEN_PREFIX = "google-token-";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (!Arrays.asList(AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)).contains(account)) {
            throw new GoogleAuthException("BadUsername");
        }
        return TOKEN_PREFIX + account.name;
    }
}
