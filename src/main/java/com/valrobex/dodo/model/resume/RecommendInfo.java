/*
 * Carries a recommendation on a resume: who made it (name and id) and why. parse builds it from a
 * JSON object, and the Parcel methods copy the three strings in a fixed order. The private
 * no-argument constructor limits plain creation to parse.
 */
package com.valrobex.dodo.model.resume;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendInfo  implements Parcelable {
    public String userName;
    public String userId;
    public String reason;

    private RecommendInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order userName, userId, reason must stay aligned with the read order in the Parcel
        // constructor.
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeString(this.reason);
    }

    protected RecommendInfo(Parcel in) {
        this.userName = in.readString();
        this.userId = in.readString();
        this.reason = in.readString();
    }

    public static final Parcelable.Creator<RecommendInfo> CREATOR = new Parcelable.Creator<RecommendInfo>() {
        public RecommendInfo createFromParcel(Parcel source) {
            return new RecommendInfo(source);
        }

        public RecommendInfo[] newArray(int size) {
            return new RecommendInfo[size];
        }
    };

    /**
     * All three keys are mandatory. A missing one throws JSONException to the caller instead of
     * leaving a field null.
     */
    public static RecommendInfo parse(JSONObject obj) throws JSONException {
        RecommendInfo recommendInfo = new RecommendInfo();
        recommendInfo.userName = obj.getString("user_name");
        recommendInfo.userId = obj.getString("user_id");
        recommendInfo.reason = obj.getString("reason");
        return recommendInfo;
    }
}
