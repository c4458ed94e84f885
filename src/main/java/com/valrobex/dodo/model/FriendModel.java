/*
 * Represents a person in a friend list, parsed from JSON one object or one array at a time;
 * optional keys that are absent get defaults. It implements SortKeyed, so a section-indexed
 * adapter can order and group people by a pinyin key derived from the name and cached on first
 * use. The object is Parcelable and carries the cached key along, so a restored copy does not
 * recompute it.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.valrobex.dodo.model.enumtype.GenderType;
import com.valrobex.dodo.util.ImageUploader;
import com.valrobex.dodo.util.PinyinUtils;
import com.valrobex.dodo.views.adapters.SectionIndexedAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendModel implements Parcelable, SectionIndexedAdapter.SortKeyed {
    public String id = null;
    public String name = null;
    public String avatar = null;
    public String description = null;
    public String extraDescription = null;
    /**
     * Starts null and is filled lazily by getSortKey, or restored from a parcel.
     */
    public String sortKey = null;
    public GenderType sex;
    /**
     * -1 when the JSON has no "age".
     */
    public int age;
    public boolean isFriend = false;

    private FriendModel(String id, String name, String avatar, String description, String extraDescription, int age, GenderType sex, boolean isFriend) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.description = description;
        this.extraDescription = extraDescription;
        this.age = age;
        this.sex = sex;
        this.isFriend = isFriend;
    }

    /**
     * Passes the avatar URL to ImageUploader.appendImageSize with 100 by 100 to ask for a
     * list-sized image.
     */
    public final String getAvatarThumbnailURL() {
        return ImageUploader.appendImageSize(avatar, 100, 100);
    }

    /**
     * 解析好友列表
     *
     * @param json 列表的 json 入口
     * @return 好友列表
     * @throws JSONException the exception
     */
    public static ArrayList<FriendModel> parseList(JSONArray json) throws JSONException {
        // An element that is not an object, or that lacks a required key, throws and stops the
        // whole list; an empty array gives an empty list.
        int length = json.length();
        ArrayList<FriendModel> friends = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            friends.add(parse(json.getJSONObject(i)));
        }
        return friends;
    }

    /**
     * 解析 FriendModel
     *
     * @param object 单个FriendModel的 json 入口
     * @return the FriendModel
     * @throws JSONException the exception
     */
    public static FriendModel parse(JSONObject object) throws JSONException {
        // id, name, avatar and description are required. When a key is absent, extraDescription
        // becomes null, age -1, sex GenderType.UNKNOWN and isFriend false. So an object with only
        // the four required keys yields age -1, UNKNOWN and false.
        return new FriendModel(object.getString("id"),
                object.getString("name"),
                object.getString("avatar"),
                object.getString("description"),
                object.has("extra_description") ?
                        object.getString("extra_description") : null,
                object.has("age") ? object.getInt("age") : -1,
                object.has("sex") ? GenderType.fromValue(object.getInt("sex")) : GenderType.UNKNOWN,
                (object.has("is_friend") && object.getBoolean("is_friend")));
    }


    @Override
    @NonNull
    public String getSortKey() {
        // Computed from name once and kept; a later change to name does not refresh it.
        if (sortKey == null) {
            sortKey = PinyinUtils.getSortKey(name);
        }
        return sortKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.description);
        dest.writeString(this.extraDescription);
        dest.writeString(this.sortKey);
        // A boolean is stored as byte 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.isFriend ? (byte) 1 : (byte) 0);
        dest.writeInt(this.age);
        // sex is stored by ordinal, with -1 standing for null. The reader maps the ordinal back
        // through GenderType.values(), so both sides rely on the enum's declaration order.
        dest.writeInt(this.sex == null ? -1 : this.sex.ordinal());
    }

    protected FriendModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.description = in.readString();
        this.extraDescription = in.readString();
        this.sortKey = in.readString();
        this.isFriend = in.readByte() != 0;
        this.age = in.readInt();
        int tmpSex = in.readInt();
        this.sex = tmpSex == -1 ? null : GenderType.values()[tmpSex];
    }

    public static final Parcelable.Creator<FriendModel> CREATOR = new Parcelable.Creator<FriendModel>() {
        @Override
        public FriendModel createFromParcel(Parcel source) {
            return new FriendModel(source);
        }

        @Override
        public FriendModel[] newArray(int size) {
            return new FriendModel[size];
        }
    };
}
