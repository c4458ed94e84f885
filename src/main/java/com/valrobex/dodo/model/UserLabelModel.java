/*
 * Compact user label with id, name, avatar, gender, age and caption. It is parsed from JSON, where
 * every key is required, and passed as a Parcelable. Gender crosses the parcel as GenderType's own
 * value and is mapped back with fromValue, the same mapping fromJson applies to the "gender" key.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.model.enumtype.GenderType;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLabelModel implements Parcelable {
    public String userId;
    public String userName;
    public String avatarUrl;
    public GenderType gender;
    public int age;
    public String caption;

    public UserLabelModel() {
    }

    /**
     * getString and getInt throw JSONException on any missing key, so partial objects are
     * rejected.
     */
    public static UserLabelModel fromJson(JSONObject json) throws JSONException {
        UserLabelModel user = new UserLabelModel();
        user.userId = json.getString("id");
        user.userName = json.getString("name");
        user.avatarUrl = json.getString("avatar");
        user.gender = GenderType.fromValue(json.getInt("gender"));
        user.age = json.getInt("age");
        user.caption = json.getString("caption");
        return user;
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
        // Requires a non-null gender, since its value is written directly.
        dest.writeInt(this.gender.value);
        dest.writeInt(this.age);
        dest.writeString(this.caption);
    }

    /**
     * Reads in writeToParcel's order, turning the gender value back into the enum through
     * fromValue.
     */
    protected UserLabelModel(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.avatarUrl = in.readString();
        this.gender = GenderType.fromValue(in.readInt());
        this.age = in.readInt();
        this.caption = in.readString();
    }

    public static final Creator<UserLabelModel> CREATOR = new Creator<UserLabelModel>() {
        @Override
        public UserLabelModel createFromParcel(Parcel source) {
            return new UserLabelModel(source);
        }

        @Override
        public UserLabelModel[] newArray(int size) {
            return new UserLabelModel[size];
        }
    };
}
