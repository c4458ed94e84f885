/*
 * Shows one recruitment entry passed in as a Parcelable argument. newInstance stores the model;
 * onCreateView inflates the layout, binds its views and fills them from the model. The content
 * field is rendered as HTML in a WebView, and the logo is loaded through LogoHelper. If no model
 * is found, the host activity's whole content is replaced with a server error layout.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.RecruitmentDetailModel;
import com.valrobex.dodo.util.LogoHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecruitmentDetailFragment extends Fragment {
    @Bind(R.id.content)
    WebView content;
    @Bind(R.id.location)
    TextView location;
    @Bind(R.id.logo)
    CircleImageView logo;
    /**
     * Set only in onCreateView from the arguments; it is null when no model was stored under the
     * key.
     */
    private RecruitmentDetailModel model;
    @Bind(R.id.school)
    TextView school;
    @Bind(R.id.start_time)
    TextView startTime;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.view_number)
    TextView viewNumber;
    private View rootView;

    public static RecruitmentDetailFragment newInstance(RecruitmentDetailModel model) {
        RecruitmentDetailFragment fragment = new RecruitmentDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_recruitment_detail_model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.activity_recruitment_detail, container, false);
        ButterKnife.bind(this, this.rootView);
        this.model = (RecruitmentDetailModel) getArguments().getParcelable("param_recruitment_detail_model");
        if (this.model != null) {
            this.title.setText(this.model.title);
            this.startTime.setText(this.model.startTime);
            this.school.setText(this.model.school);
            this.location.setText(this.model.location);
            // viewNumber is converted to a String first because TextView.setText(int) would treat
            // the number as a resource id.
            this.viewNumber.setText(String.valueOf(this.model.viewNumber));
            this.content.getSettings().setDefaultTextEncodingName("UTF-8");
            // With a null base URL the HTML is loaded as inline data. UTF-8 is set both in the
            // settings and in the MIME type so non-ASCII text renders correctly.
            this.content.loadDataWithBaseURL(null, this.model.content, "text/html; charset=UTF-8", null, null);
            LogoHelper.loadAvatar(getActivity(), this.logo, this.model.logo, "", this.model.title);
        } else {
            getActivity().setContentView(R.layout.server_error);
        }
        return this.rootView;
    }
}
