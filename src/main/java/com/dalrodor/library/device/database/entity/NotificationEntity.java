/*
 * Mirrors a Notification row with primitive fields. The constructor unboxes the row, turning
 * missing numbers into 0 and missing flags into false, and toModel boxes them back. Because of
 * that mapping, a value the row lacked comes back as 0 or false, not null, after a round trip. The
 * read and view flags are exposed through isReaded and isViewed.
 */
package com.dalrodor.library.device.database.entity;

import com.dalrodor.library.device.database.model.Notification;

/**
 * A message in the notification list: what it says, where it leads (target type and id, or a
 * link), and whether the user has seen and read it.
 */
public class NotificationEntity {

    /**
     * 0 when the row had none, so 0 also stands for a missing id.
     */
    private long messageId;

    private String messageGroup;

    private long fromUserId;

    private long eventTimestamp;

    private int messageType;

    private int action;

    private String imageUrl;

    private String content;

    private long targetId;

    private String targetType;

    private String link;

    private String language;

    /**
     * entry, push, read and view are false unless the row held Boolean.TRUE.
     */
    private boolean entry;

    private boolean push;

    private boolean read;

    private boolean view;

    public NotificationEntity() {
    }

    /**
     * A null model gives an entity with every number 0, every text null and every flag false.
     */
    public NotificationEntity(Notification model) {
        if (model != null) {
            messageId = model.getMessageId() == null ? 0 : model.getMessageId();
            messageGroup = model.getMessageGroup();
            fromUserId = model.getFromUserId() == null ? 0 : model.getFromUserId();
            eventTimestamp = model.getEventTimestamp() == null ? 0 : model.getEventTimestamp();
            messageType = model.getMessageType() == null ? 0 : model.getMessageType();
            action = model.getAction() == null ? 0 : model.getAction();
            imageUrl = model.getImageUrl();
            content = model.getContent();
            targetId = model.getTargetId() == null ? 0 : model.getTargetId();
            targetType = model.getTargetType();
            link = model.getLink();
            language = model.getLanguage();
            // Boolean.TRUE.equals returns false for null as well as for FALSE, so a missing flag
            // never causes an unboxing exception.
            entry = Boolean.TRUE.equals(model.getIsEntry());
            push = Boolean.TRUE.equals(model.getIsPush());
            read = Boolean.TRUE.equals(model.getIsRead());
            view = Boolean.TRUE.equals(model.getIsView());
        }
    }

    /**
     * The arguments follow the Notification constructor's order, which differs from the field
     * order here. The sixth and the last argument have no field in this entity and are always
     * null.
     */
    public Notification toModel() {
        return new Notification(messageId, imageUrl, action, eventTimestamp, content, null, fromUserId, messageType,
                messageGroup, targetType, targetId, entry, push, read, view, language, link, null);
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getMessageGroup() {
        return messageGroup;
    }

    public void setMessageGroup(String messageGroup) {
        this.messageGroup = messageGroup;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getEventTimestamp() {
        return eventTimestamp;
    }

    public void setEventTimestamp(long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setEntry(boolean entry) {
        this.entry = entry;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    /**
     * Returns the read flag that setRead sets.
     */
    public boolean isReaded() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Returns the view flag that setView sets.
     */
    public boolean isViewed() {
        return view;
    }

    public void setView(boolean view) {
        this.view = view;
    }
}
