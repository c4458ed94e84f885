/*
 * Holds one company from a list of followed companies: its id, logo and name, plus resolved
 * category, city, scale and type. parse reads flat JSON keys and resolves the category, city, type
 * and scale ids through their lookup helpers. The getters expose the values a list row needs. The
 * object is Parcelable, and writeToParcel and the Parcel constructor use the same field order.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.api.CompanyCategories;
import com.valrobex.dodo.model.enumtype.CompanyScaleModel;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ConcernedCompanyListItemModel implements Parcelable {

    public String id;
    public String logo;
    public String name;
    public CompanyCategoryModel category;
    private CityModel city;
    public CompanyScaleModel scale;
    private CompanyType type;

    /**
     * Leaves every field null; getLocation needs city set before it is called.
     */
    public ConcernedCompanyListItemModel() {

    }


    private ConcernedCompanyListItemModel(String id,
                                          String logo,
                                          String name,
                                          CompanyCategoryModel category,
                                          CityModel city,
                                          CompanyScaleModel scale,
                                          CompanyType type) {
        this.id = id;
        this.logo = logo;
        this.name = name;
        this.category = category;
        this.city = city;
        this.scale = scale;
        this.type = type;
    }


    public String getCompanyId() { return id; }

    public String getCompanyName() { return name; }

    public String getLogoUrl() { return logo; }

    /**
     * Reads city.name directly, so city must be non-null, as parse or a parcel may set it.
     */
    public String getLocation() { return city.name; }

    public String getFollowNumber() { return null; } // the followed list carries no follow count

    /**
     * A missing id, logo, name, category_id, city_id, type or scale throws JSONException. The two
     * ids are read as strings and type and scale as ints, so a non-numeric type or scale also
     * throws.
     */
    public static ConcernedCompanyListItemModel parse(JSONObject json) throws JSONException {
        CompanyCategoryModel category = CompanyCategories.getById(json.getString("category_id"));
        CityModel city = CityManager.getCityById(json.getString("city_id"));
        // An unknown type value becomes the "unlimited" company type, not null.
        CompanyType companyType = CompanyType.fromValue(json.getInt("type"));
        CompanyScaleModel scale = CompanyScaleModel.fromValue(json.getInt("scale"));
        return new ConcernedCompanyListItemModel(json.getString("id"),
                json.getString("logo"),
                json.getString("name"),
                category,
                city,
                scale,
                companyType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, logo, name, category, city, scale, type; the Parcel constructor must read
        // in exactly this sequence.
        dest.writeString(this.id);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeParcelable(this.category, 0);
        dest.writeParcelable(this.city, 0);
        dest.writeParcelable(this.scale, 0);
        // type is written as a CompanyType, so reading it back with CompanyType's class loader
        // goes through CompanyType.CREATOR and keeps the subclass.
        dest.writeParcelable(this.type, 0);
    }

    protected ConcernedCompanyListItemModel(Parcel in) {
        this.id = in.readString();
        this.logo = in.readString();
        this.name = in.readString();
        this.category = in.readParcelable(CompanyCategoryModel.class.getClassLoader());
        this.city = in.readParcelable(CityModel.class.getClassLoader());
        this.scale = in.readParcelable(CompanyScaleModel.class.getClassLoader());
        this.type = in.readParcelable(CompanyType.class.getClassLoader());
    }

    public static final Parcelable.Creator<ConcernedCompanyListItemModel> CREATOR = new Parcelable.Creator<ConcernedCompanyListItemModel>() {
        @Override
        public ConcernedCompanyListItemModel createFromParcel(Parcel source) {
            return new ConcernedCompanyListItemModel(source);
        }

        @Override
        public ConcernedCompanyListItemModel[] newArray(int size) {
            return new ConcernedCompanyListItemModel[size];
        }
    };
}
