/*
 * Feeds a RecyclerView with recommended users who can each be ticked, and keeps the ticked ones in
 * checkedUsers for the caller to read. The only constructor wraps the given list as a single
 * section, so buildSections takes its one-section branch and items becomes the caller's list.
 * Every user starts out checked, because checkedUsers begins as a copy of that same list. On each
 * bind the row's checkbox is set from checkedUsers, and a click listener adds or removes that
 * user, so the selection survives row recycling.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.FriendModel;
import com.squareup.picasso.Picasso;
import com.rey.material.widget.CheckBox;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RecommendFriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows shown, one per user; any null entry would be treated as a header slot.
     */
    private ArrayList<FriendModel> items;
    private HashMap<Integer, String> sectionTitles;
    private Context context = null;
    /**
     * Holds the current selection and starts with every user passed to the constructor; it is
     * public, so code outside the adapter can reach it.
     */
    public CopyOnWriteArrayList<FriendModel> checkedUsers;
    private static final int KEYWORD_ACTIVITY_TYPE_TITLE = 1;
    private static final int KEYWORD_ACTIVITY_TYPE_USER = 2;

    /**
     * A null list becomes an empty one, and checkedUsers is built from that same list, so items
     * and the selection start with the same users.
     */
    public RecommendFriendListAdapter(@NonNull Context context, @Nullable ArrayList<FriendModel> users) {
        this.context = context;
        if (null == users) users = new ArrayList<FriendModel>();
        ArrayList<ArrayList<FriendModel>> sections = new ArrayList<ArrayList<FriendModel>>(1);
        sections.add(0, users);
        buildSections(sections);
        checkedUsers = new CopyOnWriteArrayList<FriendModel>(users);
    }

    /**
     * The constructor always passes exactly one section, so items becomes that list and
     * sectionTitles stays null.
     */
    private void buildSections(ArrayList<ArrayList<FriendModel>> sections) {
        if (sections.size() == 0) {
            items = new ArrayList<FriendModel>();
        } else if (sections.size() == 1) {
            items = sections.get(0);
        } else {
            int size = 0;
            for (int i = 0; i < sections.size(); i++) {
                size += sections.get(i).size();
                if (sections.get(i).size() > 0) size++;
            }
            items = new ArrayList<FriendModel>(size);
            sectionTitles = new HashMap<Integer, String>();
            int pos = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (sections.get(i).size() != 0) {
                    // this adapter is built without a titles list
                    sectionTitles.put(pos, ((ArrayList<String>) null).get(i));
                    items.add(pos, null);
                    for (FriendModel user : sections.get(i)) {
                        pos++;
                        items.add(pos, user);
                    }
                    pos++;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header slots are null entries, and every other entry is bound as a user row.
        return items.get(position) == null ? KEYWORD_ACTIVITY_TYPE_TITLE : KEYWORD_ACTIVITY_TYPE_USER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case KEYWORD_ACTIVITY_TYPE_TITLE:
                holder = new RecommendTitleViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_layout_title, parent, false));
                break;
            case KEYWORD_ACTIVITY_TYPE_USER:
                holder = new UserViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_layout_recommend_friend, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case KEYWORD_ACTIVITY_TYPE_TITLE:
                RecommendTitleViewHolder titleHolder = (RecommendTitleViewHolder) holder;
                if (null != sectionTitles.get(position)) {
                    String title = sectionTitles.get(position);
                    titleHolder.titleView.setText(title);
                }
                break;
            case KEYWORD_ACTIVITY_TYPE_USER:
                final UserViewHolder userHolder = (UserViewHolder) holder;
                final FriendModel user = items.get(position);
                // The listener runs after the CheckBox has toggled itself, so isChecked gives the
                // new state. indexOf compares with equals; a tick adds the user only when absent,
                // which keeps checkedUsers free of duplicates, and an untick removes the found
                // entry by its index.
                View.OnClickListener checkListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        int pos = checkedUsers.indexOf(user);
                        if (checkBox.isChecked()) {
                            if (pos < 0) {
                                checkedUsers.add(user);
                            }
                        } else {
                            if (pos >= 0) {
                                checkedUsers.remove(pos);
                            }
                        }
                    }
                };
                Picasso.with(userHolder.itemView.getContext())
                        .load(user.getAvatarThumbnailURL())
                        .into(userHolder.avatar, null);
                userHolder.name.setText(user.name);
                userHolder.sexAndAge.setText(String.valueOf(user.age));
                // The gender icon goes on the left of the age text, and the default branch clears
                // it so a recycled row keeps no stale icon.
                switch (user.sex) {
                    case Male:
                        userHolder.sexAndAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_male, 0, 0, 0);
                        break;
                    case Female:
                        userHolder.sexAndAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_female, 0, 0, 0);
                        break;
                    default:
                        userHolder.sexAndAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                }
                userHolder.description.setText(user.description);
                // The relationship text is set directly even when extraDescription is empty; the
                // view is not hidden in this adapter.
                userHolder.relationship.setText(user.extraDescription);
                // The checkbox is rebuilt from checkedUsers on every bind, and setChecked does not
                // fire the click listener attached next, so restoring the state does not change
                // the selection.
                userHolder.checkbox.setChecked(checkedUsers.contains(user));
                userHolder.checkbox.setOnClickListener(checkListener);
                // Recommended rows never show the add-friend button.
                userHolder.addFriend.setVisibility(View.GONE);

                break;
        }
    }


    @Override
    public int getItemCount() {
        // One row for each entry in items.
        return items.size();
    }

    /**
     * The root of item_layout_title is cast directly, so it must be a TextView.
     */
    public static final class RecommendTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public RecommendTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView;
        }
    }

    /**
     * The fields are package-private so the binder in this package can assign them, and
     * ButterKnife.bind fills them when the holder is created.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.avatar)
        CircleImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.sex_and_age)
        TextView sexAndAge;
        @Bind(R.id.description)
        TextView description;
        @Bind(R.id.relationship)
        TextView relationship;
        @Bind(R.id.check_user)
        CheckBox checkbox;
        @Bind(R.id.add_friend)
        TextView addFriend;

        UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
