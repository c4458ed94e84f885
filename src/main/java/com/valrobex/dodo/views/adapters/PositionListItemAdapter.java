/*
 * Binds job-position list entries to rows showing title, company, salary and location. Each row
 * also shows either a clickable application-status button or a rating with distance, plus a
 * company logo. The list is handed to RecyclerViewArrayAdapter and also kept here, and items are
 * read from this field at bind time. A row tap opens position detail with the whole model as an
 * extra. A logo tap opens company detail by company id, and a status tap opens the resume status
 * screen for that position.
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
import com.valrobex.dodo.activities.company.CompanyDetailActivity;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.model.PositionListItemModel;
import com.valrobex.dodo.util.LogoHelper;
import com.valrobex.dodo.utils.NumberUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PositionListItemAdapter extends RecyclerViewArrayAdapter<PositionListItemModel, PositionListItemAdapter.PositionListItemViewHolder> {
    private Context context;
    private List<PositionListItemModel> dataSet;

    /**
     * The same list object is shared by the superclass and this field, so a change made through
     * either is seen by both.
     */
    public PositionListItemAdapter(Context context, List<PositionListItemModel> data) {
        super(data);
        this.context = context;
        this.dataSet = data;
    }

    @Override
    public PositionListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_position,
                parent, false);
        return new PositionListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PositionListItemViewHolder holder, final int position) {
        if (holder != null) {
            final PositionListItemModel itemModel = dataSet.get(position);
            holder.positionTitle.setText(itemModel.getPositionTitle());
            holder.companyName.setText(itemModel.getCompanyName());
            holder.positionSalary.setText(itemModel.getPositionSalary());
            holder.positionLocation.setText(itemModel.getPositionLocation());
            // The status button and distance are hidden and the rating is cleared first, so a
            // recycled row never keeps the previous item's values.
            holder.positionStatus.setVisibility(View.GONE);
            holder.distance.setVisibility(View.GONE);
            holder.ratingScore.setText("");
            // A non-null status takes precedence: that row shows no rating or distance even if a
            // rating is set. A rating of -1 means no rating, which leaves only the basic fields.
            if(itemModel.getPositionStatus()!=null){
                holder.positionStatus.setVisibility(View.VISIBLE);
                holder.positionStatus.setText(itemModel.getPositionStatus());
                    // The listener is only attached when the status is shown; when a later bind
                    // hides the button, its old listener cannot be reached.
                    holder.positionStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent resumeIntent=new Intent(context,ResumeStatusActivity.class);
                            resumeIntent.putExtra("param_position_id",itemModel.getId());
                            context.startActivity(resumeIntent);
                        }
                    });
            }else if(itemModel.getRatingScore()!=-1){
                holder.ratingScore.setText(NumberUtil.formatNumberToOneDecimal(itemModel.getRatingScore()));
                holder.distance.setVisibility(View.VISIBLE);
                // The distance is scaled by NumberUtil and placed into the position_distance
                // format string.
                holder.distance.setText(String.format(context.getResources().getString(R.string.position_distance),NumberUtil.displayNumberInKScale(itemModel.getDistance())));
            }
            String logoUrl = itemModel.getLogoUrl();
            // The company-based avatar is shown at once and also serves as Picasso's error image,
            // so a failed download falls back to it instead of a generic picture.
            Drawable companyLogoTextDrawable= LogoHelper.createAvatarDrawable(context, itemModel.getCompanyId(),itemModel.getCompanyName());
            holder.companyLogo.setImageDrawable(companyLogoTextDrawable);

            // equals is called on the logo URL, so getLogoUrl must not return null. A URL is
            // loaded into a position_item_picture_size square, replacing the avatar once it
            // arrives.
            if (!logoUrl.equals("")) {
                Picasso.with(context).load(logoUrl)
                        .placeholder(R.drawable.picture_holder)
                        .error(companyLogoTextDrawable)
                        .resizeDimen(R.dimen.position_item_picture_size, R.dimen.position_item_picture_size)
                        .centerInside()
                        .into(holder.companyLogo);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, PositionDetailActivity.class);
                    // The model itself is passed as an extra, so PositionListItemModel must be
                    // Serializable or Parcelable for this putExtra call to compile.
                    i.putExtra("param_position_list_model", itemModel);
                    context.startActivity(i);
                }
            });
            holder.companyLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CompanyDetailActivity.class);
                    intent.putExtra("companyId",itemModel.getCompanyId());
                    context.startActivity(intent);
                }
            });
            // Storing the model as the row's tag lets other code read the bound item back from the
            // view.
            holder.itemView.setTag(itemModel);
        }
    }

    /**
     * Caches the row's child views once per inflated row; positionStatus is a button so that it
     * can take clicks.
     */
    public static class PositionListItemViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView companyLogo;
        public TextView positionTitle;
        public TextView companyName;
        public TextView positionSalary;
        public TextView positionLocation;
        public TextView ratingScore;
        public TextView distance;
        public com.rey.material.widget.Button positionStatus;
        public PositionListItemViewHolder(View itemView) {
            super(itemView);
            companyLogo=(CircleImageView)itemView.findViewById(R.id.position_company_logo);
            positionTitle=(TextView)itemView.findViewById(R.id.position_title);
            companyName=(TextView)itemView.findViewById(R.id.company_name);
            positionSalary=(TextView)itemView.findViewById(R.id.job_salary);
            positionLocation=(TextView)itemView.findViewById(R.id.city);
            ratingScore=(TextView)itemView.findViewById(R.id.rating_score);
            distance=(TextView)itemView.findViewById(R.id.distance);
            positionStatus=(com.rey.material.widget.Button)itemView.findViewById(R.id.position_status);
        }
    }
}
