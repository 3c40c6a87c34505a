/*
 * Gson-mapped reply wrapper with a typed payload under "value", a "message" string and an integer
 * "resultCode", all exposed through getters only.
 */
package com.lanlatix.quatanggalaxy.data.response;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("value")
    private T value;

    @SerializedName("message")
    private String message;

    @SerializedName("resultCode")
    private int resultCode;

    public String getMessage() {
        return message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public T getValue() {
        return value;
    }
}
