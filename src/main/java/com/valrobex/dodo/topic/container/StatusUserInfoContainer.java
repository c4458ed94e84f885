/*
 * Inflates the poster header of a topic status into a given parent and fills it from a
 * TopicStatusModel. The constructor inflates the layout and keeps the Context for string lookups.
 * It then lets ButterKnife fill the annotated TextView fields, so bindModel can rely on them. Each
 * bindModel call resets the visibilities and then sets the gender badge and age and the name. It
 * also picks between a company/position line and the creation time.
 */
package com.valrobex.dodo.topic.container;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.util.SpanUtils;
import com.valrobex.dodo.util.StringUtils;

public class StatusUserInfoContainer {
    /**
     * Because inflate is given a non-null parent, this holds that parent with the layout attached,
     * not the layout's own top view.
     */
    public ViewGroup rootView;
    @Bind(R.id.add_friend)
    public TextView addFriend;
    @Bind(R.id.name)
    public TextView name;
    @Bind(R.id.sex_and_age)
    public TextView sexAndAge;
    @Bind(R.id.anonymous_state)
    public TextView anonymousState;
    @Bind(R.id.anonymous_time)
    public TextView anonymousTime;
    @Bind(R.id.company_position_time)
    public TextView companyPositionTime;

    /**
     * Kept only so bindModel can read the format string resource.
     */
    private Context context;

    public StatusUserInfoContainer(Context context, ViewGroup container) {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.status_user_info_container, container);
        this.context = context;
        // Binding runs after inflation because the views must already exist under rootView to be
        // found.
        ButterKnife.bind(this, rootView);
    }

    public final void bindModel(TopicStatusModel statusModel) {
        // Visibilities are set on every call, so a reused container always shows the age and
        // company line and hides both anonymous views, whatever an earlier model set.
        companyPositionTime.setVisibility(View.VISIBLE);
        sexAndAge.setVisibility(View.VISIBLE);

        anonymousState.setVisibility(View.GONE);
        anonymousTime.setVisibility(View.GONE);

        // Only sex == 1 gets the male icon and blue border. Any other value, such as 0 or 2, falls
        // to the female icon and pink border.
        if (statusModel.sex == 1) {
            sexAndAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_male_white, 0, 0, 0);
            sexAndAge.setBackgroundResource(R.drawable.blue_border);
        } else {
            sexAndAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_female_white, 0, 0, 0);
            sexAndAge.setBackgroundResource(R.drawable.pink_border);
        }
        // The int age is shown as plain text, for example 27 becomes "27".
        sexAndAge.setText(String.valueOf(statusModel.age));

        // Without both company and position, show the creation time instead
        if (StringUtils.isNullOrEmpty(statusModel.company) || StringUtils.isNullOrEmpty(statusModel.position)) {
            companyPositionTime.setText(statusModel.createTime);
        } else {
            // Company and position each pass through SpanUtils.ellipsize and fill the format
            // string's two slots in that order.
            companyPositionTime.setText(String.format(context.getString(R.string.topic_company_position_time),
                    SpanUtils.ellipsize(statusModel.company), SpanUtils.ellipsize(statusModel.position)));
        }

        name.setText(statusModel.userName);
    }
}
