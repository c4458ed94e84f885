/*
 * Models users with id, name, avatar, school and major, parsed from a JSON array and passed as a
 * Parcelable. The private constructor stores the avatar URL already passed through
 * ImageUploader.appendImageSize at 100 by 100. The Parcelable methods copy all five strings in
 * order, so the parcel carries the sized URL and the Parcel constructor does not resize it again.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.util.ImageUploader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitUserModel implements Parcelable {
    public String userId;
    private String userName;
    public String avatarUrl;
    private String school;
    private String major;

    /**
     * Reads the five strings in writeToParcel's order.
     */
    public VisitUserModel(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.avatarUrl = in.readString();
        this.school = in.readString();
        this.major = in.readString();
    }

    private VisitUserModel(String userId, String userName, String avatarUrl, String school, String major) {
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = ImageUploader.appendImageSize(avatarUrl, 100, 100);
        this.school = school;
        this.major = major;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.school);
        dest.writeString(this.major);
    }

    public static final Parcelable.Creator<VisitUserModel> CREATOR = new Parcelable.Creator<VisitUserModel>() {
        @Override
        public VisitUserModel createFromParcel(Parcel source) {
            return new VisitUserModel(source);
        }

        @Override
        public VisitUserModel[] newArray(int size) {
            return new VisitUserModel[size];
        }
    };

    /**
     * Presizes the list to the array length. Every element needs all five keys, and one missing
     * key throws and discards the whole result.
     */
    public static ArrayList<VisitUserModel> parseList(JSONArray array) throws JSONException {
        int len = array.length();
        ArrayList<VisitUserModel> list = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            JSONObject j = array.getJSONObject(i);
            list.add(new VisitUserModel(
                    j.getString("id"),
                    j.getString("name"),
                    j.getString("avatar"),
                    j.getString("school"),
                    j.getString("major")));
        }
        return list;
    }

}
