/*
 * Shows recruitment events passed in through arguments, or an empty placeholder with the
 * no_recruitment_meeting hint when there are none. newInstance stores the list, createAdapter
 * reads it back into a RecruitmentAdapter, and onCreateView adds the placeholder decoration after
 * the base class has built the views.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.RecruitmentDetailModel;
import com.valrobex.dodo.views.adapters.RecruitmentAdapter;
import com.valrobex.dodo.views.widgets.decoration.EmptyListPlaceholder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 招聘列表
 */
public final class RecruitmentListFragment extends NewRecyclerListFragment {

    @NonNull
    @Override
    public final RecyclerView.Adapter createAdapter() {
        List<RecruitmentDetailModel> models = getArguments().getParcelableArrayList(ARG_RECRUIMENT_ITEM_MODEL_LIST);
        // A missing arguments entry becomes an empty list, so RecruitmentAdapter never receives
        // null.
        if (models==null) models = new LinkedList<>();
        return new RecruitmentAdapter(getActivity(), models);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must exist before the decoration and hint can be attached to them.
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        addItemDecoration(new EmptyListPlaceholder(getActivity()));
        setEmptyHint(getString(R.string.no_recruitment_meeting));
        return ret;
    }


    /**
     * Key written by newInstance and read by createAdapter.
     */
    private static final String ARG_RECRUIMENT_ITEM_MODEL_LIST = "param_recruitment_item_model_list";

    /**
     * 用于显示招聘或宣讲会
     * @param list 要显示的项
     * @return 初始化好的fragment
     */
    public static RecruitmentListFragment newInstance(ArrayList<RecruitmentDetailModel> list) {
        RecruitmentListFragment fragment = new RecruitmentListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_RECRUIMENT_ITEM_MODEL_LIST, list);
        fragment.setArguments(args);
        return fragment;
    }

}
