/*
 * Supplies school names for a searchable list by reading a JSON file whose top-level schools
 * member is an array of strings. newInstance puts the hint text resource and the result key into
 * the arguments. loadItems, overridden from SearchableListFragment, turns each array entry into a
 * SortableItem and returns null when the list cannot be read.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.SortableItem;
import com.valrobex.dodo.util.ResourceUpdater;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public final class SchoolListFragment extends SearchableListFragment {

    public static SchoolListFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("param_empty_text", R.string.input_school_hint);
        args.putString("param_result_param", "result_school_value");
        SchoolListFragment fragment = new SchoolListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final List<SortableItem> loadItems() {
        List<SortableItem> schools = null;
        InputStream stream = null;
        try {
            // A school.json in the files directory given by ResourceUpdater is used first, and the
            // copy bundled in the assets only when that file does not exist.
            File file = new File(ResourceUpdater.getFilesDirPath() + "/school.json");
            if (!file.exists())
                stream = getActivity().getAssets().open("school.json");
            else
                stream = new FileInputStream(file);
            Reader reader = new InputStreamReader(stream, "UTF-8");
            JsonParser parser = new JsonParser();
            // Expects input such as {"schools": ["A", "B"]}; a root that is not an object throws
            // IllegalStateException, which the catch below turns into null, and a missing schools
            // member yields null from getAsJsonArray.
            JsonArray schoolList = parser.parse(reader)
                    .getAsJsonObject().getAsJsonArray("schools");
            if (schoolList != null) {
                schools = new ArrayList<>(schoolList.size());
                for (final JsonElement school : schoolList) {
                    // Each entry's string becomes the item's sort key, so the array order is kept.
                    schools.add(new SortableItem(school.getAsString()));
                }
            }
            reader.close();
            stream.close();
        } catch (IOException | JsonParseException | IllegalStateException e) {
            // a list that cannot be read is reported as null
            schools = null;
        } finally {
            // Closes the stream on every path, including a parse failure that skipped the close
            // above.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return schools;
    }
}
