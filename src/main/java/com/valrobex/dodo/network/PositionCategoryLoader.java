/*
 * Keeps position categories as a name-to-id map and offers their names ordered by id, refreshing
 * them from the server on request. The hash map is the source of truth, and the TreeMap's
 * comparator looks ids up in it, so the sorted copy is rebuilt from the hash map after every
 * update. updateCategory loads asynchronously, so getCategoryList returns only the seeded entry
 * until a successful response has been applied.
 */
package com.valrobex.dodo.network;

import android.util.Log;

import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionCategoryLoader {
    private static final String TAG = "CategoryHelper";

    private Map<String, Integer> categoryHashMap = new HashMap<>();
    private ValueComparator bvc = new ValueComparator(categoryHashMap);
    private TreeMap<String, Integer> sortedByValueCategoryMap = new TreeMap<>(bvc);

    {
        // Seeded with id -1, so this entry sorts ahead of any category with a larger id.
        categoryHashMap.put("不限", -1);
        sortedByValueCategoryMap.putAll(categoryHashMap);
    }

    public PositionCategoryLoader() {
    }

    public void updateCategoryByJSONArray(JSONArray categoryJsonArray) throws JSONException {
        for (int i = 0; i < categoryJsonArray.length(); ++i) {
            JSONObject categoryItem = categoryJsonArray.getJSONObject(i);
            categoryHashMap.put(categoryItem.getString("name"),
                    categoryItem.getInt("id")
            );
        }
        // Cleared and refilled because TreeMap positions are fixed at insertion; ids changed in
        // the hash map would otherwise leave a stale order.
        sortedByValueCategoryMap.clear();
        sortedByValueCategoryMap.putAll(categoryHashMap);
    }

    /**
     * Names come out in ascending id order; for example, ids 3, -1 and 7 give the -1 entry first,
     * then 3, then 7.
     */
    public String[] getCategoryList() {
        return sortedByValueCategoryMap.keySet().toArray(new String[0]);
    }

    public String getCategoryId(String categoryName) {
        // An unknown name yields the string "null" rather than a null reference, because
        // String.valueOf receives a null Integer.
        return String.valueOf(categoryHashMap.get(categoryName));
    }

    public void updateCategory() {
        ApiClient.get("http://api.jobapp.example/position/type_existed", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                Log.e(TAG, "onSuccess " + statusCode);
                try {
                    JSONArray categoryListJsonArray = result.getJSONArray("list");
                    updateCategoryByJSONArray(categoryListJsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failure only logs the status; the existing categories are kept unchanged.
                Log.e(TAG, "onFailure:" + statusCode);
            }
        });
    }

    private class ValueComparator implements Comparator<String> {

        Map<String, Integer> base;

        public ValueComparator(Map<String, Integer> base) {
            this.base = base;
        }

        // Note: this comparator imposes orderings that are inconsistent with
        // equals.
        @Override
        public int compare(String a, String b) {
            // Example: ids 3 and 5 give -1, ids 5 and 3 give 1, and equal ids give -1, so the
            // first argument is placed before the second.
            if (base.get(a) <= base.get(b)) {
                return -1;
            } else {
                return 1;
            } // returning 0 would merge keys
        }
    }

}
