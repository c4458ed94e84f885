/*
 * Loads position categories from a JSON file with a top-level "list" array and keeps them in
 * static maps shared by all instances. loadCategories fills those maps once, reading the file from
 * the files directory or the bundled asset. Each constructor then rebuilds `categories` from the
 * parsed JSON, optionally putting the unlimited entry (id "0") first, and sorts the list by
 * numeric id. initCategories adds each category and its options to modelsById. The static getById
 * builds an instance on first use and returns the unlimited entry for any id it cannot find.
 */
package com.valrobex.dodo.api;

import android.content.Context;
import android.content.res.AssetManager;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.PositionCategoryModel;
import com.valrobex.dodo.util.ResourceUpdater;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryDataSource {
    /**
     * Per-instance list of top-level categories, rebuilt on each construction and sorted by
     * numeric id.
     */
    public ArrayList<PositionCategoryModel> categories;

    /**
     * Set only after the file has parsed and its "list" was read, so a null value means loading
     * has not yet succeeded and the next construction retries it.
     */
    private static HashMap<String, JSONObject> jsonById = null;
    private static HashMap<String, PositionCategoryModel> modelsById = null;
    private static PositionCategoryModel unlimitedCategory = null;
    private static JSONObject positionJson;

    public CategoryDataSource() {
        initCategories(true);
    }

    public CategoryDataSource(boolean needUnlimited) {
        initCategories(needUnlimited);
    }

    public static PositionCategoryModel getById(String categoryId) {
        if(modelsById == null) {
            // the sub-categories join modelsById in initCategories
            new CategoryDataSource(false);
        }
        // Unknown ids fall back to the unlimited entry; for example, getById("999") with no "999"
        // key returns the "0" model.
        return modelsById.containsKey(categoryId) ? modelsById.get(categoryId) : unlimitedCategory;
    }

    private void initCategories(boolean needUnlimited) {
        // Loading runs once per process; later instances only re-parse positionJson.
        if(jsonById == null) {
            loadCategories();
        }
        categories = new ArrayList<>();
        if(needUnlimited)
            categories.add(unlimitedCategory);
        // These entries are registered through putAll below and replace any models stored under
        // the same ids during loadCategories.
        categories.addAll(parseCategories());
        // Registers each category and each option from getOptions(false), so getById also resolves
        // nested ids.
        for (PositionCategoryModel c: categories){
            c.toIdMap();
            if (c.toIdMap().size() > 0)
                modelsById.putAll(c.toIdMap());
            for (PositionCategoryModel o: c.getOptions(false)) {
                o.toIdMap();
                if (o.toIdMap().size() > 0)
                    modelsById.putAll(o.toIdMap());
            }
        }
        new StringBuilder("init: ").append(modelsById.toString());
        // Null ids sort first, and numeric ids sort in integer order, so "3" comes before "12"
        // even though string order would put "12" first.
        Collections.sort(categories, new Comparator<PositionCategoryModel>() {
            @Override
            public int compare(PositionCategoryModel m1, PositionCategoryModel m2) {
                int result = -1;
                if(m1.categoryId == null && m2.categoryId == null) {
                    result = 0;
                } else if(m1.categoryId == null) {
                    result = -1;
                } else if(m2.categoryId == null) {
                    result = 1;
                } else {
                    try {
                        // Returns 1 only when both ids parse and the first is larger; any other
                        // outcome keeps the initial -1.
                        if(Integer.valueOf(m1.categoryId) > Integer.valueOf(m2.categoryId)) {
                            result = 1;
                        }
                    } catch (NumberFormatException x) {
                        new StringBuilder("sort position category failed: ").append(x.getMessage());
                    }
                }
                return result;

            }
        });
    }

    /**
     * Any exception, including a null positionJson after a failed load, yields an empty list
     * instead of propagating.
     */
    private static ArrayList<PositionCategoryModel> parseCategories() {
        ArrayList<PositionCategoryModel> cats = new ArrayList<>();
        try {
            cats = PositionCategoryModel.parseList(positionJson.getJSONArray("list"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cats;
    }

    private static void loadCategories() {
        Context ctx = DoDoApplication.getAppContext();
        AssetManager assetManager = ctx.getAssets();
        // The unlimited entry and an empty modelsById are created before reading, so getById still
        // has a fallback if the file cannot be read.
        unlimitedCategory = new PositionCategoryModel("0", ctx.getString(R.string.unlimited));
        modelsById = new HashMap<>();
        try{
            File f = new File(ResourceUpdater.getFilesDirPath() + "/position_category.json");
            InputStream in_s;
            // prefer a downloaded copy over the bundled asset
            if(!f.exists()) {
               in_s = assetManager.open("position_category.json");
            } else {
               in_s = new FileInputStream(f);
            }
            int size = in_s.available();
            byte[] buffer = new byte[size];
            in_s.read(buffer);
            String jsonStr = new String(buffer, "UTF-8");
            // positionJson is kept so parseCategories can rebuild models for every new instance.
            positionJson = new JSONObject(jsonStr);

            in_s.close();
            // Assigned only after parsing succeeds, which marks loading as complete (see the
            // field).
            jsonById = new HashMap<>();
            JSONArray cats = positionJson.getJSONArray("list");
            for (int i = 0; i< cats.length(); i++) {
                // Each entry is keyed by its "id" string; if ids repeat, the last entry wins.
                jsonById.put(cats.getJSONObject(i).getString("id"), cats.getJSONObject(i));
                modelsById.put(cats.getJSONObject(i).getString("id"), PositionCategoryModel.parse(cats.getJSONObject(i)));
            }
        } catch (IOException x) {
            new StringBuilder("load City data failed: ").append(x.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null model or id, and for any id that getById resolves to an object
     * equal to the unlimited entry, such as an id missing from the map.
     */
    public static boolean isSelectable(PositionCategoryModel cat) {
        return cat != null && cat.categoryId != null && !CategoryDataSource.getById(cat.categoryId).equals(unlimitedCategory);
    }
}
