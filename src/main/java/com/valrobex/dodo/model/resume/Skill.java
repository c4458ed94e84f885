package com.valrobex.dodo.model.resume;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明：技能证书类
 */
public class Skill implements Parcelable {

    public String id = null;
    public String name = null;
    public String date = null;
    public String content = null;

    public Skill() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.date);
        dest.writeString(this.content);
    }

    protected Skill(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.date = in.readString();
        this.content = in.readString();
    }

    public static final Creator<Skill> CREATOR = new Creator<Skill>() {
        public Skill createFromParcel(Parcel source) {
            return new Skill(source);
        }

        public Skill[] newArray(int size) {
            return new Skill[size];
        }
    };
}
