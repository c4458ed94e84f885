/*
 * Handles a click in the top level of a three-level category menu. Row 0 clears the category
 * filter and searches. Any other row loads that category's children from CategoryDataSource into
 * the second-level arrays and does not search. In both cases the third level is emptied and both
 * lower lists get new adapters, so no choice is left over below the clicked row.
 */
package com.valrobex.dodo.activities.position;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valrobex.dodo.api.CategoryDataSource;
import com.valrobex.dodo.model.PositionCategoryModel;
import com.valrobex.dodo.views.adapters.GirdDropDownAdapter;
import com.valrobex.dodo.views.adapters.ListDropDownAdapter;

import java.util.ArrayList;
import java.util.Arrays;

final class SearchPositionActivityClosure5 implements AdapterView.OnItemClickListener {
    final SearchPositionActivity activity;
    final ListView gridListView;
    final ListView subListView;

    SearchPositionActivityClosure5(SearchPositionActivity searchPositionActivity, ListView gridListView, ListView subListView) {
        this.activity = searchPositionActivity;
        this.gridListView = gridListView;
        this.subListView = subListView;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        if (position == 0) {
            this.activity.subCategoryNames = new String[0];
            this.activity.subCategoryIds = new String[0];
            this.activity.dropDownMenu.setTabText(this.activity.tabTitles[3]);
            this.activity.positionCategory = null;
            this.activity.performSearch();
        } else {
            // getOptions(true) is copied into two parallel arrays, so index i of subCategoryNames
            // and of subCategoryIds describes the same child. The second-level listener reads both
            // arrays by clicked row.
            ArrayList<PositionCategoryModel> options = CategoryDataSource.getById(this.activity.categoryIds[position]).getOptions(true);
            this.activity.subCategoryNames = new String[options.size()];
            this.activity.subCategoryIds = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                this.activity.subCategoryNames[i] = options.get(i).categoryName;
                this.activity.subCategoryIds[i] = options.get(i).categoryId;
            }
        }
        this.activity.subSubCategoryNames = new String[0];
        this.activity.subSubCategoryIds = new String[0];
        this.activity.subSubCategoryAdapter = new GirdDropDownAdapter(this.activity, Arrays.asList(this.activity.subSubCategoryNames));
        this.gridListView.setAdapter(this.activity.subSubCategoryAdapter);
        this.activity.subjectMenuAdapter = new ListDropDownAdapter(this.activity, Arrays.asList(this.activity.subCategoryNames));
        this.subListView.setAdapter(this.activity.subjectMenuAdapter);
        // Checks are set after the new adapters are attached. The second level starts with row 0
        // checked, and its listener treats row 0 as the whole parent category.
        this.activity.categoryMenuAdapter.setCheckItem(position);
        this.activity.subjectMenuAdapter.setCheckItem(0);
    }
}
