/*
 * View model for one comment and its replies, built by CommentMapper from CommentDto. Identity
 * rests on id alone: equals and hashCode both use it, so two models with the same id are equal in
 * sets and list lookups even when their text or counts differ. Like count, liked flag and reply
 * count have setters and can change after construction. The other fields are fixed by the
 * constructor.
 */
package com.lanlatix.quatanggalaxy.data.comment2;

import com.google.gson.Gson;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

import java.util.ArrayList;

public class CommentModel {
    private String id;
    private UserProfile customer;
    private String content;
    private ArrayList<CommentModel> children;
    private ArrayList<String> images;
    private int likeCount;
    private int totalReply;
    private long createTime;
    private boolean liked;
    private boolean admin;
    private boolean adminReply;

    public CommentModel(String id, UserProfile customer, String content, ArrayList<CommentModel> children, ArrayList<String> images, int likeCount, int totalReply, int score, long createTime, boolean liked, boolean admin, boolean adminReply) {
        this.id = id;
        this.customer = customer;
        this.content = content;
        this.children = children;
        this.images = images;
        this.likeCount = likeCount;
        this.totalReply = totalReply;
        this.createTime = createTime;
        this.liked = liked;
        this.admin = admin;
        this.adminReply = adminReply;
    }

    public ArrayList<CommentModel> getChildren() {
        return children;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getId() {
        return id;
    }

    public void setTotalReply(int totalReply) {
        this.totalReply = totalReply;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Compares ids only. For example, an updated copy of a comment with the same id still matches
     * the original when a list calls indexOf or remove.
     */
    @Override
    public boolean equals(Object obj) {//phương thức kiểm tra obj có bằng kiểu CommentModel ko
        if (obj instanceof CommentModel) {
            return this.id.equals(((CommentModel) obj).id);
        }
        return false;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getTotalReply() {
        return totalReply;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Agrees with equals by hashing only the id. A null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public UserProfile getCustomer() {
        return customer;
    }

    public boolean isAdminReply() {
        return adminReply;
    }

    public boolean isAdmin() {
        return admin;
    }

    /**
     * Serializes the whole model to JSON, including nested children and the customer, using a new
     * Gson instance on each call.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
