/*
 * Shows a list of companies handed in through fragment arguments, on top of
 * NewRecyclerListFragment's recycler setup; nothing is fetched here.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.model.CompanyListModel;
import com.valrobex.dodo.views.adapters.FamousCompanyAdapter;
import com.valrobex.dodo.views.widgets.decoration.EmptyListPlaceholder;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedList;

public final class FamousCompanyFragment extends NewRecyclerListFragment {

    @NonNull
    @Override
    public final RecyclerView.Adapter createAdapter() {
        // Reads the list that newInstance stored under the same key; a missing list becomes an
        // empty one, so the adapter never receives null.
        AbstractList<CompanyListModel> mData = getArguments().getParcelableArrayList("param_famous_company_item_model_list");
        if (mData == null) {
            mData = new LinkedList<>();
        }
        return new FamousCompanyAdapter(getActivity(), mData);

    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The data is already in the arguments, so the loading container is hidden right away.
        loadingContentContainer.setVisibility(View.GONE);
        addItemDecoration(new EmptyListPlaceholder(getActivity()));
        return view;
    }
    /**
     * The key used here must match the one createAdapter reads.
     */
    public static FamousCompanyFragment newInstance(ArrayList<CompanyListModel> companyListModelArrayList){
        FamousCompanyFragment fragment = new FamousCompanyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("param_famous_company_item_model_list", companyListModelArrayList);
        fragment.setArguments(bundle);
        return fragment;
    }

}
