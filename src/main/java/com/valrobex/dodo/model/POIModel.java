/*
 * Represents a place entry with a name, address and city, either parsed from a JSON search result
 * or typed in by the user, plus a selection flag for the UI. formatKey builds a combined string
 * key, and equals treats two entries as the same place when their city and name match. Only name,
 * address, city and selected are parceled.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POIModel implements Parcelable {

    public String name = "";
    public String address = "";

    private String city = "";
    public boolean selected = false;

    /**
     * True only for entries made by fromName.
     */
    public boolean userInput = false;

    public POIModel() {
    }

    /**
     * userInput is not read from the parcel, so a restored entry always has it false.
     */
    protected POIModel(Parcel in) {
        name = in.readString();
        address = in.readString();
        city = in.readString();
        selected = in.readInt() == 1;
        userInput = false;
    }

    public static final Creator<POIModel> CREATOR = new Creator<POIModel>() {
        @Override
        public POIModel createFromParcel(Parcel in) {
            return new POIModel(in);
        }

        @Override
        public POIModel[] newArray(int size) {
            return new POIModel[size];
        }
    };

    /**
     * Address and city keep their empty-string defaults.
     */
    public static POIModel fromName(String name) {
        POIModel model = new POIModel();
        model.name = name;
        model.userInput = true;
        return model;
    }

    public static POIModel parse(JSONObject json) throws JSONException {
        POIModel model = new POIModel();
        model.name = json.getString("name");
        model.address = json.getString("address");
        model.city = json.getString("city");
        return model;
    }

    /**
     * Elements that are not objects, or that lack name, address or city, are left out, and the
     * rest of the list is still returned.
     */
    public static ArrayList<POIModel> parseList(JSONArray json) {
        int length = json.length();
        ArrayList<POIModel> poiModels = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            try {
                poiModels.add(parse(json.getJSONObject(i)));
            } catch (JSONException e) {
                e.getMessage();
            }
        }
        return poiModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeInt(selected ? 1 : 0);
    }

    /**
     * Null fields become empty text, so city "X", name "Y" and a null address give "X|Y|".
     */
    public final String formatKey() {
        return String.format("%s|%s|%s",
                city != null ? city : "",
                name != null ? name : "",
                address != null ? address : "");
    }

    @Override
    public boolean equals(Object o) {
        // Only an object of exactly the POIModel class is compared field by field, on city and
        // name, ignoring address; anything else falls back to Object.equals, which is identity.
        if (o != null && o.getClass().equals(POIModel.class)) {
            POIModel aPOI = (POIModel) o;
            return city.equals(aPOI.city) && name.equals(aPOI.name);
        }
        return super.equals(o);
    }
}
