package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.api.CompanyCategories;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名企列表/公司搜索的一项
 */
public class CompanyListModel implements Parcelable {
    public String id;
    public String name;
    public String logo;
    public CityModel city;
    public CompanyType type;
    public CompanyCategoryModel category;
    public int positionCount;

    private CompanyListModel() {
    }

    public static CompanyListModel fromJson(JSONObject json) throws JSONException {
        CompanyListModel company = new CompanyListModel();
        company.id = json.getString("id");
        company.name = json.getString("name");
        company.logo = json.optString("logo");
        company.city = CityManager.getCityById(json.optString("city_id", "0"));
        company.type = CompanyType.fromValue(json.optInt("type"));
        company.category = CompanyCategories.getById(json.optString("category_id", "0"));
        company.positionCount = json.optInt("position_number");
        return company;
    }

    public static ArrayList<CompanyListModel> fromJsonArray(JSONArray array) throws JSONException {
        ArrayList<CompanyListModel> companies = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            companies.add(fromJson(array.getJSONObject(i)));
        }
        return companies;
    }

    protected CompanyListModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.logo = in.readString();
        this.city = in.readParcelable(CityModel.class.getClassLoader());
        this.type = in.readParcelable(CompanyType.class.getClassLoader());
        this.category = in.readParcelable(CompanyCategoryModel.class.getClassLoader());
        this.positionCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeParcelable(this.city, 0);
        dest.writeParcelable(this.type, 0);
        dest.writeParcelable(this.category, 0);
        dest.writeInt(this.positionCount);
    }

    public static final Parcelable.Creator<CompanyListModel> CREATOR = new Parcelable.Creator<CompanyListModel>() {
        public CompanyListModel createFromParcel(Parcel source) {
            return new CompanyListModel(source);
        }

        public CompanyListModel[] newArray(int size) {
            return new CompanyListModel[size];
        }
    };
}
