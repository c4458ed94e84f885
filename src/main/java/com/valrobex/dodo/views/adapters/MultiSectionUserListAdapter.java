/*
 * Feeds a RecyclerView with user rows, which may be split into titled sections. The constructors
 * flatten one or more user lists into items, where each null entry marks a section header and
 * sectionTitles maps that header's position to its text. getItemViewType reads those nulls,
 * onCreateViewHolder inflates a title row or a user row, and onBindViewHolder fills it. Tapping a
 * user row opens that user's profile, and for users who are not friends an add-friend button calls
 * FriendManager and reports the outcome in a toast.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.im.FriendManager;
import com.valrobex.dodo.model.FriendModel;
import com.valrobex.dodo.util.StringUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public final class MultiSectionUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flat list shown by the adapter, with null at each header position; in the single-section
     * case it is the caller's list itself rather than a new list.
     */
    public ArrayList<FriendModel> items;
    /**
     * Separate list holding the same entries as items, including the header nulls in the
     * multi-section case.
     */
    public ArrayList<FriendModel> users;
    /**
     * Maps the flat position of each header to its title; it is only created when there are two or
     * more sections and stays null otherwise.
     */
    private HashMap<Integer, String> sectionTitles;
    private Context context = null;
    private static final int KEYWORD_ACTIVITY_TYPE_TITLE = 1;
    private static final int KEYWORD_ACTIVITY_TYPE_USER = 2;

    /**
     * A null list is replaced by an empty one and then wrapped as the only section, so no header
     * rows or titles are produced.
     */
    public MultiSectionUserListAdapter(@NonNull Context context, @Nullable ArrayList<FriendModel> users) {
        this.context = context;
        if (null == users) users = new ArrayList<FriendModel>();
        ArrayList<ArrayList<FriendModel>> sections = new ArrayList<ArrayList<FriendModel>>(1);
        sections.add(0, users);
        buildSections(sections, null);
    }


    public MultiSectionUserListAdapter(@NonNull Context context, @Nullable ArrayList<ArrayList<FriendModel>> sections
            , ArrayList<String> sectionTitles) {
        this.context = context;
        buildSections(sections, sectionTitles);
    }

    /**
     * With two or more sections, the first loop sizes items as all users plus one header per
     * non-empty section, and the second loop fills it; empty sections get neither a header nor a
     * title. For section sizes 2, 0 and 3 that makes 7 slots: a header at 0, users at 1 and 2, a
     * header at 3 and users at 4 to 6, with titles stored at keys 0 and 3 from titles indexes 0
     * and 2. Because titles is read by section index, it needs an entry at the index of every
     * non-empty section.
     */
    private void buildSections(ArrayList<ArrayList<FriendModel>> sections, ArrayList<String> titles) {
        if (null == sections || sections.size() == 0) {
            items = new ArrayList<FriendModel>();
            users = new ArrayList<FriendModel>();
        } else if (sections.size() == 1) {
            items = sections.get(0);
            users = new ArrayList<FriendModel>();
            users.addAll(items);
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
                    sectionTitles.put(pos, titles.get(i));
                    items.add(pos, null);
                    for (FriendModel user : sections.get(i)) {
                        pos++;
                        items.add(pos, user);
                    }
                    pos++;
                }
            }
            users = new ArrayList<FriendModel>(items);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are the null slots that buildSections inserted, so any null entry in a user
        // list is treated as a header.
        return items.get(position) == null ? KEYWORD_ACTIVITY_TYPE_TITLE : KEYWORD_ACTIVITY_TYPE_USER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case KEYWORD_ACTIVITY_TYPE_TITLE:
                holder = new TitleViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_layout_title, parent, false));
                break;
            case KEYWORD_ACTIVITY_TYPE_USER:
                holder = new UserViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_layout_visited_user, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case KEYWORD_ACTIVITY_TYPE_TITLE:
                TitleViewHolder titleHolder = (TitleViewHolder) holder;
                if (null != sectionTitles.get(position)) {
                    String title = sectionTitles.get(position);
                    titleHolder.titleView.setText(title);
                }
                break;
            case KEYWORD_ACTIVITY_TYPE_USER:
                final UserViewHolder userHolder = (UserViewHolder) holder;
                final FriendModel user = items.get(position);
                // A new listener is built on each bind because the holder is reused for other
                // users; it captures this row's user and starts UserCenterActivity with that
                // user's id under param_user_id.
                View.OnClickListener itemClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UserCenterActivity.class);
                        intent.putExtra("param_user_id", user.id);
                        context.startActivity(intent);
                    }
                };
                Picasso.with(userHolder.itemView.getContext())
                        .load(user.getAvatarThumbnailURL())
                        .into(userHolder.avatar, null);
                userHolder.name.setText(StringUtils.highlightKeyword(user.name));
                userHolder.sexAndAge.setText(String.valueOf(user.age));
                // The gender icon goes on the left of the age text, and the default branch clears
                // it so a recycled row does not keep the previous user's icon.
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
                // The relationship line is hidden for a null or empty extraDescription and shown
                // with that text otherwise.
                if (StringUtils.isNullOrEmpty(user.extraDescription)) {
                    userHolder.relationship.setVisibility(View.GONE);
                } else {
                    userHolder.relationship.setVisibility(View.VISIBLE);
                    userHolder.relationship.setText(user.extraDescription);
                }
                // Friends get no add button. For everyone else the listener sends a request
                // through FriendManager; any success shows the request-sent toast and a failure
                // shows the retry toast, both using the application context rather than the row's
                // context.
                if (user.isFriend) {
                    userHolder.addFriend.setVisibility(View.GONE);
                } else {
                    userHolder.addFriend.setVisibility(View.VISIBLE);
                    userHolder.addFriend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FriendManager.getInstance().addFriend(user.id, new Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    boolean add_success = (boolean) result;
                                    Toast.makeText(DoDoApplication.getAppContext()
                                            , R.string.user_center_add_friend_request_sent
                                            , Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(int errorCode, String message) {
                                    Toast.makeText(DoDoApplication.getAppContext()
                                            , R.string.user_center_add_friend_failed_and_try_again
                                            , Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
                // Tapping anywhere on the row opens the profile, while the add button keeps its
                // own listener.
                userHolder.itemView.setOnClickListener(itemClickListener);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // The count includes header slots as well as users.
        return items.size();
    }

    /**
     * Holder for header rows; the root of item_layout_title is cast straight to TextView, so that
     * layout's root must be a TextView.
     */
    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView;
        }
    }

    /**
     * The fields are package-private so the binder in this package can assign them, and
     * ButterKnife.bind in the constructor fills them from the inflated row.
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
        @Bind(R.id.add_friend)
        TextView addFriend;

        UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
