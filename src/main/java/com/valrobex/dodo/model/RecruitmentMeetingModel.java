/*
 * Carries one recruitment meeting between Android components as a Parcelable. writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The type enum travels as its ordinal, with -1 for null. Price
 * travels as a nullable boxed value.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecruitmentMeetingModel implements Parcelable {
    public String title;
    public MeetingType type;
    public String location;
    public String startDate;
    public String endDate;
    private Double price;
    public String description;
    private String contact;
    public int capacity;
    public String coverUrl;

    // Fields in parcel order hold id, type, title, city, address, distance, time, contact, attendee count and
    // company id, as JobFairActivity and WillPreachActivity read them; the getters name them so.
    public String getTitle() { return location; }

    public MeetingType getType() { return type; }

    public String getCity() { return startDate; }

    /**
     * Returns the boxed value, so callers get null when it was never set.
     */
    public Double getDistance() { return price; }

    public String getTime() { return description; }

    public int getPeopleWantToAttend() { return capacity; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // Ordinal encoding ties the parcel to MeetingType's declaration order. Reordering the
        // constants changes which type a reader gets back.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.location);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        // writeValue records a type tag, so a null price survives the round trip, which a plain
        // double write could not do.
        dest.writeValue(this.price);
        dest.writeString(this.description);
        dest.writeString(this.contact);
        dest.writeInt(this.capacity);
        dest.writeString(this.coverUrl);
    }

    protected RecruitmentMeetingModel(Parcel in) {
        this.title = in.readString();
        int tmpType = in.readInt();
        // -1 restores null. Any other value indexes values(), so it must be an ordinal written by
        // writeToParcel.
        this.type = tmpType == -1 ? null : MeetingType.values()[tmpType];
        this.location = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        // Pairs with the writeValue above; the value comes back as a Double or null.
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.description = in.readString();
        this.contact = in.readString();
        this.capacity = in.readInt();
        this.coverUrl = in.readString();
    }

    public static final Creator<RecruitmentMeetingModel> CREATOR = new Creator<RecruitmentMeetingModel>() {
        @Override
        public RecruitmentMeetingModel createFromParcel(Parcel source) {
            return new RecruitmentMeetingModel(source);
        }

        @Override
        public RecruitmentMeetingModel[] newArray(int size) {
            return new RecruitmentMeetingModel[size];
        }
    };

    /**
     * Each constant keeps a string value that toString returns, so TYPE_JOB_FAIR prints as
     * "job_fair".
     */
    public enum MeetingType {
        TYPE_JOB_FAIR("job_fair"), TYPE_WILL_PREACH("will_preach");
        public String value;

        MeetingType(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return this.value;
        }

    }
}
