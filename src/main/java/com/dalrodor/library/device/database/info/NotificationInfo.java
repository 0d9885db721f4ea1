/*
 * Carries one notification message (ids, content, image and link, action and message type, target
 * type and id, event timestamp, language and four Boolean flags for entry, push, read and view)
 * and copies all eighteen fields to and from the Notification model. fromModel and toModel move
 * the same fields in opposite directions, so a field added to one must be added to the other to
 * survive a round trip. Nested classes hold the string constants used for targetType and the int
 * codes used for action.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.Notification;

import java.io.Serializable;

public class NotificationInfo implements Serializable
{
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = -1668795613830388327L;

    private Integer action;

    private Integer campaignId;

    private String content;

    private Long eventTimestamp;

    private Long fromPostId;

    private Long fromUserId;

    private String imageUrl;

    /**
     * The four flags are Boolean objects, so each can be null as well as true or false, and their
     * getters return them without a default.
     */
    private Boolean isEntry;

    private Boolean isPush;

    private Boolean isRead;

    private Boolean isView;

    private String language;

    private String link;

    private String messageGroup;

    private Long messageId;

    private Integer messageType;

    private Long targetId;

    private String targetType;

    public NotificationInfo()
    {
    }

    /**
     * Same as the no-argument constructor followed by fromModel, so a null notification yields an
     * object whose fields are all null.
     */
    public NotificationInfo(Notification notification)
    {
        fromModel(notification);
    }

    /**
     * Returns early on null, leaving every field as it was; otherwise it overwrites all eighteen
     * fields, including with any nulls the model holds.
     */
    public void fromModel(Notification notification)
    {
        if (notification == null)
        {
            return;
        }
        messageId = notification.getMessageId();
        imageUrl = notification.getImageUrl();
        action = notification.getAction();
        campaignId = notification.getCampaignId();
        eventTimestamp = notification.getEventTimestamp();
        content = notification.getContent();
        fromPostId = notification.getFromPostId();
        fromUserId = notification.getFromUserId();
        messageType = notification.getMessageType();
        messageGroup = notification.getMessageGroup();
        targetType = notification.getTargetType();
        targetId = notification.getTargetId();
        isEntry = notification.getEntry();
        isPush = notification.getPush();
        isRead = notification.getRead();
        isView = notification.getView();
        language = notification.getLanguage();
        link = notification.getLink();
    }

    public Integer getAction()
    {
        return action;
    }

    public Integer getCampaignId()
    {
        return campaignId;
    }

    public String getContent()
    {
        return content;
    }

    public Boolean getEntry()
    {
        return isEntry;
    }

    public Long getEventTimestamp()
    {
        return eventTimestamp;
    }

    public Long getFromPostId()
    {
        return fromPostId;
    }

    public Long getFromUserId()
    {
        return fromUserId;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getLanguage()
    {
        return language;
    }

    public String getLink()
    {
        return link;
    }

    public String getMessageGroup()
    {
        return messageGroup;
    }

    public Long getMessageId()
    {
        return messageId;
    }

    public Integer getMessageType()
    {
        return messageType;
    }

    public Boolean getPush()
    {
        return isPush;
    }

    public Long getTargetId()
    {
        return targetId;
    }

    public String getTargetType()
    {
        return targetType;
    }

    /**
     * Returns the raw isRead value, which may be null; a caller unboxing it to boolean must check
     * for null first.
     */
    public Boolean isReaded()
    {
        return isRead;
    }

    /**
     * Returns the raw isView value, which may also be null.
     */
    public Boolean isViewed()
    {
        return isView;
    }

    public void setAction(Integer action)
    {
        this.action = action;
    }

    public void setCampaignId(Integer campaignId)
    {
        this.campaignId = campaignId;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    /**
     * The Boolean setters drop the is prefix of their fields: setEntry, setPush, setRead and
     * setView write isEntry, isPush, isRead and isView.
     */
    public void setEntry(Boolean entry)
    {
        isEntry = entry;
    }

    public void setEventTimestamp(Long eventTimestamp)
    {
        this.eventTimestamp = eventTimestamp;
    }

    public void setFromPostId(Long fromPostId)
    {
        this.fromPostId = fromPostId;
    }

    public void setFromUserId(Long fromUserId)
    {
        this.fromUserId = fromUserId;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public void setMessageGroup(String messageGroup)
    {
        this.messageGroup = messageGroup;
    }

    public void setMessageId(Long messageId)
    {
        this.messageId = messageId;
    }

    public void setMessageType(Integer messageType)
    {
        this.messageType = messageType;
    }

    public void setPush(Boolean push)
    {
        isPush = push;
    }

    public void setRead(Boolean read)
    {
        isRead = read;
    }

    public void setTargetId(Long targetId)
    {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType)
    {
        this.targetType = targetType;
    }

    public void setView(Boolean view)
    {
        isView = view;
    }

    /**
     * Builds a new Notification on every call from the current field values.
     */
    public Notification toModel()
    {
        Notification notification = new Notification();

        notification.setMessageId(messageId);
        notification.setImageUrl(imageUrl);
        notification.setAction(action);
        notification.setCampaignId(campaignId);
        notification.setEventTimestamp(eventTimestamp);
        notification.setContent(content);
        notification.setFromPostId(fromPostId);
        notification.setFromUserId(fromUserId);
        notification.setMessageType(messageType);
        notification.setMessageGroup(messageGroup);
        notification.setTargetType(targetType);
        notification.setTargetId(targetId);
        notification.setEntry(isEntry);
        notification.setPush(isPush);
        notification.setRead(isRead);
        notification.setView(isView);
        notification.setLanguage(language);
        notification.setLink(link);

        return notification;
    }

    /**
     * String values meant for targetType, which is kept as a plain String, so any other value can
     * be stored as well.
     */
    public static final class TargetType
    {
        /**
         * RECIPE 推播为菜谱推播
         * CAMPAIGN 推播为活动推播
         * URL 推播为超链接推播
         * APP 推播为应用启动推播
         */
        public final static String APP = "campaign";

        public final static String RECIPE = "recipe";

        public final static String CAMPAIGN = "campaign";

        public final static String URL = "campaign";
    }

    /**
     * Int codes for the action field; the non-negative codes run from 0 to 7, and the two LOCAL_
     * codes are negative, so they cannot coincide with any of those.
     */
    public static class NotificationAction
    {
        public final static int PROMOTION = 0;

        public final static int RECIPE_POST = 1;

        public final static int RECIPE_LIKE = 2;

        public final static int USER_COMMENT = 3;

        public final static int USER_FOLLOW = 4;

        public final static int APPROVE = 5;

        public final static int RECIPE_REVIEW_REJECT = 6;

        public final static int RECIPE_UPDATE = 7;

        public final static int LOCAL_APP_UPDATE = -1;

        public final static int LOCAL_RECIPE_UPDATE = -2;
    }
}
