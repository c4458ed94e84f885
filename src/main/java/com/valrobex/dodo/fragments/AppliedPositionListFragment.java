/*
 * Shows the positions a user applied to as a recycler list. newInstance stores the given list in
 * the fragment's arguments under "param_position_item_model_list", and createAdapter reads it back
 * under that same key to build an AppliedPositionAdapter. onCreateView builds on the parent's view
 * and adds an empty-list placeholder decoration and a "no position" hint.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.AppliedPositionListItemModel;
import com.valrobex.dodo.views.adapters.AppliedPositionAdapter;
import com.valrobex.dodo.views.widgets.decoration.EmptyListPlaceholder;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedList;

public final class AppliedPositionListFragment extends NewRecyclerListFragment{
    public static AppliedPositionListFragment newInstance(ArrayList<AppliedPositionListItemModel> appliedPositions){
        AppliedPositionListFragment fragment = new AppliedPositionListFragment();
        Bundle args = new Bundle();
        // This key must match the one read in createAdapter, or the adapter always gets an empty
        // list.
        args.putParcelableArrayList("param_position_item_model_list", appliedPositions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The parent builds the list view first; the decoration and hint are added to it before
        // the view is returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addItemDecoration(new EmptyListPlaceholder(getActivity()));
        setEmptyHint(getString(R.string.no_position));
        return view;
    }

    @NonNull
    @Override
    public final RecyclerView.Adapter createAdapter() {
        // Needs arguments to be set, as newInstance does; if getArguments() returned null this
        // line would throw.
        ArrayList positions = getArguments().getParcelableArrayList("param_position_item_model_list");
        AbstractList items = positions;
        // A missing list (for example a null passed to newInstance) becomes an empty LinkedList,
        // so the adapter never receives null.
        if (positions == null) {
            items = new LinkedList();
        }
        return new AppliedPositionAdapter(getActivity(), items);
    }
}
