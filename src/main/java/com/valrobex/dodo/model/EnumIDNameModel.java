/*
 * Base for id–name value types such as CompanyType and EducationModel: an int id plus a display
 * name, parceled as id then name.
 */
package com.valrobex.dodo.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class EnumIDNameModel implements Parcelable {
    public int id;
    public String name;

    public EnumIDNameModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads in the order writeToParcel writes. CompanyType and EducationModel call this through
     * super and add no fields, so this layout is their whole parcel.
     */
    public EnumIDNameModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * Ignores context and returns the stored name, which CompanyType and EducationModel already
     * read from string resources when loading.
     */
    public String getLocalizedString(Context context) {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    /**
     * Restores a plain EnumIDNameModel; the subclasses define their own CREATOR to get their own
     * type back.
     */
    public static final Parcelable.Creator<com.valrobex.dodo.model.EnumIDNameModel> CREATOR = new Parcelable.Creator<com.valrobex.dodo.model.EnumIDNameModel>() {
        @Override
        public EnumIDNameModel createFromParcel(Parcel source) {
            return new EnumIDNameModel(source);
        }

        @Override
        public EnumIDNameModel[] newArray(int size) {
            return new EnumIDNameModel[size];
        }
    };
}
