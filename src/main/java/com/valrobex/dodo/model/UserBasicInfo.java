/*
 * Holds a user's profile, counters, tags, work and relationship details. fromJson fills it from
 * server JSON, and it moves between components as a Parcelable. fromJson requires the identity,
 * counter, tag and enum keys and throws JSONException if any is missing. Birthday, education, work
 * and the later counts fall back to null, empty text, 0 or false. writeToParcel and the Parcel
 * constructor mirror each other field for field: enums travel as ordinals with -1 for null, the
 * city as a nested Parcelable, and the tag lists as typed lists.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.valrobex.dodo.model.enumtype.GenderType;
import com.valrobex.dodo.model.enumtype.RelationType;
import com.valrobex.dodo.model.enumtype.WorkStatus;
import com.valrobex.dodo.util.ImageUploader;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBasicInfo implements Parcelable {
    public String userId;
    public String userName;
    public String avatarUrl;
    public String phone;
    public GenderType gender;
    public int age;
    @Nullable
    public String birthday;
    @Nullable
    public String educationId;
    public String school;
    public String major;
    public CityModel city;
    public int activity;
    public int wealth;
    public int friendNum;
    public int recommendNum;
    public int visitorNum;
    public ArrayList<Tag> skills;
    public ArrayList<Tag> hobbies;
    public WorkStatus status;
    @Nullable
    public String workId;
    public String company;
    public String position;
    public RelationType relationship;
    public int mutualFriendNum;
    public int momentNum;
    public int topicNum;
    public int positionNum;
    public boolean invited;

    /**
     * Returns an instance of an anonymous subclass whose instance initializer fills the fields, so
     * the object's runtime class is not UserBasicInfo itself. Any JSONException thrown inside the
     * initializer propagates out of this method.
     */
    public static UserBasicInfo fromJson(JSONObject json) throws JSONException {
        StringBuilder sb = new StringBuilder();
        sb.append("from json :");
        sb.append(json.toString());
        return new UserBasicInfo() {{
            this.userId = json.getString("id");
            this.userName = json.getString("name");
            this.avatarUrl = json.getString("avatar");
            this.phone = json.getString("phone");
            this.gender = GenderType.fromValue(json.getInt("sex"));
            this.age = json.getInt("age");
            // Gives null when the key is absent, so birthday stays null rather than empty.
            this.birthday = json.optString("birthday", null);

            // Without an "education" object, educationId is null while school and major are empty
            // strings. With one, all three inner keys are required.
            JSONObject educationJSON = json.optJSONObject("education");
            if (educationJSON != null) {
                this.educationId = educationJSON.getString("education_id");
                this.school = educationJSON.getString("school");
                this.major = educationJSON.getString("major");
            } else {
                this.educationId = null;
                this.school = "";
                this.major = "";
            }
            // Looks the city up with CityManager by id; the "city_id" key is required.
            this.city = CityManager.getCityById(json.getString("city_id"));
            this.activity = json.getInt("activity");
            this.wealth = json.getInt("wealth");
            this.friendNum = json.getInt("friend_num");
            this.recommendNum = json.getInt("recommend_num");
            this.visitorNum = json.getInt("visitor_num");
            // Elements may be objects or plain strings, as Tag.parseList accepts. Hobbies come
            // from the "hobby" key.
            this.skills = Tag.parseList(json.getJSONArray("skills"));
            this.hobbies = Tag.parseList(json.getJSONArray("hobby"));
            this.status = WorkStatus.fromValue(json.getInt("state"));
            // Uses the same fallback as education: a null workId with empty company and position.
            JSONObject workJSON = json.optJSONObject("work");
            if (workJSON != null) {
                this.workId = workJSON.getString("work_id");
                this.company = workJSON.getString("company");
                this.position = workJSON.getString("position");
            } else {
                this.workId = null;
                this.company = "";
                this.position = "";
            }
            this.relationship = RelationType.fromValue(json.getString("relationship"));
            // Counts absent from the JSON default to 0, and invited defaults to false.
            this.mutualFriendNum = json.optInt("mutual_friend_num", 0);
            this.momentNum = json.optInt("moment_num", 0);
            this.topicNum = json.optInt("topic_num", 0);
            this.positionNum = json.optInt("position_num", 0);
            this.invited = json.optBoolean("invited");
        }};
    }

    /**
     * Passes avatarUrl with a 100 by 100 size to ImageUploader.appendImageSize and returns the
     * result; avatarUrl itself is left unchanged.
     */
    public final String getThumbnailAvatar() {
        return ImageUploader.appendImageSize(avatarUrl, 100, 100);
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
        dest.writeString(this.phone);
        // With ordinal encoding, the reader needs the same GenderType, WorkStatus and RelationType
        // declaration order. -1 marks null.
        dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
        dest.writeInt(this.age);
        dest.writeString(this.birthday);
        dest.writeString(this.educationId);
        dest.writeString(this.school);
        dest.writeString(this.major);
        // Flag 0 writes the city with no extra options. The reader passes CityModel's class loader
        // to rebuild it.
        dest.writeParcelable(this.city, 0);
        dest.writeInt(this.activity);
        dest.writeInt(this.wealth);
        dest.writeInt(this.friendNum);
        dest.writeInt(this.recommendNum);
        dest.writeInt(this.visitorNum);
        // Rebuilt with Tag.CREATOR. Skills must stay before hobbies on both the write and the read
        // side.
        dest.writeTypedList(this.skills);
        dest.writeTypedList(this.hobbies);
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.workId);
        dest.writeString(this.company);
        dest.writeString(this.position);
        dest.writeInt(this.relationship == null ? -1 : this.relationship.ordinal());
        dest.writeInt(this.mutualFriendNum);
        dest.writeInt(this.momentNum);
        dest.writeInt(this.topicNum);
        dest.writeInt(this.positionNum);
        dest.writeByte(this.invited ? (byte) 1 : (byte) 0);
    }

    /**
     * Empty constructor that fromJson's anonymous subclass relies on.
     */
    public UserBasicInfo() {
    }

    /**
     * Reads in exactly writeToParcel's order. Adding a field means inserting its write and its
     * read at the same position.
     */
    protected UserBasicInfo(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.avatarUrl = in.readString();
        this.phone = in.readString();
        int tmpGender = in.readInt();
        this.gender = tmpGender == -1 ? null : GenderType.values()[tmpGender];
        this.age = in.readInt();
        this.birthday = in.readString();
        this.educationId = in.readString();
        this.school = in.readString();
        this.major = in.readString();
        this.city = in.readParcelable(CityModel.class.getClassLoader());
        this.activity = in.readInt();
        this.wealth = in.readInt();
        this.friendNum = in.readInt();
        this.recommendNum = in.readInt();
        this.visitorNum = in.readInt();
        this.skills = in.createTypedArrayList(Tag.CREATOR);
        this.hobbies = in.createTypedArrayList(Tag.CREATOR);
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : WorkStatus.values()[tmpStatus];
        this.workId = in.readString();
        this.company = in.readString();
        this.position = in.readString();
        int tmpRelationship = in.readInt();
        this.relationship = tmpRelationship == -1 ? null : RelationType.values()[tmpRelationship];
        this.mutualFriendNum = in.readInt();
        this.momentNum = in.readInt();
        this.topicNum = in.readInt();
        this.positionNum = in.readInt();
        this.invited = in.readByte() != 0;
    }

    public static final Creator<UserBasicInfo> CREATOR = new Creator<UserBasicInfo>() {
        @Override
        public UserBasicInfo createFromParcel(Parcel source) {
            return new UserBasicInfo(source);
        }

        @Override
        public UserBasicInfo[] newArray(int size) {
            return new UserBasicInfo[size];
        }
    };
}
