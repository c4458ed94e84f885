/*
 * Provides a lazily built, shared table of company scale entries read from parallel resource
 * arrays of names and ids, and lets entries pass through a Parcel. fromValue builds the table on
 * first call using the application context, then searches it linearly by id and falls back to the
 * first entry. Parceling is delegated entirely to the parent class.
 */
package com.valrobex.dodo.model.enumtype;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.EnumIDNameModel;

public class CompanyScaleModel extends EnumIDNameModel implements Parcelable {
    private static CompanyScaleModel[] scales;
    private static CompanyScaleModel defaultScale;

    private CompanyScaleModel(int id, String name) {
        super(id, name);
    }

    public static CompanyScaleModel fromValue(int id) {
        if (scales == null) {
            Context context = DoDoApplication.getAppContext();
            String[] names = context.getResources().getStringArray(R.array.scale_items);
            int[] ids = context.getResources().getIntArray(R.array.scale_values);
            // Names and ids pair up by index, so a null or mismatched array leaves an empty table
            // and defaultScale null, making every lookup return null.
            if (names != null && ids != null && names.length == ids.length) {
                scales = new CompanyScaleModel[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    scales[i] = new CompanyScaleModel(ids[i], names[i]);
                }
                defaultScale = scales[0];
            } else {
                scales = new CompanyScaleModel[0];
            }
        }
        for (CompanyScaleModel scale : scales) {
            if (scale.id == id) {
                return scale;
            }
        }
        // With a filled table, an unknown id such as -1 yields the first entry.
        return defaultScale;
    }

    protected CompanyScaleModel(Parcel in) {
        super(in);
    }

    public static final Creator<CompanyScaleModel> CREATOR = new Creator<CompanyScaleModel>() {
        @Override
        public CompanyScaleModel createFromParcel(Parcel in) {
            return new CompanyScaleModel(in);
        }

        @Override
        public CompanyScaleModel[] newArray(int size) {
            return new CompanyScaleModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the parent's data; the Parcel constructor reads it back through the parent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
