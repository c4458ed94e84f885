/*
 * Holds one entry of a list of job applications: the application's id, status and date, a summary
 * of the position applied for, and an optional message and timeline. parse builds an entry from a
 * JSON object whose nested "position" object supplies the title, salary, company and lookup ids.
 * Those ids are turned into city, education and position-type objects through their own lookups.
 * The entry can travel between Android components as a Parcelable, so writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.valrobex.dodo.model.resume.AppliedResumeMessageModel;
import com.valrobex.dodo.model.resume.AppliedResumeTimelineModel;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppliedPositionListItemModel implements Parcelable {

    public String applicationId;
    public String positionId;
    public String title;
    public SalaryModel salary;
    public String companyLogo;
    /**
     * Set only through the private constructor or a parcel, and read by no accessor in this class.
     */
    @Nullable
    private String recommender;
    public String companyName;
    public int status;
    public String date;
    /**
     * Null when the JSON has no "message" object.
     */
    @Nullable
    public AppliedResumeMessageModel message;
    /**
     * Null when the JSON has no "timeline" array; not the same as an empty list.
     */
    @Nullable
    public ArrayList<AppliedResumeTimelineModel> timeline;
    public CityModel city;
    public EducationModel education;
    public PositionTypeModel positionType;

    /**
     * Leaves every field at its Java default: references null and status 0.
     */
    public AppliedPositionListItemModel() {

    }

    private AppliedPositionListItemModel(String applicationId, String positionId,
                                         String title, SalaryModel salary, String companyLogo,
                                         @Nullable String recommender, String companyName, int status,
                                         String date, @Nullable AppliedResumeMessageModel message,
                                         @Nullable ArrayList<AppliedResumeTimelineModel> timeline,
                                         CityModel city,
                                         EducationModel education,
                                         PositionTypeModel positionType) {
        this.applicationId = applicationId;
        this.positionId = positionId;
        this.title = title;
        this.salary = salary;
        this.companyLogo = companyLogo;
        this.recommender = recommender;
        this.companyName = companyName;
        this.status = status;
        this.date = date;
        this.message = message;
        this.timeline = timeline;
        this.city = city;
        this.education = education;
        this.positionType = positionType;

    }

    /**
     * Missing required keys throw JSONException: id and status at the top level, and id, title,
     * salary, company_logo, company_name, city_id, education_id and type inside "position".
     * recommender and date use optString, so a missing key gives a default string instead of
     * failing.
     */
    public static AppliedPositionListItemModel parse(JSONObject json) throws JSONException {
        JSONObject positionJSON = json.getJSONObject("position");
        SalaryModel salary = SalaryModel.fromJson(positionJSON.getJSONObject("salary"));
        CityModel city = CityManager.getCityById(positionJSON.getString("city_id"));
        // An education_id with no match in the degree resources becomes the "unlimited" education
        // entry rather than null.
        EducationModel education = EducationModel.fromValue(positionJSON.getInt("education_id"));
        PositionTypeModel type = PositionTypeModel.fromValue(positionJSON.getInt("type"));
        // optJSONObject returns null for a missing or non-object value, so message stays null and
        // AppliedResumeMessageModel.parse is never handed null; the timeline line below does the
        // same with optJSONArray.
        AppliedResumeMessageModel message = json.optJSONObject("message") != null ?
                AppliedResumeMessageModel.parse(json.optJSONObject("message")) : null;
        ArrayList<AppliedResumeTimelineModel> timeline = json.optJSONArray("timeline") != null ?
                AppliedResumeTimelineModel.parseList(json.optJSONArray("timeline")) : null;
        return new AppliedPositionListItemModel(json.getString("id"),
                positionJSON.getString("id"),
                positionJSON.getString("title"),
                salary,
                positionJSON.getString("company_logo"),
                json.optString("recommender"),
                positionJSON.getString("company_name"),
                json.getInt("status"),
                json.optString("date"),
                message,
                timeline,
                city,
                education,
                type);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // companyName is written before recommender, the reverse of the declaration order, and the
        // Parcel constructor reads in that same order; moving either line without the other shifts
        // every later value.
        dest.writeString(this.applicationId);
        dest.writeString(this.positionId);
        dest.writeString(this.title);
        dest.writeParcelable(this.salary, 0);
        dest.writeString(this.companyLogo);
        dest.writeString(this.companyName);
        dest.writeString(this.recommender);
        dest.writeInt(this.status);
        dest.writeString(this.date);
        // writeParcelable accepts a null message and readParcelable returns null for it, so the
        // nullable fields survive a round trip.
        dest.writeParcelable(this.message, 0);
        // writeTypedList records a null list as length -1, which createTypedArrayList turns back
        // into null rather than an empty list.
        dest.writeTypedList(this.timeline);
        dest.writeParcelable(this.city, 0);
        dest.writeParcelable(this.education, 0);
        dest.writeParcelable(this.positionType, 0);
    }

    protected AppliedPositionListItemModel(Parcel in) {
        this.applicationId = in.readString();
        this.positionId = in.readString();
        this.title = in.readString();
        // Each nested object is read with its own class's loader so the parcel can find that
        // class's CREATOR.
        this.salary = in.readParcelable(SalaryModel.class.getClassLoader());
        this.companyLogo = in.readString();
        this.companyName = in.readString();
        this.recommender = in.readString();
        this.status = in.readInt();
        this.date = in.readString();
        this.message = in.readParcelable(AppliedResumeMessageModel.class.getClassLoader());
        this.timeline = in.createTypedArrayList(AppliedResumeTimelineModel.CREATOR);
        this.city = in.readParcelable(CityModel.class.getClassLoader());
        this.education = in.readParcelable(EducationModel.class.getClassLoader());
        this.positionType = in.readParcelable(PositionTypeModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<AppliedPositionListItemModel> CREATOR = new Parcelable.Creator<AppliedPositionListItemModel>() {
        @Override
        public AppliedPositionListItemModel createFromParcel(Parcel source) {
            return new AppliedPositionListItemModel(source);
        }

        @Override
        public AppliedPositionListItemModel[] newArray(int size) {
            return new AppliedPositionListItemModel[size];
        }
    };
}
