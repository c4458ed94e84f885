/*
 * Stores notification-style records in the ORMLite table message. Each record has a category, a
 * finer detail type, an image URL, who started it and an id, detail and action text, a timestamp
 * and a red flag. The constructor without a timestamp fills it from DateUtil, and every
 * constructed record starts with red false. Static helpers turn detail-type strings into
 * MessageDetailType values, and turn detail types into localized title, detail and action text
 * from string resources. A parsed type can then be passed to those text helpers.
 */
package com.valrobex.dodo.model.message;

import android.content.Context;
import android.content.res.Resources;

import com.valrobex.dodo.R;
import com.valrobex.dodo.utils.DateUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "message")
public class Message {

    public static final String NO_ACTION = "no_action";
    public static final String NO_IMAGE = "no_image";
    public static final String NO_SPONSOR = "no_sponsor";
    public static final String NO_SPONSOR_ID = "no_sponsor_id";
    /**
     * 自增主键，插入时由数据库生成
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * ORMLite stores enum fields by constant name by default, so renaming a MessageType or
     * MessageDetailType constant stops existing rows from mapping back.
     */
    @DatabaseField(columnName = "type")
    private MessageType messageType;
    @DatabaseField(columnName = "detail_type")
    private MessageDetailType messageDetailType;
    @DatabaseField(columnName = "image_url")
    private String messageImageUrl;
    @DatabaseField(columnName = "sponsor")
    //该消息由谁发起
    private String messageSponsor;
    @DatabaseField(columnName = "sponsor_id")
    //消息发起人或内容的ID
    private String messageSponsorId;
    @DatabaseField(columnName = "detail")
    private String messageDetail;
    @DatabaseField(columnName = "action")
    private String messageAction;
    @DatabaseField(columnName = "time")
    private String messageTime;
    @DatabaseField(columnName = "red")
    private boolean red;

    /**
     * No-argument constructor that ORMLite uses to create objects when reading rows, after which
     * the fields are filled from columns.
     */
    public Message() {

    }

    /**
     * Delegates to the full constructor, using the current date and time from DateUtil as the
     * timestamp.
     */
    public Message(MessageType messageType, MessageDetailType messageDetailType, String messageImageUrl
            , String messageSponsor, String messageSponsorId, String messageDetail, String messageAction) {
        this(messageType, messageDetailType, messageImageUrl, messageSponsor, messageSponsorId
                , messageDetail, messageAction, DateUtil.getCurrentDateAndTime());
    }

    public Message(MessageType messageType, MessageDetailType messageDetailType, String messageImageUrl
            , String messageSponsor, String messageSponsorId, String messageDetail, String messageAction, String messageTime) {
        this.messageType = messageType;
        this.messageDetailType = messageDetailType;
        this.messageImageUrl = messageImageUrl;
        this.messageSponsor = messageSponsor;
        this.messageSponsorId = messageSponsorId;
        this.messageDetail = messageDetail;
        this.messageAction = messageAction;
        this.messageTime = messageTime;
        // Each newly constructed message starts with red false.
        red = false;
    }

    /**
     * Maps the strings INFO_ZAN, INFO_COMMENT and INFO_FORWARD to detail types. Any other string
     * gives null, and a null argument throws NullPointerException from the string switch.
     */
    public static MessageDetailType getInfoDetailType(String detailType) {
        MessageDetailType messageDetailType = null;
        switch (detailType) {
            case "INFO_ZAN":
                messageDetailType = MessageDetailType.INFO_ZAN;
                break;
            case "INFO_COMMENT":
                messageDetailType = MessageDetailType.INFO_COMMENT;
                break;
            case "INFO_FORWARD":
                messageDetailType = MessageDetailType.INFO_FORWARD;
                break;

        }
        return messageDetailType;
    }

    /**
     * Returns the localized title suffix for the three INFO types. Any other detail type gives
     * null, and a null argument throws NullPointerException from the enum switch.
     */
    public static String getInfoTitleAppendMessage(Context context, MessageDetailType messageDetailType) {
        Resources res = context.getResources();
        String appendMessage = null;
        switch (messageDetailType) {
            case INFO_ZAN:
                appendMessage = res.getString(R.string.message_info_title_zan);
                break;
            case INFO_COMMENT:
                appendMessage = res.getString(R.string.message_info_title_comment);
                break;
            case INFO_FORWARD:
                appendMessage = res.getString(R.string.message_info_title_forward);
                break;
        }
        return appendMessage;
    }

