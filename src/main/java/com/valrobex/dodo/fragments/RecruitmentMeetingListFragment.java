/*
 * Shows a list of recruitment meeting models that is passed in when the fragment is created, and
 * reuses the generic list fragment's layout, refresh and empty-view handling. The list travels
 * through the fragment's arguments bundle as parcelables. It is read back when the view is built,
 * then handed to a dedicated adapter along with an empty-list placeholder decoration and a
 * no-meetings message.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.RecruitmentMeetingModel;
import com.valrobex.dodo.views.adapters.RecruitmentMeetingListAdapter;
import com.valrobex.dodo.views.widgets.decoration.EmptyListPlaceholder;

import java.util.ArrayList;

public class RecruitmentMeetingListFragment
        extends RecyclerListFragment<RecruitmentMeetingModel> {
    private static final String ARG_PARAM_RECRUITMENT_MEETING_MODEL_LIST =
            "arg_param_recruitment_meeting_model_list";
    private RecruitmentMeetingListAdapter adapter;
    private ArrayList<RecruitmentMeetingModel> recruitmentMeetingModels;

    public RecruitmentMeetingListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RecruitmentMeetingListFragment.
     */
    public static RecruitmentMeetingListFragment newInstance(final ArrayList<RecruitmentMeetingModel> recruitmentMeetingModels) {
        RecruitmentMeetingListFragment fragment = new RecruitmentMeetingListFragment();
        Bundle args = new Bundle();
        // Keeping the list in the arguments rather than in a field lets the framework restore it
        // when it recreates the fragment through the empty constructor.
        args.putParcelableArrayList(ARG_PARAM_RECRUITMENT_MEETING_MODEL_LIST, recruitmentMeetingModels);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initialize root content view
        View rootView =
                super.onCreateView(inflater, container, savedInstanceState);

        // Expects the arguments bundle that newInstance sets. If the stored list is null, an empty
        // list is used instead, so the adapter always receives a list.
        recruitmentMeetingModels =
                getArguments().getParcelableArrayList(ARG_PARAM_RECRUITMENT_MEETING_MODEL_LIST);
        if(recruitmentMeetingModels==null){
            recruitmentMeetingModels = new ArrayList<>();
        }
        adapter = new RecruitmentMeetingListAdapter(getActivity(),
                recruitmentMeetingModels);
        // Must run after super.onCreateView, which creates the RecyclerView that setAdapter and
        // addItemDecoration act on.
        setAdapter(adapter);
        addItemDecoration(new EmptyListPlaceholder(getActivity()));
        setEmptyText(getString(R.string.no_recruitment_meeting));
        return rootView;
    }

}
