/*
 * Lets the user edit a job objective, which holds a list of cities and a list of position
 * categories, and save it. onCreate takes the Objective from the "objective" intent extra or loads
 * it from the API, and only then calls setupViews. setupViews builds a three-level category
 * drop-down and a province/city picker dialog and hands objective.cities and objective.categories
 * to the two tag views. The click listeners share the level name and id arrays and the adapters,
 * so a list position always maps to the same index in the matching id array. Save posts both
 * lists, sends a local broadcast, returns the objective as the result and finishes.
 */
package com.valrobex.dodo.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.CategoryDataSource;
import com.valrobex.dodo.api.ObjectiveUpdateHandler;
import com.valrobex.dodo.model.PositionCategoryModel;
import com.valrobex.dodo.model.resume.Objective;
import com.valrobex.dodo.views.adapters.DropDownMenu;
import com.valrobex.dodo.views.adapters.GirdDropDownAdapter;
import com.valrobex.dodo.views.adapters.ListDropDownAdapter;
import com.valrobex.dodo.views.widgets.MultiSelectTagView;
import com.valrobex.dodo.views.widgets.TagListView;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.ProvinceCityHorizontalLinearLayout;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.Button;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ObjectiveDetailActivity extends BaseActivity2 {
    @Bind(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @Bind(R.id.save) Button saveButton;
    @Bind(R.id.objective_district)
    MultiSelectTagView<CityModel> districtView;
    @Bind(R.id.objective_industry)
    MultiSelectTagView<PositionCategoryModel> industryView;
    /**
     * The level-2 handler reads level1Adapter.checkItemPosition to find which top-level category
     * is selected.
     */
    ListDropDownAdapter level1Adapter;
    ListDropDownAdapter level2Adapter;
    GirdDropDownAdapter level3Adapter;
    Objective objective = null;
    /**
     * One tab title, paired with the single content view in dropDownViews.
     */
    private String tabTitles[] = { "职位类别"};
    /**
     * The default entry stays in place when CategoryDataSource returns no categories, and in that
     * case level1Ids remains null.
     */
    private String level1Names[] = {"不限"};
    String level1Ids[];

    /**
     * Rebuilt whenever a level-1 item is clicked; level3Names/level3Ids are rebuilt on level-1 and
     * level-2 clicks.
     */
    String level2Names[] = {"不限"};
    String level2Ids[];

    String level3Names[] = {"不限"};
    String level3Ids[];

    /**
     * Reassigned every time the dialog factory builds a dialog, so onPositive reads from the
     * dialog that was created last.
     */
    ProvinceCityHorizontalLinearLayout provinceCityLayout;
    private List<View> dropDownViews;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_objective_intend);
        ButterKnife.bind(this);
        Intent data = getIntent();
        // getExtras is non-null whenever hasExtra is true, so the bundle is only read inside that
        // branch.
        Bundle bundle = data.getExtras();
        if(data.hasExtra("objective")){
            objective = bundle.getParcelable("objective");
            // In this branch the views are set up synchronously. In the else branch this happens
            // only after a successful response, and until then objective stays null and the tag
            // views and drop-down are not set up.
            setupViews();
        }else {
            HashMap<String,String> params = new HashMap<>();
            params.put("user_id",CurrentUser.getInstance().getUserId());
            ApiClient.get("http://api.service.example/v2/user/objective",params,new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int i, Header[] headers, JSONObject response) {
                    super.onSuccess(i, headers, response);
                    try {
                        // A missing "objective" key throws JSONException and leads to the toast
                        // below; setupViews is then never called and the screen stays empty.
                        objective = Objective.parse(response.getJSONObject("objective"));
                        setupViews();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ObjectiveDetailActivity.this, R.string.network_error_content, Toast.LENGTH_LONG).show();
                    }
                }
                // The HTTP client calls one of the two onFailure overloads depending on whether
                // the error body parsed as JSON; both show the same toast.
                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(i, headers, throwable, errorResponse);
                    Toast.makeText(ObjectiveDetailActivity.this, R.string.network_error_content, Toast.LENGTH_LONG).show();
                }
                @Override
                public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(i, headers, responseString, throwable);
                    Toast.makeText(ObjectiveDetailActivity.this, R.string.network_error_content, Toast.LENGTH_LONG).show();
                }
            });

        }

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The listener is registered before the objective may have loaded; the null check turns
        // early taps into no-ops.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(objective!= null) {
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("user_id",CurrentUser.getInstance().getUserId());
                    requestParams.put("type",objective.type.id);
                    // An empty selection is sent as "0"; otherwise every value is added under the same key.
                    if(objective.cities.isEmpty())
                        requestParams.put("city","0");
                    else {
                        for (CityModel city:objective.cities
                             ) {
                            requestParams.add("city",city.id);
                        }
                    }

                    // Empty categories are sent as "0", like cities.
                    if(objective.categories.isEmpty())
                        requestParams.put("category","0");
                    else {
                        for (PositionCategoryModel category:objective.categories ) {
                            // Categories with a null id are skipped. For [a(null), b("12")] only
                            // category=12 is sent, and if every id is null no "category" key is
                            // sent at all.
                            if(category.categoryId != null)
                                requestParams.add("category",category.categoryId);
                        }
                    }
                    // The post is queued and its response goes to ObjectiveUpdateHandler; the
                    // broadcast, result and finish below run right away without waiting for that
                    // response.
                    ApiClient.post("https://api.service.example/user/objective/update", requestParams, new ObjectiveUpdateHandler());
                    Intent reInt = new Intent();
                    reInt.setAction("com.dodo.local_broadcast.current_user_info_updated");
                    LocalBroadcastManager.getInstance(ObjectiveDetailActivity.this).sendBroadcast(reInt);
                    // Returns the in-memory objective to the caller under "result_objective".
                    setResult(RESULT_OK,new Intent().putExtra("result_objective",objective));
                    finish();
                }
            }
        });
    }

    /**
     * Requires objective to be non-null and the bound views to be set, which onCreate ensures by
     * calling this only after the objective is available.
     */
    void setupViews(){
        List<PositionCategoryModel> level1Options;
        // Builds the level-1 names and ids as parallel arrays: index i of each comes from the i-th
        // category.
        level1Options = new CategoryDataSource(true).categories;
        if(level1Options != null){
            level1Names = new String[level1Options.size()];
            level1Ids =  new String[level1Options.size()];
            for (int i = 0; i < level1Options.size(); i++) {
                level1Names[i] = level1Options.get(i).categoryName;
                level1Ids[i] = level1Options.get(i).categoryId;
            }
        }

        // Inflated without a parent; the view is handed to dropDownMenu through dropDownViews
        // below.
        View contentView = getLayoutInflater().inflate(R.layout.tree_level_menu_layout,null);

        ListView level1ListView = ButterKnife.findById(contentView,R.id.lv_menu);
        ListView level2ListView = ButterKnife.findById(contentView,R.id.lv_subject);
        ListView level3ListView = ButterKnife.findById(contentView,R.id.lv_third);
        // The level-1 adapter is created once, while the level-2 and level-3 adapters are replaced
        // on each click.
        level1Adapter = new ListDropDownAdapter(this, Arrays.asList(level1Names));
        level1ListView.setAdapter(level1Adapter);
        level1ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 on level 1 clears level 2 and closes the menu without adding a tag.
                if (position == 0) {
                    level2Names = new String[]{};
                    level2Ids = new String[] {};
                    dropDownMenu.setVisibility(View.GONE);
                    dropDownMenu.closeMenu();
                }else {
                    // Any other position loads that category's child options, using the id at the
                    // same index as the clicked name.
                    List<PositionCategoryModel> tempOptions = CategoryDataSource.getById(level1Ids[position]).getOptions(true);
                    level2Names = new String[tempOptions.size()];
                    level2Ids = new String[tempOptions.size()];
                    for (int i = 0; i < tempOptions.size(); i++) {
                        level2Names[i] = tempOptions.get(i).categoryName;
                        level2Ids[i] = tempOptions.get(i).categoryId;
                    }
                }
                // Level 3 is always cleared when level 1 changes, so children of an earlier
                // level-2 choice do not remain visible.
                level3Names = new String[]{};
                level3Ids = new String[]{};

                level3Adapter = new GirdDropDownAdapter(ObjectiveDetailActivity.this, Arrays.asList(level3Names));
                level3ListView.setAdapter(level3Adapter);

                level2Adapter = new ListDropDownAdapter(ObjectiveDetailActivity.this, Arrays.asList(level2Names));
                level2ListView.setAdapter(level2Adapter);

                // Records the selection that the level-2 handler later reads, and preselects the
                // first level-2 row.
                level1Adapter.setCheckItem(position);
                level2Adapter.setCheckItem(0);
            }
        });

        level2ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 on level 2 adds the level-1 category itself as a tag. For example,
                // tapping level-1 row 3 and then level-2 row 0 adds the category for level1Ids[3].
                if (position == 0) {
                    level3Names = new String[]{};
                    level3Ids= new String[]{};
                    PositionCategoryModel level1category = CategoryDataSource.getById(level1Ids[level1Adapter.checkItemPosition]);
                    dropDownMenu.setVisibility(View.GONE);
                    industryView.addItem(level1category);
                    // Registers the same open-the-menu listener that the end of setupViews sets on
                    // the add button.
                    industryView.getTagContainer().setAddButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dropDownMenu.setVisibility(View.VISIBLE);
                            dropDownMenu.showMenu();
                        }
                    });
                    dropDownMenu.closeMenu();
                }else {
                    // Any other position loads the children of level2Ids[position] into level 3.
                    List<PositionCategoryModel> tempOptions = CategoryDataSource.getById(level2Ids[position]).getOptions(true);
                    level3Names = new String[tempOptions.size()];
                    level3Ids = new String[tempOptions.size()];
                    for (int i = 0; i < tempOptions.size(); i++) {
                        level3Names[i] = tempOptions.get(i).categoryName;
                        level3Ids[i] = tempOptions.get(i).categoryId;
                    }
                }
                level3Adapter = new GirdDropDownAdapter(ObjectiveDetailActivity.this, Arrays.asList(level3Names));
                // Only level-3 adapters built here get the check_bg highlight; the empty one built
                // by the level-1 handler keeps its default colour.
                level3Adapter.checkedBackgroundColor = getResources().getColor(R.color.check_bg);
                level3ListView.setAdapter(level3Adapter);
                level2Adapter.setCheckItem(position);
                level3Adapter.setCheckItem(0);
            }

        });

        level3ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 on level 3 adds the level-2 category selected through
                // level2Adapter.checkItemPosition, not a level-3 entry.
                if(position == 0){
                    level3Adapter.setCheckItem(position);
                    PositionCategoryModel level2category = CategoryDataSource.getById(level2Ids[level2Adapter.checkItemPosition]);
                    dropDownMenu.setVisibility(View.GONE);
                    industryView.addItem(level2category);
                    industryView.getTagContainer().setAddButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dropDownMenu.setVisibility(View.VISIBLE);
                            dropDownMenu.showMenu();
                        }
                    });
                    dropDownMenu.closeMenu();

                }else {
                    level3Adapter.setCheckItem(position);
                    // Any other position adds the exact level-3 category at that index of
                    // level3Ids.
                    PositionCategoryModel category = CategoryDataSource.getById(level3Ids[position]);
                    dropDownMenu.setVisibility(View.GONE);
                    industryView.addItem(category);
                    industryView.getTagContainer().setAddButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dropDownMenu.setVisibility(View.VISIBLE);
                            dropDownMenu.showMenu();
                        }
                    });
                    dropDownMenu.closeMenu();

                }
            }
        });

        // A single content view matches the single entry in tabTitles.
        dropDownViews = new ArrayList<>();
        dropDownViews.add(contentView);

        // A hidden, empty container passed as the menu's third argument.
        FrameLayout popFrameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.fragment_container,null);
        popFrameLayout.setVisibility(View.GONE);
        dropDownMenu.setDropDownMenu(Arrays.asList(tabTitles),dropDownViews,popFrameLayout);

        // Tapping the mask hides and closes the menu without adding a tag.
        dropDownMenu.getMaskView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.setVisibility(View.GONE);
                dropDownMenu.closeMenu();
            }
        });


        // Builds a new picker dialog on each call. Its positive button adds the currently chosen
        // city to districtView.
        TagListView.DialogFactory factory = new TagListView.DialogFactory() {
            @Override
            public MaterialDialog createDialog() {
                MaterialDialog dialog =  new MaterialDialog.Builder(ObjectiveDetailActivity.this)
                        .title(R.string.position_location_prompt)
                        .customView(R.layout.province_city_wheel_view, false)
                        .positiveText(R.string.finish)
                        .negativeText(R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                CityModel city = provinceCityLayout.getCurrentCityInfo();
                                districtView.addItem(city);
                            }

                        })
                        .build();
                // The custom view exists only after build(), so the wheel layout is looked up
                // afterwards and given a new CityManager as its data helper.
                provinceCityLayout = (ProvinceCityHorizontalLinearLayout) dialog.findViewById(R.id.province_city);
                CityManager cityManager = new CityManager();
                provinceCityLayout.setProvinceCityDataHelper(cityManager);
                return dialog;
            }
        };
        // The city tags start from objective.cities and use the dialog factory above to add
        // entries.
        districtView.setup(this,objective.cities,factory ,R.string.objective_district_tag_title,R.string.objective_district_tag_add);

        // The industry tags get no dialog factory; instead, their add button opens the category
        // drop-down through the listener set next.
        industryView.setup(this,objective.categories,null ,R.string.objective_industry_tag_title,R.string.objective_industry_tag_add);
        industryView.getTagContainer().setAddButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.setVisibility(View.VISIBLE);
                dropDownMenu.showMenu();
            }
        });
    }
}
