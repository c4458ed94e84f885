/*
 * Shows a filterable list of job positions in a child list fragment, loaded page by page from a
 * recommendation endpoint when the user is logged in and from a search endpoint otherwise. Four
 * drop-down tabs (city, salary, category and sort order) and two position-type buttons store the
 * chosen filters in fields. Any change calls loadPositions, which builds the request from those
 * fields. The field loader always holds the newest request, and every callback compares itself
 * with it so that late answers from replaced requests are dropped. onResume changes the layout by
 * login state, and a local broadcast reloads the list when user info changes.
 */
package com.valrobex.dodo.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.UniversalSearchActivity;
import com.valrobex.dodo.activities.user.UserCenterResumeActivity;
import com.valrobex.dodo.activities.user.ObjectiveDetailActivity;
import com.valrobex.dodo.api.CategoryDataSource;
import com.valrobex.dodo.model.PositionCategoryModel;
import com.valrobex.dodo.model.PositionListItemModel;
import com.valrobex.dodo.model.SalaryModel;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.RequestThread;
import com.valrobex.dodo.util.SpanUtils;
import com.valrobex.dodo.views.adapters.DropDownMenu;
import com.valrobex.dodo.views.adapters.GirdDropDownAdapter;
import com.valrobex.dodo.views.adapters.ListDropDownAdapter;
import com.valrobex.dodo.views.adapters.PositionAdapter;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐职位
 */
public class RecommendPositionFragment extends Fragment {

    /**
     * Builds the city lookup here so it already exists when onCreateView calls setupDropDownMenu,
     * which reads its province names.
     */
    public RecommendPositionFragment() {
        getActivity();
        cityHelper = new CityManager();
    }

    //发布的职位类型，全职or实习
    String positionType = "1";
    //城市选择
    private CityManager cityHelper;
    /**
     * Province list adapter; its checkItemPosition is read when a city is tapped in the sub list,
     * so it must point at the province clicked last.
     */
    private ListDropDownAdapter cityMenuAdapter;
    /**
     * Built again for each province picked, and null until the first one.
     */
    private GirdDropDownAdapter citySubAdapter;
    /**
     * setupDropDownMenu replaces this with "不限" at index 0 followed by every province name, so
     * list position p > 0 is province p-1 of the city lookup.
     */
    private String[] cityNames = {"不限"};
    /**
     * Replaced by the data source's top-level names when categories load; it stays parallel to
     * categoryIds, so a list position indexes both arrays.
     */
    private String[] categoryNames = {"不限"};
    private String[] categoryIds;
    /**
     * Sub-category names and ids are parallel arrays, rebuilt each time a top-level category is
     * tapped.
     */
    private String[] subCategoryNames = {"不限"};
    private String[] subCategoryIds;
    /**
     * Third-level names and ids are parallel in the same way, emptied whenever a higher level
     * changes.
     */
    private String[] thirdCategoryNames = {"不限"};
    private String[] thirdCategoryIds;
    /**
     * Filled in setupDropDownMenu in the same order as salaryLabels, so one list position indexes
     * both.
     */
    private ArrayList<SalaryModel> salaryRanges = new ArrayList<>();
    private String[] salaryLabels = new String[]{"不限", "1k-3k", "3k-5k", "5k-8k", "8k-20k", "20k-50k", "50k以上"};
    private GirdDropDownAdapter salaryAdapter;
    private ListDropDownAdapter categoryMenuAdapter;
    private ListDropDownAdapter subCategoryAdapter;
    private GirdDropDownAdapter thirdCategoryAdapter;
    private GirdDropDownAdapter sortAdapter;
    /**
     * Menu panels in the same order as tabTitles; setDropDownMenu pairs the panels with the tabs
     * by index.
     */
    private List<View> dropDownViews;
    String[] sortLabels = {"综合排序", "距离最近", "薪水最高", "最新发布"};
    /**
     * Only index 1 is read, as the tab text restored when the default sort is picked.
     */
    private String[] menuTitles = {"行业领域", "综合排序"};
    //选中的职位类别
    private PositionCategoryModel selectedCategory = null;

