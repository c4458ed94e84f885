/*
 * Loads a bundled JSON list of schools off the main thread and filters it as the user types into a
 * search view that opens expanded. The tapped school's name goes back to the calling activity as
 * its result. onViewCreated installs an empty ChooseSchoolAdapter and starts
 * ReadSchoolInfoAsyncTask, whose result replaces only the adapter's unfiltered copy. Nothing shows
 * until onQueryTextChange calls filterData, which rebuilds the displayed list from that copy.
 * Collapsing the search or tapping a row finishes the activity.
 */
package com.valrobex.dodo.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.SchoolInfoModel;
import com.valrobex.dodo.views.adapters.RecyclerViewArrayAdapter;
import com.valrobex.dodo.views.viewholders.OneTextViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lets the user search for a school and returns the chosen name to the hosting activity.
 * Use the {@link ChooseSchoolFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChooseSchoolFragment extends RecyclerListFragment<SchoolInfoModel> {

    private static final String TAG = "ChooseSchoolFragment";

    private ChooseSchoolAdapter adapter;


    public static ChooseSchoolFragment newInstance() {
        return new ChooseSchoolFragment();
    }

    public ChooseSchoolFragment() {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This hint shows while the list is empty, which is the state until the user types a
        // query.
        setEmptyText(getString(R.string.input_school_hint));
        adapter = new ChooseSchoolAdapter(new ArrayList<SchoolInfoModel>());
        setAdapter(adapter);

        // Started after setAdapter, so onPostExecute always has an adapter to fill.
        new ReadSchoolInfoAsyncTask().execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the fragment's onCreateOptionsMenu, which builds the search view, is
        // never invoked.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_friend_list, menu);
        SearchManager searchManager =(SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.
                getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                adapter.filterData(s);
                return true;
            }
        });
        searchView.setQueryHint(getString(R.string.search));
        // Opens the search field right away, so the user can type without tapping the icon first.
        searchItem.expandActionView();
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search closes the chooser, and no result is set first.
                getActivity().finish();
                return true;
            }
        });
    }

    /**
     * get the information of schools from the bundled json file
     *
     * @param ctx the context
     * @return the list of schoolInfoModels, or null if the file can't be read
     */
    public static ArrayList<SchoolInfoModel> getSchoolInfo(Context ctx) {
        // Stays null when the asset can't be opened or read; the adapter later turns that null
        // into an empty list.
        ArrayList<SchoolInfoModel> schoolInfoModels = null;
        InputStream ins = null;
        try {
            ins = ctx.getAssets().open("schools_min.json");
            Reader reader = new InputStreamReader(ins, "UTF-8");
            Gson gson = new Gson();
            // 解析json字符串
            Type type = new TypeToken<ArrayList<SchoolInfoModel>>() {
            }.getType();
            // The TypeToken keeps the generic element type, which Gson needs to build
            // SchoolInfoModel objects rather than generic maps.
            schoolInfoModels = gson.fromJson(reader, type);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return schoolInfoModels;
    }

    private class ReadSchoolInfoAsyncTask extends AsyncTask<Void, Void, ArrayList<SchoolInfoModel>> {
        @Override
        protected ArrayList<SchoolInfoModel> doInBackground(Void... params) {
            // Runs off the main thread, so opening and parsing the asset doesn't block the UI.
            return getSchoolInfo(getActivity());
        }

        @Override
        protected void onPostExecute(ArrayList<SchoolInfoModel> schoolInfoModels) {
            super.onPostExecute(schoolInfoModels);
            adapter.updateDataSetWithoutNotifyChanged(schoolInfoModels);
        }
    }

    private class ChooseSchoolAdapter extends RecyclerViewArrayAdapter<SchoolInfoModel, OneTextViewHolder> {

        /**
         * The full, unfiltered school list. filterData reads it while it clears and refills
         * dataSource, so it is kept as a separate copy of the constructor's list.
         */
        List<SchoolInfoModel> originDataSource;

        public ChooseSchoolAdapter(List<SchoolInfoModel> objects) {
            super(objects);
            originDataSource = new ArrayList<>(objects);
        }


        @Override
        public OneTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.one_text, parent, false);
            return new OneTextViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OneTextViewHolder holder, final int position) {
            holder.bindTo(dataSource.get(position).getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read again from dataSource when the row is clicked. Its name is
                    // returned under the "result" extra with RESULT_OK.
                    String schoolName = dataSource.get(position).getName();
                    Intent intent = new Intent();
                    intent.putExtra("result", schoolName);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
        }


        /**
         * Replaces only the unfiltered copy and leaves the displayed list and the view untouched,
         * so the loaded schools appear on the next filterData call. A null list becomes an empty
         * one.
         */
        public void updateDataSetWithoutNotifyChanged(@Nullable List<SchoolInfoModel> data) {
            if (data == null) {
                data = new ArrayList<>();
            }
            originDataSource = new ArrayList<>(data);
        }


        public void filterData(String constraint) {
            // An empty query shows no schools at all, not the full list.
            if (constraint == null || constraint.length() == 0) {
                    dataSource.clear();
                    notifyDataSetChanged();
            } else {
                 // Each typed character, taken literally, becomes one step of a regex with
                 // wildcards between the steps. The characters must appear in the sort key in the
                 // same order, but not next to each other: "bd" matches a sort key such as
                 // "XBYD". The query is upper-cased first, so lower-case letters in a sort key
                 // never match it.
                 String s = constraint.toUpperCase();
                StringBuilder pattenBuilder = new StringBuilder();
                pattenBuilder.append(".*");
                for (char ch : s.toCharArray()) {
                    pattenBuilder.append(Pattern.quote(String.valueOf(ch))).append(".*");
                }
                String patten = pattenBuilder.toString();
                dataSource.clear();

                    for (SchoolInfoModel schoolInfoModel : originDataSource) {
                        // Null entries from the parsed JSON are skipped.
                        if (schoolInfoModel != null && schoolInfoModel.getSortKey().matches(patten)) {
                            dataSource.add(schoolInfoModel);
                        }
                    }
                    notifyDataSetChanged();
            }
        }
    }
}
