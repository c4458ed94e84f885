/*
 * Shows why and by whom a resume was recommended. newInstance packs the user id, extra info,
 * recommend id and position type into the arguments. onCreateView inflates and binds the views,
 * reads those arguments back, and posts the recommend id, user id and position type to the
 * recommend_info endpoint. On a status of 0, the reply fills in the reason and the recommender's
 * name, and tapping the name opens that user's center. Any other status, or a parse error, hides
 * the whole container. onDestroyView unbinds the views, and the response handler checks for that
 * before touching them.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.resume.RecommendInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendResumeFragment extends Fragment {
    @Bind(R.id.recommend_info_container)
    LinearLayout container;
    private String extraInfo;
    private String positionType;
    private String recommendId;
    RecommendInfo recommendInfo;
    @Bind(R.id.recommend_man)
    TextView recommendMan;
    @Bind(R.id.recommend_reason)
    TextView recommendReason;
    private String userId;

    /**
     * The keys written here must match those read back in onCreateView.
     */
    public static RecommendResumeFragment newInstance(String userId, String extraInfo, String recommendId, String positionType) {
        RecommendResumeFragment fragment = new RecommendResumeFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("extra_info", extraInfo);
        args.putString("recommend_id", recommendId);
        args.putString("position_type", positionType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_resume, container, false);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        // Without arguments, the four fields stay null and the request is still made.
        if (args != null) {
            this.userId = args.getString("user_id");
            this.extraInfo = args.getString("extra_info");
            this.recommendId = args.getString("recommend_id");
            this.positionType = args.getString("position_type");
        }
        RequestParams params = new RequestParams();
        params.put("id", this.recommendId);
        params.put("user_id", this.userId);
        params.put("position_type", this.positionType);
        ApiClient.request("http://api.jobs.example/work/recommend_info", params, new JsonHttpResponseHandler() {
            @Override
            public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The reply may arrive after onDestroyView has unbound the views. In that case
                // container is null and the response is dropped instead of touching released
                // views.
                if (RecommendResumeFragment.this.container == null) {
                    return;
                }
                try {
                    if (response.getInt("status") == 0) {
                        // If the status is 0 but the recommend object parses to null, the method
                        // returns without hiding the container and leaves the views as inflated.
                        RecommendResumeFragment.this.recommendInfo = RecommendInfo.parse(response.getJSONObject("recommend"));
                        if (RecommendResumeFragment.this.recommendInfo != null) {
                            // info is captured as a final local, so the click handler keeps this
                            // user id even if recommendInfo is replaced later.
                            final RecommendInfo info = RecommendResumeFragment.this.recommendInfo;
                            RecommendResumeFragment.this.recommendReason.setText(info.reason);
                            RecommendResumeFragment.this.recommendMan.setText(info.userName);
                            RecommendResumeFragment.this.recommendMan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    Intent intent = new Intent(RecommendResumeFragment.this.getActivity(), UserCenterActivity.class);
                                    intent.putExtra("param_user_id", info.userId);
                                    RecommendResumeFragment.this.startActivity(intent);
                                }
                            });
                            return;
                        }
                        return;
                    }
                    // Reached only when the status is not 0; the whole recommendation block is
                    // hidden.
                    RecommendResumeFragment.this.container.setVisibility(View.GONE);
                } catch (JSONException e) {
                    Log.e("RecommendResumeFragment", String.format("load recommend resume failed : %s", new Object[]{e.getMessage()}), e);
                    RecommendResumeFragment.this.container.setVisibility(View.GONE);
                    onFailure(1000, headers, e, response);
                }
            }

            @Override
            public final void onFailure(int code, Header[] headers, Throwable error, JSONObject response) {
                String.format("load recommend resume failed : %s", new Object[]{String.valueOf(response)});
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
