/*
 * Lets the user type a search query and pick two filter conditions, an industry category and a
 * location or distance, shown in a condition area that animates from one scene layout into a
 * second. The search button runs a ChangeBounds transition into the second scene. Entering a scene
 * replaces the children of sceneRoot, so once the animation ends initConditionViews is run again
 * to rebind industryText and distanceText and their click listeners, and the texts captured
 * beforehand are copied into the new views. The dialog callbacks and the search view listeners
 * write the chosen values into shared fields: selectedCategory, selectedLocation, selectedDistance
 * and queryText. searchView is assigned only in onCreateOptionsMenu, so the search button's click
 * handler depends on the options menu having been created first.
 */
package com.valrobex.dodo.activities;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Scene;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.api.CategoryDataSource;
import com.valrobex.dodo.model.PositionCategoryModel;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.ProvinceCityHorizontalLinearLayout;
import com.rey.material.widget.Button;

import java.util.List;

public class SearchRecruitmentMeetingActivity extends BaseActivity2 implements SearchView.OnQueryTextListener {
    private Button searchButton;
    private ViewGroup sceneRoot;
    private Scene conditionScene1;
    Scene conditionScene2;
    /**
     * Set to true once the search button has started the move into the second scene.
     */
    boolean sceneExpanded = false;
    TextView industryText;
    TextView distanceText;
    /**
     * Stays null unless the chosen category has a non-null categoryId, so null stands for no
     * category filter.
     */
    private PositionCategoryModel selectedCategory = null;
    /**
     * Holds either one of the three nearItems entries or a city name, and is "" until the location
     * dialog is confirmed.
     */
    private String selectedDistance = "";
    private String selectedLocation = "";
    private String queryText = "";
    private String keyword = "";
    CategoryDataSource categoryData = new CategoryDataSource();
    /**
     * Reassigned from the dialog's custom view each time the location dialog opens, and read in
     * that dialog's positive callback.
     */
    private ProvinceCityHorizontalLinearLayout cityWheel;
    private com.afollestad.materialdialogs.MaterialDialog conditionDialog;
    SearchView searchView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruitment_meeting_search);
        searchButton = (Button) findViewById(R.id.button_search_recruitment_meeting);
        sceneRoot = (ViewGroup) findViewById(R.id.search_condition_scene_root);
        // Both scenes are built on the same root, so entering either one replaces whatever views
        // sceneRoot currently holds.
        conditionScene1 = Scene.getSceneForLayout(sceneRoot, R.layout.recruitment_meeting_search_condition_scene1, this);
        conditionScene2 = Scene.getSceneForLayout(sceneRoot, R.layout.recruitment_meeting_search_condition_scene2, this);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sceneExpanded = true;
                searchView.clearFocus();
                ChangeBounds changeBounds = new ChangeBounds();
                changeBounds.setDuration(500);
                TransitionSet transitionSet = new TransitionSet();
                transitionSet.addTransition(changeBounds);
                // The texts are captured before the scene change because the current TextViews are
                // discarded when the new layout replaces them.
                final CharSequence industry = industryText.getText();
                final CharSequence distance = distanceText.getText();
                transitionSet.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Rebind the condition views of the new scene and restore their texts
                        ChangeBounds changeBounds = new ChangeBounds();
                        // Enters conditionScene2 again with a 1 ms transition, so the layout is in
                        // place with no visible animation before its views are looked up.
                        changeBounds.setDuration(1);
                        TransitionSet transitionSet = new TransitionSet();
                        transitionSet.addTransition(changeBounds);
                        TransitionManager.go(conditionScene2, transitionSet);
                        // The new scene's views start with no click listeners and with the
                        // layout's default texts; both are restored here.
                        initConditionViews();
                        industryText.setText(industry);
                        distanceText.setText(distance);
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }
                });
                // Starts the 500 ms animated change; the listener above runs once it ends.
                TransitionManager.go(conditionScene2, transitionSet);
            }
        });
        // Binds the views of the condition area as first laid out, before any scene change.
        initConditionViews();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
        }
    }

    /**
     * Looks up the two condition TextViews inside sceneRoot and attaches their dialogs. It must
     * run again after any scene change, or the fields and listeners would belong to views no
     * longer shown.
     */
    final void initConditionViews() {
        industryText = (TextView) sceneRoot.findViewById(R.id.search_condition_industry);
        distanceText = (TextView) sceneRoot.findViewById(R.id.search_condition_distance);
        industryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Labels are built in list order, so a dialog position maps straight back to an
                // index in categories; for example, choosing position 2 selects categories.get(2).
                final List<PositionCategoryModel> categories = SearchRecruitmentMeetingActivity.this.categoryData.categories;
                CharSequence[] items = new CharSequence[categories.size()];
                for (int i = 0; i < categories.size(); i++) {
                    items[i] = categories.get(i).categoryName;
                }
                new MaterialDialog.Builder(SearchRecruitmentMeetingActivity.this)
                        .title(R.string.position_category_prompt)
                        .items(items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                industryText.setText(text);
                                PositionCategoryModel category = categories.get(position);
                                // A category with a null categoryId still shows its name but
                                // clears the filter to null.
                                if (category.categoryId != null) {
                                    selectedCategory = category;
                                } else {
                                    selectedCategory = null;
                                }
                            }
                        })
                        .show();
            }
        });
        distanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom view exists only once the dialog has been built and shown, which is
                // why cityWheel is looked up after show().
                conditionDialog = new MaterialDialog.Builder(SearchRecruitmentMeetingActivity.this)
                        .title(R.string.position_location_prompt)
                        .customView(R.layout.province_city_wheel_view, false)
                        .positiveText(R.string.finish)
                        .negativeText(R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                                super.onPositive(dialog);
                                selectedLocation = cityWheel.getCurrentProvinceName();
                                // When the province column holds one of the three nearItems
                                // entries, that entry becomes both the location and the distance.
                                // Otherwise the city name becomes the distance, so picking
                                // province P and city C gives selectedLocation = P and
                                // selectedDistance = C.
                                switch (selectedLocation) {
                                    case "\u4e0d\u9650":
                                    case "\u6211\u7684\u9644\u8fd1":
                                    case "\u5b66\u6821\u9644\u8fd1":
                                        selectedDistance = selectedLocation;
                                        break;
                                    default:
                                        selectedDistance = cityWheel.getCurrentCityName();
                                }
                                distanceText.setText(selectedDistance);
                            }
                        })
                        .show();
                // These three entries are handed to CityManager and match the three cases checked
                // in onPositive.
                String nearItems[] = {"\u6211\u7684\u9644\u8fd1", "\u5b66\u6821\u9644\u8fd1", "\u4e0d\u9650"};
                cityWheel = (ProvinceCityHorizontalLinearLayout) conditionDialog.findViewById(R.id.province_city);
                cityWheel.setProvinceCityDataHelper(new CityManager(nearItems));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recruitment_meeting_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);

        if (searchView != null) {
            // Assumes current activity is the searchable activity
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // With iconified-by-default off and setIconified(false), the search field stays
            // expanded, and requestFocusFromTouch gives it focus right away.
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(this);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
            searchView.setQueryHint(getString(R.string.search_recruitment_meeting_hint));
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Clearing focus hides the keyboard; returning true marks the submit as handled by this
        // listener, so SearchView skips its default action.
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Overwritten on every keystroke, so it always holds the latest text in the field.
        queryText = newText;
        return true;
    }

}
