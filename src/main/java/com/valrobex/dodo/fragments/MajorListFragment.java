/*
 * Supplies the majors shown by a searchable list, read from a JSON object whose "majors" array
 * holds strings. newInstance puts the empty-text resource and the result parameter name into the
 * arguments for the parent class. loadItems prefers a major.json in the app's files directory and
 * falls back to the bundled asset of the same name. It returns null when the array is absent or
 * when reading or parsing fails.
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
import java.util.Iterator;
import java.util.List;

public final class MajorListFragment extends SearchableListFragment{
    public static MajorListFragment newInstance(){
        Bundle args = new Bundle();
        args.putInt("param_empty_text", R.string.input_major_hint);
        args.putString("param_result_param", "result");
        MajorListFragment fragment = new MajorListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final List<SortableItem> loadItems(){
        ArrayList<SortableItem> majors;
        InputStream stream=null;
        try{
            // a downloaded major.json takes precedence over the bundled asset
            File majorFile=new File(ResourceUpdater.getFilesDirPath() + "/major.json");
            // The file on disk is checked only for existence; if it exists but cannot be parsed,
            // the asset is not tried and the result is null.
            if (!majorFile.exists())
                stream = this.getActivity().getAssets().open("major.json");
            else
                stream = new FileInputStream(majorFile);
            Reader reader=new InputStreamReader(stream, "UTF-8");
            // getAsJsonObject throws IllegalStateException when the top level is not an object;
            // the catch below turns that into a null result.
            JsonArray majorArray= new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("majors");
            // getAsJsonArray gives null when the "majors" key is absent, which also makes the
            // method return null.
            if(majorArray!=null) {
                majors=new ArrayList<>(majorArray.size());
                Iterator<JsonElement> iterator=majorArray.iterator();
                // Items keep the array's order; for example {"majors":["Law","Math"]} yields two
                // items, Law then Math.
                while(iterator.hasNext()==true)
                    majors.add(new SortableItem(iterator.next().getAsString()));
            } else {
                majors = null;
            }

            // Closing the reader also closes the stream under it.
            reader.close();
            stream.close();

        }catch (IOException | JsonParseException | IllegalStateException e){
            new StringBuilder("read Major list failed:").append(e.getMessage());
            // A null return is how callers learn that the list could not be loaded.
            majors = null;
        }finally {
            // Runs on every path, so the stream is closed even when an exception came before the
            // closes above; an error from this close is ignored.
            if(stream!=null) {
                try{
                    stream.close();
                }catch (IOException ignored){
                }
            }
        }
        return majors;
    }
}
