package com.valrobex.dodo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped school record read from the asset schools_min.json.
 */
public final class SchoolInfoModel {
    @SerializedName("name")
    private String name;

    @SerializedName("sort_key")
    private String sortKey;

    public String getName() {
        return name;
    }

    public String getSortKey() {
        return sortKey;
    }
}
