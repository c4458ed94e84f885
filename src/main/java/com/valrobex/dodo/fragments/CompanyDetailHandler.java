/*
 * Handles the company detail response for CompanyDetailFragment. It builds the CompanyModel, draws
 * the overview block through showCompany, and then fills the category, district, type, size,
 * website and description views under the fragment's rootView. A response that arrives while the
 * fragment is not visible is dropped, and a non-zero status only produces a toast.
 */
package com.valrobex.dodo.fragments;

import cz.msebera.android.httpclient.Header;

import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.CompanyModel;
import com.valrobex.dodo.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CompanyDetailHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final CompanyDetailFragment fragment;

    CompanyDetailHandler(CompanyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        // Skipping the work when the fragment is not visible avoids touching views, or an
        // activity, that may no longer be on screen.
        if (fragment.isVisible()) {
            try {
                new StringBuilder("result:  ").append(jsonObject.toString());
                if (jsonObject.getInt("status") != 0) {
                    String message = jsonObject.optString("message");
                    // Status 1000 shows the server's own message; any other non-zero status shows
                    // the generic server error string.
                    Toast.makeText(fragment.getActivity().getApplicationContext(),
                            jsonObject.getInt("status") != 1000 ? fragment.getString(R.string.server_error) : message,
                            Toast.LENGTH_LONG).show();
                } else {
                    JSONObject companyJsonObj = jsonObject.getJSONObject("company");
                    // The model takes the id the request was made with, passed in separately from
                    // the JSON object.
                    fragment.companyModel = CompanyModel.fromJson(fragment.companyId, companyJsonObj);
                    View containerView = fragment.rootView.findViewById(R.id.company_overview_block);
                    CompanyDetailFragment.showCompany(fragment.getActivity(), containerView, fragment.companyModel);
                    //详情
                    TextView companyCategoryView = (TextView) fragment.rootView.findViewById(R.id.company_category);
                    TextView companyDistrictView = (TextView) fragment.rootView.findViewById(R.id.company_district);
                    TextView companyTypeView = (TextView) fragment.rootView.findViewById(R.id.company_type);
                    TextView companySizeView = (TextView) fragment.rootView.findViewById(R.id.company_size);
                    TextView companySiteView = (TextView) fragment.rootView.findViewById(R.id.company_site);
                    TextView companyDescriptionView = (TextView) fragment.rootView.findViewById(R.id.company_description);
                    TextView companyMore = (TextView) fragment.rootView.findViewById(R.id.company_description_more);

                    // Each optional attribute hides its view when null, instead of leaving the
                    // layout's placeholder text.
                    if (fragment.companyModel.category != null) {
                        companyCategoryView.setText(fragment.companyModel.category.name);
                    } else {
                        companyCategoryView.setVisibility(View.GONE);
                    }
                    if (fragment.companyModel.city != null) {
                        companyDistrictView.setText(fragment.companyModel.city.name);
                    } else {
                        companyDistrictView.setVisibility(View.GONE);
                    }
                    if (fragment.companyModel.companyType != null) {
                        companyTypeView.setText(fragment.companyModel.companyType.name);
                    } else {
                        companyTypeView.setVisibility(View.GONE);
                    }
                    if (fragment.companyModel.scale != null) {
                        companySizeView.setText(fragment.companyModel.scale.name);
                    } else {
                        companySizeView.setVisibility(View.GONE);
                    }
                    if (fragment.companyModel.website != null) {
                        companySiteView.setText(fragment.companyModel.website);
                        // Only a non-null website gets a click listener, which opens it through an
                        // ACTION_VIEW intent.
                        companySiteView.setOnClickListener(new CompanyWebsiteClickListener(fragment));
                    } else {
                        companySiteView.setVisibility(View.GONE);
                    }
                    String description = fragment.companyModel.description;
                    if (!StringUtils.isBlank(description)) {
                        // The description is rendered as HTML; a blank description leaves the view
                        // and its toggle as laid out.
                        companyDescriptionView.setText(Html.fromHtml(description));
                        // Posted so the line count is measured after the view has laid out the new
                        // text; before layout, getLineCount would not reflect the wrapped
                        // description.
                        companyDescriptionView.post(new DescriptionExpandRunnable(fragment, companyDescriptionView, companyMore));
                    }
                }

            } catch (JSONException e) {
                // A missing key or a wrong type ends the binding at that point, so later views
                // stay as laid out, and the error is only printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

    }
}
