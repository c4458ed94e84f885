/*
 * A job-position search screen. Typed text, hot-search tags, history entries, the intent extra and
 * the drop-down filters all funnel into performSearch. performSearch hides the idle panels and
 * shows the result layout. On its first successful pass it also builds the filter menus, using
 * whatever positionType is set at that moment, and it calls loadPositions. loadPositions posts the
 * query, filters, cursor and stored coordinates through a RequestThread and hands parsed items to
 * PositionListFragment. The filter fields, searchQuery, lastCursor and pendingRequest are shared
 * by all these paths. onCreate must run first, because ButterKnife.bind fills the views that every
 * other method uses.
 */
package com.valrobex.dodo.activities.position;

import android.Manifest;
import android.content.pm.PackageManager;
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.CategoryDataSource;
import com.valrobex.dodo.api.PositionCategoryManager;
import com.valrobex.dodo.databases.SearchHistoryDao;
import com.valrobex.dodo.fragments.PositionListFragment;
import com.valrobex.dodo.fragments.SearchHistoryListFragment;
import com.valrobex.dodo.model.EnumIDNameModel;
import com.valrobex.dodo.model.PositionCategoryModel;
import com.valrobex.dodo.model.PositionListItemModel;
import com.valrobex.dodo.model.PositionTypeModel;
import com.valrobex.dodo.model.SalaryModel;
import com.valrobex.dodo.model.SearchHistory;
import com.valrobex.dodo.model.Tag;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.LocationHelper;
import com.valrobex.dodo.util.RequestThread;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.adapters.DropDownMenu;
import com.valrobex.dodo.views.adapters.GirdDropDownAdapter;
import com.valrobex.dodo.views.adapters.ListDropDownAdapter;
import com.valrobex.dodo.views.adapters.SearchHistoryListAdapter;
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

/**
 * Only one search request is tracked at a time, through pendingRequest. A refresh replaces it, and
 * callbacks from the replaced request are ignored, so results from an older query never overwrite
 * newer ones.
 */
