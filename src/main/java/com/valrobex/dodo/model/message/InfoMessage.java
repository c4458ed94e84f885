/*
 * Custom message content, registered under the tag DD:InfoMsg, that carries an id, a friend's name
 * and avatar URL, a text and an operation string. It has two serialized forms. The first is UTF-8
 * JSON bytes, produced by encode and read back by the byte-array constructor. The second is an
 * Android Parcel, written by writeToParcel and read by CREATOR through the Parcel constructor.
 * Each pair must agree on the same keys or the same field order.
 */
package com.valrobex.dodo.model.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "DD:InfoMsg", flag = 1)
public class InfoMessage extends MessageContent {
    private String id, friendName, friendAvatarUrl, message, operation;

    public InfoMessage(String id, String friendName, String friendAvatarUrl, String message, String operation) {
        this.id = id;
        this.friendAvatarUrl = friendAvatarUrl;
        this.friendName = friendName;
        this.message = message;
        this.operation = operation;
    }

    /**
     * Missing JSON keys decode to null. A JSON parse error is logged and leaves every field null.
     */
    public InfoMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr= new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            this.id = jsonObj.optString("id", null);
            this.friendName = jsonObj.optString("friendName", null);
            // The wire key is friendAvatar, not the field name, and it must match the key written
            // in encode.
            this.friendAvatarUrl = jsonObj.optString("friendAvatar", null);
            this.message = jsonObj.optString("message", null);
            this.operation = jsonObj.optString("operation", null);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * 将消息编码为 UTF-8 的 JSON 字节。
     *
     * @return 消息编码。
     */
    @Override
    public byte[] encode() {
        // Android's JSONObject drops a key whose value is null, so null fields are left out of the
        // JSON and come back as null when decoded.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", id);
            jsonObj.put("friendName", friendName);
            jsonObj.put("friendAvatar", friendAvatarUrl);
            jsonObj.put("message", message);
            jsonObj.put("operation", operation);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        byte[] bytes = null;
        try {
            bytes = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public String getId() {
        return id;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getFriendAvatarUrl() {
        return friendAvatarUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getOperation() {
        return operation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.friendName);
        dest.writeString(this.friendAvatarUrl);
        dest.writeString(this.message);
        dest.writeString(this.operation);
    }

    /**
     * Rebuilds instances passed between Android components through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<InfoMessage> CREATOR = new Parcelable.Creator<InfoMessage>() {
        @Override
        public InfoMessage createFromParcel(Parcel source) {
            return new InfoMessage(source);
        }

        @Override
        public InfoMessage[] newArray(int size) {
            return new InfoMessage[size];
        }
    };

    /**
     * Reads the strings in the exact order writeToParcel writes them, and reordering either side
     * would shift values into the wrong fields.
     */
    protected InfoMessage(Parcel in) {
        this.id = in.readString();
        this.friendName = in.readString();
        this.friendAvatarUrl = in.readString();
        this.message = in.readString();
        this.operation = in.readString();
    }
}
