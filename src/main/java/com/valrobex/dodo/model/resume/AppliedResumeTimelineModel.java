/*
 * Builds resume timeline entries, each a content text and a time string, from a server JSON array
 * and carries them between Android components as Parcelables. parseList creates instances from
 * JSON, and writeToParcel and the Parcel constructor pair up to copy both fields across a Parcel.
 */
package com.valrobex.dodo.model.resume;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppliedResumeTimelineModel implements Parcelable {
    public String content;
    public String time;

    private AppliedResumeTimelineModel(String content, String time) {
        this.content = content;
        this.time = time;
    }

    /**
     * Fails as a whole: getString throws JSONException when any element lacks "content" or "time",
     * so one bad element means no list at all. The list is presized to the array length, since
     * each element adds exactly one entry.
     */
    public static ArrayList<AppliedResumeTimelineModel> parseList(JSONArray array) throws JSONException {
        ArrayList<AppliedResumeTimelineModel> resultList = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            String content = obj.getString("content");
            String time = obj.getString("time");
            resultList.add(new AppliedResumeTimelineModel(content, time));
        }
        return resultList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (content, then time) must match the read order in the Parcel constructor
        // below, or the two fields swap on restore.
        dest.writeString(this.content);
        dest.writeString(this.time);
    }

    public static final Parcelable.Creator<AppliedResumeTimelineModel> CREATOR = new Parcelable.Creator<AppliedResumeTimelineModel>() {
        @Override
        public AppliedResumeTimelineModel createFromParcel(Parcel source) {
            return new AppliedResumeTimelineModel(source);
        }

        @Override
        public AppliedResumeTimelineModel[] newArray(int size) {
            return new AppliedResumeTimelineModel[size];
        }
    };


    protected AppliedResumeTimelineModel(Parcel in) {
        this.content = in.readString();
        this.time = in.readString();
    }
}
