// A stand-in for the outside account sign-in service (the device maker's account app), which cannot be had here.
package stubs.account;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The account app that A's account login provider and B's account helper ask for a sign-in. A
 * device has it when a package of ACCOUNT_APP_PACKAGE is installed (none is, unless a test
 * installs one); whether or not it is there, every request for an access token fails, so signing
 * in this way grants nothing; the replacement servers' own sign-ins stay the only ones.
 */
public final class AccountSignIn {

    /** The error every token request answers with. */
    public static final String ERROR_NO_ACCOUNT_SERVICE = "NO_ACCOUNT_SERVICE";

    /** Hears how a token request ended. */
    public interface Callback {
        void onAccessToken(String accessToken);

        void onError(String error);
    }

    private AccountSignIn() {
    }

    /** The package name under which this stand-in looks for the device's account app. */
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
     * Asks the account app for an access token for the client. The answer comes on the main
     * thread after the call returns.
     */
    public static void requestAccessToken(Context context, String clientId, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_NO_ACCOUNT_SERVICE);
            }
        });
    }

    /** Signs the app out of the account app; with no account app there is nothing to do. */
    public static void signOut(Context context) {
    }
}
