/*
 * Gives Gson the ApiResponse<String> type for reading the JSON avatar reply, since a plain class
 * literal would lose the type argument.
 */
package com.lanlatix.quatanggalaxy.api.user;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

/**
 * For deserialize the uploadAvatar response
 */

class UploadAvatarTypeToken extends TypeToken<ApiResponse<String>> {
    UploadAvatarTypeToken(UserRemoteDataSource sponge) {
    }
}
