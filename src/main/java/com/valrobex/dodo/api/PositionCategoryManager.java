/*
 * Loads campus categories from the bundled asset category_campus.json with Gson into static state
 * shared by all instances. loadCategories stores the parsed wrapper and a map keyed by categoryId.
 * Each constructor lists the unlimited entry (id "0") plus every parsed category, sorted by id.
 * getById loads on first use and returns the unlimited entry for ids it cannot find.
 */
package com.valrobex.dodo.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.PositionCategoryModel;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public final class PositionCategoryManager {

    public ArrayList<PositionCategoryModel> categories;

    /**
     * Stays null when the asset cannot be read, which getById treats as an unknown id.
     */
    private static HashMap<String, PositionCategoryModel> campusById = null;
    private static PositionCategoryModel unlimitedCategory = null;

    public PositionCategoryManager() {
        initCategories();
    }

    /**
     * The byte argument is ignored; this behaves like the no-argument constructor.
     */
    public PositionCategoryManager(byte ignored) {
        initCategories();
    }

    public static PositionCategoryModel getById(@NonNull String categoryId) {
        if(campusById == null) {
            loadCategories();
        }
        // Ids not in the map, or every id after a failed load, resolve to the unlimited entry.
        return campusById != null && campusById.containsKey(categoryId) ? campusById.get(categoryId) : unlimitedCategory;
    }

    private void initCategories() {
        // A null campusResponse means no load has succeeded yet, so each construction retries.
        if(campusResponse == null) {
            loadCategories();
        }
        categories = new ArrayList<>();
        categories.add(unlimitedCategory);
        // After a failed load, the list holds only the unlimited entry.
        if(campusResponse != null) {
            categories.addAll(campusResponse.categories);
        }
        // Null ids sort first. Integer ids are compared by value, so "3" comes before "12".
        Collections.sort(categories, new Comparator<PositionCategoryModel>() {
            @Override
            public int compare(PositionCategoryModel positionCategoryModel, PositionCategoryModel t1) {
                int result = -1;
                if(positionCategoryModel.categoryId == null && t1.categoryId == null) {
                    result = 0;
                } else if(positionCategoryModel.categoryId == null) {
                    result = -1;
                } else if(t1.categoryId == null) {
                    result = 1;
                } else {
                    try {
                        result = Integer.valueOf(positionCategoryModel.categoryId).compareTo(Integer.valueOf(t1.categoryId));
                    } catch (NumberFormatException x) {
                        new StringBuilder("sort position category failed: ").append(x.getMessage());
                        // If either id is not an integer, plain string order applies; for example,
                        // "a" against "12" compares by characters, so "12" sorts first.
                        result = positionCategoryModel.categoryId.compareTo(t1.categoryId);
                    }
                }
                return result;

            }
        });
    }

    /**
     * Parsed asset contents; its categories list feeds both the instance lists and campusById.
     */
    private static CampusCategoryResponse campusResponse = null;

    private static void loadCategories() {
        Context ctx = DoDoApplication.getAppContext();
        AssetManager assetManager = ctx.getAssets();
        // Created before reading so a fallback exists even when the asset fails to load.
        unlimitedCategory = new PositionCategoryModel("0", ctx.getString(R.string.unlimited));
        try{
            InputStream in_s = assetManager.open("category_campus.json");
            InputStreamReader reader = new InputStreamReader(in_s,"UTF-8");
            Gson gson = new Gson();
            // TypeToken gives Gson the wrapper type to fill from the JSON "categories" array.
            Type type = new TypeToken<CampusCategoryResponse>(){}.getType();
            campusResponse = gson.fromJson(reader,type);
            in_s.close();
            campusById = new HashMap<>();
            for (PositionCategoryModel model : campusResponse.categories) {
                // Keyed by categoryId; if ids repeat, the later model wins.
                campusById.put(model.categoryId, model);
            }
        } catch (IOException x) {
            new StringBuilder("load City data failed: ").append(x.getMessage());
        }
    }

    /**
     * Gson target for the asset's top level; only "categories" is mapped.
     */
    private final class CampusCategoryResponse {
        @SerializedName("categories")
        ArrayList<PositionCategoryModel> categories;
    }

}
