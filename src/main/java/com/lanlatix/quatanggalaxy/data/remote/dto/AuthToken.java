/*
 * Gson-mapped token response with access_token, token_type and expires_in; only the first two have
 * getters, so expiresIn is filled but never read here.
 */
package com.lanlatix.quatanggalaxy.data.remote.dto;

public class AuthToken {

    @com.google.gson.annotations.SerializedName("access_token")
    private String accessToken;

    @com.google.gson.annotations.SerializedName("token_type")
    private String tokenType;

    @com.google.gson.annotations.SerializedName("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getTokenType(){
        return this.tokenType;
    }
}