    //排序关键字
    private String sortKey = "default";
    /**
     * Position-aligned with sortLabels. For example, tapping "薪水最高" at position 2 sets sortKey to
     * "salary", which is posted as the sort parameter.
     */
    private String[] sortKeys = {"default", "distance", "salary", "publish_time"};
    /**
     * These views are filled by ButterKnife.bind in onCreateView and released in onDestroyView, so
     * they can be used only between those two calls.
     */
    @Bind(R.id.tab_menu)
    RelativeLayout actionBar;
    @Bind(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    /**
     * Tab order is city, salary, category, sort; indexes 0–2 restore a tab's title when its "不限"
     * entry is picked.
     */
    private String[] tabTitles = {"地点", "薪水", "行业领域", "综合排序"};
    @Bind(R.id.objective)
    LinearLayout objective;
    @Bind(R.id.search_position)
    TextView searchPositionButton;
    @Bind(R.id.full_time)
    ImageButton fullTime;
    @Bind(R.id.practice)
    ImageButton practice;
    @Bind(R.id.recommend_declare)
    TextView recommendDeclareText;
    @Bind(R.id.recommend_declare_remove)
    CircleImageView removeButton;
    @Bind(R.id.recommend_declare_container)
    RelativeLayout declareContainer;
    //职位列表
    PositionListFragment listFragment;
    //筛选所在城市
    private CityModel selectedCity = null;
    //筛选的薪水范围
    private SalaryModel selectedSalary = null;
    /**
     * Cities of the province picked last; citySubList positions index this array.
     */
    private String[] subCityNames = {"不限"};
    /**
     * Newest request, or null when none is pending. Callbacks of a request that is no longer this
     * value ignore their result, and a non-null value blocks load-more.
     */
    private RequestThread<LinkedList<PositionListItemModel>> loader = null;

    /**
     * The no-argument factory gives the same result as the public constructor.
     */
    public static RecommendPositionFragment newInstance() {
        return new RecommendPositionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host to include this fragment when it builds the options menu.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_container_with_toobar, container, false);
        // Must run before any @Bind field is touched below.
        ButterKnife.bind(this, view);
        // a double tap on the bar scrolls the list to the top; a visitor's objective bar reads "register / log in"
        actionBar.setOnClickListener(new RecommendPositionFragment$10(this));
        // The objective bar's click handler is set together with the bar above; onResume changes
        // its hint text by login state.
        objective.setOnClickListener(new RecommendPositionFragment$13(this));
        // Opens universal search with an empty query string.
        searchPositionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), UniversalSearchActivity.class);
                intent.putExtra("search_string", "");
                startActivity(intent);
            }
        });
        // The list starts empty and is filled only by loadPositions callbacks through onDataLoaded
        // and appendData.
        listFragment = PositionListFragment.newInstance(new ArrayList<PositionListItemModel>());
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, listFragment).commit();
        // Paging passes isLoadMore true with no delay, so it sends lastCursor; pull-to-refresh
        // starts again from cursor "0".
        listFragment.loadMoreListener = new NewRecyclerListFragment.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPositions(true, false);
            }
        };
        listFragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
            @Override
            public void onRefresh() {
                loadPositions(false, false);
            }
        };
        // Type "1" selects full-time and "3" selects internship; each button swaps both icons and
        // reloads the first page with a delay.
        fullTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionType = "1";
                fullTime.setImageResource(R.drawable.ic_full_time_selected);
                practice.setImageResource(R.drawable.ic_practice_unselected);
                loadPositions(false, true);
            }
        });
        practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionType = "3";
                fullTime.setImageResource(R.drawable.ic_full_time_unselected);
                practice.setImageResource(R.drawable.ic_practice_selected);
                loadPositions(false, true);
            }
        });
        //展示一个筛选菜单
        setupDropDownMenu();
        //加载数据
        loadPositions(false, true);
        // The link covers the last match of the button text inside the declaration; if that text
        // does not occur, pos is -1 and the declaration stays plain text.
        final Context context = getActivity();
        String declare = context.getString(R.string.recommend_position_declare);
        String declareButton = context.getString(R.string.recommend_position_declare_button);
        SpannableString spannable = new SpannableString(declare);
        int pos = declare.lastIndexOf(declareButton);
        if (pos >= 0) {
            // Draws the link in the primary dark color with no underline; tapping it opens the
            // resume screen.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.color_primary_dark));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(context, UserCenterResumeActivity.class);
                    startActivity(intent);
                }
            }, pos, pos + declareButton.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The span is attached before setText, so the TextView receives the styled text.
        recommendDeclareText.setText(spannable);
        SpanUtils.enableClickableSpans(recommendDeclareText);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次恢复时检查登录状态
        final FrameLayout listContainer = (FrameLayout) getView().findViewById(R.id.fragment_container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Logged out, the filter menu stays visible and the objective bar prompts to register or
        // log in. Logged in, the filter menu is hidden and the list container is reset to full
        // width, wrap-content height and zero margins.
        if (!MainActivity.loggedIn) {
            //如果没有登录的话...显示所有选项
            declareContainer.setVisibility(View.GONE);
            TextView objectiveHint = (TextView) objective.findViewById(R.id.login_or_objective);
            objectiveHint.setText(R.string.register_and_login);
        } else {
            //隐藏筛选菜单
            dropDownMenu.setVisibility(View.GONE);
            params.setMargins(0, 0, 0, 0);
            listContainer.setLayoutParams(params);
            //展示，并初始化免责声明区
            declareContainer.setVisibility(View.VISIBLE);
            // The declaration is shown and its remove button wired only while the stored flag is
            // false; once the flag is set, every later resume hides it.
            if (!Boolean.valueOf(AppPreferences.getInstance().preferences.getBoolean("param_recommend_declare_removed", false))) {
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // apply writes the preference asynchronously; any exception is only
                            // printed and the declaration is hidden anyway.
                            AppPreferences.getInstance().preferences.edit().putBoolean("param_recommend_declare_removed", true).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        declareContainer.setVisibility(View.GONE);
                    }
                });
            } else {
                //隐藏免责声明区
                declareContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化筛选菜单的内容
     */
    private void setupDropDownMenu() {
        //初始化城市列表
        String[] allCityNames = this.cityHelper.provinceNames;
        // Leaves one extra slot for "不限". For example, with 3 provinces the array has 4 entries
        // and position 1 is the first province.
        this.cityNames = new String[allCityNames.length + 1];
        this.cityNames[0] = "不限";
        System.arraycopy(allCityNames, 0, this.cityNames, 1, allCityNames.length);
        //初始化行业列表
        CategoryDataSource categoryDataSource = new CategoryDataSource(true);
        List<PositionCategoryModel> topLevelCategory = categoryDataSource.categories;
        if (topLevelCategory != null) {
            this.categoryNames = new String[topLevelCategory.size()];
            categoryIds = new String[topLevelCategory.size()];
            for (int index = 0; index < topLevelCategory.size(); index++) {
                categoryNames[index] = topLevelCategory.get(index).categoryName;
                categoryIds[index] = topLevelCategory.get(index).categoryId;
            }
        }
        //初始化薪水范围
        salaryRanges.add(new SalaryModel());
        salaryRanges.add(new SalaryModel(SalaryModel.SalaryUnit.MONTH, 1000, 3000));
        salaryRanges.add(new SalaryModel(SalaryModel.SalaryUnit.MONTH, 3000, 5000));
        salaryRanges.add(new SalaryModel(SalaryModel.SalaryUnit.MONTH, 5000, 8000));
        salaryRanges.add(new SalaryModel(SalaryModel.SalaryUnit.MONTH, 8000, 20000));
        salaryRanges.add(new SalaryModel(SalaryModel.SalaryUnit.MONTH, 20000, 50000));
        salaryRanges.add(new SalaryModel(SalaryModel.SalaryUnit.MONTH, 50000, 0));

        // One panel holds two lists: provinces in lv_menu and the cities of the picked province in
        // lv_subject.
        View cityMenuView = getActivity().getLayoutInflater().inflate(R.layout.custom_layout, null);
        //初始化城市列表
        ListView cityList = ButterKnife.findById(cityMenuView, R.id.lv_menu);
        final ListView citySubList = ButterKnife.findById(cityMenuView, R.id.lv_subject);
        cityMenuAdapter = new ListDropDownAdapter(getActivity(), Arrays.asList(this.cityNames));
        cityList.setAdapter(cityMenuAdapter);
        //薪水范围列表
        ListView salaryList = new ListView(getActivity());
        salaryAdapter = new GirdDropDownAdapter(getActivity(), Arrays.asList(salaryLabels));
        salaryList.setDividerHeight(0);
        salaryList.setAdapter(salaryAdapter);
        //菜单列表区
        View categoryMenuView = getActivity().getLayoutInflater().inflate(R.layout.tree_level_menu_layout, null);
        final ListView categoryList = ButterKnife.findById(categoryMenuView, R.id.lv_menu);
        final ListView subCategoryList = ButterKnife.findById(categoryMenuView, R.id.lv_subject);
        final ListView thirdCategoryList = ButterKnife.findById(categoryMenuView, R.id.lv_third);
        categoryMenuAdapter = new ListDropDownAdapter(getActivity(), Arrays.asList(this.categoryNames));
        categoryList.setAdapter(categoryMenuAdapter);
        //排序列表
        ListView sortList = new ListView(getActivity());
        sortAdapter = new GirdDropDownAdapter(getActivity(), Arrays.asList(sortLabels));
        sortList.setDividerHeight(0);
        sortList.setAdapter(sortAdapter);
        //构建视图
        dropDownViews = new ArrayList<>();
        dropDownViews.add(cityMenuView);
        dropDownViews.add(salaryList);
        dropDownViews.add(categoryMenuView);
        dropDownViews.add(sortList);

        //设置item点击监听
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "不限" clears the city filter and reloads. Any other province only fills the city
                // list and checks its first entry, and nothing reloads until a city is tapped.
                if (position == 0) {
                    //如果是"不限"的话,则将对应的submenu取消
                    dropDownMenu.setTabText(tabTitles[0]);
                    //同时将对应的对象取消
                    selectedCity = null;
                    closeMenuAndReload();
                } else {
                    //获取子列表
                    subCityNames = cityHelper.getCityNames(cityNames[position]);
                    citySubAdapter = new GirdDropDownAdapter(getActivity(), Arrays.asList(subCityNames));
                    citySubAdapter.checkedBackgroundColor = getResources().getColor(R.color.check_bg);
                    citySubList.setAdapter(citySubAdapter);
                    cityMenuAdapter.setCheckItem(position);
                    citySubAdapter.setCheckItem(0);
                }
            }
        });
        citySubList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                citySubAdapter.setCheckItem(position);
                dropDownMenu.setTabText(subCityNames[position]);
                // The province comes from the row the adapter has checked, not from the click, so
                // cityMenuAdapter must have been updated by the province click. loadPositions
                // sends the city only if CityManager.isValidCity accepts it.
                selectedCity = cityHelper.getCityInfo(cityNames[cityMenuAdapter.checkItemPosition], position);
                //加载数据
                closeMenuAndReload();
            }
        });
        salaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                salaryAdapter.setCheckItem(position);
                // Position 0 restores the tab title "薪水"; other positions show the range label,
                // for example "5k-8k".
                dropDownMenu.setTabText(position == 0 ? tabTitles[1] : salaryLabels[position]);
                selectedSalary = salaryRanges.get(position);
                //刷新数据
                closeMenuAndReload();
            }
        });
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "不限" empties the sub level, clears the category filter and reloads. Any other
                // row looks up its children and does not reload yet. In both cases the third level
                // is emptied and the sub list is rebuilt from the new arrays.
                if (position == 0) {
                    subCategoryNames = new String[0];
                    subCategoryIds = new String[0];
                    dropDownMenu.setTabText(tabTitles[2]);
                    selectedCategory = null;
                    //刷新数据
                    closeMenuAndReload();
                } else {
                    //更新subcategory
                    PositionCategoryModel source = CategoryDataSource.getById(categoryIds[position]);
                    // getOptions(true) gives the children; their order sets the sub list positions
                    // that subCategoryIds follows.
                    ArrayList<PositionCategoryModel> options = source.getOptions(true);
                    subCategoryNames = new String[options.size()];
                    subCategoryIds = new String[options.size()];
                    for (int index = 0; index < options.size(); index++) {
                        subCategoryNames[index] = options.get(index).categoryName;
                        subCategoryIds[index] = options.get(index).categoryId;
                    }
                }
                thirdCategoryNames = new String[0];
                thirdCategoryIds = new String[0];
                thirdCategoryAdapter = new GirdDropDownAdapter(getActivity(), Arrays.asList(thirdCategoryNames));
                thirdCategoryList.setAdapter(thirdCategoryAdapter);
                //更新数据
                subCategoryAdapter = new ListDropDownAdapter(getActivity(), Arrays.asList(subCategoryNames));
                subCategoryList.setAdapter(subCategoryAdapter);
                categoryMenuAdapter.setCheckItem(position);
                subCategoryAdapter.setCheckItem(0);
            }
        });
        subCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 filters by the checked top-level category itself and reloads. Other
                // rows load their children into the third list without reloading.
                if (position == 0) {
                    thirdCategoryNames = new String[0];
                    thirdCategoryIds = new String[0];
                    dropDownMenu.setTabText(categoryNames[categoryMenuAdapter.checkItemPosition]);
                    selectedCategory = CategoryDataSource.getById(categoryIds[categoryMenuAdapter.checkItemPosition]);
                    //load data
                    closeMenuAndReload();
                } else {
                    //更新subcategory
                    PositionCategoryModel source = CategoryDataSource.getById(subCategoryIds[position]);
                    ArrayList<PositionCategoryModel> options = source.getOptions(true);
                    thirdCategoryNames = new String[options.size()];
                    thirdCategoryIds = new String[options.size()];
                    for (int index = 0; index < options.size(); index++) {
                        thirdCategoryNames[index] = options.get(index).categoryName;
                        thirdCategoryIds[index] = options.get(index).categoryId;
                    }
                }
                thirdCategoryAdapter = new GirdDropDownAdapter(getActivity(), Arrays.asList(thirdCategoryNames));
                thirdCategoryAdapter.checkedBackgroundColor = getResources().getColor(R.color.check_bg);
                thirdCategoryList.setAdapter(thirdCategoryAdapter);
                subCategoryAdapter.setCheckItem(position);
                thirdCategoryAdapter.setCheckItem(0);
            }
        });
        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? menuTitles[1] : sortLabels[position]);
                sortKey = sortKeys[position];
                closeMenuAndReload();
            }
        });
        thirdCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 filters by the checked sub-category; any other row filters by that
                // third-level category. Both paths close the menu and reload.
                if (position == 0) {
                    thirdCategoryAdapter.setCheckItem(position);
                    dropDownMenu.setTabText(subCategoryNames[subCategoryAdapter.checkItemPosition]);
                    selectedCategory = CategoryDataSource.getById(subCategoryIds[subCategoryAdapter.checkItemPosition]);
                    closeMenuAndReload();
                } else {
                    thirdCategoryAdapter.setCheckItem(position);
                    dropDownMenu.setTabText(thirdCategoryNames[position]);
                    selectedCategory = CategoryDataSource.getById(thirdCategoryIds[position]);
                    closeMenuAndReload();
                }
            }
        });

        // An empty frame is passed to the menu as its content area and kept hidden; the list
        // itself sits in the fragment's own fragment_container.
        FrameLayout container = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_container, null);
        container.setVisibility(View.GONE);
        dropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), dropDownViews, container);
    }

    /**
     * 关闭筛选菜单并重新加载职位
     */
    private void closeMenuAndReload() {
        // Closes only when open, then reloads the first page with a delay.
        if (dropDownMenu.isShowing()) {
            dropDownMenu.closeMenu();
        }
        loadPositions(false, true);
    }

    /**
     * 从服务器加载职位信息并且呈现
     *
     * @param isLoadMore 参数表示是否是加载更多
     */
    final void loadPositions(final boolean isLoadMore, boolean withDelay) {
        // Load-more is ignored while any request is pending. A refresh goes ahead and replaces
        // loader, so the older request's callbacks then drop their results.
        if (null != loader && isLoadMore) {
            return;
        }
        // listFragment is set in onCreateView, so a call that comes earlier, for example from the
        // broadcast receiver, does nothing.
        if (listFragment == null) {
            //没有listFragment时不加载
            return;
        }
        HashMap<String, String> postData = new HashMap<>();
        // The endpoint depends on login state, but both requests carry the same parameters.
        String url = MainActivity.loggedIn ? "https://api.jobs.example/v2/position/recommend" : "https://api.jobs.example/v3/position/search";
        //判断是什么类型的职位
        postData.put("type", positionType);
        //传入user id
        postData.put("user_id", CurrentUser.getInstance().getUserId());
        //设置当前位置
        double longitude = AppPreferences.getInstance().getLongitude();
        double latitude = AppPreferences.getInstance().getLatitude();
        if (longitude != -1 && latitude != -1) {
            postData.put("longitude", String.valueOf(longitude));
            postData.put("latitude", String.valueOf(latitude));
        }
        //设置Cursor用于翻页
        if (isLoadMore && !lastCursor.equals("")) {
            postData.put("last", lastCursor);
        } else {
            postData.put("last", "0");
        }

        if (this.selectedCity != null && CityManager.isValidCity(this.selectedCity)) {
            postData.put("city_id", this.selectedCity.id);
        }
        // For "3k-5k" this sends the model's 3000 and 5000; for "50k以上" it sends 50000 and 0.
        if (this.selectedSalary != null) {
            postData.put("salary_min", String.valueOf(this.selectedSalary.min));
            postData.put("salary_max", String.valueOf(this.selectedSalary.max));
        }
        if (selectedCategory != null && selectedCategory.categoryId != null) {
            postData.put("category", selectedCategory.categoryId);
        }
        postData.put("sort", sortKey);
        //异步加载

        int delay = withDelay ? 250 : 0;
        loader = new RequestThread<LinkedList<PositionListItemModel>>(getActivity(), url, postData, delay) {
            @Override
            protected LinkedList<PositionListItemModel> parseResponse(JSONObject result) throws JSONException {
                LinkedList<PositionListItemModel> searchResults = new LinkedList<>();
                // Only the current request moves the paging cursor, so an answer from a replaced
                // request cannot shift the next page. optString gives "" when "last" is missing.
                if (loader == this) {
                    lastCursor = result.optString("last");
                }
                // getJSONArray throws JSONException when "list" is absent; entries are parsed in
                // order into a linked list.
                JSONArray returnedArray = result.getJSONArray("list");
                for (int i = 0; i < returnedArray.length(); i++) {
                    JSONObject object = returnedArray.getJSONObject(i);
                    PositionListItemModel position = PositionListItemModel.parse(object);
                    searchResults.add(position);
                }
                return searchResults;
            }

            @Override
            protected void onSuccess(LinkedList<PositionListItemModel> result) {
                // A replaced request returns at once. For paging, an empty page calls
                // startLoadingMore and a non-empty one is appended. For a refresh, the spinner
                // stops and the data is replaced. loader is cleared last, which allows load-more
                // again.
                if (loader != this) {
                    return;
                }
                LinkedList<PositionListItemModel> searchResults = result;
                if (isLoadMore) {
                    if (searchResults.isEmpty()) {
                        RecommendPositionFragment.this.listFragment.startLoadingMore();
                    } else {
                        RecommendPositionFragment.this.listFragment.appendData(searchResults);
                    }
                } else {
                    listFragment.setRefreshing(false);
                    listFragment.onDataLoaded(searchResults, false);
                }
                loader = null;
            }

            @Override
            protected void onPrepare() {
                // Only first-page loads by the current request show the refresh spinner.
                if (!isLoadMore && loader == this) {
                    RecommendPositionFragment.this.listFragment.setRefreshing(true);
                }
            }

            @Override
            protected void onFailure() {
                // A replaced request ignores the failure. For the current one, loader is cleared
                // first so that retries can start, then the list gets null data with the error
                // flag set.
                if (loader != this) {
                    return;
                }
                loader = null;
                try {
                    listFragment.setRefreshing(false);
                    listFragment.onDataLoaded(null, true);
                    ((PositionAdapter) listFragment.adapter).hasHeader = false;
                    ((PositionAdapter) listFragment.adapter).appendItems(null);
                    // Tapping the error area hides the error and empty views, shows the loading
                    // view, reloads, and sets the same handler again for the next tap. Any
                    // exception in this block is only printed.
                    listFragment.loadingErrorContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listFragment.loadingErrorContainer.setVisibility(View.GONE);
                            listFragment.emptyView.setVisibility(View.GONE);
                            listFragment.loadingContentContainer.setVisibility(View.VISIBLE);
                            loadPositions(false, true);
                            listFragment.loadingErrorContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listFragment.loadingErrorContainer.setVisibility(View.GONE);
                                    listFragment.emptyView.setVisibility(View.GONE);
                                    listFragment.loadingContentContainer.setVisibility(View.VISIBLE);
                                    loadPositions(false, true);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        loader.start();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; listFragment and loader keep their references.
        ButterKnife.unbind(this);
    }

    /**
     * "0" until a current request's response sets it; load-more falls back to "0" whenever it is
     * empty.
     */
    private String lastCursor = "0";

    /**
     * Reloads the first page when the user info changes; the action is checked again even though
     * the filter admits only this action.
     */
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.dodo.local_broadcast.current_user_info_updated")) {
                //更新用户信息之后重新加载
                loadPositions(false, true);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so reloads from this broadcast happen only
        // while the fragment is started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userInfoReceiver, new IntentFilter("com.dodo.local_broadcast.current_user_info_updated"));

    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userInfoReceiver);

    }
}
