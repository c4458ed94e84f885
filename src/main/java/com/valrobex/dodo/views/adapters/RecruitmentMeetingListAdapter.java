/*
 * Binds a list of recruitment meeting models to RecyclerView rows that show each meeting's title,
 * city with an optional distance, time and attendee count. Each row is inflated once and its view
 * holder looks up its four TextViews. Each bind then fills in the texts, colours the title by
 * meeting type and attaches a click listener. That listener opens the detail activity for the
 * meeting's type with the model attached. Item count and binding both read the list passed to the
 * constructor.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.JobFairActivity;
import com.valrobex.dodo.activities.WillPreachActivity;
import com.valrobex.dodo.model.RecruitmentMeetingModel;
import com.valrobex.dodo.utils.NumberUtil;

import java.util.ArrayList;

public class RecruitmentMeetingListAdapter
        extends RecyclerViewArrayAdapter<RecruitmentMeetingModel,
                RecruitmentMeetingListAdapter.RecruitmentMeetingListItemViewHolder> {
    /**
     * The list given to the constructor, kept as given; it may be null, and then getItemCount
     * reports zero.
     */
    private ArrayList<RecruitmentMeetingModel> data;
    private Context context;

    public RecruitmentMeetingListAdapter(Context context, ArrayList<RecruitmentMeetingModel> data) {
        super(data);
        this.data = data;
        this.context = context;
    }

    @Override
    public RecruitmentMeetingListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.recruitment_meeting_item, parent, false);
        return new RecruitmentMeetingListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecruitmentMeetingListItemViewHolder holder, int position) {
        // Position indexes straight into data, so it must be below getItemCount.
        final RecruitmentMeetingModel recruitmentMeetingModel = data.get(position);
        holder.title.setText(recruitmentMeetingModel.getTitle());
        String locationText = recruitmentMeetingModel.getCity();
        // A null distance leaves only the city; otherwise one space and the distance resource
        // string, filled with the scaled distance, are appended after it.
        if (recruitmentMeetingModel.getDistance() != null) {
            locationText += " " + (String.format(context.getResources()
                            .getString(R.string.recruitment_meeting_distance),
                    NumberUtil.displayNumberInKScale(
                            recruitmentMeetingModel.getDistance())));
        }
        holder.location.setText(locationText);
        holder.time.setText(recruitmentMeetingModel.getTime());
        String peopleWantToAttendNum = String.format(
                context.getResources().getString(R.string.people_want_to_attend),
                recruitmentMeetingModel.getPeopleWantToAttend());
        holder.peopleWantToAttend.setText(peopleWantToAttendNum);
        // Only TYPE_WILL_PREACH gets blue; every other type, job fairs included, gets green.
        if (recruitmentMeetingModel.getType().equals(
                RecruitmentMeetingModel.MeetingType.TYPE_WILL_PREACH)) {
            holder.title.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.green));
        }
        // A new listener is set on every bind, so a recycled row's clicks refer to the model bound
        // last and not to the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types other than the two handled here fall to default and ignore the click; both
                // branches put the whole model under the same extra key,
                // param_recruitment_meeting.
                switch (recruitmentMeetingModel.getType()) {
                    case TYPE_JOB_FAIR: {
                        Intent jobFairIntent = new Intent(context, JobFairActivity.class);
                        jobFairIntent.putExtra("param_recruitment_meeting",
                                recruitmentMeetingModel);
                        context.startActivity(jobFairIntent);
                        break;
                    }
                    case TYPE_WILL_PREACH: {
                        Intent willPreachIntent = new Intent(context, WillPreachActivity.class);
                        willPreachIntent.putExtra("param_recruitment_meeting",
                                recruitmentMeetingModel);
                        context.startActivity(willPreachIntent);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Caches the row's four TextViews so that each bind does not search the view tree again.
     */
    public static class RecruitmentMeetingListItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView location;
        public TextView time;
        public TextView peopleWantToAttend;

        public RecruitmentMeetingListItemViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.location = (TextView) itemView.findViewById(R.id.location);
            this.time = (TextView) itemView.findViewById(R.id.time);
            this.peopleWantToAttend = (TextView) itemView.findViewById(R.id.people_want_to_attend);
        }
    }
}
