/*
 * Shows a list of job positions passed in through arguments, with a hint when the list is empty.
 * newInstance stores the list, createAdapter reads it back into a PositionAdapter, and
 * onCreateView adds the empty placeholder decoration and hint once the base class has built the
 * views.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.PositionListItemModel;
import com.valrobex.dodo.views.adapters.PositionAdapter;
import com.valrobex.dodo.views.widgets.decoration.EmptyListPlaceholder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 职位列表fragment
 */
public final class PositionListFragment extends NewRecyclerListFragment {

    /**
     * Picks the PositionAdapter constructor that takes the extra byte argument; it is false unless
     * set.
     */
    private boolean useGridLayout;

    @NonNull
    @Override
    public final RecyclerView.Adapter createAdapter() {
        List<PositionListItemModel> models = getArguments().getParcelableArrayList(ARG_POSITION_ITEM_MODEL_LIST);
        // A missing list becomes an empty one, so PositionAdapter never receives null.
        if (models==null) models = new LinkedList<PositionListItemModel>();
        return useGridLayout ? new PositionAdapter(getActivity(), models, (byte) 0)
                : new PositionAdapter(getActivity(), models);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the list views first, and the placeholder decoration and hint are
        // added to them afterwards.
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        addItemDecoration(new EmptyListPlaceholder(getActivity()));
        setEmptyHint(getString(R.string.no_position));
        return ret;
    }

    /**
     * Key written by newInstance and read by createAdapter.
     */
    private static final String ARG_POSITION_ITEM_MODEL_LIST = "param_position_item_model_list";

    /**
     * 用于显示职位
     * @param models 要显示的职位
     * @return 初始化好的fragment
     */
    public static PositionListFragment newInstance(ArrayList<PositionListItemModel> models) {
        PositionListFragment fragment = new PositionListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_POSITION_ITEM_MODEL_LIST, models);
        fragment.setArguments(args);
        return fragment;
    }

}
