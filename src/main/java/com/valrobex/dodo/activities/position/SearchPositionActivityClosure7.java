/*
 * Handles a click in the third level of the category menu. Every click sets positionCategory and
 * runs the search again.
 */
package com.valrobex.dodo.activities.position;

import android.view.View;
import android.widget.AdapterView;

import com.valrobex.dodo.api.CategoryDataSource;

final class SearchPositionActivityClosure7 implements AdapterView.OnItemClickListener {
    final SearchPositionActivity activity;

    SearchPositionActivityClosure7(SearchPositionActivity searchPositionActivity) {
        this.activity = searchPositionActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Row 0 stands for the whole second-level category checked in subjectMenuAdapter. Its name
        // and id are therefore taken from the second-level arrays, not from this list.
        if (position == 0) {
            this.activity.subSubCategoryAdapter.setCheckItem(position);
            this.activity.dropDownMenu.setTabText(this.activity.subCategoryNames[this.activity.subjectMenuAdapter.checkItemPosition]);
            this.activity.positionCategory = CategoryDataSource.getById(this.activity.subCategoryIds[this.activity.subjectMenuAdapter.checkItemPosition]);
            this.activity.performSearch();
            return;
        }
        // Other rows index subSubCategoryNames and subSubCategoryIds directly; the second-level
        // listener filled both arrays in row order.
        this.activity.subSubCategoryAdapter.setCheckItem(position);
        this.activity.dropDownMenu.setTabText(this.activity.subSubCategoryNames[position]);
        this.activity.positionCategory = CategoryDataSource.getById(this.activity.subSubCategoryIds[position]);
        this.activity.performSearch();
    }
}
