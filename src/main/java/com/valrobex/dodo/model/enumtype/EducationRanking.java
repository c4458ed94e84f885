/*
 * Lazily builds a shared table of education rankings from parallel resource arrays of labels and
 * values, and looks entries up by value or by position. getLabels, fromValue and fromIndex each
 * call initialize while their table is still null, and initialize fills labels and rankings
 * together. Entries can also pass through a Parcel by way of the parent class.
 */
package com.valrobex.dodo.model.enumtype;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.EnumIDNameModel;

public class EducationRanking extends EnumIDNameModel implements Parcelable {
    private static EducationRanking[] rankings;

    private static EducationRanking defaultRanking;

    private static String[] labels;

    public static String[] getLabels() {
        if (labels == null) initialize();
        return labels;
    }

    public static EducationRanking fromValue(int value) {
        if (rankings == null) initialize();
        for (EducationRanking r : rankings) {
            if (r.id == value) return r;
        }
        return defaultRanking;
    }

    private static void initialize() {
        Context context = DoDoApplication.getAppContext();


        labels = context.getResources().
                getStringArray(R.array.ranking_items);
        int[] values = context.getResources().
                getIntArray(R.array.ranking_values);
        // A null or mismatched array gives empty tables and a null default, so fromValue then
        // returns null and getLabels an empty array.
        if (labels == null || values == null || labels.length != values.length) {
            rankings = new EducationRanking[0];
            labels = new String[0];
            return;
        }
        rankings = new EducationRanking[values.length];
        for (int i = 0; i < values.length; ++i) {
            rankings[i] = new EducationRanking(values[i], labels[i]);
        }
        // The last entry is the fallback for unknown values, e.g. with values {1,2,3} a lookup of
        // 9 returns the ranking with value 3.
        defaultRanking = rankings[values.length - 1];
    }

    private EducationRanking(int value, String label) {
        super(value, label);
    }

    /**
     * Index is a position in resource order, not a value; out-of-range indexes, including negative
     * ones, return null.
     */
    public static EducationRanking fromIndex(int index) {
        if (rankings == null) initialize();
        if (index < 0 || index >= rankings.length) {
            return null;
        } else {
            return rankings[index];
        }
    }

    protected EducationRanking(Parcel in) {
        super(in);
    }

    public static final Creator<EducationRanking> CREATOR = new Creator<EducationRanking>() {
        @Override
        public EducationRanking createFromParcel(Parcel in) {
            return new EducationRanking(in);
        }

        @Override
        public EducationRanking[] newArray(int size) {
            return new EducationRanking[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the parent's data, which the Parcel constructor reads back.
        super.writeToParcel(dest, flags);
    }
}
