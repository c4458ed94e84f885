/*
 * Opens the resume status screen for a position that carries a remark, passing the model's id as
 * "param_apply_id" and its type as text.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.ResumeStatusActivity;
import com.valrobex.dodo.model.PositionListItemModel;

final class ResumeStatusClickListener implements View.OnClickListener {
    final PositionListItemModel model;
    final PositionAdapter adapter;

    ResumeStatusClickListener(PositionAdapter adapter, PositionListItemModel model) {

        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, ResumeStatusActivity.class);
        intent.putExtra("param_apply_id", model.id);
        // model.type must be non-null here, since toString is called on it.
        intent.putExtra("param_position_type", model.type.toString());
        adapter.context.startActivity(intent);

    }
}
