/*
 * Runs a company search screen with a keyword box, three drop-down filters (city, industry,
 * ownership type) and a list fragment that shows paged results. Each trigger goes through
 * performSearch: settled typing, the keyboard search key, clearing the box, a hot-search tag or a
 * filter pick. performSearch swaps the hot-search panel for the result panel and starts a fresh
 * first-page request. loadSearchResults builds each request from keyword and the selected filters
 * and keeps the newest one in listRequest, so callbacks from older requests are dropped. lastId
 * carries the server's paging cursor from one page to the next.
 */
package com.valrobex.dodo.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.constants.ApiUrls;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.CompanyCategories;
import com.valrobex.dodo.fragments.FamousCompanyFragment;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.model.CompanyCategoryModel;
import com.valrobex.dodo.model.CompanyListModel;
import com.valrobex.dodo.model.CompanyType;
import com.valrobex.dodo.model.Tag;
import com.valrobex.dodo.util.RequestThread;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.adapters.DropDownMenu;
import com.valrobex.dodo.views.adapters.FamousCompanyAdapter;
import com.valrobex.dodo.views.adapters.GirdDropDownAdapter;
import com.valrobex.dodo.views.adapters.ListDropDownAdapter;
import com.valrobex.dodo.views.widgets.SimpleTextWatcher;
import com.valrobex.dodo.views.widgets.TagListView;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

public class SearchCompanyActivity extends BaseActivity2 {
    @Bind(R.id.search_input)
    EditText searchEditText;
    @Bind(R.id.clear_search_text)
    Button clearSearchTextBtn;
    @Bind(R.id.search_cancel)
    TextView searchCancel;
    @Bind(R.id.hot_search_layout)
    LinearLayout hotSearchLayout;
    @Bind(R.id.search_result_layout)
    FrameLayout searchResultLayout;
    @Bind(R.id.hot_search_empty)
    TextView hotSearchEmpty;
    /**
     * Query text read from the search box by performSearch and sent as the query parameter. It is
     * also set from the intent extra on start.
     */
    private String keyword;
    JSONObject hotSearchCategory;
    private FamousCompanyFragment companyListFragment;
    /**
     * Paging cursor taken from the last field of a response. Only the current request updates it,
     * and a load-more sends it back unless it is empty, in which case 0 is sent as for a first
     * page.
     */
    private String lastId = "0";
    private CityManager cityHelper = new CityManager();
    private DropDownMenu dropDownMenu;
    private ListDropDownAdapter menuAdapter;
    private GirdDropDownAdapter cityAdapter;
    private GirdDropDownAdapter industryAdapter;
    private GirdDropDownAdapter ownershipAdapter;
    private List<View> dropDownViews;
    /**
     * Category ids in the same order as industryNames, so a click at position p looks up
     * categoryIds[p].
     */
    private String[] categoryIds;
    /**
     * Default tab titles, in the same order as the views in dropDownViews; resetting a filter
     * restores the matching title.
     */
    private String[] filterTabTitles = {"所在城市", "行业类别", "公司性质"};

    private CompanyCategoryModel selectedCategory = null;
    private CityModel selectedCity = null;
    private CompanyType selectedType = null;
    /**
     * Each name array starts as a single placeholder. setupDropDownMenu replaces provinceNames and
     * industryNames, and a province click replaces cityNames.
     */
    private String[] provinceNames = new String[]{"不限"};
    private String[] cityNames = new String[]{"不限"};
    private String[] industryNames = new String[]{"不限"};
    /**
     * Seven entries, matching the seven CompanyType values added from 0 to 6, so list position p
     * maps to companyTypes.get(p).
     */
    private String[] ownershipNames = new String[]{"不限", "国有企业", "民营企业", "外资企业", "政府机构", "事业单位", "其他"};

    private ArrayList<CompanyType> companyTypes = new ArrayList<>();

