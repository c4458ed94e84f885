/*
 * Shows the friends that the current user shares with another user. onCreate sends a GET with both
 * ids, and on success inflates one row per entry of the response's friends array into a container.
 * Each row shows name, school and major, with fallback text when these are empty, a count line
 * built with the target's name from the intent, and an avatar that opens that friend's user
 * center. Failures show nothing to the user.
 */
package com.valrobex.dodo.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.util.StringUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

public class CommonFriendsActivity extends BaseActivity2 {
    /**
     * Scratch references reassigned for every inflated row; after loading they point only at the
     * last row.
     */
    LinearLayout friendsContainer = null;
    RelativeLayout friendItem = null;
    TextView friendName = null;
    TextView friendSchool = null;
    TextView friendMajor = null;
    TextView commonNumber = null;
    LayoutInflater inflater = null;
    CircleImageView friendAvatar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_friends);


        // Enables up navigation, which onOptionsItemSelected handles as finish.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        friendsContainer = (LinearLayout) findViewById(R.id.friends_container);
        inflater = LayoutInflater.from(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", CurrentUser.getInstance().getUserId());
        // target_id comes from the launching intent and names the other user.
        params.put("target_id", getIntent().getStringExtra("target_id"));
        ApiClient.get("http://api.careers.example/user/common_friends", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    response.toString();
                    // Every field is read with the throwing getters, so a missing key or wrong
                    // type ends the loop and later friends are not shown.
                    JSONArray friends = response.getJSONArray("friends");
                    for (int i = 0; i < friends.length(); i++) {
                        JSONObject friend = friends.getJSONObject(i);
                        // Final so this row's avatar listener captures this friend's id rather
                        // than a reassigned field.
                        final String id = friend.getString("id");
                        String name = friend.getString("name");
                        String avatar = friend.getString("avatar");
                        String school = friend.getString("school");
                        String major = friend.getString("major");
                        int num = friend.getInt("common_number");

                        // Inflated with a null parent, then added to the container at the end of
                        // this iteration.
                        friendItem = (RelativeLayout) inflater.inflate(R.layout.item_common_friends, null);
                        friendName = (TextView) friendItem.findViewById(R.id.friend_name);
                        friendSchool = (TextView) friendItem.findViewById(R.id.friend_school);
                        friendMajor = (TextView) friendItem.findViewById(R.id.friend_major);
                        commonNumber = (TextView) friendItem.findViewById(R.id.common_number);
                        friendAvatar = (CircleImageView) friendItem.findViewById(R.id.friend_avatar);
                        friendName.setText(name);
                        // StringUtils.isNullOrEmpty treats null and empty alike; both fall back to
                        // localized placeholder text.
                        if (!StringUtils.isNullOrEmpty(school))
                            friendSchool.setText(school);
                        else
                            friendSchool.setText(getString(R.string.user_center_no_school_name));

                        if (!StringUtils.isNullOrEmpty(major))
                            friendMajor.setText(major);
                        else
                            friendMajor.setText(getString(R.string.user_center_no_major_name));
                        // The format string receives the target name from the intent and the
                        // shared-friend count, e.g. a common_number of 3 fills the number argument
                        // with 3.
                        commonNumber.setText(String.format(getText(R.string.user_center_common_friends_number).toString(), getIntent().getStringExtra("target_name"), num));


                        // An empty avatar URL skips Picasso and leaves the avatar view as
                        // inflated.
                        if (!avatar.equals("")) {
                            Picasso.with(CommonFriendsActivity.this).load(avatar).placeholder(R.drawable.picture_holder).resizeDimen(R.dimen.small_picture_size, R.dimen.small_picture_size)
                                    .centerInside().into(friendAvatar, null);
                        }
                        friendAvatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens UserCenterActivity for this row's friend through the
                                // param_user_id extra.
                                Intent intent = new Intent(CommonFriendsActivity.this, UserCenterActivity.class);
                                intent.putExtra("param_user_id", id);
                                startActivity(intent);
                            }
                        });

                        friendsContainer.addView(friendItem);
                    }
                } catch (Exception e) {
                    // Errors are only printed; rows added before the error stay in the container.
                    e.toString();
                    e.printStackTrace();
                }
            }

            // Only defers to the superclass, so on failure the container simply stays empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_common_friends, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes the screen; other items go to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
