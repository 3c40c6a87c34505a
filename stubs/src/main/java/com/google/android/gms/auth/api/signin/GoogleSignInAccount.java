// A stand-in for Google's signed-in account (com.google.android.gms:play-services-auth), an outside sign-in service: the device's account that the sign-in stand-in (Auth) signed in.
package com.google.android.gms.auth.api.signin;

/** A device's Google account signed in, with its ID token. A device account tells no names: they are null. */
public class GoogleSignInAccount {
    private final String email;
    private final String idToken;

    public GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return null;
    }

    public String getGivenName() {
        return null;
    }

    public String getFamilyName() {
        return null;
    }
}
