/*
 * Gson-mapped province record that holds a name and its list of cities, read from the JSON keys
 * named in the annotations.
 */
package com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ProvinceModel {
    @SerializedName("name")
    public String name;

    @SerializedName("cities")
    public List<CityModel> cities;

    @Override
    public final String toString() {
        return "ProvinceModel [name=" + name + ", cities=" + cities + "]";
    }
}
