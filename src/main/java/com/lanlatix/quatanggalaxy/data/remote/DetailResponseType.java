package com.lanlatix.quatanggalaxy.data.remote;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.model2.ConfigEntry;

/**
 * Subclassing TypeToken keeps the ConfigEntry type available to Gson at runtime.
 */
class DetailResponseType extends TypeToken<ConfigEntry> {
    DetailResponseType(ServerDataSource apiClient) {
    }
}
