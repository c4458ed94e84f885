/*
 * Holds the free-text self-introduction section of a resume, with its record id, filled either
 * from a JSON object or from a Parcel. As a ResumeEntry it has no summary line (getSummary returns
 * null), and its details are just the content text.
 */
package com.valrobex.dodo.model.resume;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Introduction implements Parcelable,ResumeEntry {
    public String recordId = null;
    public String content = null;

    /**
     * Both keys are required: getString throws JSONException when "id" or "content" is missing,
     * and no partial object is returned.
     */
    public static Introduction parse(JSONObject obj) throws JSONException {
        Introduction introduction = new Introduction();
        introduction.recordId = obj.getString("id");
        introduction.content = obj.getString("content");
        return introduction;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order recordId, then content, must match the protected Parcel constructor.
        dest.writeString(this.recordId);
        dest.writeString(this.content);
    }

    public Introduction() {
    }

    protected Introduction(Parcel in) {
        this.recordId = in.readString();
        this.content = in.readString();
    }

    public static final Creator<Introduction> CREATOR = new Creator<Introduction>() {
        public Introduction createFromParcel(Parcel source) {
            return new Introduction(source);
        }

        public Introduction[] newArray(int size) {
            return new Introduction[size];
        }
    };

    @Override
    public final String getSummary() {
        return null;
    }

    @Override
    public final String getDetails(Context context) {
        return content;
    }
}
