/*
 * Holds a company category as a string id and a display name, mapped to the "id" and "name" JSON
 * keys through Gson annotations, and passable between components as a Parcelable.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class CompanyCategoryModel implements Parcelable {

    /**
     * May be null; writeString and readString carry a null id through a parcel unchanged.
     */
    @SerializedName("id")
    @Nullable
    public String id;
    @SerializedName("name")
    public String name;

    public CompanyCategoryModel(@Nullable String id, String name) {
        this.id = id;
        this.name = name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id then name, the order the Parcel constructor reads.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected CompanyCategoryModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<CompanyCategoryModel> CREATOR = new Parcelable.Creator<CompanyCategoryModel>() {
        @Override
        public CompanyCategoryModel createFromParcel(Parcel source) {
            return new CompanyCategoryModel(source);
        }

        @Override
        public CompanyCategoryModel[] newArray(int size) {
            return new CompanyCategoryModel[size];
        }
    };

    /**
     * Returns the display name, so code that renders the object as text shows the category's name;
     * a null name gives null.
     */
    @Override
    public String toString() {
        return name;
    }
}
