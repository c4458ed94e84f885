/*
 * Describes one applicant in a list of received resumes: user details, city, education level,
 * whether the applicant was recommended, and the application status. parseList builds entries from
 * a JSON array, where the label id sits on each element and the user details sit in its nested
 * "user" object. For parceling, the gender, city, education and status are stored as their ids or
 * codes and looked up again on read through GenderType, CityManager, EducationModel and
 * ApplyStatus.
 */
package com.valrobex.dodo.model.resume;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.model.EducationModel;
import com.valrobex.dodo.model.enumtype.GenderType;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResumeLabelModel implements Parcelable {
    public String userId;
    public String userName;
    public GenderType gender;
    public int age;
    public String description;
    public String avatar;
    public CityModel city;
    public EducationModel education;
    public boolean recommended;
    public ApplyStatus status;
    public String labelId;

    ResumeLabelModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * gender, city, education and status are dereferenced here, so all four must be non-null
     * before writing. Each field's position must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.gender.value);
        dest.writeInt(this.age);
        dest.writeString(this.description);
        dest.writeString(this.avatar);
        dest.writeString(this.city.id);
        dest.writeInt(this.education.id);
        // The boolean travels as an int, 1 for true and 0 for false, and is read back as "== 1".
        dest.writeInt(this.recommended ? 1 : 0);
        dest.writeInt(this.status.code);
        dest.writeString(this.labelId);
    }

    protected ResumeLabelModel(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.gender = GenderType.fromValue(in.readInt());
        this.age = in.readInt();
        this.description = in.readString();
        this.avatar = in.readString();
        // The city is restored by looking its id up in CityManager rather than being parceled
        // itself.
        this.city = CityManager.getCityById(in.readString());
        this.education = EducationModel.fromValue(in.readInt());
        this.recommended = in.readInt() == 1;
        this.status = ApplyStatus.fromCode(in.readInt());
        this.labelId = in.readString();
    }

    public static final Parcelable.Creator<ResumeLabelModel> CREATOR = new Parcelable.Creator<ResumeLabelModel>() {
        public ResumeLabelModel createFromParcel(Parcel source) {
            return new ResumeLabelModel(source);
        }

        public ResumeLabelModel[] newArray(int size) {
            return new ResumeLabelModel[size];
        }
    };

    /**
     * Application states and their display labels. The numeric code is the value used in JSON and
     * in Parcels.
     */
    public enum ApplyStatus{


        Unread(0,"未读"),
        Read(1,"被查看"),
        Interest(2,"面试通知"),
        NoInterest(3,"不合适");
        int code;
        public String label;

        ApplyStatus(int code,String label){
            this.code=code;
            this.label=label;
        }
        /**
         * Any unknown code, such as 7 or -1, falls back to Unread instead of failing.
         */
        public static ApplyStatus fromCode(int code){
            switch (code){
                case 0:return Unread;
                case 1:return Read;
                case 2:return Interest;
                case 3:return NoInterest;
                default:return Unread;
            }
        }
    }

    /**
     * Not per element: a missing key or a failed education lookup throws JSONException and
     * discards the whole list. The status goes through ApplyStatus.fromCode, so an unknown status
     * code becomes Unread rather than an error.
     */
    public static ArrayList<ResumeLabelModel> parseList(JSONArray data) throws JSONException {
        ArrayList<ResumeLabelModel> resumeList = new ArrayList<>(data.length());
        for (int i = 0; i < data.length(); i++) {
            JSONObject labelJson = data.getJSONObject(i);
            ResumeLabelModel resumeLabelModel = new ResumeLabelModel();
            resumeLabelModel.labelId = labelJson.getString("id");
            JSONObject userInfo = labelJson.getJSONObject("user");
            resumeLabelModel.userId = userInfo.getString("id");
            resumeLabelModel.userName = userInfo.getString("name");
            resumeLabelModel.gender = GenderType.fromValue(userInfo.getInt("sex"));
            resumeLabelModel.age = userInfo.getInt("age");
            resumeLabelModel.description = userInfo.getString("description");
            resumeLabelModel.avatar = userInfo.getString("avatar");
            resumeLabelModel.city = CityManager.getCityById(userInfo.getString("city_id"));
            resumeLabelModel.education = EducationModel.fromValue(userInfo.getInt("education_id"));
            // A null education would later break writeToParcel, so an unknown education_id is
            // rejected here as a JSON error.
            if (resumeLabelModel.education == null) {
                throw new JSONException("load education_id failed");
            }
            resumeLabelModel.recommended = labelJson.getBoolean("recommended");
            resumeLabelModel.status = ApplyStatus.fromCode(labelJson.getInt("status"));

            resumeList.add(resumeLabelModel);
        }
        return resumeList;
    }


    /**
     * Relies on status being set, which parseList and the Parcel constructor both do.
     */
    public final boolean isUnread() {
        return status.equals(ApplyStatus.Unread);
    }
}
