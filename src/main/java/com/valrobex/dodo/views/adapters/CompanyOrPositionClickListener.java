/*
 * Click handler for a position's logo. It opens the company detail screen when the position has a
 * company id, and otherwise falls back to the position detail screen, carrying the whole list
 * model. The context used to start either screen comes from the adapter it was created with.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.company.CompanyDetailActivity;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.model.PositionListItemModel;

final class CompanyOrPositionClickListener implements View.OnClickListener {
    final PositionListItemModel model;
    final PositionAdapter adapter;

    CompanyOrPositionClickListener(PositionAdapter adapter, PositionListItemModel model) {

        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        // An empty string counts the same as null here, so only a real company id leads to the
        // company screen.
        if(!StringUtils.isNullOrEmpty(model.companyId)){
            Intent intent=new Intent(adapter.context, CompanyDetailActivity.class);
            intent.putExtra("companyId",model.companyId);
            adapter.context.startActivity(intent);
        }else{
            Intent intent = new Intent(adapter.context, PositionDetailActivity.class);
            intent.putExtra("param_position_list_model", model);
            adapter.context.startActivity(intent);
    }}
}
