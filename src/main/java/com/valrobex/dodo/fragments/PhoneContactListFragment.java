/*
 * Lists the phone contacts passed in through arguments, each with a button whose action depends on
 * the contact's flag: send a friend request, show the contact is already a friend, or invite them
 * by SMS with an invitation code fetched from UserApi. Arguments go from newInstance or
 * newErrorInstance into contacts in onCreate, and onViewCreated wraps them in PhoneContactAdapter.
 * The search box in the options menu rewrites the adapter's displayed items with a fuzzy match on
 * names, while the adapter keeps a full copy to refill from. Friend request results come back
 * through AddFriendCallback.
 */
package com.valrobex.dodo.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;
import com.valrobex.dodo.api.UserApi;
import com.valrobex.dodo.im.FriendManager;
import com.valrobex.dodo.model.PhoneContactInfo;
import com.valrobex.dodo.model.WealthTaskModel;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.adapters.BaseListAdapter;
import com.valrobex.dodo.views.widgets.decoration.DividerItemDecoration;
import com.rey.material.widget.Button;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 联系人列表
 */
public final class PhoneContactListFragment extends RefreshableRecyclerFragment<PhoneContactInfo> {
    private static final String ARG_PARAM = "arg_param_phone_contact_models";
    private static final String ARG_PARAM_ERROR = "arg_param_phone_contact_err_msg";
    /**
     * Read from arguments in onCreate; stays null when the fragment has no arguments, and is
     * passed as is to the adapter.
     */
    private ArrayList<PhoneContactInfo> contacts;
    /**
     * Assigned in onViewCreated; the search listener reads it on every query change.
     */
    PhoneContactAdapter contactAdapter;

    public PhoneContactListFragment() {
    }

    /**
     * Storing the list in the arguments Bundle lets it survive when the system re-creates the
     * fragment.
     */
    public static PhoneContactListFragment newInstance(ArrayList<PhoneContactInfo> phoneContactInfos) {
        PhoneContactListFragment fragment = new PhoneContactListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM, phoneContactInfos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used when contacts could not be loaded: an empty list is stored so onCreate and the adapter
     * still receive a list, and onViewCreated shows the message as the empty text.
     */
    public static PhoneContactListFragment newErrorInstance(String msg) {
        PhoneContactListFragment fragment = new PhoneContactListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_ERROR, msg);
        args.putParcelableArrayList(ARG_PARAM, new ArrayList<PhoneContactInfo>());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search action never appears.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            contacts = getArguments().getParcelableArrayList(ARG_PARAM);
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // A message from newErrorInstance replaces the default empty-list text.
        String errMsg = bundle.getString(ARG_PARAM_ERROR);
        if (errMsg != null) {
            setEmptyText(errMsg);
        } else {
            setEmptyText(getString(R.string.phone_contact_empty));
        }

        // getActivity supplies the context the adapter uses for image loading, strings and colors
        // while binding rows.
        contactAdapter = new PhoneContactAdapter(getActivity(), contacts);
        // setAdapter uses the RecyclerView built in onCreateView, which has already run when this
        // method is called.
        setAdapter(contactAdapter);
        addItemDecoration(new DividerItemDecoration(getActivity()));
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_friend_list, menu);
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The search item's action view must be a support SearchView, or this cast throws.
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextSubmit(String s) {

                // Returning false leaves the submit to SearchView's default handling.
                return false;
            }

            @Override
            public final boolean onQueryTextChange(String s) {
                PhoneContactAdapter adapter = contactAdapter;
                try {
                    // A non-empty query rebuilds the displayed rows from the full copy; a null or
                    // empty query restores every contact.
                    if (s != null && s.length() != 0) {
                        // The query is cleaned with StringUtils.removeSpecialChars and uppercased
                        // so it compares against uppercased names.
                        String key = StringUtils.removeSpecialChars(s).toUpperCase();
                        // 每个字符之间允许出现任意字符，实现模糊匹配
                        StringBuilder builder = new StringBuilder();
                        builder.append(".*");
                        // Each character is quoted so regex metacharacters in the query match
                        // literally. Example: key AB gives .*\QA\E.*\QB\E.*, which matches XAYBZ
                        // because A comes before B with anything around them.
                        for (char c : key.toCharArray()) {
                            builder.append(Pattern.quote(String.valueOf(c))).append(".*");
                        }
                        String pattern = builder.toString();
                        // items is cleared in place and refilled from adapter.contacts, a separate
                        // full copy, so no contact is lost across queries.
                        adapter.items.clear();
                        for (PhoneContactInfo info : adapter.contacts) {
                            // String.matches needs the whole name to match, which the leading and
                            // trailing .* allow.
                            if (info.getName().toUpperCase().matches(pattern)) {
                                adapter.items.add(info);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A fresh copy, so later filtering clears this list and never the full
                        // one.
                        adapter.items = new ArrayList<>(adapter.contacts);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // true tells SearchView the query change has been handled.
                return true;
            }
        });
        searchView.setQueryHint(getString(R.string.search));
    }

    /**
     * Holds the row views of item_phone_contact_list; created in onCreateViewHolder.
     */
    public final class ContactViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nameView;
        public TextView detailView;
        public Button statusButton;

        public ContactViewHolder(View v) {
            super(v);
            avatar = (CircleImageView) v.findViewById(R.id.avatar);
            nameView = (TextView) v.findViewById(R.id.name);
            detailView = (TextView) v.findViewById(R.id.detail);
            statusButton = (Button) v.findViewById(R.id.status);
        }
    }