public class SearchPositionActivity extends BaseActivity2 {
    /**
     * Filled in performSearch so that index i matches categoryNames[i]. The category menu listener
     * reads it at the tapped position.
     */
    String[] categoryIds;
    /**
     * Holds just the placeholder entry until performSearch replaces it with loaded category names.
     * If no categories load, it stays this single entry.
     */
    String[] categoryNames = new String[]{"不限"};
    @Bind(R.id.search_cancel)
    TextView cancel;
    @Bind(R.id.clear_search_text)
    Button clearSearchTextBtn;
    /**
     * Rebuilt on the first search as the placeholder followed by every province name from
     * cityWheelData. For example, 34 provinces give 35 entries, with province k at index k+1.
     */
    String[] cityNames = new String[]{"不限"};
    @Bind(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    private List<View> dropDownViews;
    @Bind(R.id.hot_search_empty)
    TextView hotSearchEmpty;
    @Bind(R.id.hot_search_layout)
    LinearLayout hotSearchLayout;
    /**
     * The "category" object from the top-search response. It is null when the response lacks that
     * key, because it is read with optJSONObject.
     */
    JSONObject hotSearchData;
    /**
     * Rows of the first tab in the four-tab menu layout.
     */
    String[] jobTypeOptions = {"不限", "全职", "实习"};
    GirdDropDownAdapter jobTypeAdapter;
    /**
     * Used only by the two-view layout chosen when type.id is 2. Both entries line up with the two
     * views added in that branch, and entry 0 also labels the tab when the category filter is
     * cleared.
     */
    String[] jobTabTitles = new String[]{"行业领域", "综合排序"};
    GirdDropDownAdapter categoryGridAdapter;
    GirdDropDownAdapter sortAdapter;
    ListDropDownAdapter cityMenuAdapter;
    ListDropDownAdapter categoryMenuAdapter;
    CityManager cityWheelData = new CityManager();
    PositionCategoryModel positionCategory = null;
    CityModel city = null;
    SalaryModel salary = null;
    /**
     * The paging cursor taken from the "last" field of the most recent accepted response. While it
     * is empty, load-more requests send no "last" parameter.
     */
    private String lastCursor = "";
    @Bind(R.id.search_input)
    EditText searchEditText;
    @Bind(R.id.search_result_layout)
    FrameLayout searchResultLayout;
    /**
     * Copied from the edit text on each performSearch. It is sent as "query" only when non-empty.
     */
    private String searchQuery = "";
    /**
     * Always one of sortValues. The value "distance" makes ensureLocationReady check for stored
     * coordinates, and the key is sent only when type.id is 2.
     */
    String sortKey = "default";
    /**
     * Filled once, in performSearch, so that index i matches salaryOptions[i]. For example, option
     * 2 ("3k-5k") pairs with a MONTH model from 3000 to 5000.
     */
    ArrayList<SalaryModel> salaryModels = new ArrayList<>();
    String[] regionNames = new String[]{"不限"};
    String[] subCategoryNames = new String[]{"不限"};
    String[] subCategoryIds;
    String[] subSubCategoryNames = new String[]{"不限"};
    String[] subSubCategoryIds;
    String[] salaryOptions = new String[]{"不限", "1k-3k", "3k-5k", "5k-8k", "8k-20k", "20k-50k", "50k以上"};
    /**
     * Parallel to sortValues: display row i sends sortValues[i] as the sort key.
     */
    String[] sortOptions = new String[]{"综合排序", "距离最近", "薪水最高", "最新发布"};
    String[] sortValues = new String[]{"default", "distance", "salary", "publish_time"};
    GirdDropDownAdapter subSubCategoryAdapter;
    GirdDropDownAdapter regionGridAdapter;
    GirdDropDownAdapter salaryAdapter;
    private PositionListFragment positionListFragment;
    PositionTypeModel positionType = null;
    ListDropDownAdapter subjectMenuAdapter;
    /**
     * The four tabs of the default layout, in the same order as the four views added to
     * dropDownViews in the non-2 branch.
     */
    String[] tabTitles = {"职位性质", "地点", "薪水", "行业领域"};
    /**
     * Guards the one-time menu build in performSearch. Nothing in this class resets it, so the
     * menu shape is fixed by the positionType in effect at the first successful search.
     */
    private boolean typeEnumInitialized = false;
    /**
     * The request whose callbacks are still honoured. It is null when idle, and a non-null value
     * blocks load-more requests.
     */
    private RequestThread<LinkedList<PositionListItemModel>> pendingRequest = null;

    /**
     * A no-argument Handler binds to the thread that creates it, here the activity's thread.
     * parseResponse can therefore show the server message through it whichever thread it runs on.
     */
    private final Handler messageHandler = new Handler() {

        @Override
        public final void handleMessage(final Message msg) {
            // Only arg1 1000 is acted on, by showing msg.obj as a short toast; any other tag is
            // dropped.
            switch (msg.arg1) {
                case 1000:
                    Toast.makeText(SearchPositionActivity.this, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Static forwarder for paging: loadMore is true and there is no delay, so the call is skipped
     * while another request is pending.
     */
    static void loadMorePositions(SearchPositionActivity activity) {
        activity.loadPositions(true, false);
    }

    /**
     * Static forwarder for a refresh: it always starts a new request immediately and clears no
     * filters.
     */
    static void refreshPositions(SearchPositionActivity activity) {
        activity.loadPositions(false, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_search);
        // Must precede the listener setup below, since the bound fields are null until this call.
        ButterKnife.bind(this);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });
        // Clearing the text runs a search with an empty query, which then sends no "query"
        // parameter, so results are filtered only by the menus.
        clearSearchTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                performSearch();
            }
        });
        // Each settled text change both toggles the clear button and searches. Typing alone
        // therefore refreshes results, while the keyboard action below additionally records
        // history.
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
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action or an Enter key. event is null for plain IME
                // actions, which is why it is checked before reading the key code.
                boolean isSearch = actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event
                        .getKeyCode() == KeyEvent
                        .KEYCODE_ENTER);
                if (isSearch) {
                    performSearch();
                    // Saves the query with the current filters. An unset category or city is
                    // stored as the localized unlimited label rather than null.
                    SearchHistoryDao.getInstance(SearchPositionActivity.this).add(new SearchHistory(searchQuery, positionType,
                            positionCategory == null ? getString(R.string.unlimited) : positionCategory.categoryName,
                            city == null ? getString(R.string.unlimited) : city.name, salary));
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard after a submitted search.
                    if (imm.isActive()) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning true only for a search leaves other editor actions to their default
                // handling.
                return isSearch;
            }
        });
        // The list fragment starts with an empty list. Its commit is wrapped so that a failed
        // transaction only logs.
        positionListFragment = PositionListFragment.newInstance(new ArrayList<PositionListItemModel>());
        try {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.position_list_fragment_container, positionListFragment)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Paging and pull-to-refresh listeners are given this activity. The static
        // loadMorePositions and refreshPositions are the matching entry points.
        positionListFragment.loadMoreListener = new SearchPositionActivityClosure8(this);
        positionListFragment.refreshListener = new SearchPositionActivityClosure9(this);
        SearchHistoryListFragment historyFragment = SearchHistoryListFragment.newInstance();
        historyFragment.setOnItemClickListener(new SearchHistoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SearchHistory searchHistory) {
                // setText already triggers the text watcher. The explicit performSearch after it
                // runs the search without waiting for that watcher.
                searchEditText.setText(searchHistory.getContent());
                // Puts the cursor at the end of the inserted text.
                searchEditText.setSelection(searchEditText.getText().length());
                searchEditText.clearFocus();
                performSearch();
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.search_history_container, historyFragment).commit();
        // Requests the hot-search words with type "1" while the screen opens.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        ApiClient.post("http://api.positions.example/utility/top_search", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                hotSearchData = response.optJSONObject("category");
                // Rebuilds the panel only while it is still visible, that is, before any search
                // has hidden it. The null check covers a response arriving after the views were
                // unbound.
                if (hotSearchLayout != null && hotSearchLayout.getVisibility() == View.VISIBLE) {
                    searchResultLayout.setVisibility(View.GONE);
                    // Dropped first so that a response does not stack a second title and tag row.
                    hotSearchLayout.removeAllViews();
                    if (hotSearchData != null) {
                        hotSearchEmpty.setVisibility(View.GONE);
                        try {
                            TextView tvTitle = new TextView(SearchPositionActivity.this);
                            tvTitle.setText(hotSearchData.getString("name"));
                            LinearLayout container = new LinearLayout(SearchPositionActivity.this);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            // setMargins takes pixels, so the tag row gets a 20-pixel bottom gap.
                            lp.setMargins(
                                    0,
                                    0,
                                    0,
                                    20);
                            container.setLayoutParams(lp);
                            ArrayList<Tag> tags = new ArrayList<>();
                            JSONArray array = hotSearchData.getJSONArray("words");
                            // Each entry of "words" becomes one Tag, in response order.
                            for (int i = 0; i < array.length(); i++) {
                                tags.add(new Tag(array.getString(i)));
                            }
                            // A tapped tag is put into the input with the cursor at its end, and
                            // then searched directly.
                            new TagListView(SearchPositionActivity.this, tags)
                                    .show(container, new TagListView.TagItemCallback.TagClickListener() {

                                        @Override
                                        public final void onTagClick(Tag tag) {
                                            searchEditText.setText(tag.content);
                                            searchEditText.setSelection(tag.content.length());
                                            searchEditText.clearFocus();
                                            performSearch();
                                        }
                                    });
                            // The title and tag row are added only after all parsing succeeded. A
                            // JSONException therefore leaves zero children, and the check below
                            // then shows the empty label.
                            hotSearchLayout.addView(tvTitle);
                            hotSearchLayout.addView(container);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Covers both a null "category" object and a parse failure, since either
                    // leaves the panel without children.
                    if (hotSearchLayout != null && hotSearchLayout.getChildCount() == 0) {
                        hotSearchEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure the empty label appears only if the hot panel is still showing.
                if (hotSearchLayout != null && hotSearchLayout.getVisibility() == View.VISIBLE) {
                    hotSearchEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
        // A "search_string" extra seeds the input and searches at once, so the screen opens on
        // results instead of the hot panel.
        if (getIntent().hasExtra("search_string")) {
            searchQuery = getIntent().getStringExtra("search_string");
            searchEditText.setText(searchQuery);
            searchEditText.setSelection(searchQuery.length());
            searchEditText.clearFocus();
            performSearch();
        }
    }

    /**
     * Runs for every trigger. It closes an open menu, swaps the idle panels for the result layout,
     * reads the query and, if location allows, loads results. The menus are built on the first
     * pass only.
     */
    final void performSearch() {
        if (dropDownMenu.isShowing()) {
            dropDownMenu.closeMenu();
        }
        hotSearchLayout.setVisibility(View.GONE);
        findViewById(R.id.search_history_container).setVisibility(View.GONE);
        hotSearchEmpty.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.VISIBLE);
        searchQuery = this.searchEditText.getText().toString();
        // When this returns false nothing is loaded and the menus are not built yet. The user has
        // to search again after location arrives.
        if (this.ensureLocationReady()) {
            // delay true sets a 250 ms request delay, and loadMore false makes this a fresh
            // first-page load.
            loadPositions(false, true);
            if (!this.typeEnumInitialized) {
                EnumIDNameModel type = this.positionType;
                String[] provinceNames = this.cityWheelData.provinceNames;
                this.cityNames = new String[provinceNames.length + 1];
                this.cityNames[0] = "不限";
                System.arraycopy(provinceNames, 0, this.cityNames, 1, provinceNames.length);
                // With no type chosen, the menus are built for the type with value 1.
                if (type == null) {
                    type = PositionTypeModel.fromValue(1);
                }
                List<PositionCategoryModel> categories;
                // The category source depends on the type. Both sources end up feeding the same
                // name and id arrays below.
                if (type.id == 2) {
                    categories = new PositionCategoryManager((byte) 0).categories;
                } else {
                    categories = new CategoryDataSource(true).categories;
                }
                // A null category list leaves the placeholder names and null ids in place.
                if (categories != null) {
                    this.categoryNames = new String[categories.size()];
                    this.categoryIds = new String[categories.size()];
                    for (int i = 0; i < categories.size(); ++i) {
                        this.categoryNames[i] = categories.get(i).categoryName;
                        this.categoryIds[i] = categories.get(i).categoryId;
                    }
                }
                // The order must match salaryOptions, seven entries each. The first is a default
                // model and the last range is given a max of 0.
                salaryModels.add(new SalaryModel());
                this.salaryModels.add(new SalaryModel(SalaryModel.SalaryUnit.MONTH, 1000, 3000));
                this.salaryModels.add(new SalaryModel(SalaryModel.SalaryUnit.MONTH, 3000, 5000));
                this.salaryModels.add(new SalaryModel(SalaryModel.SalaryUnit.MONTH, 5000, 8000));
                this.salaryModels.add(new SalaryModel(SalaryModel.SalaryUnit.MONTH, 8000, 20000));
                this.salaryModels.add(new SalaryModel(SalaryModel.SalaryUnit.MONTH, 20000, 50000));
                this.salaryModels.add(new SalaryModel(SalaryModel.SalaryUnit.MONTH, 50000, 0));
                ListView jobTypeListView = new ListView(SearchPositionActivity.this);
                jobTypeAdapter = new GirdDropDownAdapter(this, Arrays.asList(this.jobTypeOptions));
                jobTypeListView.setDividerHeight(0);
                jobTypeListView.setAdapter(this.jobTypeAdapter);
                // A two-list city menu. The second list is handed to the first list's listener so
                // a province tap can fill it.
                View cityMenuView = this.getLayoutInflater().inflate(R.layout.custom_layout, null);
                ListView cityMenuListView = (ListView) ButterKnife.findById(cityMenuView, R.id.lv_menu);
                ListView citySubListView = (ListView) ButterKnife.findById(cityMenuView, R.id.lv_subject);
                this.cityMenuAdapter = new ListDropDownAdapter(this, Arrays.asList(this.cityNames));
                cityMenuListView.setAdapter(this.cityMenuAdapter);
                // A three-level category menu. The lower lists are passed to the listeners of the
                // levels above them.
                View categoryMenuView = this.getLayoutInflater().inflate(R.layout.tree_level_menu_layout, null);
                ListView categoryMenuListView = (ListView) ButterKnife.findById(categoryMenuView, R.id.lv_menu);
                ListView subCatListView = (ListView) ButterKnife.findById(categoryMenuView, R.id.lv_subject);
                ListView subSubCatListView = (ListView) ButterKnife.findById(categoryMenuView, R.id.lv_third);
                this.categoryMenuAdapter = new ListDropDownAdapter(this, Arrays.asList(this.categoryNames));
                categoryMenuListView.setAdapter(this.categoryMenuAdapter);
                ListView salaryListView = new ListView(SearchPositionActivity.this);
                SearchPositionActivity.this.salaryAdapter = new GirdDropDownAdapter(this, Arrays.asList(this.salaryOptions));
                salaryListView.setDividerHeight(0);
                salaryListView.setAdapter(this.salaryAdapter);
                ListView categoryGridView = new ListView(SearchPositionActivity.this);
                this.categoryGridAdapter = new GirdDropDownAdapter(this, Arrays.asList(categoryNames));
                categoryGridView.setDividerHeight(0);
                categoryGridView.setAdapter(this.categoryGridAdapter);
                ListView sortListView = new ListView(SearchPositionActivity.this);
                this.sortAdapter = new GirdDropDownAdapter(this, Arrays.asList(this.sortOptions));
                sortListView.setDividerHeight(0);
                sortListView.setAdapter(this.sortAdapter);
                // The views must be added in the same order as the tab titles chosen below: two
                // for type id 2, four otherwise.
                this.dropDownViews = new ArrayList<>();
                boolean isIndustryType = false;
                if (type.id == 2) {
                    isIndustryType = true;
                }
                if (isIndustryType) {
                    this.dropDownViews.add(categoryGridView);
                    this.dropDownViews.add(sortListView);
                    // Row 0 clears the category filter and restores the tab title. Any other row
                    // looks up the category by the id at the same index; for example, row 3 uses
                    // categoryIds[3] and shows categoryNames[3] as the tab text.
                    categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public final void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                            categoryGridAdapter.setCheckItem(position);
                            dropDownMenu.setTabText(position == 0 ? jobTabTitles[0] : categoryNames[position]);
                            if (position != 0) {
                                positionCategory = PositionCategoryManager.getById(categoryIds[position]);
                            } else {
                                positionCategory = null;
                            }
                            performSearch();
                        }
                    });
                    sortListView.setOnItemClickListener(new SearchPositionActivityClosure19(this));
                } else {
                    this.dropDownViews.add(jobTypeListView);
                    this.dropDownViews.add(cityMenuView);
                    this.dropDownViews.add(salaryListView);
                    this.dropDownViews.add(categoryMenuView);
                    jobTypeListView.setOnItemClickListener(new SearchPositionActivityClosure20(this));
                    cityMenuListView.setOnItemClickListener(new SearchPositionActivityClosure2(this, citySubListView));
                    citySubListView.setOnItemClickListener(new SearchPositionActivityClosure3(this));
                    salaryListView.setOnItemClickListener(new SearchPositionActivityClosure4(this));
                    categoryMenuListView.setOnItemClickListener(
                            new SearchPositionActivityClosure5(this, subSubCatListView, subCatListView));
                    subCatListView.setOnItemClickListener(new SearchPositionActivityClosure6(this, subSubCatListView));
                    subSubCatListView.setOnItemClickListener(new SearchPositionActivityClosure7(this));
                }
                // Given to the menu as its content, and hidden so the result fragment below stays
                // visible.
                FrameLayout contentView = (FrameLayout) getLayoutInflater().inflate(R.layout.fragment_container, null);
                contentView.setVisibility(View.GONE);
                if (type.id == 2) {
                    dropDownMenu.setDropDownMenu(Arrays.asList(this.jobTabTitles), this.dropDownViews, contentView);
                } else {
                    dropDownMenu.setDropDownMenu(Arrays.asList(this.tabTitles), this.dropDownViews, contentView);
                }
                // Set only after the whole build, so an exception above would retry the build on
                // the next search.
                this.typeEnumInitialized = true;
            }
        }
    }

    /**
     * Returns false in one case only: the type id is 2, sortKey is "distance", and either stored
     * coordinate is still unknown. In that case it toasts, asks for coarse location, and on grant
     * stores one location fix in AppPreferences. Every other combination returns true immediately.
     */
    private boolean ensureLocationReady() {
        boolean readyOnEntry = true;
        if (this.positionType != null) {
            if (this.positionType.id == 2) {
                if (this.sortKey.equals("distance")) {
                    // Double.MIN_VALUE stands for a coordinate that is not known yet
                    if (AppPreferences.getInstance().getLongitude() == Double.MIN_VALUE
                            || AppPreferences.getInstance().getLatitude() == Double.MIN_VALUE) {
                        readyOnEntry = false;
                    }
                    if (!readyOnEntry) {
                        Toast.makeText(this, R.string.search_position_location_is_null, Toast.LENGTH_LONG).show();
                        String[] requestedPermissions = new String[1];
                        requestedPermissions[0] = Manifest.permission.ACCESS_COARSE_LOCATION;
                        try {
                            this.requestPermissions(100, requestedPermissions, new BaseActivity.OnRequestPermissionResult() {
                                @Override
                                public final boolean onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                                    // Results for other request codes are not handled here, so it
                                    // returns false.
                                    if (requestCode != 100) {
                                        return false;
                                    }
                                    // Only the first permission and result are checked, because
                                    // exactly one permission was requested.
                                    if (permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                        LocationHelper.requestOnce(
                                                new BDLocationListener() {
                                                    @Override
                                                    public final void onReceiveLocation(BDLocation location) {
                                                        AppPreferences.getInstance().setLatitude(location.getLatitude());
                                                        AppPreferences.getInstance().setLongitude(location.getLongitude());
                                                    }
                                                });
                                        // The fix is stored asynchronously and no search is
                                        // retried here; a later performSearch will then see the
                                        // coordinates.
                                        return true;
                                    }
                                    Toast.makeText(
                                            SearchPositionActivity.this,
                                            R.string.search_position_location_is_null,
                                            Toast.LENGTH_LONG)
                                            .show();
                                    return false;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return readyOnEntry;
    }

    /**
     * Load-more is skipped while any request is pending, and only the refresh indicator is reset.
     * A refresh always starts a new request, and replacing pendingRequest makes the older
     * request's callbacks return early.
     */
    final void loadPositions(final boolean loadMore, boolean delay) {
        boolean shouldRequest = true;
        if (this.pendingRequest != null && loadMore) {
            shouldRequest = false;
        }

        if (shouldRequest) {
            int delayTime;
            // Searches from performSearch pass a 250 ms delay, while list gestures pass 0.
            if (delay) {
                delayTime = 250;
            } else {
                delayTime = 0;
            }

            HashMap<String, String> params = new HashMap<>();
            // getInstance is called before the static getUserId.
            CurrentUser.getInstance();
            params.put("user_id", CurrentUser.getUserId());
            if (this.positionCategory != null && this.positionCategory.categoryId != null) {
                params.put("category", this.positionCategory.categoryId);
            }
            // Type id 2 sends only the sort key from the menu filters. Other types send the type,
            // city and salary filters instead. Category, query and coordinates are sent in both
            // cases.
            if (this.positionType != null && this.positionType.id == 2) {
                params.put("sort", this.sortKey);
            } else {
                // The type is omitted when none is set or when its value maps to the unlimited
                // type.
                boolean unlimited = this.positionType == null;
                if (this.positionType != null) {
                    unlimited = PositionTypeModel.fromValue(this.positionType.id).equals(
                            PositionTypeModel.unlimitedType);
                }
                if (!unlimited) {
                    params.put("type", String.valueOf(this.positionType.id));
                }
                // Only a city that CityManager accepts as valid is sent.
                if (this.city != null && CityManager.isValidCity(this.city)) {
                    params.put("city_id", this.city.id);
                }
                if (this.salary != null) {
                    // Both bounds are sent as decimal strings. For example, the top range sends
                    // salary_min 50000 and salary_max 0.
                    params.put("salary_min", String.valueOf(this.salary.min));
                    params.put("salary_max", String.valueOf(this.salary.max));
                }
            }
            if (!StringUtils.isNullOrEmpty(this.searchQuery)) {
                params.put("query", this.searchQuery);
            }
            // Coordinates are always sent, including the Double.MIN_VALUE marker when no fix is
            // stored.
            params.put("longitude", String.valueOf(AppPreferences.getInstance().getLongitude()));
            params.put("latitude", String.valueOf(AppPreferences.getInstance().getLatitude()));
            // Only paging sends a cursor; a refresh sends none.
            if (loadMore && !this.lastCursor.equals("")) {
                params.put("last", this.lastCursor);
            }
            this.pendingRequest = new RequestThread(this, "http://api.positions.example/v3/position/search", params, delayTime) {

                @Override
                protected final Object parseResponse(JSONObject response) throws JSONException {
                    new StringBuilder("result").append(response);
                    LinkedList<PositionListItemModel> list = new LinkedList<>();
                    // A status of 1000 shows the server's message and yields an empty list,
                    // leaving the cursor unchanged.
                    if (response.getInt("status") == 1000) {
                        Message message = messageHandler.obtainMessage();
                        message.arg1 = 1000;
                        message.obj = response.getString("message");
                        messageHandler.sendMessage(message);
                    } else {
                        // Only the current request advances the cursor. optString returns an empty
                        // string when "last" is missing, which stops later pages from sending one.
                        if (pendingRequest == this) {
                            lastCursor = response.optString("last");
                        }
                        // A missing "list" throws JSONException out of parseResponse.
                        JSONArray listObj = response.getJSONArray("list");
                        for (int i = 0; i < listObj.length(); ++i) {
                            list.add(PositionListItemModel.parse(listObj.getJSONObject(i)));
                        }
                    }
                    return list;
                }

                @Override
                protected final void onSuccess(Object result) {
                    // Results from a replaced request are discarded.
                    if (pendingRequest != this) {
                        return;
                    }
                    LinkedList<PositionListItemModel> list = (LinkedList) result;
                    // On paging, an empty page calls startLoadingMore and a non-empty page is
                    // appended. A refresh stops the spinner and replaces the data.
                    if (loadMore) {
                        if (list.isEmpty()) {
                            positionListFragment.startLoadingMore();
                        } else {
                            positionListFragment.appendData(list);
                        }
                    } else {
                        positionListFragment.setRefreshing(false);
                        positionListFragment.onDataLoaded(list, false);
                    }
                    // Cleared last, so load-more stays blocked until these results are delivered.
                    pendingRequest = null;
                }

                @Override
                protected final void onFailure() {
                    // Failures of a replaced request are ignored, so they cannot clear the newer
                    // request.
                    if (pendingRequest != this) {
                        return;
                    }
                    pendingRequest = null;
                    positionListFragment.setRefreshing(false);
                    // Passes null data with the failure flag, after stopping the spinner.
                    positionListFragment.onDataLoaded(null, true);
                }

                @Override
                protected final void onPrepare() {
                    // The refresh spinner is shown only for first-page loads, not for paging.
                    if (!loadMore) {
                        positionListFragment.setRefreshing(true);
                    }
                }
            };
            pendingRequest.start();
        } else {
            // Reached only by a load-more while a request is pending. It resets the indicator
            // without sending anything.
            positionListFragment.setRefreshing(false);
        }
    }

}
