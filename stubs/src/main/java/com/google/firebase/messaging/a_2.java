// A stand-in for Firebase messaging's shrunk entry name (Firebase), which the registry does not serve.
package com.google.firebase.messaging;

/**
 * The name under which some callers reach {@link FirebaseMessaging}.
 */
public class a_2 {

    public static FirebaseMessaging a() {
        return FirebaseMessaging.getInstance();
    }
}
