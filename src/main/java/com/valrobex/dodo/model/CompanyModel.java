/*
 * Turns a company JSON object into a model. fromJson reads every key with opt getters and passes
 * the raw values to the private constructor. The constructor resolves city, scale, category and
 * company type through their lookup helpers, and rewrites line breaks in the description. A lookup
 * runs only when a value was supplied, so its field stays null when the constructor gets null or a
 * non-positive scale. followed defaults to false.
 */
package com.valrobex.dodo.model;

import android.support.annotation.Nullable;

import com.valrobex.dodo.api.CompanyCategories;
import com.valrobex.dodo.model.enumtype.CompanyScaleModel;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class CompanyModel {
    public String companyId;
    @Nullable
    public String logoUrl;
    @Nullable
    public String name;
    @Nullable
    private String phone;
    @Nullable
    private String email;
    @Nullable
    public CityModel city;
    @Nullable
    public String website;
    @Nullable
    public String description;
    @Nullable
    public CompanyScaleModel scale;
    @Nullable
    public CompanyCategoryModel category;
    @Nullable
    public CompanyType companyType;

    public boolean followed;

    /**
     * Takes raw ids and codes rather than resolved objects. A scaleValue at or below zero, or a
     * null companyTypeValue, means the value is absent.
     */
    private CompanyModel(String companyId,
                         @Nullable String name,
                         @Nullable String logoUrl,
                         @Nullable String phone,
                         @Nullable String email,
                         @Nullable String cityId,
                         @Nullable String website,
                         @Nullable String description,
                         int scaleValue,
                         @Nullable String categoryId,
                         @Nullable Integer companyTypeValue,
                         boolean followed) {

        this.companyId = companyId;
        this.logoUrl = logoUrl;
        this.name = name;
        this.phone = phone;
        this.email = email;
        // Stores whatever CityManager.getCityById returns for the id.
        if (cityId != null) {
            this.city = CityManager.getCityById(cityId);
        }
        this.website = website;
        // Newlines become HTML break tags, so "Line1\nLine2" becomes "Line1<br/>Line2". A null
        // description stays null.
        this.description = description != null
                ? description.replace("\n", "<br/>")
                : description;
        // Only positive values are looked up. The -1 that fromJson passes for a missing "scale"
        // key leaves scale null, and so does 0.
        if (scaleValue > 0) {
            this.scale = CompanyScaleModel.fromValue(scaleValue);
        }
        if (categoryId != null) {
            this.category = CompanyCategories.getById(categoryId);
        }
        // Null means there was no usable "type". Otherwise the code is mapped with
        // CompanyType.fromValue.
        if (companyTypeValue != null) {
            this.companyType = CompanyType.fromValue(companyTypeValue);
        }
        this.followed = followed;
    }

    /**
     * The id comes from the caller, not the JSON. "type" is first probed with a -1 default and
     * re-read only when present, so a missing key reaches the constructor as null. A stored value
     * of -1 is treated the same way.
     */
    public static CompanyModel fromJson(String id, JSONObject json) throws JSONException {
        return new CompanyModel(
                id,
                json.optString("name"),
                json.optString("logo"),
                json.optString("tel"),
                json.optString("email"),
                json.optString("city_id"),
                json.optString("site"),
                json.optString("description"),
                json.optInt("scale", -1),
                json.optString("category_id"),
                json.optInt("type", -1) != -1
                        ? json.optInt("type")
                        : null,
                json.optBoolean("followed", false)
        );
    }
}
