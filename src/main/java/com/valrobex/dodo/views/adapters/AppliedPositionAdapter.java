/*
 * Binds a list of AppliedPositionListItemModel entries into RecyclerView rows, one row per entry,
 * each inflated from applied_position_list_item and wrapped in an AppliedPositionHolder. The
 * constructor hands the same list to BaseListAdapter and keeps it for lookups by position. Each
 * bind fills the text views and shows a generated avatar. It then replaces that avatar with the
 * remote company logo through Picasso when a URL is present. Finally it wires a tap that opens
 * ResumeStatusActivity for that application.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.ResumeStatusActivity;
import com.valrobex.dodo.model.AppliedPositionListItemModel;
import com.valrobex.dodo.model.resume.ResumeLabelModel;
import com.valrobex.dodo.util.LogoHelper;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public final class AppliedPositionAdapter extends BaseListAdapter {

    /**
     * Used for inflating rows, formatting the salary, building the fallback avatar, running
     * Picasso loads and starting the status activity.
     */
    Context context;
    private List<AppliedPositionListItemModel> appliedPositions;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AppliedPositionHolder appliedPositionHolder = (AppliedPositionHolder) holder;
        if (appliedPositionHolder != null) {
            final AppliedPositionListItemModel itemModel = this.appliedPositions.get(position);
            appliedPositionHolder.title.setText(itemModel.title);
            appliedPositionHolder.salary.setText(itemModel.salary.formatSalary(this.context));
            appliedPositionHolder.city.setText(itemModel.city.name);
            appliedPositionHolder.degree.setText(itemModel.education.name);
            appliedPositionHolder.type.setText(itemModel.positionType.name);
            appliedPositionHolder.companyName.setText(itemModel.companyName);
            appliedPositionHolder.date.setText(itemModel.date);
            final String logoUrl = itemModel.companyLogo;
            // The generated avatar, built from the position id and company name, is set first so a
            // recycled row does not keep the previous row's logo while the remote image loads. It
            // is also Picasso's error image.
            Drawable creationLogo = LogoHelper.createAvatarDrawable(context, itemModel.positionId, itemModel.companyName);
            appliedPositionHolder.logo.setImageDrawable(creationLogo);
            // An empty logo URL skips the network load and leaves the generated avatar in place.
            // Otherwise Picasso shows picture_holder until the image arrives, then scales it
            // square to position_item_picture_size.
            if (!logoUrl.equals("")) {
                Picasso.with(context)
                        .load(logoUrl).placeholder(R.drawable.picture_holder)
                        .error(creationLogo)
                        .resizeDimen(R.dimen.position_item_picture_size, R.dimen.position_item_picture_size)
                        .centerInside().into(appliedPositionHolder.logo, null);
            }
            // The listener is replaced on every bind, so the captured itemModel matches the row's
            // current position after recycling.
            appliedPositionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Intent openApplyActivityIntent = new Intent(AppliedPositionAdapter.this.context, ResumeStatusActivity.class);
                    openApplyActivityIntent.putExtra("param_apply_id", itemModel.applicationId);
                    // The position type id is concatenated into a String, so the receiving
                    // activity gets this extra as text: id 3 arrives as "3".
                    openApplyActivityIntent.putExtra("param_position_type", "" + itemModel.positionType.id);
                    AppliedPositionAdapter.this.context.startActivity(openApplyActivityIntent);
                }
            });
            // Maps the numeric status code to its ApplyStatus and shows that status's label.
            appliedPositionHolder.status.setText(ResumeLabelModel.ApplyStatus.fromCode(itemModel.status).label);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.applied_position_list_item, parent, false);
        return new AppliedPositionHolder(itemView);
    }

    public AppliedPositionAdapter(Context context, List<AppliedPositionListItemModel> appliedPositions) {
        super(appliedPositions);
        this.context = context;
        this.appliedPositions = appliedPositions;
    }

    /**
     * Looks up each child view once when the row is created, so binds reuse the references instead
     * of searching the layout again.
     */
    public static final class AppliedPositionHolder extends RecyclerView.ViewHolder {
        public CircleImageView logo;
        public TextView title;
        public TextView companyName;
        public TextView salary;
        public TextView city;
        public TextView degree;
        public TextView type;
        public TextView date;
        public TextView status;

        public AppliedPositionHolder(View itemView) {
            super(itemView);
            logo = (CircleImageView) itemView.findViewById(R.id.applied_position_company_logo);
            title = (TextView) itemView.findViewById(R.id.applied_position_title);
            companyName = (TextView) itemView.findViewById(R.id.applied_company_name);
            salary = (TextView) itemView.findViewById(R.id.applied_job_salary);
            city = (TextView) itemView.findViewById(R.id.applied_job_city);
            degree = (TextView) itemView.findViewById(R.id.applied_job_degree);
            type = (TextView) itemView.findViewById(R.id.applied_job_type);
            date = (TextView) itemView.findViewById(R.id.applied_date);
            status = (TextView) itemView.findViewById(R.id.applied_status);
        }
    }
}
