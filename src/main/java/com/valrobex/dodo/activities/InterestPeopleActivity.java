/*
 * Shows people of interest to the current user, filtered by one of three scopes picked from text
 * tabs. onCreate binds the tabs, builds one shared loading dialog and places a single
 * UserListFragment in the container. Each tab sets the fragment's empty message, highlights
 * itself, then requests its scope. loadInterestPeople sends the user id and scope label to the
 * server and passes the result through FriendListSimpleHandler and a Callback into the fragment.
 * selectedTypeView remembers the highlighted tab so the previous one can be reset.
 */
package com.valrobex.dodo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.fragments.UserListFragment;
import com.valrobex.dodo.im.FriendListSimpleHandler;
import com.valrobex.dodo.im.FriendManager;

import java.util.ArrayList;
import java.util.HashMap;

public class InterestPeopleActivity extends BaseActivity2 {
    @Bind(R.id.interest_people_type_all)
    TextView interestPeopleTypeAll;
    @Bind(R.id.interest_people_type_schoolmate)
    TextView interestPeopleTypeSchoolmate;
    @Bind(R.id.interest_people_type_fellow)
    TextView interestPeopleTypeFellow;

    MaterialDialog progressDialog;
    UserListFragment userListFragment;

    private TextView selectedTypeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_people);
        // Binding must follow setContentView so the three tab fields are set before listeners are
        // attached below.
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
        }

        progressDialog = new MaterialDialog.Builder(this)
                .content(R.string.loading)
                .progress(true, 0)
                .build();

        userListFragment = UserListFragment.newInstance();
        // The fragment is created once and reused for every scope; each load replaces its users
        // rather than swapping fragments.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, userListFragment).commit();

        interestPeopleTypeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty message is set before loading so an empty result shows text that
                // matches the chosen scope.
                userListFragment.setEmptyMessage(getString(R.string.no_people));
                highlightSelected(interestPeopleTypeAll);
                loadInterestPeople(FriendManager.FriendScope.ALL);
            }
        });
        interestPeopleTypeSchoolmate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userListFragment.setEmptyMessage(getString(R.string.no_school_people));
                highlightSelected(interestPeopleTypeSchoolmate);
                loadInterestPeople(FriendManager.FriendScope.SCHOOLMATE);
            }
        });
        interestPeopleTypeFellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userListFragment.setEmptyMessage(getString(R.string.no_fellow_people));
                highlightSelected(interestPeopleTypeFellow);
                loadInterestPeople(FriendManager.FriendScope.FELLOW);
            }
        });

        // Starting state: the All tab is highlighted and loaded without a click, the same steps as
        // its listener minus the empty message.
        highlightSelected(interestPeopleTypeAll);
        loadInterestPeople(FriendManager.FriendScope.ALL);
    }

    /**
     * Each call shows the dialog and starts a new request. Earlier requests are not cancelled, so
     * the list ends up with whichever response arrives last.
     */
    private void loadInterestPeople(FriendManager.FriendScope type) {
        progressDialog.show();
        FriendManager manager = FriendManager.getInstance();
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object result) {
                // Success and failure both dismiss the dialog. On failure the fragment is given
                // null instead of a list.
                ArrayList list = (ArrayList) result;
                userListFragment.setUsers(list, false);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                userListFragment.setUsers(null, false);
                progressDialog.dismiss();
            }
        };
        HashMap<String, String> params = new HashMap<>();
        // The request carries the current user's id and the scope's label as the type parameter.
        params.put("id", CurrentUser.getInstance().getUserId());
        params.put("type", type.label);
        ApiClient.get("http://api.app.example/friend/interest", params, new FriendListSimpleHandler(manager, callback));
    }

    /**
     * Puts the previous tab back to the clickable color state list, then colors the new tab with
     * the primary color. Passing null only clears the current highlight.
     */
    private void highlightSelected(TextView typeView) {
        if (selectedTypeView != null) {
            selectedTypeView.setTextColor(getResources().getColorStateList(R.color.clickable_text));
        }
        selectedTypeView = typeView;
        if (selectedTypeView != null) {
            selectedTypeView.setTextColor(getResources().getColor(R.color.color_primary));
        }
    }
}
