/*
 * Holds one published position entry with its applicant count, read flag and display fields.
 * parseList builds a list from a JSON array through the private parse, which checks each item
 * after building it. writeToParcel and the Parcel constructor carry all fields in the same order
 * so items can be passed between screens.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishedPositionItemModel implements Parcelable {
    public String id;
    @Nullable
    public String logo;
    public String name;
    public int appliedNumber;
    private String publishDate;
    private boolean unRead;
    public SalaryModel salary;
    public CityModel city;
    public String companyName;
    public int educationId;
    public ArrayList<String> features;
    public int type;
    public int status;

    private PublishedPositionItemModel(String id, @Nullable String logo, String name, int appliedNumber,
                                       String publishDate, boolean unRead, SalaryModel salary, CityModel city, String companyName
            , int educationId, ArrayList<String> features, int type, int status) {
        this.id = id;
        this.logo = logo;
        this.name = name;
        this.appliedNumber = appliedNumber;
        this.publishDate = publishDate;
        this.unRead = unRead;
        this.salary = salary;
        this.city = city;
        this.companyName = companyName;
        this.educationId = educationId;
        this.features = features;
        this.type = type;
        this.status = status;
    }

    /**
     * Any element that fails parse throws JSONException out of the loop, so one bad element
     * discards the whole list.
     */
    public static ArrayList<PublishedPositionItemModel> parseList(JSONArray jsonArray) throws JSONException {
        int arrLen = jsonArray.length();
        ArrayList<PublishedPositionItemModel> arr = new ArrayList<>(arrLen);
        for (int i = 0; i < arrLen; i++) {
            arr.add(parse(jsonArray.getJSONObject(i)));
        }
        return arr;
    }

    /**
     * The item is built first and then checked. A negative "applied_number" such as -1, or an
     * empty "position_id" or "name", makes it throw JSONException even though the keys were
     * present.
     */
    private static PublishedPositionItemModel parse(JSONObject jsonObject) throws JSONException {
        // "features" is a required array; each element is read as a string.
        JSONArray featuresJsonArray = jsonObject.getJSONArray("features");
        ArrayList<String> features = new ArrayList<>();
        for (int i = 0; i < featuresJsonArray.length(); i++)
            features.add(featuresJsonArray.getString(i));
        PublishedPositionItemModel item = new PublishedPositionItemModel(
                jsonObject.getString("position_id"),
                jsonObject.optString("logo"),
                jsonObject.getString("name"),
                jsonObject.getInt("applied_number"),
                jsonObject.getString("publish_date"),
                jsonObject.optBoolean("unRead", false),
                SalaryModel.fromJson(jsonObject.getJSONObject("salary")),
                CityManager.getCityById(jsonObject.getString("city_id")),
                jsonObject.getString("company_name"),
                jsonObject.getInt("education_id"),
                features,
                jsonObject.getInt("type"),
                jsonObject.getInt("status")
        );
        // Missing keys have already thrown above, so this rejects only values that were present
        // but out of range or empty.
        if (item.appliedNumber < 0 || StringUtils.isNullOrEmpty(item.id) || StringUtils.isNullOrEmpty(item.name)) {
            throw new JSONException("bad json value(applied_number or id or name is null)");
        }
        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeInt(this.appliedNumber);
        dest.writeString(this.publishDate);
        // unRead is a single byte, 1 for true, and any nonzero byte reads back as true.
        dest.writeByte(this.unRead ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.salary, 0);
        dest.writeParcelable(this.city, 0);
        dest.writeString(this.companyName);
        dest.writeInt(this.educationId);
        // Paired with createStringArrayList in the Parcel constructor, which builds a new list on
        // read.
        dest.writeStringList(this.features);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
    }

    /**
     * Reads in the order writeToParcel writes; a new field must go into both methods at the same
     * place in the sequence.
     */
    protected PublishedPositionItemModel(Parcel in) {
        this.id = in.readString();
        this.logo = in.readString();
        this.name = in.readString();
        this.appliedNumber = in.readInt();
        this.publishDate = in.readString();
        this.unRead = in.readByte() != 0;
        this.salary = in.readParcelable(SalaryModel.class.getClassLoader());
        this.city = in.readParcelable(CityModel.class.getClassLoader());
        this.companyName = in.readString();
        this.educationId = in.readInt();
        this.features = in.createStringArrayList();
        this.type = in.readInt();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<PublishedPositionItemModel> CREATOR = new Parcelable.Creator<PublishedPositionItemModel>() {
        @Override
        public PublishedPositionItemModel createFromParcel(Parcel source) {
            return new PublishedPositionItemModel(source);
        }

        @Override
        public PublishedPositionItemModel[] newArray(int size) {
            return new PublishedPositionItemModel[size];
        }
    };
}
