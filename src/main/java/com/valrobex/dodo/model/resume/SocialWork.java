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
 * 说明：社会实践类
 */
public class SocialWork implements Parcelable, ResumeEntry {

    public String id = null;
    public String organization = null;
    public String duty = null;
    public String content = null;
    public String startDate = null;
    public String endDate = null;

    public SocialWork() {
    }

    public static ArrayList<SocialWork> parseList(JSONArray array) throws JSONException {
        ArrayList<SocialWork> socialWorks = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            SocialWork socialWork = new SocialWork();
            socialWork.id = obj.getString("id");
            socialWork.organization = obj.optString("organization");
            socialWork.duty = obj.optString("duty");
            socialWork.content = obj.optString("content");
            socialWork.startDate = obj.optString("start_date");
            socialWork.endDate = obj.optString("end_date");
            if (StringUtils.isNullOrEmpty(socialWork.endDate)) {
                socialWork.endDate = "up_to_now";
            }
            socialWorks.add(socialWork);
        }
        return socialWorks;
    }

    @Override
    public final String getSummary() {
        return organization + "   " + startDate + " ~ " + (endDate.equals("up_to_now") ? "至今" : endDate);
    }

    @Override
    public final String getDetails(Context context) {
        return duty + "\n" + content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.organization);
        dest.writeString(this.duty);
        dest.writeString(this.content);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
    }

    protected SocialWork(Parcel in) {
        this.id = in.readString();
        this.organization = in.readString();
        this.duty = in.readString();
        this.content = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
    }

    public static final Creator<SocialWork> CREATOR = new Creator<SocialWork>() {
        public SocialWork createFromParcel(Parcel source) {
            return new SocialWork(source);
        }

        public SocialWork[] newArray(int size) {
            return new SocialWork[size];
        }
    };
}
