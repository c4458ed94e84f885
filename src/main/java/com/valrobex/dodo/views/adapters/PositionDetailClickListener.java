/*
 * Opens the position detail screen for one position. It passes the whole list model under the
 * "param_position_list_model" extra, the same key CompanyOrPositionClickListener uses for its
 * fallback.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.model.PositionListItemModel;

final class PositionDetailClickListener implements View.OnClickListener {
    final PositionListItemModel model;
    final PositionAdapter adapter;

    PositionDetailClickListener(PositionAdapter adapter, PositionListItemModel model) {

        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, PositionDetailActivity.class);
        intent.putExtra("param_position_list_model", model);
        adapter.context.startActivity(intent);
    }
}
