/*
 * Maps each gender to an integer code and a string resource, and converts codes and ordinals back
 * to constants. It also builds arrays of localized labels whose index matches the ordinal.
 */
package com.valrobex.dodo.model.enumtype;

import android.content.Context;
import android.support.annotation.Nullable;

import com.valrobex.dodo.R;

public enum Gender {
    Male(1, R.string.gender_male),
    Female(2, R.string.gender_female),
    UNKNOWN(-1, R.string.gender_unknown);
    private int postValue;
    private int resId;

    Gender(int postValue, int genderRes) {
        this.postValue = postValue;
        this.resId = genderRes;
    }

    /**
     * Looks up by declaration position, 0 for Male through 2 for UNKNOWN. Unlike fromPostValue,
     * fromOrdinal(1) gives Female, and out-of-range input gives null.
     */
    @Nullable
    public static Gender fromOrdinal(int ordinal) {
        for (Gender g : Gender.values()) {
            if (g.ordinal() == ordinal) {
                return g;
            }
        }
        return null;
    }

    @Nullable
    public static Gender fromPostValue(int postValue) {
        for (Gender g : Gender.values()) {
            if (g.getPostValue() == postValue) {
                return g;
            }
        }
        return null;
    }

    public static String[] getLocalizedStringArrayWithoutUnknownType(Context context) {
        return new String[]{Male.getLocalizedString(context), Female.getLocalizedString(context)};
    }

    /**
     * Index i holds the label of ordinal i, so a chosen position can be passed straight to
     * fromOrdinal.
     */
    public static String[] getLocalizedStringArray(Context context) {
        Gender[] genders = Gender.values();
        String[] genderStrings = new String[genders.length];
        for (int i = 0; i < genderStrings.length; i++) {
            genderStrings[i] = genders[i].getLocalizedString(context);
        }
        return genderStrings;
    }

    public int getPostValue() {
        return postValue;
    }

    public String getLocalizedString(Context context) {
        return context.getString(resId);
    }

    /**
     * Returns the post value, so concatenating Female yields "2", not its name.
     */
    @Override
    public String toString() {
        return String.valueOf(postValue);
    }

}
