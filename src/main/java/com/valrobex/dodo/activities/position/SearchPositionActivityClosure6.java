/*
 * Handles a click in the second level of the category menu. Row 0 makes the parent checked in the
 * top list the filter and searches. Other rows load that child's own children into the third-level
 * arrays and wait for a click there. In both cases the third list is rebuilt with row 0 checked.
 */
package com.valrobex.dodo.activities.position;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.api.CategoryDataSource;
import com.valrobex.dodo.model.PositionCategoryModel;
import com.valrobex.dodo.views.adapters.GirdDropDownAdapter;

import java.util.ArrayList;
import java.util.Arrays;

final class SearchPositionActivityClosure6 implements AdapterView.OnItemClickListener {
    final SearchPositionActivity activity;
    final ListView gridListView;

    SearchPositionActivityClosure6(SearchPositionActivity searchPositionActivity, ListView listView) {
        this.activity = searchPositionActivity;
        this.gridListView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        if (position == 0) {
            this.activity.subSubCategoryNames = new String[0];
            this.activity.subSubCategoryIds = new String[0];
            // The parent is found through categoryMenuAdapter.checkItemPosition. This relies on
            // the top-level listener having checked its row before it filled this list.
            this.activity.dropDownMenu.setTabText(this.activity.categoryNames[this.activity.categoryMenuAdapter.checkItemPosition]);
            this.activity.positionCategory = CategoryDataSource.getById(this.activity.categoryIds[this.activity.categoryMenuAdapter.checkItemPosition]);
            this.activity.performSearch();
        } else {
            // The id comes from subCategoryIds at the clicked row. The top-level listener filled
            // that array in the same order as the rows, so the index matches.
            ArrayList<PositionCategoryModel> options = CategoryDataSource.getById(this.activity.subCategoryIds[position]).getOptions(true);
            this.activity.subSubCategoryNames = new String[options.size()];
            this.activity.subSubCategoryIds = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                this.activity.subSubCategoryNames[i] = options.get(i).categoryName;
                this.activity.subSubCategoryIds[i] = options.get(i).categoryId;
            }
        }
        this.activity.subSubCategoryAdapter = new GirdDropDownAdapter(this.activity, Arrays.asList(this.activity.subSubCategoryNames));
        this.activity.subSubCategoryAdapter.checkedBackgroundColor = this.activity.getResources().getColor(R.color.check_bg);
        this.gridListView.setAdapter(this.activity.subSubCategoryAdapter);
        // This list's own check follows the click, while the rebuilt third level always starts at
        // row 0.
        this.activity.subjectMenuAdapter.setCheckItem(position);
        this.activity.subSubCategoryAdapter.setCheckItem(0);
    }
}
