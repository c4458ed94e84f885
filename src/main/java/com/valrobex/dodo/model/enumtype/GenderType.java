/*
 * Maps numeric gender codes and ordinal positions to genders with localized labels, where -1 marks
 * an unknown gender.
 */
package com.valrobex.dodo.model.enumtype;

import android.content.Context;
import android.support.annotation.Nullable;

import com.valrobex.dodo.R;

/**
 * 性别
 */
public enum GenderType {
    Male(1,R.string.gender_male),Female(2,R.string.gender_female),UNKNOWN(-1,R.string.gender_unknown);
    public int value;
    private int labelRes;
    GenderType(int value,int labelRes) {
        this.value=value;
        this.labelRes=labelRes;
    }

    @Nullable
    public static GenderType fromOrdinal(int ordinal){
        for (GenderType g:values()){
            if(g.ordinal()==ordinal) return g;
        }
        return null;
    }

    @Nullable
    public static GenderType fromValue(int value){
        for (GenderType g:values()){
            if(g.value==value) return g;
        }
        return null;
    }

    /**
     * Returns the code, e.g. "-1" for UNKNOWN.
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public String getLabel(Context context){
        return context.getString(labelRes);
    }

    /**
     * Lists only Male then Female, so UNKNOWN is not offered; positions 0 and 1 match fromOrdinal.
     */
    public static String[] getLabels(Context context){
       return new String[]{
               Male.getLabel(context),
               Female.getLabel(context)
       };
    }


}
