/*
 * Opens the screen listing the current user's own published positions; PositionAdapter attaches it
 * to the card in its header row.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.user.MyPublishedPositionActivity;

final class MyPublishedClickListener implements View.OnClickListener {
    final PositionAdapter adapter;

    MyPublishedClickListener(PositionAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Intent toSelfPositions=new Intent(adapter.context,MyPublishedPositionActivity.class);
        adapter.context.startActivity(toSelfPositions);
    }
}
