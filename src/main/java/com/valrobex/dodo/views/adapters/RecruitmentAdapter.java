/*
 * Shows recruitment events as cards with a logo, title, start time, location and view count, and
 * opens an event's detail screen when its card is tapped. The list given to the constructor is
 * read directly for counting and binding, and the base class holds the same list object when it is
 * non-null.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.RecruitmentDetailModel;
import com.valrobex.dodo.util.LogoHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public final class RecruitmentAdapter extends BaseListAdapter<RecruitmentDetailModel, RecruitmentAdapter.RecruitmentHolder> {

    public static final class RecruitmentHolder extends RecyclerView.ViewHolder {
        public CircleImageView logo;
        public TextView title;
        public TextView startTime;
        public TextView location;
        public TextView viewNumber;


        public RecruitmentHolder(View itemView) {
            super(itemView);
            logo = (CircleImageView) itemView.findViewById(R.id.logo);
            title = (TextView) itemView.findViewById(R.id.title);
            startTime = (TextView) itemView.findViewById(R.id.start_time);
            location = (TextView) itemView.findViewById(R.id.location);
            viewNumber=(TextView) itemView.findViewById(R.id.view_number);
        }
    }

    /**
     * The same object as the base class items whenever it is non-null.
     */
    private List<RecruitmentDetailModel> recruitments;

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter rather than an exception.
        return recruitments == null ? 0 : recruitments.size();
    }

    Context context;

    public RecruitmentAdapter(Context context, List<RecruitmentDetailModel> recruitments) {
        super(recruitments);
        this.recruitments = recruitments;
        this.context = context;
    }

    @Override
    public RecruitmentHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recruitment_list_item_card, parent, false);
        return new RecruitmentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecruitmentAdapter.RecruitmentHolder recruitmentHolder, int position) {
        RecruitmentDetailModel model = recruitments.get(position);
        // The avatar is loaded with the application context rather than the adapter's context, and
        // the title is passed to LogoHelper along with the logo URL.
        LogoHelper.loadAvatar(DoDoApplication.getAppContext(), recruitmentHolder.logo, model.logo, "", model.title);
        recruitmentHolder.title.setText(model.title);
        recruitmentHolder.startTime.setText(model.startTime);
        recruitmentHolder.viewNumber.setText(String.valueOf(model.viewNumber));
        recruitmentHolder.location.setText(model.location);
        // A new listener is created on each bind, so a click always refers to the model currently
        // bound to this recycled holder.
        recruitmentHolder.itemView.setOnClickListener(new RecruitmentClickListener(this, model));
    }
}
