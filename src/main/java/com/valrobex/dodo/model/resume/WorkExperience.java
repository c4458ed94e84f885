package com.valrobex.dodo.model.resume;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：工作/项目经历类 (projectexp)
 */
public class WorkExperience implements Parcelable, ResumeEntry {

    public String id = null;
    /**
     * 公司/项目名称
     */
    public String name = null;
    public String position = null;
    public String description = null;
    public String startDate = null;
    public String endDate = null;

    public WorkExperience() {
    }

    public static ArrayList<WorkExperience> parseList(JSONArray array) throws JSONException {
        ArrayList<WorkExperience> experiences = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            WorkExperience experience = new WorkExperience();
            experience.id = obj.getString("id");
            experience.name = obj.optString("name");
            experience.position = obj.optString("content");
            experience.description = obj.optString("task");
            experience.startDate = obj.optString("start_date");
            experience.endDate = obj.optString("end_date");
            if (StringUtils.isNullOrEmpty(experience.startDate)) {
                experience.startDate = "up_to_now";
            }
            if (StringUtils.isNullOrEmpty(experience.endDate)) {
                experience.endDate = "up_to_now";
            }
            experiences.add(experience);
        }
        return experiences;
    }

    public final String getPeriodText(Context context) {
        String start = startDate.equals("up_to_now") ? "" : startDate;
        String end = endDate.equals("up_to_now") ? "至今" : endDate;
        return start + " ~ " + end;
    }

    @Override
    public final String getSummary() {
        return name;
    }

    @Override
    public final String getDetails(Context context) {
        return position + "\n" + description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.position);
        dest.writeString(this.description);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
    }

    protected WorkExperience(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.position = in.readString();
        this.description = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
    }

    public static final Creator<WorkExperience> CREATOR = new Creator<WorkExperience>() {
        public WorkExperience createFromParcel(Parcel source) {
            return new WorkExperience(source);
        }

        public WorkExperience[] newArray(int size) {
            return new WorkExperience[size];
        }
    };
}
