/*
 * Loads company categories from the bundled asset company_category.json with Gson and keeps them
 * in static state shared by all instances. loadCategories stores the parsed wrapper and an
 * id-keyed map. Each constructor lists the unlimited entry (id "0") plus every parsed category,
 * sorted by numeric id. getById loads on first use and returns the unlimited entry for ids it
 * cannot find.
 */
package com.valrobex.dodo.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.CompanyCategoryModel;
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

public final class CompanyCategories {
    public ArrayList<CompanyCategoryModel> categories;

    private static HashMap<String, CompanyCategoryModel> companyById = null;
    private static CompanyCategoryModel unlimitedCategory = null;

    public CompanyCategories() {
        initCategories();
    }

    /**
     * The byte argument is ignored; this builds the same list as the no-argument constructor.
     */
    public CompanyCategories(byte ignored) {
        initCategories();
    }

    public static CompanyCategoryModel getById(@NonNull String categoryId) {
        if(companyById == null) {
            loadCategories();
        }
        // companyById stays null if the asset could not be opened or read, so this check turns
        // that case into the unlimited fallback.
        return companyById != null && companyById.containsKey(categoryId) ? companyById.get(categoryId) : unlimitedCategory;
    }

    private void initCategories() {
        // A null companyResponse means no load has succeeded yet, so each new instance retries.
        if(companyResponse == null) {
            loadCategories();
        }
        categories = new ArrayList<>();
        categories.add(unlimitedCategory);
        // After a failed load, the list holds only the unlimited entry.
        if(companyResponse != null) {
            categories.addAll(companyResponse.categories);
        }
        // Null ids sort first and numeric ids sort by integer value; for example, "3" precedes
        // "12". The method returns 1 only when both ids parse and the first is larger.
        Collections.sort(categories, new Comparator<CompanyCategoryModel>() {
            @Override
            public int compare(CompanyCategoryModel m1, CompanyCategoryModel m2) {
                int result = -1;
                if(m1.id == null && m2.id == null) {
                    result = 0;
                } else if(m1.id == null) {
                    result = -1;
                } else if(m2.id == null) {
                    result = 1;
                } else {
                    try {
                        if(Integer.valueOf(m1.id) > Integer.valueOf(m2.id)) {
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
     * Parsed contents of the asset; its categories list feeds both the instance lists and
     * companyById.
     */
    private static CompanyCategoryResponse companyResponse = null;

    private static void loadCategories() {
        Context ctx = DoDoApplication.getAppContext();
        AssetManager assetManager = ctx.getAssets();
        // Created before reading the asset so a fallback exists even when loading fails.
        unlimitedCategory = new CompanyCategoryModel("0", ctx.getString(R.string.unlimited));
        try{
            InputStream in_s = assetManager.open("company_category.json");
            InputStreamReader reader = new InputStreamReader(in_s,"UTF-8");
            Gson gson = new Gson();
            // TypeToken supplies the reflective type that Gson needs to fill the wrapper from the
            // JSON "categories" array.
            Type type = new TypeToken<CompanyCategoryResponse>(){}.getType();
            companyResponse = gson.fromJson(reader,type);
            in_s.close();
            companyById = new HashMap<>();
            for (CompanyCategoryModel model : companyResponse.categories) {
                // Keyed by model id; if ids repeat, the later model replaces the earlier one.
                companyById.put(model.id, model);
            }
        } catch (IOException x) {
            new StringBuilder("load City data failed: ").append(x.getMessage());
        }
    }

    /**
     * Gson target for the asset's top level; only the "categories" array is mapped.
     */
    private final class CompanyCategoryResponse {
        @SerializedName("categories")
        ArrayList<CompanyCategoryModel> categories;
    }


}
