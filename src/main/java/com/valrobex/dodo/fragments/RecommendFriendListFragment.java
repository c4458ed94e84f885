/*
 * Shows a list of recommended friends and adds the ones the user checks. onCreateView inflates the
 * layout and binds the view fields, and onViewCreated sets up the list, the empty text and the
 * button. showFriends is called from outside once the data is ready: it hides the loading
 * container and installs an adapter that keeps the empty view in step with its item count. The
 * button sends the checked users' IDs to FriendManager and then starts MainActivity in a fresh
 * task.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.im.FriendManager;
import com.valrobex.dodo.model.FriendModel;
import com.valrobex.dodo.views.adapters.RecommendFriendListAdapter;
import com.valrobex.dodo.views.widgets.decoration.DividerItemDecoration;
import com.rey.material.widget.Button;

import java.util.ArrayList;

public class RecommendFriendListFragment extends Fragment {
    @Bind(R.id.recommend_friend_list) RecyclerView recyclerView;
    @Bind(R.id.loading_content_container) RelativeLayout loadingContentContainer;
    @Bind(R.id.loading_error_container) RelativeLayout loadingErrorContainer;
    @Bind(R.id.empty_image) ImageView emptyImage;
    @Bind(R.id.empty_text) TextView emptyText;
    @Bind(R.id.recycler_empty_view) RelativeLayout recyclerEmptyView;
    @Bind(R.id.button_attend) Button addFriendsButton;
    RecommendFriendListAdapter adapter;

    public RecommendFriendListFragment() {
    }


    public static RecommendFriendListFragment newInstance() {

        return new RecommendFriendListFragment();
    }

    /**
     * Acts only while the fragment is visible; otherwise the list is dropped. Each call builds a
     * new adapter and registers a new observer on it. With an empty list, getItemCount is 0, so
     * the empty view is shown.
     */
    public final void showFriends(ArrayList<FriendModel> friends) {
        if (isVisible()) {
            loadingContentContainer.setVisibility(View.GONE);
            adapter = new RecommendFriendListAdapter(getActivity(), friends);
            recyclerView.setAdapter(adapter);
            // Only onChanged is overridden, so the empty view is refreshed when the adapter
            // reports a full data change.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    updateEmptyView();
                }
            });
            updateEmptyView();
        }
    }

    /**
     * Needs a non-null adapter, which holds because only showFriends and its observer call this
     * method, after an adapter has been set.
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            recyclerEmptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_recomment_friend_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView();
        emptyText.setText(getString(R.string.no_recommend_friend));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        addFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the button is pressed before showFriends has run, nothing happens.
                if (adapter == null) {
                    return;
                }
                // Works on a copy of the adapter's checked users. With two checked users, ids
                // holds their two id values in the copy's order.
                ArrayList<FriendModel> checkedUsers = new ArrayList<>(adapter.checkedUsers);
                ArrayList<String> ids = new ArrayList<>();
                for (FriendModel user : checkedUsers) {
                    ids.add(user.id);
                }
                FriendManager.getInstance().addFriends(ids, null);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // These flags clear the current task, so MainActivity becomes its root and
                // pressing back does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; after this, showFriends must not reach them, which its isVisible
        // check prevents.
        ButterKnife.unbind(this);
    }
}
