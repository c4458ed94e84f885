/*
 * Represents one position category read from server JSON, keeping its child categories as the raw
 * JSON array until they are asked for. parse and parseList build instances from JSON objects.
 * getOptions parses the stored children on each call, optionally with a catch-all entry first, and
 * toIdMap indexes those children by id. The Parcelable methods write the child array as JSON text
 * so an instance can be rebuilt with the same children.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionCategoryModel implements Parcelable {
    /**
     * value Id, nullable
     */
    @SerializedName("id")
    @Nullable
    public String categoryId;
    /**
     * value Name
     */
    @SerializedName("name")
    public String categoryName;

    /**
     * contain sub Categories json array
     */
    @SerializedName("list")
    private JSONArray subCategories;

    public PositionCategoryModel(@Nullable String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    private PositionCategoryModel(@Nullable String categoryId, String categoryName, JSONArray subCategories) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.subCategories = subCategories;
    }

    public static ArrayList<PositionCategoryModel> parseList(JSONArray jsonArray) throws JSONException {
        ArrayList<PositionCategoryModel> list = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(parse(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    /**
     * "id" is required and throws JSONException when absent; a missing "name" becomes an empty
     * string and a missing or non-array "list" becomes null.
     */
    public static PositionCategoryModel parse(JSONObject jsonObject) throws JSONException {
        return new PositionCategoryModel(
                jsonObject.getString("id"),
                jsonObject.optString("name"),
                jsonObject.optJSONArray("list")
        );
    }

    @Override
    public String toString() {
        return categoryName;
    }

    /**
     * Builds new objects on every call, so changes to returned models do not reach later calls.
     * With hasAll the first entry reuses this category's own id under the fixed "不限" label; a
     * parent with id "5" and two children yields ["不限"(5), child1, child2].
     */
    public final ArrayList<PositionCategoryModel> getOptions(boolean hasAll) {
        ArrayList<PositionCategoryModel> categories = new ArrayList<>();
        if (hasAll)
            categories.add(new PositionCategoryModel(categoryId, "不限"));
        try {
            if (subCategories != null && subCategories.length() > 0) {
                categories.addAll(parseList(subCategories));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * Uses direct children only, without the catch-all entry; when two children share an id, the
     * later one replaces the earlier in the map.
     */
    public final HashMap<String, PositionCategoryModel> toIdMap() {
        HashMap<String, PositionCategoryModel> map = new HashMap<>();
        ArrayList<PositionCategoryModel> list = getOptions(false);
        if (list.size() > 0) {
            for (PositionCategoryModel category : list) {
                map.put(category.categoryId, category);
            }
        }
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryName);
        // A null array is written as a null string so the reading side restores null rather than
        // an empty array.
        dest.writeString(this.subCategories == null ? null : this.subCategories.toString());
    }

    /**
     * Reads in the order writeToParcel writes; text that fails to parse as JSON leaves
     * subCategories null.
     */
    protected PositionCategoryModel(Parcel in) {
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        String subCategoriesJson = in.readString();
        if (subCategoriesJson != null) {
            try {
                this.subCategories = new JSONArray(subCategoriesJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static final Parcelable.Creator<PositionCategoryModel> CREATOR = new Parcelable.Creator<PositionCategoryModel>() {
        @Override
        public PositionCategoryModel createFromParcel(Parcel source) {
            return new PositionCategoryModel(source);
        }

        @Override
        public PositionCategoryModel[] newArray(int size) {
            return new PositionCategoryModel[size];
        }
    };
}
