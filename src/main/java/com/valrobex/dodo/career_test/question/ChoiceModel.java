/*
 * Holds one answer choice as a key and its text, and lets Android pass it between components
 * through a Parcel by writing and reading both strings.
 */
package com.valrobex.dodo.career_test.question;

import android.os.Parcel;
import android.os.Parcelable;

public class ChoiceModel implements Parcelable {
    public String key = null;
    public String value = null;

    public ChoiceModel(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public ChoiceModel(String k, String v) {
        key = k;
        value = v;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads key first and then value;
        // reordering one side alone would swap the two fields on the receiving end.
        dest.writeString(key);
        dest.writeString(value);
    }

    public static final Creator<ChoiceModel> CREATOR = new Creator<ChoiceModel>() {
        @Override
        public ChoiceModel createFromParcel(Parcel in) {
            return new ChoiceModel(in);
        }

        @Override
        public ChoiceModel[] newArray(int size) {
            return new ChoiceModel[size];
        }
    };
}
