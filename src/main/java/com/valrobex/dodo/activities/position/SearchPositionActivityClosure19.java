/*
 * Handles a click in the sort drop-down. It checks the clicked row, puts a label on the menu tab,
 * stores the sort key for that row on the activity and runs the search again.
 */
package com.valrobex.dodo.activities.position;

import android.view.View;
import android.widget.AdapterView;

final class SearchPositionActivityClosure19 implements AdapterView.OnItemClickListener {
    final com.valrobex.dodo.activities.position.SearchPositionActivity activity;

    SearchPositionActivityClosure19(SearchPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        this.activity.sortAdapter.setCheckItem(position);
        // Row 0 shows the default title jobTabTitles[1] and not its own option text. The
        // sortOptions and sortValues arrays are indexed by the same row position.
        this.activity.dropDownMenu.setTabText(position == 0 ? this.activity.jobTabTitles[1] : this.activity.sortOptions[position]);
        this.activity.sortKey = this.activity.sortValues[position];
        this.activity.performSearch();
    }
}