    /**
     * Newest search request, or null when none is pending. The callbacks compare it to themselves
     * by identity to discard stale results.
     */
    private RequestThread<LinkedList<CompanyListModel>> listRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_company);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);

        // The fragment starts with an empty list and the search-specific empty hint. A successful
        // load swaps in the generic hint.
        companyListFragment = FamousCompanyFragment.newInstance(new ArrayList<CompanyListModel>());
        companyListFragment.setEmptyHint(getString(R.string.search_empty_hint));
        // Pull-to-refresh reloads the first page with no delay; load-more asks for the next page
        // using the saved cursor.
        companyListFragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
            @Override
            public void onRefresh() {
                loadSearchResults(false, false);

            }
        };
        companyListFragment.loadMoreListener = new NewRecyclerListFragment.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadSearchResults(true, false);
            }
        };

        // A failure to attach the fragment is only printed, so the screen stays up without a
        // result list.
        try {
            if (getSupportFragmentManager() != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        companyListFragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        clearSearchTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box also runs a search, so the list reloads with an empty query.
                searchEditText.setText("");
                performSearch();
            }
        });

        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextSettled() {
                if (!StringUtils.isNullOrEmpty(searchEditText.getText().toString())) {
                    clearSearchTextBtn.setVisibility(View.VISIBLE);
                } else {
                    clearSearchTextBtn.setVisibility(View.GONE);
                }
                performSearch();
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME search action or an Enter key event triggers the search.
                // Returning true consumes the event; other actions return false and are left to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    performSearch();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The soft keyboard is toggled only when the input method reports itself
                    // active.
                    boolean isOpen = imm.isActive();
                    if (isOpen) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    return true;
                }
                return false;
            }
        });
        // The menu is built before the intent-driven search below, because performSearch checks
        // whether the menu is showing. The hot-search request goes out while its panel is still
        // visible.
        setupDropDownMenu();
        loadHotSearchTags();

        // A caller can pass a starting keyword. The cursor is placed at its end and a search runs
        // at once, which hides the hot-search panel before its reply can fill it.
        if (getIntent().hasExtra("search_string")) {
            keyword = getIntent().getStringExtra("search_string");
            searchEditText.setText(keyword);
            searchEditText.setSelection(keyword.length());
            searchEditText.clearFocus();
            performSearch();
        }
    }

    /**
     * Fills the three filter lists and their click handlers, then hands them to dropDownMenu
     * together with the tab titles.
     */
    private void setupDropDownMenu() {
        String[] tempProvinceNames = cityHelper.provinceNames;
        // Prepends the placeholder, so a list position p above 0 stands for
        // cityHelper.provinceNames[p - 1]. For example, 34 provinces give an array of 35 entries.
        provinceNames = new String[tempProvinceNames.length + 1];
        provinceNames[0] = "不限";
        System.arraycopy(tempProvinceNames, 0, provinceNames, 1, tempProvinceNames.length);

        CompanyCategories categories = new CompanyCategories();
        List<CompanyCategoryModel> categoryModels = categories.categories;
        // When the category list is null, the placeholder array stays and categoryIds stays null.
        if (categoryModels != null) {
            industryNames = new String[categoryModels.size()];
            categoryIds = new String[categoryModels.size()];
            for (int i = 0; i < categoryModels.size(); i++) {
                industryNames[i] = categoryModels.get(i).name;
                categoryIds[i] = categoryModels.get(i).id;
            }
        }
        // Adds fromValue(0) through fromValue(6), seven entries in value order.
        for (int i = 0; i <= 6; i++) {
            companyTypes.add(CompanyType.fromValue(i));
        }

        // One inflated layout shows a province list and a city list side by side. The city list
        // gets its adapter only after a province is picked.
        View cityPickerView = getLayoutInflater().inflate(R.layout.custom_layout, null);
        ListView provinceListView = ButterKnife.findById(cityPickerView, R.id.lv_menu);
        final ListView cityListView = ButterKnife.findById(cityPickerView, R.id.lv_subject);

        menuAdapter = new ListDropDownAdapter(this, Arrays.asList(provinceNames));
        provinceListView.setAdapter(menuAdapter);

        final ListView industryListView = new ListView(this);
        industryAdapter = new GirdDropDownAdapter(this, Arrays.asList(industryNames));
        industryListView.setDividerHeight(0);
        industryListView.setAdapter(industryAdapter);


        final ListView ownershipListView = new ListView(this);
        ownershipAdapter = new GirdDropDownAdapter(this, Arrays.asList(ownershipNames));
        ownershipListView.setDividerHeight(0);
        ownershipListView.setAdapter(ownershipAdapter);
        // The order here must match filterTabTitles: city, industry, ownership.
        dropDownViews = new ArrayList<>();
        dropDownViews.add(cityPickerView);
        dropDownViews.add(industryListView);
        dropDownViews.add(ownershipListView);
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 resets the city filter and searches at once. Any other position loads
                // that province's cities into the second list and marks the province checked, with
                // no search until a city is chosen.
                if (position == 0) {
                    dropDownMenu.setTabText(filterTabTitles[0]);
                    selectedCity = null;
                    performSearch();
                } else {
                    cityNames = cityHelper.getCityNames(provinceNames[position]);
                    cityAdapter = new GirdDropDownAdapter(SearchCompanyActivity.this, Arrays.asList(cityNames));
                    cityAdapter.checkedBackgroundColor = getResources().getColor(R.color.check_bg);
                    cityListView.setAdapter(cityAdapter);
                    menuAdapter.setCheckItem(position);
                }

            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                cityAdapter.setCheckItem(position);
                dropDownMenu.setTabText(cityNames[position]);

                // The province comes from the position marked checked by the province click, and
                // the city from its index within that province.
                selectedCity = cityHelper.getCityInfo(provinceNames[menuAdapter.checkItemPosition], position);
                performSearch();
            }
        });
        ownershipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ownershipAdapter.setCheckItem(position);
                // Position 0 restores the tab title and clears the type filter. For example,
                // position 2 shows the third ownership name and selects companyTypes.get(2), which
                // is CompanyType.fromValue(2).
                dropDownMenu.setTabText((position == 0) ? filterTabTitles[2] : ownershipNames[position]);
                if (position != 0) {
                    selectedType = companyTypes.get(position);
                } else {
                    selectedType = null;
                }
                performSearch();
            }
        });
        industryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                industryAdapter.setCheckItem(position);
                // Position 0 clears the category filter and restores the tab title. Other
                // positions look up the category by the id at the same index.
                dropDownMenu.setTabText((position == 0) ? filterTabTitles[1] : industryNames[position]);
                if (position != 0) {
                    selectedCategory = CompanyCategories.getById(categoryIds[position]);
                } else {
                    selectedCategory = null;
                }
                performSearch();
            }
        });

        // An invisible container is passed to the menu as its content view.
        FrameLayout frameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.fragment_container, null);
        frameLayout.setVisibility(View.GONE);
        dropDownMenu.setDropDownMenu(Arrays.asList(filterTabTitles),dropDownViews,frameLayout);
    }
    /**
     * Closes an open filter menu, hides both hot-search views, shows the result panel and reads
     * the current box text. It then requests the first page with the 250 delay, so each quick
     * trigger replaces the request still pending.
     */
    final void performSearch() {
        if (dropDownMenu.isShowing()) {
            dropDownMenu.closeMenu();
        }
        hotSearchLayout.setVisibility(View.GONE);
        hotSearchEmpty.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.VISIBLE);
        keyword = searchEditText.getText().toString();
        loadSearchResults(false, true);
    }

    /**
     * Asks for the top searches with type 2. A reply fills hotSearchLayout with one category title
     * followed by a row of tags.
     */
    final void loadHotSearchTags() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        ApiClient.get("http://api.service.example/utility/top_search", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                hotSearchCategory = response.optJSONObject("category");
                // Results are drawn only while the hot-search panel is still visible. A reply that
                // arrives after a search has started leaves the result panel alone.
                if (hotSearchLayout != null && hotSearchLayout.getVisibility() == View.VISIBLE) {
                    searchResultLayout.setVisibility(View.GONE);
                    hotSearchLayout.removeAllViews();
                    if (hotSearchCategory != null) {
                        hotSearchEmpty.setVisibility(View.GONE);
                        try {
                            TextView categoryText = new TextView(SearchCompanyActivity.this);
                            categoryText.setText(hotSearchCategory.getString("name"));

                            LinearLayout layout = new LinearLayout(SearchCompanyActivity.this);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(0, 0, 0, 20);
                            layout.setLayoutParams(lp);
                            ArrayList<Tag> tags = new ArrayList<>();
                            JSONArray jArray = hotSearchCategory.getJSONArray("words");
                            // Each word becomes one Tag; tapping it copies the word into the box,
                            // moves the cursor to its end and searches.
                            for (int i = 0; i < jArray.length(); i++) {
                                tags.add(new Tag(jArray.getString(i)));
                            }
                            new TagListView(SearchCompanyActivity.this, tags).show(layout, new TagListView.TagItemCallback.TagClickListener() {
                                @Override
                                public void onTagClick(Tag tag) {
                                    searchEditText.setText(tag.content);
                                    searchEditText.setSelection(tag.content.length());
                                    searchEditText.clearFocus();
                                    performSearch();
                                }
                            });
                            hotSearchLayout.addView(categoryText);
                            hotSearchLayout.addView(layout);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Nothing is added when the category is missing, or when reading name or words
                    // throws before the views are added. In either case the empty label is shown.
                    if (hotSearchLayout != null && hotSearchLayout.getChildCount() == 0) {
                        hotSearchEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure the empty label appears only if no search has replaced the panel.
                if (hotSearchLayout != null && hotSearchLayout.getVisibility() == View.VISIBLE) {
                    hotSearchEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Created with the activity, it shows the server message for status 1000 as a short toast and
     * ignores other arg1 values.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1000:
                    Toast.makeText(SearchCompanyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * isLoadMore chooses between appending the next page and replacing the list. hasDelay passes a
     * delay of 250 instead of 0 to the request.
     */
    final void loadSearchResults(final boolean isLoadMore, boolean hasDelay) {
        // A load-more is skipped while any request is pending, so a page is not fetched twice. A
        // first-page request always starts and replaces the pending one.
        if ((listRequest != null && isLoadMore) || companyListFragment == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", CurrentUser.getInstance().getUserId());
        params.put("query", keyword);

        // The city is sent only when CityManager accepts it as valid.
        if (selectedCity != null) {
            if (CityManager.isValidCity(selectedCity)) {
                params.put("city_id", selectedCity.id);
            }
        }
        if (selectedCategory != null && selectedCategory.id != null) {
            params.put("category_id", selectedCategory.id);
        }
        if (selectedType != null) {
            params.put("type", String.valueOf(selectedType.id));
        }
        // Example: after a page returns last as 40, a load-more sends last=40, while a refresh or
        // a new search always sends 0.
        if (isLoadMore && !lastId.equals("")) {
            params.put("last", lastId);
        } else {
            params.put("last", "0");
        }
        int delay = hasDelay ? 250 : 0;
        listRequest = new RequestThread(this, ApiUrls.companySearchUrl, params, delay) {

            @Override
            protected Object parseResponse(JSONObject result) throws JSONException {
                LinkedList<CompanyListModel> resultModels = new LinkedList();
                // Status 1000 carries a message instead of a list. The message is posted to
                // messageHandler to be toasted, and an empty list is returned.
                if (result.getInt("status") == 1000) {
                    Message msg = messageHandler.obtainMessage();
                    msg.arg1 = 1000;
                    msg.obj = result.getString("message");
                    messageHandler.sendMessage(msg);
                } else {
                    // Only the current request moves the cursor, so a stale response cannot
                    // overwrite the lastId of a newer one.
                    if (listRequest == this) {
                        lastId = result.optString("last");
                    }
                    JSONArray jsonArray = result.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        resultModels.add(CompanyListModel.fromJson(jsonArray.getJSONObject(i)));
                    }
                }
                return resultModels;
            }

            @Override
            protected void onSuccess(Object resultModels) {
                // A stale request ends here without touching the list.
                if (listRequest != this) {
                    return;
                }
                LinkedList<CompanyListModel> models = (LinkedList<CompanyListModel>) resultModels;
                if (isLoadMore) {
                    // An empty load-more page calls startLoadingMore instead of appending
                    // anything.
                    if (models.isEmpty()) {
                        companyListFragment.startLoadingMore();
                    } else {
                        companyListFragment.appendData(models);
                    }
                } else {
                    companyListFragment.setRefreshing(false);
                    companyListFragment.onDataLoaded(models, false);
                }
                companyListFragment.setEmptyHint(getString(R.string.recycler_view_empty));
                // Clearing listRequest lets the next load-more start.
                listRequest = null;
            }

            @Override
            protected void onPrepare() {
                // Only first-page loads show the refresh spinner.
                if (!isLoadMore) {
                    companyListFragment.setRefreshing(true);
                }
            }

            @Override
            protected void onFailure() {
                if (listRequest != this) {
                    return;
                }
                // listRequest is cleared before the fragment calls, so a later load-more can still
                // start even if those calls throw. The fragment then stops its spinner and is told
                // the load failed.
                listRequest = null;
                try {
                    companyListFragment.setRefreshing(false);
                    companyListFragment.onDataLoaded(null, true);
                    ((FamousCompanyAdapter) companyListFragment.adapter).appendItems(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        listRequest.start();
    }
}
