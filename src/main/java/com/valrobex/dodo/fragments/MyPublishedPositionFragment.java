/*
 * Lists the positions published by one user, whose id comes from the arguments or, when there are
 * no arguments, from the current user. onCreate sets targetId, createAdapter hands it to a new
 * PositionAdapter, and onViewCreated sets the empty-list hint. PositionAdapter inflates one
 * PublishedPositionViewHolder per row and fills it from a PublishedPositionItemModel. Each row
 * shows the logo, title, salary, city, degree, type, company, feature tags, applicant count and
 * status. Tapping a row opens the position's detail page. The resume button opens the applicant
 * list only when the listed user is the current user, and is hidden otherwise.
 */
package com.valrobex.dodo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.activities.position.ResumeListActivity;
import com.valrobex.dodo.model.EducationModel;
import com.valrobex.dodo.model.PositionTypeModel;
import com.valrobex.dodo.model.PublishedPositionItemModel;
import com.valrobex.dodo.model.Tag;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.adapters.BaseListAdapter;
import com.valrobex.dodo.views.widgets.TagListView;
import com.squareup.picasso.Picasso;
import com.rey.material.widget.Button;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class MyPublishedPositionFragment extends NewRecyclerListFragment {
    /**
     * Id of the user whose positions are listed. It is set in onCreate and copied into each
     * adapter.
     */
    private String targetId = null;

    @Override
    @NonNull
    public final RecyclerView.Adapter createAdapter() {
        // The adapter starts with an empty list. targetId is copied at this moment, so it must
        // already hold the value set in onCreate.
        PositionAdapter adapter = new PositionAdapter(getActivity(), new ArrayList<>());
        adapter.targetId = targetId;
        return adapter;
    }

    public MyPublishedPositionFragment() {
    }

    public static MyPublishedPositionFragment newInstance(String targetID) {
        MyPublishedPositionFragment instance = new MyPublishedPositionFragment();
        Bundle arguments = new Bundle();
        arguments.putString("targetId", targetID);
        instance.setArguments(arguments);
        return instance;
    }


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any arguments take precedence. Only a fragment created without arguments, for example
        // through the empty constructor, lists the current user's positions.
        if (this.getArguments() != null) {
            this.targetId = this.getArguments().getString("targetId");
        } else {
            this.targetId = CurrentUser.getInstance().getUserId();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyHint(getString(R.string.you_have_not_publish_a_position));
    }

    /**
     * Binds published-position rows. context is used for inflating, image loading and starting
     * activities, and targetId decides whether resume buttons are shown.
     */
    public static final class PositionAdapter extends BaseListAdapter<PublishedPositionItemModel, RecyclerView.ViewHolder> {
        private Context context;
        private String targetId;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.published_position_list_item, parent, false);
            return new PublishedPositionViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PublishedPositionViewHolder publishedPositionViewHolder = (PublishedPositionViewHolder) holder;
            Context context = this.context;
            PublishedPositionItemModel model = items.get(position);
            String logoURL = model.logo;
            // Holders are recycled, so when there is no logo the pending Picasso request for this
            // view is cancelled before the placeholder is set. Otherwise an earlier row's logo
            // could arrive later and replace it.
            if (!StringUtils.isBlank(logoURL)) {
                Picasso.with(context).load(logoURL).placeholder(R.drawable.picture_holder).into(publishedPositionViewHolder.positionCompanyLogo, null);
            } else {
                Picasso.with(context).cancelRequest(publishedPositionViewHolder.positionCompanyLogo);
                publishedPositionViewHolder.positionCompanyLogo.setImageResource(R.drawable.picture_holder);
            }
            publishedPositionViewHolder.positionTitle.setText(model.name);
            publishedPositionViewHolder.salaryText.setText(model.salary.formatSalary(DoDoApplication.getAppContext()));
            publishedPositionViewHolder.cityText.setText(model.city.name);
            // Numeric education and type codes are mapped to display names through fromValue.
            publishedPositionViewHolder.degreeText.setText(EducationModel.fromValue(model.educationId).name);
            publishedPositionViewHolder.positionType.setText(PositionTypeModel.fromValue(model.type).name);
            publishedPositionViewHolder.companyName.setText(model.companyName);
            // Tags from a previous binding of this recycled holder are removed first, so a row
            // with no features keeps the container empty.
            publishedPositionViewHolder.tagsLayout.removeAllViews();
            if (model.features.size() > 0) {
                ArrayList<Tag> tags = new ArrayList<>();
                for (String feature : model.features) {
                    // Each feature string becomes a Tag of type 0. A new TagListView is built on
                    // every bind and kept in tagHelper.
                    tags.add(new Tag(feature, (byte) 0));
                }
                publishedPositionViewHolder.tagHelper = new TagListView(DoDoApplication.getAppContext(), tags);
                publishedPositionViewHolder.tagHelper.show(publishedPositionViewHolder.tagsLayout, null);
            }
            // The applicant count fills the button label. For example, appliedNumber 3 gives an
            // enabled button with the primary background, while 0 gives a grey, disabled one.
            publishedPositionViewHolder.reviewResume.setText(String.format(context.getString(R.string.check_resume), Integer.valueOf(model.appliedNumber)));
            if (model.appliedNumber == 0) {
                publishedPositionViewHolder.reviewResume.setBackgroundResource(R.drawable.bg_bt_grey_color);
                publishedPositionViewHolder.reviewResume.setEnabled(false);
            } else {
                publishedPositionViewHolder.reviewResume.setBackgroundResource(R.drawable.bg_bt_raise_color_primary);
                publishedPositionViewHolder.reviewResume.setEnabled(true);
            }
            // Only status 2 shows the status label. Every other value hides it, which also resets
            // recycled rows.
            if (model.status == 2) {
                publishedPositionViewHolder.positionStatus.setVisibility(View.VISIBLE);
            } else {
                publishedPositionViewHolder.positionStatus.setVisibility(View.GONE);
            }
            // The listener captures this row's model, so a tap opens the detail page of the
            // position shown here.
            publishedPositionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, PositionDetailActivity.class);
                    intent.putExtra("param_position_id", model.id);
                    context.startActivity(intent);
                }
            });
            // targetId is fixed for the adapter, so every row takes the same branch. A button
            // hidden here is never made visible again.
            if (targetId.equals(CurrentUser.getInstance().getUserId())) {
                publishedPositionViewHolder.reviewResume.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ResumeListActivity.class);
                        intent.putExtra("position_id", model.id);
                        intent.putExtra("position_type", model.type + "");
                        context.startActivity(intent);
                    }
                });
            } else {
                publishedPositionViewHolder.reviewResume.setVisibility(View.GONE);
            }
        }

        /**
         * items may be null; it is passed on to BaseListAdapter unchanged.
         */
        public PositionAdapter(Context context, @Nullable List<PublishedPositionItemModel> items) {
            super(items);
            this.context = context;
        }
    }

    /**
     * Fields are bound in the constructor, once per inflated row. tagHelper is not bound; it holds
     * the latest TagListView built for this holder.
     */
    public static class PublishedPositionViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.position_company_logo)
        CircleImageView positionCompanyLogo;
        @Bind(R.id.review_resume)
        Button reviewResume;
        @Bind(R.id.position_title)
        TextView positionTitle;
        @Bind(R.id.job_salary)
        TextView salaryText;
        @Bind(R.id.city)
        TextView cityText;
        @Bind(R.id.degree)
        TextView degreeText;
        @Bind(R.id.company_name)
        TextView companyName;
        @Bind(R.id.tags_container)
        LinearLayout tagsLayout;
        @Bind(R.id.position_type)
        TextView positionType;
        @Bind(R.id.position_status)
        TextView positionStatus;
        TagListView tagHelper;

        public PublishedPositionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
