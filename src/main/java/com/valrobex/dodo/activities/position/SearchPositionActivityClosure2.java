/*
 * Handles a click in the city list of the region menu. Row 0 clears the city filter and searches
 * at once. Any other row only fills the second list with that city's sub-areas and does not
 * search. The search waits for a click in the second list, whose listener reads the city row
 * checked here in cityMenuAdapter.
 */
package com.valrobex.dodo.activities.position;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.views.adapters.GirdDropDownAdapter;

import java.util.Arrays;

final class SearchPositionActivityClosure2 implements AdapterView.OnItemClickListener {
    final SearchPositionActivity activity;
    final ListView regionListView;

    SearchPositionActivityClosure2(SearchPositionActivity searchPositionActivity, ListView listView) {
        this.activity = searchPositionActivity;
        this.regionListView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        if (position == 0) {
            this.activity.dropDownMenu.setTabText(this.activity.tabTitles[1]);
            this.activity.cityMenuAdapter.setCheckItem(position);
            // Removing the adapter empties the sub-area list, so areas from an earlier city do not
            // stay on screen while no city is chosen.
            this.regionListView.setAdapter(null);
            this.activity.city = null;
            this.activity.performSearch();
            return;
        }
        // regionNames is replaced here and the sub-area listener indexes it by clicked row, so it
        // must stay in step with the rows of regionGridAdapter.
        this.activity.regionNames = this.activity.cityWheelData.getCityNames(this.activity.cityNames[position]);
        this.activity.regionGridAdapter = new GirdDropDownAdapter(this.activity, Arrays.asList(this.activity.regionNames));
        this.activity.regionGridAdapter.checkedBackgroundColor = this.activity.getResources().getColor(R.color.check_bg);
        this.regionListView.setAdapter(this.activity.regionGridAdapter);
        this.activity.cityMenuAdapter.setCheckItem(position);
        this.activity.regionGridAdapter.setCheckItem(0);
    }
}
