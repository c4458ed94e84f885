/*
 * Shows users in a RecyclerView backed by MultiSectionUserListAdapter, with loading, error and
 * empty overlays and an optional search menu that filters the list. Users arrive through arguments
 * set by the newInstance factories, read in onViewCreated, or later through setUsers. Either path
 * builds the adapter, hides the loading view and registers an observer, so updateEmptyView runs on
 * every data change. The search listener rebuilds the adapter's items from its users and notifies
 * it. showVisitedUsers is a separate static helper that fills a row of avatars in another layout.
 */
package com.valrobex.dodo.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.model.FriendModel;
import com.valrobex.dodo.model.VisitUserModel;
import com.valrobex.dodo.util.LogoHelper;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.adapters.MultiSectionUserListAdapter;
import com.valrobex.dodo.views.widgets.decoration.DividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class UserListFragment extends Fragment {
    @Bind(R.id.visited_user_list)
    RecyclerView recyclerView;
    @Bind(R.id.loading_content_container)
    RelativeLayout loadingContentContainer;
    @Bind(R.id.loading_error_container)
    RelativeLayout loadingErrorContainer;
    @Bind(R.id.empty_image)
    ImageView emptyImage;
    @Bind(R.id.empty_text)
    TextView emptyText;
    @Bind(R.id.recycler_empty_view)
    RelativeLayout recyclerEmptyView;

    /**
     * Applied to emptyImage in onViewCreated when non-null; otherwise the layout's own image
     * stays.
     */
    private Drawable emptyDrawable;
    /**
     * Kept so that a message set before the view exists can be applied in onViewCreated. Null
     * means the default no_people string.
     */
    private String emptyMessage;
    /**
     * Null until a user list is supplied. updateEmptyView and the search listener both dereference
     * it.
     */
    MultiSectionUserListAdapter adapter;

    /**
     * Has no arguments, so the search icon shows and the loading view stays up until setUsers
     * delivers data.
     */
    public static UserListFragment newInstance() {
        return new UserListFragment();
    }
    public static UserListFragment newInstance(ArrayList<FriendModel> users) {
        return newInstance(users, true);
    }
    /**
     * Single-section list. The flag is read in onCreate to decide whether the options menu is
     * requested.
     */
    public static UserListFragment newInstance(ArrayList<FriendModel> users, boolean showSearchIcon) {
        UserListFragment userListFragment = new UserListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("param_users_list", users);
        bundle.putBoolean("arg_param_show_search_icon", showSearchIcon);
        userListFragment.setArguments(bundle);
        return userListFragment;
    }
    /**
     * Multi-section variant with one title per inner list. onViewCreated chooses this layout by
     * the presence of the titles key. The nested lists go in as Serializable because Bundle has no
     * put method for lists of lists. No search flag is stored, so the icon defaults to shown.
     */
    public static UserListFragment newInstance(ArrayList<ArrayList<FriendModel>> usersList, ArrayList<String> sFriendPromptMods) {
        UserListFragment userListFragment = new UserListFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("param_multi_type_titles",sFriendPromptMods);
        bundle.putSerializable("param_multi_type_user_list",usersList);
        userListFragment.setArguments(bundle);
        return userListFragment;
    }

    /**
     * Delivers data after the fragment is on screen. A call made while the fragment is not visible
     * is dropped, not queued. Each successful call replaces the adapter and registers a new
     * observer on it.
     */
    public final void setUsers(ArrayList<FriendModel> users,boolean isError) {
        if(!isVisible()) {
            return;
        }
        loadingContentContainer.setVisibility(View.GONE);
        // On error the adapter is left as it was, and the empty view is not updated.
        if (isError) {
            loadingErrorContainer.setVisibility(View.VISIBLE);
        } else {
            adapter = new MultiSectionUserListAdapter(getActivity(), users);
            recyclerView.setAdapter(adapter);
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
     * Adds round avatars for the first visitors that fit one screen-wide row into the include
     * view's horizontal container. Each avatar opens UserCenterActivity for its visitor. Views are
     * appended, so a second call on the same include adds another set.
     */
    public static void showVisitedUsers(final Context context, View visitedUsersIncludeView,
                                         ArrayList<VisitUserModel> visitUserModels, String promptStr ){
        int visitedUserSize = visitUserModels.size();
        visitedUsersIncludeView.setVisibility(View.VISIBLE);
        ((TextView)visitedUsersIncludeView.findViewById(R.id.prompt_title)).setText(promptStr);
        visitedUsersIncludeView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LinearLayout horizontalAvatarContainer = (LinearLayout) visitedUsersIncludeView.findViewById(R.id.horizontal_avatar_container);
        float avatarWidth = 64.0F;
        float margin = 16.0F;
        // Uses the full width of the default display, not the width of the container.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        final int widthPixels = metrics.widthPixels;
        int avatarWidthPx = LogoHelper.dpToPx(context, avatarWidth);
        int marginPx = LogoHelper.dpToPx(context, margin);
        // as many avatars as fit in one row of the screen width
        int userShowSize = (widthPixels + marginPx) / (avatarWidthPx + marginPx);
        // Example: if dpToPx gives 128 for the avatar and 32 for the margin on a 1080 px screen,
        // (1080 + 32) / (128 + 32) = 6 by integer division. Adding one margin to the width lets
        // the last avatar's trailing margin run past the edge. The min then caps the count at the
        // number of visitors.
        userShowSize = Math.min(visitedUserSize,userShowSize);
        for(int i=0;i<userShowSize;i++){
            final VisitUserModel visitUser = visitUserModels.get(i);
            CircleImageView avatar = new CircleImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarWidthPx,avatarWidthPx);
            params.setMargins(0,0,marginPx,0);
            avatar.setLayoutParams(params);
            // The default image stays when no URL is given. Picasso also falls back to it on a
            // load error.
            avatar.setImageResource(R.drawable.default_avatar);
            if(!visitUser.avatarUrl.equals("")) {
                com.squareup.picasso.Picasso.with(context).load(visitUser.avatarUrl)
                        .placeholder(R.drawable.picture_holder)
                        .error(R.drawable.default_avatar)
                        .into(avatar,null);
            }
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,UserCenterActivity.class);
                    intent.putExtra("param_user_id",visitUser.userId);
                    context.startActivity(intent);
                }
            });
            horizontalAvatarContainer.addView(avatar);
        }
    }

    /**
     * The flag decides whether onCreateOptionsMenu is called at all. A missing argument bundle or
     * key means true.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showSearchIcon = true;
        if(getArguments() != null){
            showSearchIcon = getArguments().getBoolean("arg_param_show_search_icon",true);
        }
        setHasOptionsMenu(showSearchIcon);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_user_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView();
        // Applies a message set before the view existed, or the default one.
        if(emptyMessage == null){
            emptyText.setText(getString(R.string.no_people));
        }else{
            emptyText.setText(emptyMessage);
        }
        if(emptyDrawable != null){
            emptyImage.setImageDrawable(emptyDrawable);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        Bundle args = getArguments();
        // Multi-section arguments take precedence; the single list is only read when no titles
        // list is present.
        if(args != null ){
            ArrayList<String> sFriendPromptMods = args.getStringArrayList("param_multi_type_titles");
            if(sFriendPromptMods != null ){
                ArrayList<ArrayList<FriendModel>> usersList = (ArrayList<ArrayList<FriendModel>>)args.getSerializable("param_multi_type_user_list");
                adapter = new MultiSectionUserListAdapter(getActivity(),usersList,sFriendPromptMods);
                recyclerView.setAdapter(adapter);
                // The loading view is hidden only when a list was found in the arguments.
                // Otherwise it stays until setUsers arrives.
                loadingContentContainer.setVisibility(View.GONE);
            }
            else {
                ArrayList<FriendModel> users = args.getParcelableArrayList("param_users_list");
                if (users != null) {
                    adapter = new MultiSectionUserListAdapter(getActivity(), users);
                    recyclerView.setAdapter(adapter);
                    loadingContentContainer.setVisibility(View.GONE);
                }
            }
            if(adapter != null){
                // The observer keeps the empty overlay in step with later notifyDataSetChanged
                // calls, such as those from the search filter. The direct call after it sets the
                // initial state.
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
    }

    /**
     * Can be called before or after the view exists. emptyText is null before binding and after
     * unbind, and in that case the message waits for onViewCreated.
     */
    public final void setEmptyMessage(String message){
        this.emptyMessage=message;
        if(emptyText!=null) emptyText.setText(emptyMessage);
    }
    /**
     * Requires a non-null adapter and bound views; each caller runs only after assigning an
     * adapter. Zero items shows the empty overlay, for example after a search that matches no one.
     */
    final void updateEmptyView(){
        if(adapter.getItemCount() ==0){
            recyclerEmptyView.setVisibility(View.VISIBLE);
        }
        else{
            recyclerEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search view takes its searchable configuration from the host activity's component.
        inflater.inflate(R.menu.menu_friend_list,menu);
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView perform its default submit action, so only
                // typing filters the list.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Replaces any message set through setEmptyMessage, and clearing the query does
                // not restore it.
                UserListFragment.this.emptyText.setText(getString(R.string.no_search_people));
                // If no adapter exists yet, the dereference below throws and the catch absorbs it,
                // so typing has no effect.
                MultiSectionUserListAdapter myFriendsAdapter = UserListFragment.this.adapter;
                try {
                    // An empty query restores the full list as a new copy of users. Later
                    // filtering therefore clears only the copy, never users itself.
                    if(newText == null || newText.length() == 0){
                        myFriendsAdapter.items = new ArrayList<>(myFriendsAdapter.users);
                        myFriendsAdapter.notifyDataSetChanged();
                    } else {
                        // Only the input is uppercased; the sort key is matched exactly as
                        // getSortKey returns it. Example: input "AB" builds ".*A.*B.*", which
                        // matches "XAYB" but not "BA".
                        String input = StringUtils.removeSpecialChars(newText).toUpperCase();
                        // fuzzy pattern: the typed characters in order, anything between them
                        StringBuilder sb = new StringBuilder();
                        sb.append(".*");
                        for (char c : input.toCharArray()) {
                            sb.append(c).append(".*");
                        }
                        String pattern = sb.toString();
                        // Items are cleared in place and refilled from users in their original
                        // order, skipping null entries.
                        myFriendsAdapter.items.clear();
                        for (FriendModel friend : myFriendsAdapter.users) {
                            if(friend == null){
                                continue;
                            }
                            String key = friend.getSortKey();
                            if (key.matches(pattern)) {
                                myFriendsAdapter.items.add(friend);
                            }
                        }
                        myFriendsAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true marks the text change as handled.
                return true;
            }
        });
        searchView.setQueryHint(getString(R.string.search));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null. setUsers avoids them through its isVisible check,
        // and setEmptyMessage through its null test.
        ButterKnife.unbind(this);
    }
}
