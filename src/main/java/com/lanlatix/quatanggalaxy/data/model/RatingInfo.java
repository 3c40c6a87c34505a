/*
 * Holds a rating value plus like and favorite flags, each bound to a JSON key. The two flags have
 * setters and getters, while rate is filled from JSON and has no accessor.
 */
package com.lanlatix.quatanggalaxy.data.model;

import com.google.gson.annotations.SerializedName;

public class RatingInfo {
    @SerializedName("rate")
    private int rate;

    @SerializedName("like")
    private boolean like;

    @SerializedName("favorite")
    private boolean favorite;

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isLike() {
        return like;
    }
}
