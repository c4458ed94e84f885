/*
 * Handles a click in the sub-area list. It checks the area, shows its name on the tab, finds the
 * city record from the city row checked in cityMenuAdapter plus this area's index, and runs the
 * search.
 */
package com.valrobex.dodo.activities.position;

import android.view.View;
import android.widget.AdapterView;

final class SearchPositionActivityClosure3 implements AdapterView.OnItemClickListener {
    final SearchPositionActivity activity;

    SearchPositionActivityClosure3(SearchPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        this.activity.regionGridAdapter.setCheckItem(position);
        this.activity.dropDownMenu.setTabText(this.activity.regionNames[position]);
        // This relies on cityMenuAdapter still pointing at the city whose areas fill this list.
        this.activity.city = this.activity.cityWheelData.getCityInfo(this.activity.cityNames[this.activity.cityMenuAdapter.checkItemPosition], position);
        this.activity.performSearch();
    }
}
