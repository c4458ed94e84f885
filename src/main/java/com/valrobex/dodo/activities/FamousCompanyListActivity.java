/*
 * Shows a company list with three drop-down filters (city, industry category and company type) and
 * fetches pages from ApiUrls.vipListUrl through RequestThread. A filter click stores the choice in
 * selectedCity, selectedCategory or selectedType, then reloads from the first page. The list
 * fragment's refresh and load-more listeners call loadCompanies with append false and true.
 * companyListLoader holds the request in flight: success and failure callbacks from a request that
 * has since been replaced are ignored. lastId is read from each current response and sent as the
 * paging cursor on the next append.
 */
package com.valrobex.dodo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.constants.ApiUrls;
import com.valrobex.dodo.api.CompanyCategories;
import com.valrobex.dodo.fragments.FamousCompanyFragment;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.model.CompanyCategoryModel;
import com.valrobex.dodo.model.CompanyListModel;
import com.valrobex.dodo.model.CompanyType;
import com.valrobex.dodo.util.RequestThread;
import com.valrobex.dodo.views.adapters.DropDownMenu;
import com.valrobex.dodo.views.adapters.FamousCompanyAdapter;
import com.valrobex.dodo.views.adapters.GirdDropDownAdapter;
import com.valrobex.dodo.views.adapters.ListDropDownAdapter;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamousCompanyListActivity extends BaseActivity2 {
    private FamousCompanyFragment companyListFragment;

    private DropDownMenu dropDownMenu;
    private List<View> popViews;
    private ListDropDownAdapter provinceAdapter;
    private GirdDropDownAdapter cityAdapter;
    private GirdDropDownAdapter categoryAdapter;
    private GirdDropDownAdapter typeAdapter;
    /**
     * Parallel to categoryNames: the id at each index belongs to the name at the same row.
     */
    private String[] categoryIds;

    /**
     * Paging cursor taken from the "last" field of the most recent current response; "0" asks for
     * the first page.
     */
    private String lastId = "0";
    /**
     * Non-null while a request runs, and set back to null when that request succeeds or fails;
     * loadCompanies uses it to refuse overlapping appends.
     */
    private RequestThread<LinkedList<CompanyListModel>> companyListLoader;

    private CityManager cityProvider = new CityManager();
    /**
     * Default tab captions, restored when the first row of the type or category list is chosen, or
     * the first province row.
     */
    private String[] tabTitles = {"所在城市", "行业类别", "公司性质"};

    private CompanyCategoryModel selectedCategory = null;
    private CityModel selectedCity = null;
    private CompanyType selectedType = null;


    private String[] provinceNames = {"不限"};
    private String[] cityNames = {"不限"};
    private String[] categoryNames = {"不限"};
    /**
     * Seven entries, matching values 0 to 6 used to fill companyTypes, so a clicked row maps to
     * companyTypes.get(position).
     */
    private String[] typeNames = {"不限", "国有企业", "民营企业",
            "外资企业", "政府机构", "事业单位", "其他"};

    private ArrayList<CompanyType> companyTypes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_content);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0f);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_famous_company);
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        // The fragment starts empty; the initial loadCompanies call fills it.
        companyListFragment = FamousCompanyFragment.newInstance(new ArrayList<CompanyListModel>());
        // Pull-to-refresh reloads from the first page with showLoadingAnim false; load-more
        // appends the next page.
        companyListFragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
            @Override
            public final void onRefresh() {
                loadCompanies(false, false);
            }
        };
        companyListFragment.loadMoreListener = new NewRecyclerListFragment.LoadMoreListener() {
            @Override
            public final void onLoadMore() {
                loadCompanies(true, false);
            }
        };
        try {
            if (getSupportFragmentManager() != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, companyListFragment).commit();
                // The first load passes showLoadingAnim true, which hands 250 to RequestThread
                // instead of 0.
                loadCompanies(false, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setupDropDownMenu();
    }

    private void setupDropDownMenu() {

        // Prepends one extra entry so that province row n maps to provinces[n-1]; for example, 34
        // provinces give an array of 35.
        String[] provinces = cityProvider.provinceNames;
        provinceNames = new String[provinces.length + 1];
        provinceNames[0] = "不限";
        System.arraycopy(provinces, 0, provinceNames, 1, provinces.length);

        // If the category list is null, categoryNames keeps its single default entry and
        // categoryIds stays null.
        CompanyCategories categoryCaller = new CompanyCategories((byte) 0);
        List<CompanyCategoryModel> categoryList = categoryCaller.categories;
        if (categoryList != null) {
            categoryNames = new String[categoryList.size()];
            categoryIds = new String[categoryList.size()];
            for (int i = 0; i < categoryList.size(); i++) {
                categoryNames[i] = categoryList.get(i).name;
                categoryIds[i] = categoryList.get(i).id;
            }
        }

        // Index equals value, so companyTypes.get(i) is CompanyType.fromValue(i) for i from 0 to
        // 6.
        for (int i = 0; i <= 6; i++) {
            companyTypes.add(CompanyType.fromValue(i));
        }

        // Two-column city picker: lv_menu lists provinces, and lv_subject lists the cities of the
        // province checked last.
        View cityPickerView = getLayoutInflater().inflate(R.layout.custom_layout, null);
        final ListView lv_menu = ButterKnife.findById(cityPickerView, R.id.lv_menu);
        final ListView lv_subject = ButterKnife.findById(cityPickerView, R.id.lv_subject);

        provinceAdapter = new ListDropDownAdapter(this, Arrays.asList(provinceNames));
        lv_menu.setAdapter(provinceAdapter);

        ListView categoryView = new ListView(this);
        categoryAdapter = new GirdDropDownAdapter(this, Arrays.asList(categoryNames));
        categoryView.setDividerHeight(0);
        categoryView.setAdapter(categoryAdapter);

        ListView typeListView = new ListView(this);
        typeAdapter = new GirdDropDownAdapter(this, Arrays.asList(typeNames));
        typeListView.setDividerHeight(0);
        typeListView.setAdapter(typeAdapter);


        // Added in the same order as tabTitles: city, then category, then type.
        popViews = new ArrayList<>();
        popViews.add(cityPickerView);
        popViews.add(categoryView);
        popViews.add(typeListView);

        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row 0 clears the city filter and reloads at once. Any other row only fills the
                // city column and checks the province, and waits for a city click before loading.
                if (position == 0) {
                    dropDownMenu.setTabText(tabTitles[0]);
                    selectedCity = null;
                    loadCompanies(false, true);
                    dropDownMenu.closeMenu();
                } else {
                    cityNames = cityProvider.getCityNames(provinceNames[position]);
                    // cityAdapter is rebuilt on every province click, so a city click always reads
                    // the adapter of the province shown.
                    cityAdapter = new GirdDropDownAdapter(FamousCompanyListActivity.this, Arrays.asList(cityNames));
                    cityAdapter.checkedBackgroundColor = getResources().getColor(R.color.check_bg);
                    lv_subject.setAdapter(cityAdapter);
                    provinceAdapter.setCheckItem(position);
                }
            }
        });

        lv_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setCheckItem(position);
                dropDownMenu.setTabText(cityNames[position]);
                // The city is looked up from the checked province name and the city row. For
                // example, province row 3 and city row 2 give getCityInfo(provinceNames[3], 2).
                selectedCity = cityProvider.getCityInfo(provinceNames[provinceAdapter.checkItemPosition], position);
                loadCompanies(false, true);
                dropDownMenu.closeMenu();
            }
        });

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setCheckItem(position);
                // Row 0 restores the caption and clears the filter. Other rows show their name and
                // take companyTypes at the same index; for example, row 2 gives
                // CompanyType.fromValue(2).
                dropDownMenu.setTabText(position == 0 ? tabTitles[2] : typeNames[position]);
                if (position != 0) {
                    selectedType = companyTypes.get(position);
                } else {
                    selectedType = null;
                }
                loadCompanies(false, true);
                dropDownMenu.closeMenu();
            }
        });

        categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                categoryAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? tabTitles[1] : categoryNames[position]);
                if (position != 0) {
                    // The category is resolved from the id stored at the clicked row.
                    selectedCategory = CompanyCategories.getById(categoryIds[position]);
                } else {
                    selectedCategory = null;
                }
                loadCompanies(false, true);
                dropDownMenu.closeMenu();
            }
        });

        FrameLayout contentView = (FrameLayout) getLayoutInflater().inflate(R.layout.fragment_container, null);
        contentView.setVisibility(View.GONE);
        dropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), popViews, contentView);
    }

    /**
     * An append is dropped while any request is running, so repeated load-more calls cannot stack.
     * A refresh always starts and replaces companyListLoader, which makes the older request's
     * results be discarded.
     */
    final void loadCompanies(final boolean append, boolean showLoadingAnim) {
        if ((append && companyListLoader != null) || companyListFragment == null)
            return;
        HashMap<String, String> params = new HashMap<>();
        CurrentUser.getInstance();
        // user_id is always sent. City, category and type are added only when their filter is set,
        // and the city must also pass CityManager.isValidCity.
        params.put("user_id", CurrentUser.getUserId());
        if (selectedCity != null && CityManager.isValidCity(selectedCity)) {
            params.put("city_id", selectedCity.id);
        }
        if (selectedCategory != null && selectedCategory.id != null) {
            params.put("category_id", selectedCategory.id);
        }
        if (selectedType != null) {
            params.put("type", String.valueOf(selectedType.id));
        }
        // An append sends the stored cursor unless it is empty; a refresh or an empty cursor sends
        // "0". For example, lastId "120" with append true sends last=120.
        if (append && !lastId.equals("")) {
            params.put("last", lastId);
        } else {
            params.put("last", "0");
        }

        companyListLoader = new RequestThread<LinkedList<CompanyListModel>>(this, ApiUrls.vipListUrl, params, showLoadingAnim ? 250 : 0) {
            @Override
            protected final LinkedList<CompanyListModel> parseResponse(JSONObject result) throws JSONException {
                new StringBuilder("result").append(result);
                LinkedList<CompanyListModel> companyListModels = new LinkedList<>();
                // Only the current request moves the cursor, so a superseded response cannot
                // disturb paging.
                if (companyListLoader == this)
                    lastId = result.optString("last");
                JSONArray companies = result.getJSONArray("list");
                for (int i = 0; i < companies.length(); i++) {
                    JSONObject o = companies.getJSONObject(i);
                    CompanyListModel com = CompanyListModel.fromJson(o);
                    companyListModels.add(com);
                }
                return companyListModels;
            }

            @Override
            protected final void onPrepare() {
                // Appends show no refresh spinner; only a full reload does.
                if (!append)
                    companyListFragment.setRefreshing(true);
            }

            @Override
            protected final void onSuccess(LinkedList<CompanyListModel> result) {
                if (companyListLoader != this)
                    return;
                // On append, an empty page calls startLoadingMore instead of appending. On
                // refresh, the spinner stops and the fragment's data is replaced.
                if (append) {
                    if (result.isEmpty()) {
                        companyListFragment.startLoadingMore();
                    } else {
                        companyListFragment.appendData(result);
                    }
                } else {
                    companyListFragment.setRefreshing(false);
                    companyListFragment.onDataLoaded(result, false);
                }
                // Clearing the loader lets the next append start.
                companyListLoader = null;
            }

            @Override
            protected final void onFailure() {
                if (companyListLoader != this)
                    return;
                // Cleared before the fragment calls, so a later append is not blocked even if
                // those calls throw.
                companyListLoader = null;
                try {
                    companyListFragment.setRefreshing(false);
                    companyListFragment.onDataLoaded(null, true);
                    ((FamousCompanyAdapter) companyListFragment.adapter).indexOf(null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        companyListLoader.start();
    }

}
