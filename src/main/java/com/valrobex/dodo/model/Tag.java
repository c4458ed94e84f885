/*
 * Represents a label with an optional server id, its text, a custom flag and a priority. It is
 * passed between components as a Parcelable and parsed from JSON arrays by parseList. Identity is
 * the text alone: equals and hashCode both use content, so tags with different ids or priorities
 * but the same text count as equal in lists and sets.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tag implements Parcelable {
    public String tagId = null;
    public String content = null;
    //是否允许用户自建标签
    public boolean custom;
    //标签优先级
    public int priority;

    /**
     * Reads in the order writeToParcel writes: id, content, custom as a byte, then priority.
     */
    private Tag(Parcel in) {
        this.tagId = in.readString();
        this.content = in.readString();
        this.custom = in.readByte() != 0;
        this.priority = in.readInt();
    }

    private Tag(String id, String content, boolean custom, int priority) {
        this.tagId = id;
        this.content = content;
        this.custom = custom;
        this.priority = priority;
    }

    /**
     * 创建Tag
     */
    public Tag(String content, boolean custom, int priority) {
        this(null, content, custom, priority);
    }


    /**
     * Builds a user-entered tag: no id, custom, priority -1.
     */
    public Tag(String content) {
        this(null, content, true, -1);
    }

    /**
     * Builds a preset tag: not custom, with the given priority.
     */
    public Tag(String content, int priority) {
        this(null, content, false, priority);
    }

    /**
     * Each element may be an object with "id" and "content", giving a custom tag of priority 1. It
     * may also be a bare string, giving a custom tag of priority -1. For example,
     * [{"id":"3","content":"Java"},"Go"] yields two tags. An element that is neither throws, and
     * the whole parse fails rather than skipping that element.
     */
    public static ArrayList<Tag> parseList(@NonNull JSONArray array) throws JSONException {
        ArrayList<Tag> list = new ArrayList<>();
        int len = array.length();
        JSONObject object = null;
        for (int i = 0; i < len; i++) {
            Tag tag = null;
            try {
                object = array.getJSONObject(i);
                String id = object.getString("id");
                String content = object.getString("content");
                tag = new Tag(id, content, true, 1);
            } catch (JSONException e) {
                try {
                    String content = array.getString(i);
                    tag = new Tag(content);
                } catch (JSONException e2) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("load Tag from json failed:");
                    stringBuilder.append(e2.getMessage());
                    throw e2;
                }
            }
            list.add(tag);
        }

        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagId);
        dest.writeString(this.content);
        dest.writeByte(this.custom ? (byte) 1 : (byte) 0);
        dest.writeInt(this.priority);
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o instanceof Tag)
            return this.content.equals(((Tag) o).content);
        else
            return false;
    }

    /**
     * Hashes content the same way equals compares it, so equal tags hash equal. For example,
     * content "Go" gives 31 + "Go".hashCode().
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((content == null) ? 0 : content.hashCode());
        return result;
    }
}
