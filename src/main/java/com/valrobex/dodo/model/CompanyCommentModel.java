package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公司评论
 */
public class CompanyCommentModel implements Parcelable {
    public String userId;
    public String avatar;
    public String userName;
    public String postDate;
    public String content;
    public boolean anonymous;

    public CompanyCommentModel(String userId, String avatar, String userName, String postDate, String content, boolean anonymous) {
        this.userId = userId;
        this.avatar = avatar;
        this.userName = userName;
        this.postDate = postDate;
        this.content = content;
        this.anonymous = anonymous;
    }

    protected CompanyCommentModel(Parcel in) {
        this.userId = in.readString();
        this.avatar = in.readString();
        this.userName = in.readString();
        this.postDate = in.readString();
        this.content = in.readString();
        this.anonymous = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.avatar);
        dest.writeString(this.userName);
        dest.writeString(this.postDate);
        dest.writeString(this.content);
        dest.writeByte(this.anonymous ? (byte) 1 : (byte) 0);
    }

    public static final Creator<CompanyCommentModel> CREATOR = new Creator<CompanyCommentModel>() {
        public CompanyCommentModel createFromParcel(Parcel source) {
            return new CompanyCommentModel(source);
        }

        public CompanyCommentModel[] newArray(int size) {
            return new CompanyCommentModel[size];
        }
    };
}
