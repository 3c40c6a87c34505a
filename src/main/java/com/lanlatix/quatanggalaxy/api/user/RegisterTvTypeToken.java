package com.lanlatix.quatanggalaxy.api.user;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

/**
 * Deserialize the result of the registerTv service
 */

class RegisterTvTypeToken extends TypeToken<ApiResponse<String>> {
    /**
     * The argument is ignored. The subclass keeps ApiResponse<String> visible to Gson.
     */
    RegisterTvTypeToken(UserRemoteDataSource sponge) {
    }
}
