package com.valrobex.dodo.model.resume;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 投递简历后企业发来的消息 (面试通知)
 */
public class AppliedResumeMessageModel implements Parcelable {
    public String content;
    public String interviewTime;
    public String interviewLocation;
    public String contactPeople;
    public String contactPhone;

    private AppliedResumeMessageModel() {
    }

    public static AppliedResumeMessageModel parse(JSONObject json) {
        AppliedResumeMessageModel message = new AppliedResumeMessageModel();
        message.content = json.optString("content");
        message.interviewTime = json.optString("time");
        message.interviewLocation = json.optString("location");
        message.contactPeople = json.optString("contact");
        message.contactPhone = json.optString("phone");
        return message;
    }

    protected AppliedResumeMessageModel(Parcel in) {
        this.content = in.readString();
        this.interviewTime = in.readString();
        this.interviewLocation = in.readString();
        this.contactPeople = in.readString();
        this.contactPhone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.interviewTime);
        dest.writeString(this.interviewLocation);
        dest.writeString(this.contactPeople);
        dest.writeString(this.contactPhone);
    }

    public static final Creator<AppliedResumeMessageModel> CREATOR = new Creator<AppliedResumeMessageModel>() {
        public AppliedResumeMessageModel createFromParcel(Parcel source) {
            return new AppliedResumeMessageModel(source);
        }

        public AppliedResumeMessageModel[] newArray(int size) {
            return new AppliedResumeMessageModel[size];
        }
    };
}
