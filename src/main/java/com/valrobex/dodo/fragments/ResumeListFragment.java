/*
 * Lists the resumes submitted for one position and opens a user's resume when a row is tapped.
 * newInstance stores the position id and type both in fields and in the argument Bundle, and
 * onCreate reads them back from the Bundle. createAdapter hands NewRecyclerListFragment a
 * ResumeListAdapter that starts with no items. The adapter inflates resume_label_view rows, fills
 * them from ResumeLabelModel items, and builds the Intent that carries the row's user and the
 * position fields to UserResumeActivity.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.user.UserResumeActivity;
import com.valrobex.dodo.model.resume.ResumeLabelModel;
import com.valrobex.dodo.views.adapters.BaseListAdapter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class ResumeListFragment extends NewRecyclerListFragment {
    /**
     * Set by newInstance and restored in onCreate from "position_id". A row tap sends it as
     * "param_position_id".
     */
    String positionId;
    String positionType;

    @NonNull
    @Override
    public final RecyclerView.Adapter createAdapter() {
        // The list starts empty, so no rows show until items reach the adapter.
        return new ResumeListAdapter(new ArrayList<ResumeLabelModel>());
    }

    public static ResumeListFragment newInstance(String id, String positionType) {
        ResumeListFragment f = new ResumeListFragment();
        f.positionId = id;
        f.positionType = positionType;
        // The values also go into the arguments because the system recreates a fragment with its
        // no-argument constructor, which leaves the fields unset. The keys must match the ones
        // read in onCreate.
        Bundle args = new Bundle();
        args.putString("position_id", id);
        args.putString("position_type", positionType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are null when the fragment was created without newInstance. The two fields
        // then keep whatever they already held.
        if (args != null) {
            positionId = args.getString("position_id");
            positionType = args.getString("position_type");
        }
    }

    public class ResumeListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name)
        TextView nameText;
        @Bind(R.id.avatar)
        CircleImageView avatarImage;
        @Bind(R.id.sex_and_age)
        TextView sexAndAgeText;
        @Bind(R.id.description)
        TextView descriptionText;
        @Bind(R.id.location)
        TextView locationText;
        @Bind(R.id.degree)
        TextView degreeText;
        @Bind(R.id.isRecommendedLabel)
        TextView isRecommendedLabel;
        @Bind(R.id.statusLabel)
        TextView statusLabel;
        @Bind(R.id.resume_label_container)
        RelativeLayout resumeLabelContainer;

        public ResumeListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public final class ResumeListAdapter extends BaseListAdapter {
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only returns ResumeListViewHolder
            // instances.
            final ResumeListViewHolder viewHolder = (ResumeListViewHolder) holder;
            final ResumeLabelModel model = (ResumeLabelModel) getItem(position);
            Picasso.with(getActivity()).load(model.avatar).into(viewHolder.avatarImage, null);
            viewHolder.nameText.setText(model.userName);
            // The age is shown as text, and the switch below puts a gender icon on its left side
            // only.
            viewHolder.sexAndAgeText.setText(String.valueOf(model.age));
            switch (model.gender) {
                case Male:
                    viewHolder.sexAndAgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_male, 0, 0, 0);
                    break;
                case Female:
                    viewHolder.sexAndAgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_female, 0, 0, 0);
                    break;
                // Any gender other than Male or Female also gets the male icon.
                default:
                    viewHolder.sexAndAgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_male, 0, 0, 0);
                    break;
            }
            viewHolder.descriptionText.setText(model.description);
            viewHolder.locationText.setText(model.city.name);
            viewHolder.degreeText.setText(model.education.name);
            if (model.recommended) {
                viewHolder.isRecommendedLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.isRecommendedLabel.setVisibility(View.GONE);
            }
            // The label is made visible first because a recycled row may have been hidden by the
            // last branch. Without this, a reused row would keep a hidden label.
            viewHolder.statusLabel.setVisibility(View.VISIBLE);
            // The unread check comes before status, so an unread item shows "unread" whatever its
            // status is. A read item shows the read filter text, NoInterest shows the reject text,
            // and any other status hides the label.
            if (model.isUnread()) {
                viewHolder.statusLabel.setText(R.string.unread);
            } else if (model.status.equals(ResumeLabelModel.ApplyStatus.Read)) {
                viewHolder.statusLabel.setText(R.string.actionbar_filter_read);
            } else if (model.status.equals(ResumeLabelModel.ApplyStatus.NoInterest)) {
                viewHolder.statusLabel.setText(R.string.resume_reject);
            } else {
                viewHolder.statusLabel.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so a reused row opens its current model and not
            // the one it showed before.
            viewHolder.resumeLabelContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserResumeActivity.class);

                    intent.putExtra("param_user_id", model.userId);
                    intent.putExtra("param_position_id", positionId);
                    intent.putExtra("param_id", model.labelId);
                    intent.putExtra("param_user_name", model.userName);
                    // "status" carries the unread flag as a boolean, not the ApplyStatus value.
                    intent.putExtra("status", model.isUnread());
                    intent.putExtra("position_type", positionType);
                    startActivity(intent);
                }
            });
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself. Passing parent
            // still supplies layout params for the row's root.
            return new ResumeListViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.resume_label_view, parent, false));
        }

        public ResumeListAdapter(@Nullable List<ResumeLabelModel> items) {
            super(items);
        }
    }
}
