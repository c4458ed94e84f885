/*
 * Represents an entry from the phone's contact list together with a flag saying whether the person
 * is unadded, added or to be invited. Entries come from the constructors or from a JSON response
 * through fromJson, and Gson maps phoneNumber to the "phone" key. As a SortKeyed item, it is
 * ordered by a pinyin key computed from the name and cached, and that cached key travels with the
 * parcel.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.valrobex.dodo.util.ImageUploader;
import com.valrobex.dodo.util.PinyinUtils;
import com.valrobex.dodo.views.adapters.SectionIndexedAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContactInfo implements Parcelable, SectionIndexedAdapter.SortKeyed {
    private String name;
    @SerializedName("phone")
    private String phoneNumber;
    private ContactFlag flag;
    private String id;
    private String avatar;
    private String description;
    /**
     * transient keeps the cached sort key out of Gson serialization, but it is still written to
     * the parcel.
     */
    private transient String convertToPinyinName;

    /**
     * flag, avatar and description stay null with this constructor.
     */
    public PhoneContactInfo(String id, String name, String phoneNumber) {
        this.id = id;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public PhoneContactInfo(String id, String description, ContactFlag flag, String phoneNumber, String name, String avatar) {
        this.id = id;
        this.description = description;
        this.flag = flag;
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * Stops at the first element that fails to parse; an empty array gives an empty list.
     */
    public static ArrayList<PhoneContactInfo> fromJson(JSONArray array) throws JSONException {
        int length = array.length();
        ArrayList<PhoneContactInfo> contactInfos = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            PhoneContactInfo contactInfo = fromJson(array.getJSONObject(i));
            contactInfos.add(contactInfo);
        }
        return contactInfos;
    }

    public static PhoneContactInfo fromJson(JSONObject object) throws JSONException {
        // flag, phone and name are required, while id, description and avatar become null when
        // absent. An unrecognised flag string yields a null flag rather than an error.
        return new PhoneContactInfo(object.has("id") ? object.getString("id") : null,
                object.has("description") ? object.getString("description") : null,
                ContactFlag.fromPostValue(object.getString("flag")),
                object.getString("phone"),
                object.getString("name"),
                object.has("avatar") ? object.getString("avatar") :
                        null);
    }


    public String getAvatar() {
        return avatar;
    }

    /**
     * Passes the avatar URL to ImageUploader.appendImageSize with 100 by 100.
     */
    public String getAvatarThumbnailURL() {
        return ImageUploader.appendImageSize(avatar, 100, 100);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public ContactFlag getFlag() {
        return flag;
    }

    public String getDescription() {
        return description;
    }

    @Override
    @NonNull
    public String getSortKey() {
        if (convertToPinyinName == null) {
            convertToPinyinName = PinyinUtils.getSortKey(name);
        }
        return convertToPinyinName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.phoneNumber);
        // The flag is stored by ordinal, with -1 for null; the reader below maps it back through
        // ContactFlag.values(), so both sides rely on the constants' order.
        dest.writeInt(this.flag == null ? -1 : this.flag.ordinal());
        dest.writeString(this.avatar);
        dest.writeString(this.description);
        dest.writeString(this.convertToPinyinName);
    }

    protected PhoneContactInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.phoneNumber = in.readString();
        int tmpFlag = in.readInt();
        this.flag = tmpFlag == -1 ? null : ContactFlag.values()[tmpFlag];
        this.avatar = in.readString();
        this.description = in.readString();
        this.convertToPinyinName = in.readString();
    }

    public static final Creator<PhoneContactInfo> CREATOR = new Creator<PhoneContactInfo>() {
        @Override
        public PhoneContactInfo createFromParcel(Parcel source) {
            return new PhoneContactInfo(source);
        }

        @Override
        public PhoneContactInfo[] newArray(int size) {
            return new PhoneContactInfo[size];
        }
    };

    /**
     * Each constant carries the lowercase string used in JSON.
     */
    public enum ContactFlag {
        UNADDED("unadded"), ADDED("added"), INVITE("invite");

        private String value;

        ContactFlag(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }

        /**
         * An exact, case-sensitive match against each constant's value: "added" gives ADDED, while
         * "Added" or null gives null.
         */
        public static ContactFlag fromPostValue(String postValue) {
            for (ContactFlag flag : values()) {
                if (flag.getValue().equals(postValue)) {
                    return flag;
                }
            }
            return null;
        }
    }
}
