/*
 * Provides the set of company types as id–name pairs, loaded lazily from app resources, with an
 * "unlimited" entry of id 0 for unknown values. The first call to fromValue, getNames or
 * getByIndex fills the static cache from two parallel resource arrays, one of names and one of
 * ids. getNames and getByIndex share indexes, so a position chosen from the name list maps back to
 * its type.
 */
package com.valrobex.dodo.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;

public class CompanyType extends EnumIDNameModel implements Parcelable {


    private static CompanyType[] types;
    private static String[] typeNames;
    private static CompanyType unlimitedType;

    /**
     * Private, so new instances come only from loadItems and from parcel restoration through
     * CREATOR.
     */
    private CompanyType(int id, String name) {
        super(id, name);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates to EnumIDNameModel, so the parcel holds id then name; restoring through
        // CREATOR gives a new CompanyType object, not the cached one.
        super.writeToParcel(dest, flags);
    }

    protected CompanyType(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CompanyType> CREATOR = new Parcelable.Creator<CompanyType>() {
        @Override
        public CompanyType createFromParcel(Parcel source) {
            return new CompanyType(source);
        }

        @Override
        public CompanyType[] newArray(int size) {
            return new CompanyType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * 根据 value 获取对应的 CompanyType
     *
     * @param value 枚举输入的 value
     * @return 对应的 CompanyType，找不到时返回“不限”类型
     */

    public static CompanyType fromValue(int value) {
        if (types == null) {
            loadItems();
        }
        // A linear scan. With ids {1, 2}, fromValue(2) returns the cached second entry, and
        // fromValue(9) falls through to unlimitedType.
        for (CompanyType n : types) {
            if (n.id == value)
                return n;
        }
        return unlimitedType;
    }

    public static String[] getNames() {
        if (typeNames == null)
            loadItems();
        return typeNames;
    }


    public static CompanyType getByIndex(int index) {
        if (types == null) {
            loadItems();
        }
        // Out-of-range indexes, including -1, return null instead of throwing; when the resources
        // were rejected the array is empty and every index returns null.
        if (index >= 0 && index < types.length) {
            return types[index];
        } else {
            return null;
        }
    }


    private static void loadItems() {
        Context context = DoDoApplication.getAppContext();
        // unlimitedType is built first, so it exists even when the resource arrays are rejected
        // below.
        unlimitedType = new CompanyType(0, context.getString(R.string.unlimited));
        typeNames = context.getResources().getStringArray(R.array.company_type_items);
        int[] typeValues = context.getResources().getIntArray(R.array.company_type_values);
        // Ids and names must line up one to one. If either array is missing or their lengths
        // differ, both caches become empty: fromValue then only returns unlimitedType and getNames
        // returns an empty array.
        if (typeNames != null && typeValues != null && typeNames.length == typeValues.length) {
            types = new CompanyType[typeValues.length];
            for (int i = 0; i < typeValues.length; i++) {
                types[i] = new CompanyType(typeValues[i], typeNames[i]);
            }
        } else {
            types = new CompanyType[]{};
            typeNames = new String[]{};
        }
    }

}
