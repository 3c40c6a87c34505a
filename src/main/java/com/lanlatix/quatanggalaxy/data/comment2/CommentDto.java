/*
 * Holds one comment as Gson fills it from JSON: its author, text, replies, images, like and reply
 * counts, creation time and two admin flags. Replies are CommentDto objects too, so Gson fills
 * them to whatever depth the JSON nests them. Only images has a setter, and CommentMapper reads
 * the other fields through getters to build CommentModel.
 */
package com.lanlatix.quatanggalaxy.data.comment2;

import com.google.gson.annotations.SerializedName;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

import java.util.ArrayList;

public class CommentDto {
    @SerializedName("id")
    private String id;

    @SerializedName("customer")
    private UserProfile customer;

    @SerializedName("content")
    private String content;

    @SerializedName("childComment")
    private ArrayList<CommentDto> childComment;

    @SerializedName("image")
    private ArrayList<String> images;

    /**
     * Kept as an int. CommentMapper treats any value above zero as liked, so 1 becomes true and 0
     * or a negative value becomes false.
     */
    @SerializedName("isLike")
    private int isLike;

    @SerializedName("likeCount")
    private int likeCount;

    @SerializedName("totalReply")
    private int totalReply;

    @SerializedName("createTime")
    private long createTime;

    @SerializedName("isAdminReply")
    private boolean isAdminReply;

    @SerializedName("admin")
    private boolean admin;

    public ArrayList<CommentDto> getChildComment() {
        return childComment;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getTotalReply() {
        return totalReply;
    }

    public UserProfile getCustomer() {
        return customer;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isAdminReply() {
        return isAdminReply;
    }

}
