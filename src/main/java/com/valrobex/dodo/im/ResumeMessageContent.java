package com.valrobex.dodo.im;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送简历的自定义消息: 简历所属用户的id和名字
 */
@MessageTag(value = "app:resumeMessage", flag = 3)
public class ResumeMessageContent extends MessageContent {

    private String userId;
    private String name;

    public ResumeMessageContent() {

    }

    public ResumeMessageContent(byte[] data) {
        String message = null;

        try {
            message = new String(data, "UTF-8");
        } catch (Exception e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("user_id")) {
                userId = jsonObject.optString("user_id");
            }
            if (jsonObject.has("name")) {
                name = jsonObject.optString("name");
            }
        } catch (Exception e) {
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("name", name);
        } catch (JSONException e) {
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception doesNotHappen) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, name);
    }

    public static final Parcelable.Creator<ResumeMessageContent> CREATOR = new Creator<ResumeMessageContent>() {

        @Override
        public ResumeMessageContent createFromParcel(Parcel source) {
            return new ResumeMessageContent(source);
        }

        @Override
        public ResumeMessageContent[] newArray(int size) {
            return new ResumeMessageContent[size];
        }
    };

    public ResumeMessageContent(Parcel in) {
        userId = ParcelUtils.readFromParcel(in);
        name = ParcelUtils.readFromParcel(in);
    }
}
