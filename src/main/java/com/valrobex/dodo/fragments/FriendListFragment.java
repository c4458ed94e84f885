/*
 * Loads a user's friend list from the server and shows it alphabetically indexed, with up to three
 * optional shortcut rows above the friends. On creation the target user id comes from the
 * arguments, or falls back to the signed-in user. Once the view exists, a GET request carries both
 * ids, and a load handler passes the result to a callback. That callback puts the list into the
 * section-indexed adapter and hides the loading view. Each friend row shows an avatar, name and
 * description, and reports taps to a selection listener.
 */
package com.valrobex.dodo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.InterestPeopleActivity;
import com.valrobex.dodo.activities.PhoneContactListActivity;
import com.valrobex.dodo.activities.user.FriendOfMyFriendActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.im.FriendListLoadHandler;
import com.valrobex.dodo.im.FriendManager;
import com.valrobex.dodo.model.FriendModel;
import com.valrobex.dodo.views.adapters.SectionIndexedAdapter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the last list delivered by a successful load; it stays null until then.
 */
public final class FriendListFragment extends AlphabeticalIndexRecyclerFragment<FriendModel> {
    ArrayList<FriendModel> friends;
    /**
     * Argument keys that newInstance writes and onCreate reads.
     */
    private static final String ARG_PARAM_SHOW_HEADER = "arg_param_use_header";
    private static final String ARG_PARAM_USER_ID = "arg_param_use_id";
    private boolean showHeader = false;
    private String userId;

    /**
     * Without an id, the list falls back to the signed-in user in onCreate.
     */
    public static FriendListFragment newInstance() {
        return newInstance(null);
    }

    public static FriendListFragment newInstance(String id) {
        FriendListFragment fragment = new FriendListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_USER_ID, id);
        // The header flag is always stored as false here, so fragments built through either
        // factory show no shortcut rows.
        args.putBoolean(ARG_PARAM_SHOW_HEADER, false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SectionIndexedAdapter<FriendModel> createAdapter() {
        // The adapter starts empty and is filled by the load callback. It captures the listener
        // value at this moment, so a listener must be assigned before this runs to take effect.
        return new FriendListAdapter(getActivity(), new ArrayList<FriendModel>(), showHeader, listener);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields keep their defaults when no arguments are present: no header, and a null user
        // id.
        if (getArguments() != null) {
            showHeader = getArguments().getBoolean(ARG_PARAM_SHOW_HEADER, false);
            userId = getArguments().getString(ARG_PARAM_USER_ID);
            if (userId == null) {
                userId = CurrentUser.getInstance().getUserId();
            }
        }
    }

    /**
     * Receives the tapped friend. The adapter copies this reference, so later reassignment does
     * not reach an existing adapter.
     */
    public FriendSelectListener listener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FriendManager manager = FriendManager.getInstance();
        // A local copy of the id, which goes both into the request and into the load handler.
        String userId = this.userId;
        Callback callback = new Callback() {
            @Override
            public void onFailure(int statusCode, String content) {
                // Results that arrive after the fragment is no longer visible are dropped, so
                // views are not touched then.
                if (isVisible()) {
                    loadingContentContainer.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object object) {
                // The result is cast to a friend list without checking, so the load handler must
                // deliver an ArrayList of FriendModel.
                friends = (ArrayList<FriendModel>) object;
                ArrayList<FriendModel> data = friends;
                if (isVisible()) {
                    if (data != null) {
                        adapter.items = data;
                        // The sorted copy is separate from items, so the adapter can reorder it
                        // while items keep the server order; the section index is rebuilt from it
                        // before refreshing the view.
                        adapter.sortedItems = new ArrayList<>(adapter.items);
                        adapter.buildSectionIndex();
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }
                    // The side index letters are refreshed even when no data came back, and the
                    // loading view is hidden in every visible case.
                    updateIndexStrings();
                    loadingContentContainer.setVisibility(View.GONE);
                }
            }
        };
        // "id" is always the signed-in user, and "userId" is the user whose friends are listed;
        // these are the same when no id was given.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", CurrentUser.getInstance().getUserId());
        params.put("userId", userId);
        ApiClient.get("http://api.app.example/friend/list", params, new FriendListLoadHandler(manager, userId, callback));
    }

    public interface FriendSelectListener {
        void onFriendSelected(FriendModel model);
    }

    /**
     * Holder for one friend row: avatar, name and detail text.
     */
    public static final class FriendViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatar;
        public TextView name;
        public TextView detail;


        public FriendViewHolder(View view) {
            super(view);

            avatar = (CircleImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            detail = (TextView) view.findViewById(R.id.detail);
        }
    }

    /**
     * Holder for a shortcut row: a fixed icon plus a title resource given in bind.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatar;
        public TextView title;

        public HeaderViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
        }

        public void bind(int titleResource) {
            avatar.setImageResource(R.drawable.default_recommend);
            title.setText(titleResource);
        }
    }

    /**
     * With the header shown, the first three positions are shortcut rows, and friend rows follow
     * them.
     */
    public static final class FriendListAdapter extends SectionIndexedAdapter {

        private Context context;
        private boolean showHeader;
        FriendSelectListener listener;

        public FriendListAdapter(Context context, List<FriendModel> items, boolean showHeader, FriendSelectListener listener) {
            super(context, items);
            this.context = context;
            this.showHeader = showHeader;
            this.listener = listener;
        }

        @Override
        protected int getFirstCount() {
            // Three shortcut rows when the header is on, none otherwise, matching indices 0 to 2
            // in bindFirstViewHolder.
            return showHeader ? 3 : 0;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_friend_list, parent, false);
            return new FriendViewHolder(view);
        }

        @Override
        protected RecyclerView.ViewHolder createFirstViewHolder(ViewGroup parent) {
            // Returns no holder when the header is off, since getFirstCount then reports no such
            // rows.
            if (!showHeader) {
                return null;
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_friend_list_header, parent, false);
                return new HeaderViewHolder(view);
            }
        }

        @Override
        protected void bindFirstViewHolder(RecyclerView.ViewHolder holderr, int index) {
            if (showHeader) {
                HeaderViewHolder holder = (HeaderViewHolder) holderr;
                if (index == 0) {
                    holder.bind(R.string.friends_of_friends);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, FriendOfMyFriendActivity.class));
                        }
                    });
                } else if (index == 1) {
                    holder.bind(R.string.people_you_may_interest);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, InterestPeopleActivity.class));
                        }
                    });
                } else if (index == 2) {
                    holder.bind(R.string.contact_friends);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, PhoneContactListActivity.class));
                        }
                    });
                }
            }
        }

        @Override
        public void bindItemViewHolder(final RecyclerView.ViewHolder holder, int index, SectionIndexedAdapter.SortKeyed item) {
            // Items in this adapter are friend models, and holders come from createItemViewHolder,
            // so both casts hold.
            final FriendModel model = (FriendModel) item;
            FriendViewHolder holder1 = (FriendViewHolder) holder;
            // The thumbnail loads over the network, with a loading placeholder and a failure
            // image.
            Picasso.with(context).load(model.getAvatarThumbnailURL()).placeholder(R.drawable.ic_picture_loading).error(R.drawable.picture_load_failed).into(holder1.avatar, null);
            holder1.name.setText(model.name);
            holder1.detail.setText(model.description);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing when no listener was given.
                    if (listener != null) {
                        listener.onFriendSelected(model);
                    }
                }
            });

        }

    }


}
