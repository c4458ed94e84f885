/*
 * A base list screen for items with sort keys. The subclass supplies the adapter, and this class
 * wires it into a RecyclerView, a letter slide bar and a search field. Touching a letter scrolls
 * to that section. Typing in the search field filters the adapter's items into its sorted list,
 * rebuilds the section index and refreshes the slide bar's letters. The adapter, layout manager
 * and slide bar are shared by these paths, so they must be set up in onCreateView before any touch
 * or query arrives.
 */
package com.valrobex.dodo.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.adapters.SectionIndexedAdapter;
import com.valrobex.dodo.views.widgets.IndexSlideBar;

import java.util.ArrayList;

public abstract class AlphabeticalIndexRecyclerFragment<T extends SectionIndexedAdapter.SortKeyed> extends Fragment {
    /**
     * These fields must stay non-private so that the binder class in the same package can assign
     * them.
     */
    @Bind(R.id.friend_recycler_view)
    RecyclerView friendRecyclerView;
    @Bind(R.id.letter_text_view)
    TextView letterTextView;
    @Bind(R.id.slide_bar)
    IndexSlideBar slideBar;
    @Bind(R.id.loading_content_container)
    RelativeLayout loadingContentContainer;

    private LinearLayoutManager layoutManager;
    SectionIndexedAdapter<T> adapter;

    /**
     * Called once per view creation, after the layout manager is set and before the adapter is
     * attached.
     */
    public abstract SectionIndexedAdapter<T> createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alphabetical_index, container, false);
        ButterKnife.bind(this, view);
        layoutManager = new LinearLayoutManager(getActivity());
        friendRecyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        friendRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.default_white)).showLastDivider().build());
        friendRecyclerView.setAdapter(adapter);
        slideBar.setTextLetterView(letterTextView);
        slideBar.setOnTouchingLetterChangedListener(new IndexSlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter to its section index through sectionLabels and then to
                // an adapter position. An offset of 0 puts that row at the top. indexOf gives -1
                // for a letter absent from sectionLabels, and that value is passed on unchanged.
                layoutManager.scrollToPositionWithOffset(adapter.getPositionForSection(adapter.sectionLabels.indexOf(s)), 0);
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the system never invokes onCreateOptionsMenu, so the search field
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_friend_list, menu);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                SectionIndexedAdapter<T> adapter = AlphabeticalIndexRecyclerFragment.this.adapter;
                try {
                    if (s == null || s.length() == 0)//如果查询框什么都没有的话就全部显示
                    {
                        // An empty query restores the full list by copying every item into a fresh
                        // sortedItems list, then rebuilding the sections.
                        adapter.sortedItems = null;
                        adapter.sortedItems = new ArrayList<>(adapter.items);
                        adapter.buildSectionIndex();
                        adapter.notifyDataSetChanged();
                    } else { //构建查询条件，只要包含这些字即可
                        // Builds a subsequence pattern: each remaining character, upper-cased,
                        // becomes a literal separated by ".*". For example, "ab" gives ".*A.*B.*",
                        // which matches the sort key "XAYB" but not "BA". The sort key is matched
                        // as it is, so only upper-case key characters can match the upper-cased
                        // query.
                        s = StringUtils.removeSpecialChars(s).toUpperCase();
                        StringBuilder pattern = new StringBuilder();
                        pattern.append(".*");
                        for (char c : s.toCharArray())
                            pattern.append(c).append(".*");
                        String sf = pattern.toString();
                        // Filters in place: sortedItems is cleared and refilled from items, which
                        // itself stays unchanged, so the next query again starts from the full
                        // set.
                        adapter.sortedItems.clear();
                        for (T t : adapter.items) {
                            if (t.getSortKey().matches(sf))
                                adapter.sortedItems.add(t);
                        }
                        adapter.buildSectionIndex();
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateIndexStrings();
                return true;
            }
        });
        searchView.setQueryHint(getString(R.string.search));
    }

    /**
     * Copies the adapter's current section labels into the slide bar, so the bar offers only the
     * letters that the visible list contains.
     */
    final void updateIndexStrings() {
        ArrayList<String> sectionLabels = adapter.sectionLabels;
        slideBar.setIndexStrings(sectionLabels.toArray(new String[sectionLabels.size()]));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super.onDestroyView releases the bound views, which would otherwise
        // outlive their hierarchy while the fragment is kept.
        ButterKnife.unbind(this);
    }
}
