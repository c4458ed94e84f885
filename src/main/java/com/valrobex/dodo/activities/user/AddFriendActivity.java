/*
 * Builds a screen that offers three ways to find new friends, plus a search action in the action
 * bar. onCreate sets up the up button and then calls addSourceItem once per source; each call
 * appends a tappable row to a vertical container, so rows appear in call order. The phone contacts
 * row opens PhoneContactListActivity, the friends-of-friends row opens FriendOfMyFriendActivity,
 * and the people-you-may-be-interested-in row opens InterestPeopleActivity. The search menu item
 * opens SearchUserActivity, and any other menu item goes to the base class.
 */
package com.valrobex.dodo.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.activities.InterestPeopleActivity;
import com.valrobex.dodo.activities.PhoneContactListActivity;
import com.valrobex.dodo.activities.SearchUserActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddFriendActivity extends BaseActivity2 {

	/**
	 * Parent of the source rows; addSourceItem appends to it, so it must be set before the first
	 * addSourceItem call.
	 */
	private LinearLayout sourceContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// This lookup must come before the addSourceItem calls below, or addView would run on a
		// null field.
		sourceContainer = (LinearLayout) findViewById(R.id.friend_source_container);

		/*添加手机通讯录好友*/
		addSourceItem(R.string.contact_friends, R.drawable.add_friend_phone_contact_friend, new OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(AddFriendActivity.this, PhoneContactListActivity.class));
			}
		});

		addSourceItem(R.string.friends_of_friends, R.drawable.add_friend_friend_of_my_friend, new OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(AddFriendActivity.this, FriendOfMyFriendActivity.class));
			}
		});

		addSourceItem(R.string.people_you_may_interest, R.drawable.add_friend_people_may_interest, new OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(AddFriendActivity.this, InterestPeopleActivity.class));
			}
		});
	}

	/**
	 * Inflates one row, sets its icon and title from resource ids, and makes the whole row
	 * clickable. Because it is inflated with a null parent, the root's layout_ attributes are
	 * dropped and addView supplies the container's default layout params.
	 */
	private void addSourceItem(int titleRes, int iconRes, OnClickListener listener) {
		View header = LayoutInflater.from(this).inflate(R.layout.item_friend_list_header, null);
		CircleImageView headerIcon = (CircleImageView) header.findViewById(R.id.image);
		TextView headerTitle = (TextView) header.findViewById(R.id.title);
		headerIcon.setImageResource(iconRes);
		headerTitle.setText(titleRes);
		header.setOnClickListener(listener);
		sourceContainer.addView(header);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_add_friend, menu);
		// Returning true makes the inflated menu appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// Only the search item is consumed here. Every other item, including the home/up button,
		// is passed to the base class.
		if (item.getItemId() == R.id.search) {
			startActivity(new Intent(AddFriendActivity.this, SearchUserActivity.class));
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
}
