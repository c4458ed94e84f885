/*
 * Gson-mapped city record (id and name), read from the JSON keys named in the annotations.
 * Parcelable so that screens can pass a chosen city along; two cities are equal when their ids are.
 */
package com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class CityModel implements Parcelable {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    public CityModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected CityModel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof CityModel))
            return false;
        CityModel other = (CityModel) o;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public final int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public final String toString() {
        return "CityModel [id=" + id + ", name=" + name + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<CityModel> CREATOR = new Creator<CityModel>() {
        @Override
        public CityModel createFromParcel(Parcel in) {
            return new CityModel(in);
        }

        @Override
        public CityModel[] newArray(int size) {
            return new CityModel[size];
        }
    };
}
