/*
 * Holds one notification message: who sent it and from which post, what it targets, its content,
 * image and link, plus read, view, push and entry flags. Each of the four flags has two getter
 * names and two setter names, such as getIsRead and getRead, that read or write the same field, so
 * either naming can be used.
 */
package com.dalrodor.library.device.database.model;

public class Notification {
    /**
     * The only id field for the message itself; the other ids point to a sender, a post or a
     * target.
     */
    private Long messageId;
    private String imageUrl;
    private Integer action;
    /**
     * A number whose unit this class does not define; it is stored and returned unchanged.
     */
    private Long eventTimestamp;
    private String content;
    private Long fromPostId;
    private Long fromUserId;
    private Integer messageType;
    private String messageGroup;
    private String targetType;
    private Long targetId;
    /**
     * The four flags are boxed Booleans, so null is possible alongside true and false. Callers
     * testing them in a condition must guard against unboxing a null.
     */
    private Boolean isEntry;
    private Boolean isPush;
    private Boolean isRead;
    private Boolean isView;
    private String language;
    private String link;
    private Integer campaignId;

    public Notification() {

    }

    /**
     * Takes all eighteen fields in declaration order. With several adjacent Long, String and
     * Boolean parameters, a swapped pair such as isRead and isView still compiles.
     */
    public Notification(
            Long messageId, String imageUrl, Integer action, Long eventTimestamp,
            String content, Long fromPostId, Long fromUserId,
            Integer messageType, String messageGroup, String targetType,
            Long targetId, Boolean isEntry, Boolean isPush,
            Boolean isRead, Boolean isView, String language,
            String link, Integer campaignId) {
        this.messageId = messageId;
        this.imageUrl = imageUrl;
        this.action = action;
        this.eventTimestamp = eventTimestamp;
        this.content = content;
        this.fromPostId = fromPostId;
        this.fromUserId = fromUserId;
        this.messageType = messageType;
        this.messageGroup = messageGroup;
        this.targetType = targetType;
        this.targetId = targetId;
        this.isEntry = isEntry;
        this.isPush = isPush;
        this.isRead = isRead;
        this.isView = isView;
        this.language = language;
        this.link = link;
        this.campaignId = campaignId;
    }

    public Integer getAction() {
        return this.action;
    }

    public Integer getCampaignId() {
        return this.campaignId;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Same field as getIsEntry; both names return isEntry.
     */
    public Boolean getEntry() {
        return this.isEntry;
    }

    public Long getEventTimestamp() {
        return this.eventTimestamp;
    }

    public Long getFromPostId() {
        return this.fromPostId;
    }

    public Long getFromUserId() {
        return this.fromUserId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public Boolean getIsEntry() {
        return this.isEntry;
    }

    public Boolean getIsPush() {
        return this.isPush;
    }

    public Boolean getIsRead() {
        return this.isRead;
    }

    public Boolean getIsView() {
        return this.isView;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getLink() {
        return this.link;
    }

    public String getMessageGroup() {
        return this.messageGroup;
    }

    public Long getMessageId() {
        return this.messageId;
    }

    public Integer getMessageType() {
        return this.messageType;
    }

    /**
     * Alias of getIsPush; both return isPush.
     */
    public Boolean getPush() {
        return this.isPush;
    }

    /**
     * Alias of getIsRead, reading isRead.
     */
    public Boolean getRead() {
        return this.isRead;
    }

    public Long getTargetId() {
        return this.targetId;
    }

    public String getTargetType() {
        return this.targetType;
    }

    /**
     * Alias of getIsView, reading isView.
     */
    public Boolean getView() {
        return this.isView;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public void setCampaignId(Integer campaignId) {
        this.campaignId = campaignId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Writes the same field as setIsEntry, so whichever of the two is called last wins.
     */
    public void setEntry(Boolean isEntry) {
        this.isEntry = isEntry;
    }

    public void setEventTimestamp(Long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public void setFromPostId(Long fromPostId) {
        this.fromPostId = fromPostId;
    }

    public void setFromUserId(Long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsEntry(Boolean isEntry) {
        this.isEntry = isEntry;
    }

    public void setIsPush(Boolean isPush) {
        this.isPush = isPush;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public void setIsView(Boolean isView) {
        this.isView = isView;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMessageGroup(String messageGroup) {
        this.messageGroup = messageGroup;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    /**
     * Alias of setIsPush; whichever setter runs last decides isPush.
     */
    public void setPush(Boolean isPush) {
        this.isPush = isPush;
    }

    /**
     * Alias of setIsRead, writing the same isRead field.
     */
    public void setRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    /**
     * Alias of setIsView, writing isView.
     */
    public void setView(Boolean isView) {
        this.isView = isView;
    }
}
