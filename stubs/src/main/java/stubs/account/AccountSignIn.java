// A stand-in for the outside account sign-in service (the device maker's account app), which cannot be had here.
package stubs.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The account app that A's account login provider and B's account helper ask for a sign-in. A
 * device has it when a package of ACCOUNT_APP_PACKAGE is installed (none is, unless the start or a
 * test installs one); the account it holds is the device's account of that type (AccountManager).
 * A token request grants a sign-in for that account: TOKEN_PREFIX followed by the account's name,
 * which the replacement servers take to find the account, or to make it at its first sign-in. Without
 * the app or an account the request fails.
 */
public final class AccountSignIn {

    /** The error a token request answers with on a device without the account app. */
    public static final String ERROR_NO_ACCOUNT_SERVICE = "NO_ACCOUNT_SERVICE";

    /** The error a token request answers with when the account app holds no account. */
    public static final String ERROR_NO_ACCOUNT = "NO_ACCOUNT";

    /** How a granted token starts; the account's name follows. */
    public static final String TOKEN_PREFIX = "samsung-token-";

    /** Hears how a token request ended. */
    public interface Callback {
        void onAccessToken(String accessToken);

        void onError(String error);
    }

    private AccountSignIn() {
    }

    /** The package name under which this stand-in looks for the device's account app, and the type of its accounts. */
    public static final String ACCOUNT_APP_PACKAGE = "stubs.account.app";

    /** The installed account app's version, or null when none is installed. */
    public static String getInstalledVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(ACCOUNT_APP_PACKAGE, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Asks the account app for an access token for the client: a token for the account the device
     * holds. The answer comes on the main thread after the call returns.
     */
    public static void requestAccessToken(Context context, String clientId, final Callback callback) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_APP_PACKAGE);
        final String error = getInstalledVersion(context) == null ? ERROR_NO_ACCOUNT_SERVICE
                : accounts.length == 0 ? ERROR_NO_ACCOUNT : null;
        final String token = error == null ? TOKEN_PREFIX + accounts[0].name : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onAccessToken(token);
                }
            }
        });
    }

    /** Signs the app out of the account app: the app keeps no token for it, so there is nothing to drop. */
    public static void signOut(Context context) {
    }
}
