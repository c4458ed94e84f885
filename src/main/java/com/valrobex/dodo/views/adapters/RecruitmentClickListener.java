/*
 * Opens the recruitment detail screen for one event, passing its id and type as the
 * "param_recruitment_id" and "param_recruitment_type" extras; RecruitmentAdapter attaches one to
 * each bound card.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.RecruitmentDetailActivity;
import com.valrobex.dodo.model.RecruitmentDetailModel;

final class RecruitmentClickListener implements View.OnClickListener {
    final RecruitmentDetailModel model;
    final RecruitmentAdapter adapter;

    RecruitmentClickListener(RecruitmentAdapter adapter, RecruitmentDetailModel model) {

        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, RecruitmentDetailActivity.class);
        intent.putExtra("param_recruitment_id", model.id);
        intent.putExtra("param_recruitment_type",model.type);
        adapter.context.startActivity(intent);
    }
}
