/*
 * Provides the fixed list of position types, loaded from app resources on first use and cached in
 * static fields. initTypes puts a catch-all unlimited type at index 0 of both types and names,
 * then adds one entry per resource name and value pair. The lookups skip or shift past that first
 * slot. Each public accessor calls initTypes when the cache is empty, which needs
 * DoDoApplication.getAppContext to return a context.
 */
package com.valrobex.dodo.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;

import java.util.ArrayList;
import java.util.List;

public class PositionTypeModel extends EnumIDNameModel implements Parcelable {
    public static PositionTypeModel unlimitedType;
    private static List<String> names;
    private static PositionTypeModel[] types;


    public static final Parcelable.Creator<PositionTypeModel> CREATOR = new Parcelable.Creator<PositionTypeModel>() {
        public PositionTypeModel createFromParcel(Parcel in) {
            return new PositionTypeModel(in);
        }

        public PositionTypeModel[] newArray(int size) {
            return new PositionTypeModel[size];
        }
    };

    private PositionTypeModel(int id, String name) {
        super(id, name);
    }

    protected PositionTypeModel(Parcel in) {
        super(in);
    }

    public static String[] getNames() {
        if (names == null) {
            initTypes();
        }
        // With three resource entries, names holds four strings and this returns the last three.
        String[] array = new String[names.size() - 1];//去掉不限
        return names.subList(1, names.size()).toArray(array);
    }

    /**
     * With three resource entries this returns the middle two, dropping the catch-all and the last
     * type.
     */
    public static String[] getNamesWithoutLast() {
        if (names == null) {
            initTypes();
        }
        String[] array = new String[names.size() - 2];//去掉不限以及最后一个
        return names.subList(1, names.size() - 1).toArray(array);
    }

    /**
     * Unknown values fall back to unlimitedType; a value equal to the catch-all's id matches
     * types[0] first.
     */
    public static PositionTypeModel fromValue(int value) {
        if (types == null) {
            initTypes();
        }
        for (PositionTypeModel type : types) {
            if (type.id == value) {
                return type;
            }
        }
        return unlimitedType;
    }

    public static PositionTypeModel getByIndex(int index) {
        // Shifts past the catch-all slot: index 0 gives the first resource type, -1 gives
        // unlimitedType, and any index past the end gives null.
        int i = index + 1; // 去掉不限
        if (types == null) {
            initTypes();
        }
        if (i >= 0 && i < types.length)
            return types[i];
        else
            return null;
    }

    private static void initTypes() {
        Context context = DoDoApplication.getAppContext();
        unlimitedType = new PositionTypeModel(context.getResources().getInteger(R.integer.objective_work_type_unlimited), context.getString(R.string.unlimited));
        String[] strings = context.getResources().getStringArray(R.array.work_type_name_items);
        int[] ints = context.getResources().getIntArray(R.array.work_type_value_items);
        // Names and values are paired by position, so both resource arrays must have equal length;
        // otherwise types and names stay empty.
        if (strings != null && ints != null && strings.length == ints.length) {
            types = new PositionTypeModel[ints.length + 1];
            names = new ArrayList<>(ints.length + 1);

            types[0] = unlimitedType;
            names.add(unlimitedType.name);
            for (int i = 0; i < ints.length; i++) {
                PositionTypeModel type = new PositionTypeModel(ints[i], strings[i]);
                types[i + 1] = type;
                names.add(type.name);
            }
        } else {
            types = new PositionTypeModel[0];
            names = new ArrayList<>();
        }
    }
}
