/*
 * Hands out a cached LoginProvider per social type and passes activity results and sign-out to it.
 * Type 1 maps to the Google provider, 2 to Facebook and 3 to the third provider class. Creating
 * any provider clears the other two fields, so at most one provider is cached at a time. Sign-out
 * chooses the provider by the profile's type string and drops it from the cache afterwards.
 */
package com.lanlatix.quatanggalaxy.presentation.user.login.signin;

import android.content.Context;
import android.content.Intent;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

public class SocialLoginFactory {

    private static LoginProvider googleProvider;
    private static LoginProvider facebookProvider;
    private static LoginProvider samsungProvider;

    /**
     * Any type other than 1, 2 or 3 returns null, so callers must check the result.
     */
    public static LoginProvider getProvider(Context context, int type) {
        if (type == 1) {
            return getGoogleProvider(context);
        } else if (type == 2) {
            return getFacebookProvider(context);
        } else if (type == 3) {
            return getSamsungProvider(context);
        }
        return null;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.debug("GalaxyGift", "Facebook requestCode = " + requestCode + " ,resultCode = " + resultCode);
        // Request code 1 goes to Google only when a Google provider is cached. Any other result
        // goes to whichever provider is cached, Facebook checked first.
        if (requestCode == 1 && googleProvider != null) {
            googleProvider.onActivityResult(requestCode, resultCode, data);
        } else if (facebookProvider != null) {
            facebookProvider.onActivityResult(requestCode, resultCode, data);
        } else if (samsungProvider != null) {
            samsungProvider.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The type is matched ignoring case; "ME" succeeds at once with no provider. Any other type
     * string makes no callback at all.
     */
    public static void signOut(Context activity, UserProfile profile, final LoginProvider.LoginCallback callback) {
        if (profile == null) {
            callback.onError("User is null");
            return;
        }
        if ("GOOGLEPLUS".equalsIgnoreCase(profile.getType())) {
            // A null activity is passed; both the Google and Facebook signOut shown here ignore
            // that argument.
            getGoogleProvider(activity).signOut(null, callback);
            // The cache is cleared as soon as signOut starts; a Google sign-out may still finish
            // later through that provider's own listener.
            googleProvider = null;
        } else if ("FACEBOOK".equalsIgnoreCase(profile.getType())) {
            getFacebookProvider(activity).signOut(null, callback);
            facebookProvider = null;
        } else if ("SAMSUNG".equalsIgnoreCase(profile.getType())) {
            getSamsungProvider(activity).signOut(null, callback);
            samsungProvider = null;
        } else if ("ME".equalsIgnoreCase(profile.getType())) {
            callback.onSuccess(null);
        }
    }

    private static LoginProvider getFacebookProvider(Context activity) {
        if (facebookProvider == null) {
            facebookProvider = new FacebookSignIn(activity);
            // A new provider clears the others, so onActivityResult reaches only the one most
            // recently created.
            samsungProvider = googleProvider = null;
        }
        return facebookProvider;
    }

    private static LoginProvider getGoogleProvider(Context activity) {
        if (googleProvider == null) {
            googleProvider = new GoogleSignIn(activity);
            samsungProvider = facebookProvider = null;
        }
        return googleProvider;
    }

    private static LoginProvider getSamsungProvider(Context activity) {
        if (samsungProvider == null) {
            samsungProvider = new SamsungAccountLoginProvider(activity);
            facebookProvider = googleProvider = null;
        }
        return samsungProvider;
    }

}
