/*
 * Gson type token for a bare AuthToken, with no ApiResponse wrapper.
 */
package com.lanlatix.quatanggalaxy.api.user;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.remote.dto.AuthToken;

class UserInfoType extends TypeToken<AuthToken> {
    UserInfoType(UserRestApiDataSource dataSource) {
    }
}
