package com.valrobex.dodo.model.resume;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：获奖经历类 (honor)
 */
public class Award implements Parcelable, ResumeEntry {

    public String id = null;
    public String name = null;
    public String date = null;
    public String content = null;

    public Award() {
    }

    public static ArrayList<Award> parseList(JSONArray array) throws JSONException {
        ArrayList<Award> awards = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            Award award = new Award();
            award.id = obj.getString("id");
            award.name = obj.optString("name");
            award.date = obj.optString("date");
            award.content = obj.optString("content");
            awards.add(award);
        }
        return awards;
    }

    @Override
    public final String getSummary() {
        return name + "   " + date;
    }

    @Override
    public final String getDetails(Context context) {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.date);
        dest.writeString(this.content);
    }

    protected Award(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.date = in.readString();
        this.content = in.readString();
    }

    public static final Creator<Award> CREATOR = new Creator<Award>() {
        public Award createFromParcel(Parcel source) {
            return new Award(source);
        }

        public Award[] newArray(int size) {
            return new Award[size];
        }
    };
}