    /**
     * Works like the title helper, but INFO_COMMENT yields an empty string instead of resource
     * text. Callers get a non-null value for all three INFO types and null for the rest.
     */
    public static String getInfoDetailMessage(Context context, MessageDetailType messageDetailType) {
        Resources res = context.getResources();
        String message = null;
        switch (messageDetailType) {
            case INFO_ZAN:
                message = res.getString(R.string.message_info_detail_zan);
                break;
            case INFO_COMMENT:
                message = "";
                break;
            case INFO_FORWARD:
                message = res.getString(R.string.message_info_detail_forward);
                break;
        }
        return message;
    }

    /**
     * Maps the RESUME_ strings to the matching RESUME_STATUS_CHANGE types, for example RESUME_RED
     * to RESUME_STATUS_CHANGE_RED. Unmatched strings give null.
     */
    public static MessageDetailType getResumeDetailType(String detailType) {
        MessageDetailType messageDetailType = null;

        switch (detailType) {
            case "RESUME_POSTED":
                messageDetailType = MessageDetailType.RESUME_STATUS_CHANGE_POSTED;
                break;
            case "RESUME_RED":
                messageDetailType = MessageDetailType.RESUME_STATUS_CHANGE_RED;
                break;
            case "RESUME_INTERVIEW":
                messageDetailType = MessageDetailType.RESUME_STATUS_CHANGE_INTERVIEW;
                break;
            case "RESUME_NOT_SUITABLE":
                messageDetailType = MessageDetailType.RESUME_STATUS_CHANGE_NOT_SUITABLE;
                break;

        }
        return messageDetailType;
    }

    /**
     * Returns the localized action label for the four resume status types and null for every other
     * detail type.
     */
    public static String getResumeAction(Context context, MessageDetailType messageDetailType) {
        Resources res = context.getResources();
        String action = null;

        switch (messageDetailType) {
            case RESUME_STATUS_CHANGE_POSTED:
                action = res.getString(R.string.resume_activity_posted);
                break;
            case RESUME_STATUS_CHANGE_RED:
                action = res.getString(R.string.resume_activity_red);
                break;
            case RESUME_STATUS_CHANGE_INTERVIEW:
                action = res.getString(R.string.resume_activity_interview);
                break;
            case RESUME_STATUS_CHANGE_NOT_SUITABLE:
                action = res.getString(R.string.resume_activity_not_suitable);
                break;

        }
        return action;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public MessageDetailType getMessageDetailType() {
        return messageDetailType;
    }

    /**
     * Together with setMessageAction, the only way to change a field after construction.
     */
    public void setMessageDetailType(MessageDetailType messageDetailType) {
        this.messageDetailType = messageDetailType;
    }

    public String getMessageImageUrl() {
        return messageImageUrl;
    }

    public String getMessageSponsor() {
        return messageSponsor;
    }

    public String getMessageSponsorId() {
        return messageSponsorId;
    }

    public String getMessageDetail() {
        return messageDetail;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public String getMessageAction() {
        return messageAction;
    }

    public void setMessageAction(String messageAction) {
        this.messageAction = messageAction;
    }

    public boolean isRed() {
        return red;
    }

    /**
     * Each MessageDetailType name begins with the name of one of these categories, for example
     * RESUME_STATUS_CHANGE_RED with RESUME_STATUS_CHANGE.
     */
    public enum MessageType {
        BEGINNER_TASK, ADD_FRIEND, NEW_TEST_QUESTION, INFO, CONTACTS_FRIENDS_REG, RESUME_STATUS_CHANGE
    }

    /**
     * Only the INFO_ and RESUME_STATUS_CHANGE_ values have string parsers and text helpers here,
     * and every other value gets null from those helpers.
     */
    public enum MessageDetailType {
        BEGINNER_TASK_COMPLETE_INFORMATION,
        ADD_FRIEND_CONTACT_REQUEST,
        ADD_FRIEND_CONTACT_YOU_ACCEPT,
        ADD_FRIEND_CONTACT_SUCCESS,
        ADD_FRIEND_CONTACT_ACCEPT,
        ADD_FRIEND_CONTACT_REJECT,
        NEW_TEST_QUESTION_NEW_TEST_QUESTION,
        INFO_ZAN,
        INFO_COMMENT,
        INFO_FORWARD, CONTACTS_FRIENDS_REG,
        RESUME_STATUS_CHANGE_POSTED, RESUME_STATUS_CHANGE_RED, RESUME_STATUS_CHANGE_INTERVIEW, RESUME_STATUS_CHANGE_NOT_SUITABLE,

    }
}
