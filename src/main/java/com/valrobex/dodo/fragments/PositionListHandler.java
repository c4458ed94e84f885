/*
 * Handles the company's open-positions response. It parses the list into the fragment and hides
 * the block's title and "more" link. It then shows every position, or the first three with a
 * toggle for the rest.
 */
package com.valrobex.dodo.fragments;

import cz.msebera.android.httpclient.Header;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.PositionListItemModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PositionListHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final CompanyDetailFragment fragment;

    PositionListHandler(CompanyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        // The response is dropped when the fragment is not visible, as in the detail handler.
        if (fragment.isVisible()) {
            try {
                new StringBuilder("result:  ").append(jsonObject.toString());
                if (jsonObject.getInt("status") != 0) {
                    Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.server_error, Toast.LENGTH_LONG).show();
                } else {
                    JSONArray jsonArray = jsonObject.getJSONArray("positions");
                    fragment.positions = PositionListItemModel.parseList(jsonArray);
                    View positionsBlock = fragment.rootView.findViewById(R.id.company_position_block);
                    // showPositionsLimit still sets their text and listener, but these views stay
                    // hidden on this page.
                    positionsBlock.findViewById(R.id.prompt_title).setVisibility(View.GONE);
                    positionsBlock.findViewById(R.id.more).setVisibility(View.GONE);
                    TextView companyMoreView = (TextView) positionsBlock.findViewById(R.id.company_position_more);
                    int limit;
                    // For example, with 2 positions the toggle is hidden and both are shown; with
                    // 5, the toggle is wired and the first 3 are shown. Passing an exact limit
                    // keeps it within the list size.
                    if (fragment.positions.size() <= 3) {
                        companyMoreView.setVisibility(View.GONE);
                        limit = fragment.positions.size();
                    } else {
                        // The toggle redraws this same block, so it needs the block view and the
                        // fragment that holds positions.
                        companyMoreView.setOnClickListener(new PositionsToggleListener(fragment, companyMoreView, positionsBlock));
                        limit = 3;
                    }
                    CompanyDetailFragment.showPositionsLimit(fragment.getActivity(), positionsBlock,
                            fragment.positions,
                            fragment.getString(R.string.block_company_position_prompt_title), limit);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

    }

}
