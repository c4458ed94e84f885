/*
 * Handles a click in the salary menu. It stores the salary model at the same index as the clicked
 * row and runs the search again.
 */
package com.valrobex.dodo.activities.position;

import android.view.View;
import android.widget.AdapterView;

final class SearchPositionActivityClosure4 implements AdapterView.OnItemClickListener {
    final SearchPositionActivity activity;

    SearchPositionActivityClosure4(SearchPositionActivity searchPositionActivity) {
        this.activity = searchPositionActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        this.activity.salaryAdapter.setCheckItem(position);
        // Row 0 shows the default title tabTitles[2]. salaryOptions and salaryModels must line up
        // with the list rows.
        this.activity.dropDownMenu.setTabText(position == 0 ? this.activity.tabTitles[2] : this.activity.salaryOptions[position]);
        this.activity.salary = this.activity.salaryModels.get(position);
        this.activity.performSearch();
    }
}
