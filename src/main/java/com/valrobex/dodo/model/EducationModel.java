/*
 * Provides education levels as id–name pairs loaded lazily from the degree resource arrays, with
 * an "unlimited" level of id 0 returned for unknown values. Calling fromValue, getNames or
 * getByIndex fills the static cache on first use. Names and levels share indexes, so getNames()[i]
 * is the name of getByIndex(i).
 */
package com.valrobex.dodo.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;

public class EducationModel extends EnumIDNameModel implements Parcelable {


    private static EducationModel[] levels;
    private static String[] levelNames;
    private static EducationModel unlimitedEducation;

    /**
     * Private, so instances come only from loadItems and from parcel restoration.
     */
    private EducationModel(int value, String label) {
        super(value, label);
    }

    public static EducationModel fromValue(int value) {
        if (levels == null) {
            loadItems();
        }
        // On a match the cached instance is returned, so repeated calls with the same value give
        // the same object.
        for (EducationModel n : levels)
            if (n.id == value)
                return n;
        return unlimitedEducation;
    }

    public static String[] getNames() {
        if (levelNames == null) {
            loadItems();
        }
        return levelNames;
    }

    public static EducationModel getByIndex(int index) {
        if (levels == null) {
            loadItems();
        }
        // An index below 0 or at or past the length gives null, as does any index when the cache
        // is empty.
        if (index >= 0 && index < levels.length) {
            return levels[index];
        } else {
            return null;
        }
    }

    private static void loadItems() {
        Context context = DoDoApplication.getAppContext();
        // Built before the arrays are checked, so the fallback exists even when the resources are
        // rejected.
        unlimitedEducation = new EducationModel(0, context.getString(R.string.unlimited));
        levelNames = context.getResources().getStringArray(R.array.degree_items);
        int[] levelValues = context.getResources().getIntArray(R.array.degree_values);
        // If either array is missing or the lengths differ, both caches are set empty rather than
        // left null, so later calls skip reloading.
        if (levelNames != null && levelValues != null && levelNames.length == levelValues.length) {
            levels = new EducationModel[levelValues.length];
            for (int i = 0; i < levelValues.length; i++) {
                levels[i] = new EducationModel(levelValues[i], levelNames[i]);
            }
        } else {
            levels = new EducationModel[]{};
            levelNames = new String[]{};
        }
    }

    /**
     * Reads id then name through the base class; this class adds no parcel fields.
     */
    protected EducationModel(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<EducationModel> CREATOR = new Parcelable.Creator<EducationModel>() {
        @Override
        public EducationModel createFromParcel(Parcel source) {
            return new EducationModel(source);
        }

        @Override
        public EducationModel[] newArray(int size) {
            return new EducationModel[size];
        }
    };
}
