/*
 * Handles a click in the job-type menu. It turns the row into a position-type filter on the
 * activity, checks the row and runs the search again.
 */
package com.valrobex.dodo.activities.position;

import android.view.View;
import android.widget.AdapterView;

import com.valrobex.dodo.model.PositionTypeModel;

final class SearchPositionActivityClosure20 implements AdapterView.OnItemClickListener {
    final SearchPositionActivity activity;

    SearchPositionActivityClosure20(SearchPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // Rows map to type values through a fixed table: row 1 gives fromValue(1) and row 2 gives
        // fromValue(3). Row 0 clears the filter and restores the default tab title tabTitles[0].
        switch (position) {
            case 0:
                this.activity.dropDownMenu.setTabText(this.activity.tabTitles[0]);
                this.activity.positionType = null;
                break;
            case 1:
                this.activity.positionType = PositionTypeModel.fromValue(1);
                this.activity.dropDownMenu.setTabText(this.activity.jobTypeOptions[position]);
                break;
            case 2:
                this.activity.positionType = PositionTypeModel.fromValue(3);
                this.activity.dropDownMenu.setTabText(this.activity.jobTypeOptions[position]);
                break;
        }
        // The check mark and the search run after the switch, whichever row was clicked.
        this.activity.jobTypeAdapter.setCheckItem(position);
        this.activity.performSearch();
    }
}
