package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宣讲会 (type 1) / 双选会 (type 2)
 */
public class RecruitmentDetailModel implements Parcelable {
    public String id;
    public int type;
    public String title;
    public String logo;
    public String startTime;
    public String location;
    public String school;
    public int viewNumber;
    public String content;

    private RecruitmentDetailModel() {
    }

    public static RecruitmentDetailModel fromJson(JSONObject json) throws JSONException {
        RecruitmentDetailModel model = new RecruitmentDetailModel();
        model.id = json.getString("id");
        model.type = json.getInt("type");
        model.title = json.getString("title");
        model.logo = json.optString("logo");
        model.startTime = json.optString("start_time");
        model.location = json.optString("location");
        model.school = json.optString("school");
        model.viewNumber = json.optInt("view_number");
        model.content = json.optString("content");
        return model;
    }

    public static ArrayList<RecruitmentDetailModel> fromJsonArray(JSONArray array) throws JSONException {
        ArrayList<RecruitmentDetailModel> models = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            models.add(fromJson(array.getJSONObject(i)));
        }
        return models;
    }

    protected RecruitmentDetailModel(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.title = in.readString();
        this.logo = in.readString();
        this.startTime = in.readString();
        this.location = in.readString();
        this.school = in.readString();
        this.viewNumber = in.readInt();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.logo);
        dest.writeString(this.startTime);
        dest.writeString(this.location);
        dest.writeString(this.school);
        dest.writeInt(this.viewNumber);
        dest.writeString(this.content);
    }

    public static final Creator<RecruitmentDetailModel> CREATOR = new Creator<RecruitmentDetailModel>() {
        public RecruitmentDetailModel createFromParcel(Parcel source) {
            return new RecruitmentDetailModel(source);
        }

        public RecruitmentDetailModel[] newArray(int size) {
            return new RecruitmentDetailModel[size];
        }
    };
}
