/*
 * Plain holder for an access key and a token, read and written through its accessors; UserProfile
 * keeps one in authInfo.
 */
package com.lanlatix.quatanggalaxy.model.session;

public class AuthInfo {
    private String accessKey;
    private String token;

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
