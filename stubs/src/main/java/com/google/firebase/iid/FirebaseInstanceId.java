// A stand-in for Firebase instance id (Firebase), which the registry does not serve.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The app's push token. It is made on first use and kept in memory for the life of the process.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The token, made on the first call. */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
