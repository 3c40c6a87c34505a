/*
 * Subclassing TypeToken keeps the generic type ApiResponse<String> at runtime, so getType() hands
 * Gson the full parameterized type.
 */
package com.lanlatix.quatanggalaxy.api.user;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

/**
 * For deserialize the avatar response
 */

class AvatarResponseTypeToken extends TypeToken<ApiResponse<String>> {
    AvatarResponseTypeToken(UserRemoteDataSource sponge) {
    }
}
