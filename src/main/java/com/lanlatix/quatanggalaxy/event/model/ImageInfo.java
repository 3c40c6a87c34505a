/*
 * Holds one image reference from JSON: an id, a size value kept as a String, and a URL. Only the
 * size and URL have getters.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ImageInfo implements Serializable {

    @SerializedName("imageId")
    private int imageId;

    @SerializedName("imageSize")
    private String imageSize;

    @SerializedName("imageUrl")
    private String imageUrl;

    public String getImageSize() {
        return imageSize;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
