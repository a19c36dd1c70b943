/*
 * Holds one chat message and its timestamps; the first constructor leaves id at 0 until setId is
 * called, while the second sets it at once.
 */
package com.taltetia.unitconverterpro.models;

/**
 * One message of the AI chat, by "user" or "model"; times are epoch milliseconds.
 */
public class AiChat {
    private int id;
    private final String role;
    private final String content;
    private final long createdAt;
    private final long updatedAt;
    private final Long deletedAt;

    public AiChat(String role, String content, long createdAt, long updatedAt, Long deletedAt) {
        this.role = role;
        this.content = content;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deletedAt = deletedAt;
    }

    /**
     * Takes deletedAt as a primitive long, so a chat built here always has a non-null
     * getDeletedAt, unlike the first constructor, which accepts null.
     */
    public AiChat(int id, String role, String content, long createdAt, long updatedAt, long deletedAt) {
        this(role, content, createdAt, updatedAt, deletedAt);
        this.id = id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public Long getDeletedAt() {
        return deletedAt;
    }
}
