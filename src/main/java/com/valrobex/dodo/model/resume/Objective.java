package com.valrobex.dodo.model.resume;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.api.CategoryDataSource;
import com.valrobex.dodo.model.PositionCategoryModel;
import com.valrobex.dodo.model.PositionTypeModel;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：求职意向 (工作类型, 城市, 职位类别)
 */
public class Objective implements Parcelable, ResumeEntry {

    public PositionTypeModel type = null;
    public ArrayList<CityModel> cities = new ArrayList<>();
    public ArrayList<PositionCategoryModel> categories = new ArrayList<>();

    public Objective() {
    }

    public static Objective parse(JSONObject obj) throws JSONException {
        Objective objective = new Objective();
        objective.type = PositionTypeModel.fromValue(obj.optInt("type", 0));
        JSONArray cityIds = obj.optJSONArray("cities");
        if (cityIds != null) {
            for (int i = 0; i < cityIds.length(); i++) {
                objective.cities.add(CityManager.getCityById(cityIds.getString(i)));
            }
        }
        JSONArray categoryIds = obj.optJSONArray("categories");
        if (categoryIds != null) {
            for (int i = 0; i < categoryIds.length(); i++) {
                objective.categories.add(CategoryDataSource.getById(categoryIds.getString(i)));
            }
        }
        return objective;
    }

    @Override
    public final String getSummary() {
        return type == null ? null : type.name;
    }

    @Override
    public final String getDetails(Context context) {
        StringBuilder details = new StringBuilder();
        if (type != null) {
            details.append(type.name);
        }
        for (CityModel city : cities) {
            details.append(' ').append(city.name);
        }
        for (PositionCategoryModel category : categories) {
            details.append(' ').append(category.categoryName);
        }
        return details.toString().trim();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.type, 0);
        dest.writeTypedList(this.cities);
        dest.writeTypedList(this.categories);
    }

    protected Objective(Parcel in) {
        this.type = in.readParcelable(PositionTypeModel.class.getClassLoader());
        this.cities = in.createTypedArrayList(CityModel.CREATOR);
        this.categories = in.createTypedArrayList(PositionCategoryModel.CREATOR);
    }

    public static final Creator<Objective> CREATOR = new Creator<Objective>() {
        public Objective createFromParcel(Parcel source) {
            return new Objective(source);
        }

        public Objective[] newArray(int size) {
            return new Objective[size];
        }
    };
}
