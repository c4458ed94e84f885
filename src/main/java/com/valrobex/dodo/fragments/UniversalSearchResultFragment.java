/*
 * Builds a results page for a universal search, with one section per result group. Each section
 * has a type title, up to three preview rows and a "more" link when the group reaches three items.
 * newInstance sets the results list and keyword straight into fields, and onCreateView reads them
 * and inflates every section at once. Each row and each "more" link gets a prepared Intent, so
 * taps go through SearchItemClickListener and SearchMoreClickListener without further lookups.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.SearchCompanyActivity;
import com.valrobex.dodo.activities.SearchUserActivity;
import com.valrobex.dodo.activities.company.CompanyDetailActivity;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.activities.position.SearchPositionActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.model.UniversalSearchResultItemModel;
import com.valrobex.dodo.model.UniversalSearchResultModel;
import com.valrobex.dodo.topic.MomentDetailActivity;
import com.valrobex.dodo.topic.SearchMomentActivity;
import com.valrobex.dodo.util.StringUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public final class UniversalSearchResultFragment extends Fragment {
    /**
     * Root view returned by onCreateView; sections are added to it in result order.
     */
    private ViewGroup resultsContainer;
    private ArrayList<UniversalSearchResultModel> searchResults;
    private String searchKeyword;
    /**
     * Maximum number of rows shown per section, set to 3 by the constructor; a group that reaches
     * this count also shows its "more" link.
     */
    private int previewItemCount;

    public UniversalSearchResultFragment() {
        searchResults = null;
        searchKeyword = null;
        previewItemCount = 3;
    }

    /**
     * The list and keyword are assigned to fields directly rather than stored in the arguments
     * bundle.
     */
    public static UniversalSearchResultFragment newInstance(ArrayList<UniversalSearchResultModel> results, String keyword) {
        UniversalSearchResultFragment fragment = new UniversalSearchResultFragment();
        fragment.searchResults = results;
        fragment.searchKeyword = keyword;
        return fragment;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        resultsContainer = (ViewGroup) inflater.inflate(R.layout.universal_search_result, container, false);
        // With a null or empty result list, the inflated container is returned with no sections.
        if (resultsContainer != null && searchResults != null && searchResults.size() > 0) {
            for (int i = 0; i < searchResults.size(); i++) {

                final UniversalSearchResultModel searchResult = searchResults.get(i);
                // Inflated with the parent for its layout params, but attached only at the end of
                // the loop, after its rows are filled.
                final View containerView = LayoutInflater.from(getActivity()).inflate(R.layout.universal_search_result_item_container, resultsContainer, false);
                final TextView title = (TextView) containerView.findViewById(R.id.title);
                final TextView more = (TextView) containerView.findViewById(R.id.more);
                // The section title comes from the string resource attached to the result type.
                title.setText(getActivity().getString(searchResult.type.labelRes));

                final LinearLayout itemsContainer = (LinearLayout) containerView.findViewById(R.id.result_items_container);
                // A group with no items still gets a section with its title, but no rows and no
                // "more" setup.
                if (searchResult.items != null && searchResult.items.size() > 0) {
                    // downloadItemCount is the smaller of previewItemCount and the item count.
                    // With 5 items it is 3 and "more" shows; with exactly 3 it is 3 and "more"
                    // still shows; with 2 it is 2 and "more" is hidden, the else branch
                    // reassigning the same size.
                    int downloadItemCount = previewItemCount > searchResult.items.size() ? searchResult.items.size() : previewItemCount;
                    if (downloadItemCount >= previewItemCount) {
                        more.setVisibility(View.VISIBLE);
                    } else {
                        more.setVisibility(View.GONE);
                        downloadItemCount = searchResult.items.size();
                    }

                    // The "more" intent always carries the keyword as search_string; a type
                    // outside the four cases leaves it without a target class.
                    final Intent moreIntent = new Intent();

                    switch (searchResult.type) {
                        case Position:
                            more.setText(R.string.search_more_position);
                            moreIntent.setClass(getActivity(), SearchPositionActivity.class);
                            moreIntent.putExtra("search_string", searchKeyword);
                            break;
                        case Company:
                            more.setText(R.string.search_more_company);
                            moreIntent.setClass(getActivity(), SearchCompanyActivity.class);
                            moreIntent.putExtra("search_string", searchKeyword);
                            break;
                        case Person:
                            more.setText(R.string.search_more_person);
                            moreIntent.setClass(getActivity(), SearchUserActivity.class);
                            moreIntent.putExtra("search_string", searchKeyword);
                            break;
                        case Moment:
                            more.setText(R.string.search_more_moment);
                            moreIntent.setClass(getActivity(), SearchMomentActivity.class);
                            moreIntent.putExtra("search_string", searchKeyword);
                            break;
                    }

                    more.setOnClickListener(new SearchMoreClickListener(this, moreIntent));

                    // Only the first downloadItemCount items get rows; later ones are reached
                    // through the "more" screen.
                    for (int j = 0; j < downloadItemCount; j++) {
                        final UniversalSearchResultItemModel item = searchResult.items.get(j);
                        final View itemContainerView = LayoutInflater.from(getActivity()).inflate(R.layout.universal_search_result_item, itemsContainer, false);
                        final CircleImageView logo = (CircleImageView) itemContainerView.findViewById(R.id.logo);
                        final TextView name = (TextView) itemContainerView.findViewById(R.id.name);

                        // Picasso shows a placeholder while loading, then resizes the logo to the
                        // square comment_picture_size dimension and centers it inside the view; no
                        // callback is passed.
                        Picasso.with(getActivity()).load(item.logoUrl).placeholder(R.drawable.picture_holder).resizeDimen(R.dimen.comment_picture_size, R.dimen.comment_picture_size).centerInside().into(logo, null);
                        name.setText(StringUtils.highlightKeyword(item.name));

                        final Intent itemIntent = new Intent();
                        // Each type uses its own extra key for the id, and positions also pass
                        // positionType.
                        switch (searchResult.type) {
                            case Position:
                                itemIntent.setClass(getActivity(), PositionDetailActivity.class);
                                itemIntent.putExtra("param_position_id", item.id);
                                itemIntent.putExtra("param_position_type", item.positionType);
                                break;
                            case Company:
                                itemIntent.setClass(getActivity(), CompanyDetailActivity.class);
                                itemIntent.putExtra("companyId", item.id);
                                break;
                            case Person:
                                itemIntent.setClass(getActivity(), UserCenterActivity.class);
                                itemIntent.putExtra("param_user_id", item.id);
                                break;
                            case Moment:
                                itemIntent.setClass(getActivity(), MomentDetailActivity.class);
                                itemIntent.putExtra("moment_id", item.id);
                                break;
                        }

                        // Each row is appended to its section's item container in list order.
                        itemContainerView.setOnClickListener(new SearchItemClickListener(this, itemIntent));
                        itemsContainer.addView(itemContainerView);
                    }
                }
                resultsContainer.addView(containerView);
            }

        }
        return resultsContainer;
    }
}