    /**
     * Keeps two lists. items, from BaseListAdapter, is what is displayed and what the search
     * rewrites; contacts is a full copy used to refill it.
     */
    public final class PhoneContactAdapter extends BaseListAdapter<PhoneContactInfo,RecyclerView.ViewHolder> {

        Context context;
        List<PhoneContactInfo> contacts;

        public PhoneContactAdapter(Context context, List<PhoneContactInfo> contacts) {
            super(contacts);
            this.context=context;
            // Sorts the displayed rows by the ordinal of each contact's flag, so contacts group in
            // the order the enum declares their flags. Collections.sort is stable, so each group
            // keeps its input order. Subtracting small non-negative ordinals cannot overflow.
            Collections.sort(items, new Comparator() {
                @Override
                public final int compare(Object arg0, Object arg1) {
                    PhoneContactInfo lhs = (PhoneContactInfo) arg0;
                    PhoneContactInfo rhs = (PhoneContactInfo) arg1;
                    return lhs.getFlag().ordinal() - rhs.getFlag().ordinal();
                }
            });
            // A new ArrayList, so clearing items during a search leaves this list untouched.
            this.contacts = new ArrayList<PhoneContactInfo>(contacts);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ContactViewHolder h = (ContactViewHolder) holder;
            // position indexes the possibly filtered items list, not contacts.
            final PhoneContactInfo info = items.get(position);
            final Context context = this.context;
            // If the avatar fails to load, default_avatar is shown instead.
            com.squareup.picasso.Picasso.with(context).load(info.getAvatarThumbnailURL()).error(R.drawable.default_avatar).into(h.avatar, null);
            h.nameView.setText(info.getName());
            h.detailView.setText(info.getDescription());

            // Each bind sets the button's text, color and enabled state, because a recycled row
            // still carries the previous contact's state.
            switch (info.getFlag()) {
                case UNADDED:
                    h.statusButton.setTextColor(context.getResources().getColor(R.color.color_primary));
                    h.statusButton.setText(context.getString(R.string.add_friend));
                    h.statusButton.setEnabled(true);
                    h.statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // The button is disabled right after sending so the same row cannot
                            // send the request twice; the result arrives later in
                            // AddFriendCallback.
                            FriendManager.getInstance().addFriend(info.getId(), new AddFriendCallback(PhoneContactListFragment.this, info.getId()));
                            h.statusButton.setTextColor(context.getResources().getColor(R.color.bright_foreground_disabled_material_light));
                            h.statusButton.setEnabled(false);
                            h.statusButton.setText(context.getString(R.string.wait_response));
                        }
                    });
                    break;
                case ADDED:
                    h.statusButton.setText(context.getString(R.string.friend_already_added));
                    h.statusButton.setTextColor(context.getResources().getColor(R.color.bright_foreground_disabled_material_light));
                    // Disabled, so a click listener left on this recycled row by an earlier bind
                    // does not fire.
                    h.statusButton.setEnabled(false);
                    break;
                case INVITE:
                    h.statusButton.setText(context.getString(R.string.invite));
                    h.statusButton.setTextColor(Color.BLACK);
                    h.statusButton.setEnabled(true);
                    h.statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // The invitation code is fetched first, and the SMS app opens only if
                            // that succeeds.
                            UserApi.getWealth(new Callback<WealthTaskModel>() {
                                @Override
                                public final void onSuccess(WealthTaskModel wealthTaskModel) {
                                    // The fetched code fills the placeholder in the
                                    // sms_invite_to_zhiquan format string.
                                    String smsBody = String.format(context.getString(R.string.sms_invite_to_zhiquan), wealthTaskModel.code);
                                    // An sms: URI with the contact's number opens a messaging app
                                    // addressed to them, and the sms_body extra pre-fills the
                                    // text.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + info.getPhoneNumber()));
                                    intent.putExtra("sms_body", smsBody);
                                    context.startActivity(intent);
                                }

                                @Override
                                public final void onFailure(int statusCode, String error) {
                                    new StringBuilder("statusCode:").append(statusCode).append("\terror:").append(error);
                                    // On failure only a message is shown; the Invite button stays
                                    // enabled so the user can try again.
                                    Snackbar.make(PhoneContactListFragment.this.getView(), R.string.get_invitation_code_failed_and_try_again_later, Snackbar.LENGTH_LONG).show();
                                }

                            });
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with parent for layout params but not attached, because the RecyclerView
            // attaches rows itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_phone_contact_list, parent, false);
            return new ContactViewHolder(v);
        }
    }
}
