/*
 * Shows the positions a user has applied for in four tabs: all applications and three status
 * filters. Each tab is backed by its own list fragment, which gets its data from the web API
 * through loadPage. Tab 0 loads in onCreate, and every other tab loads the first time it is
 * selected. Pull-to-refresh reloads only that tab. loadTasks holds the running request for each
 * tab index, so a tab never has two requests at once, and its entry is removed when the request
 * succeeds or fails.
 */
package com.valrobex.dodo.activities.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.fragments.AppliedPositionListFragment;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.model.AppliedPositionListItemModel;
import com.valrobex.dodo.util.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppliedPositionActivity extends BaseActivity2 {
	private ArrayList<AppliedPositionListItemModel> items;
	ArrayList<AppliedPositionListFragment> fragments;
	private TabPagerAdapter adapter;
	com.r0adkll.slidr.model.SlidrInterface swipeController;
	private String userId;
	/**
	 * Maps a tab index to the request now running for that tab. A non-null entry makes loadPage
	 * return early.
	 */
	HashMap<Integer, RequestThread<LinkedList<AppliedPositionListItemModel>>> loadTasks;


	String itemCountText = "";

	private int[] loadStates = new int[4];
	/**
	 * Status sent for each tab. loadPage sends no status for tab 0, so that tab lists every
	 * application; tab 2, for example, sends status "2".
	 */
	private final int[] statusValues = new int[]{0, 1, 2, 3};
	/**
	 * One flag per tab. It is cleared once the tab's first load starts, so selecting the tab again
	 * does not reload it.
	 */
	boolean[] firstLoad = new boolean[]{true, true, true, true};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applied_position);

		// Falls back to the signed-in user when the intent names no user.
		userId = getIntent().getStringExtra("param_user_id");
		if (userId == null) {
			userId = CurrentUser.getInstance().getUserId();
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setElevation(0);
		}
		ViewPager vp = (ViewPager) findViewById(R.id.id_view_pager);

		loadTasks = new HashMap<>();

		fragments = new ArrayList<>();
		// One fragment per tab, in the same order as TabPagerAdapter's titles. The adapter takes
		// its count from titles, so both lists must stay at four entries.
		fragments.add(AppliedPositionListFragment.newInstance(items));
		fragments.add(AppliedPositionListFragment.newInstance(items));
		fragments.add(AppliedPositionListFragment.newInstance(items));
		fragments.add(AppliedPositionListFragment.newInstance(items));

		for (int i = 0; i < fragments.size(); i++) {
			// A final copy of the loop index, so each listener captures its own tab index.
			final int position = i;
			fragments.get(i).refreshListener = new NewRecyclerListFragment.RefreshListener() {

				@Override
				public void onRefresh() {
					// A refresh passes firstLoad false, which sends 0 instead of 250 to
					// RequestThread.
					loadPage(false, position);
				}
			};
		}

		adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);

		// A limit of 4 keeps all four tab fragments alive, so a loaded list survives swiping to
		// another tab.
		vp.setOffscreenPageLimit(4);
		vp.setAdapter(adapter);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(vp);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Swipe-to-close is unlocked only on the first tab, so horizontal swipes on the
				// other tabs go to the pager.
				if (position == 0) {
					swipeController.unlock();
				} else {
					swipeController.lock();
				}
				if (firstLoad[position]) {
					loadPage(true, position);
					firstLoad[position] = false;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Tab 0 is loaded at once, and its flag is cleared so selecting it later does not load it
		// a second time.
		loadPage(true, 0);
		firstLoad[0] = false;
		swipeController = slider;
	}

	/**
	 * Supplies the four fixed tab titles and returns the fragment at the same index.
	 */
	private final class TabPagerAdapter extends FragmentPagerAdapter {
		private final String[] titles = {getString(R.string.position_applied_all),
				getString(R.string.position_resume_is_viewed),
				getString(R.string.position_interview_notice),
				getString(R.string.position_is_not_suitable)
		};
		private ArrayList<AppliedPositionListFragment> fragments;

		public TabPagerAdapter(FragmentManager fm, ArrayList<AppliedPositionListFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}


	/**
	 * Starts one request for a tab unless that tab already has one running. The request always
	 * sends user_id, and sends a status for every tab except tab 0.
	 */
	final void loadPage(final boolean firstLoad, final int position) {
		if (loadTasks.get(position) != null) {
			return;
		}
		loadStates[position] = 1;
		final AppliedPositionListFragment fragment = fragments.get(position);
		if (fragment != null) {
			final boolean isLoadMore = false;


			HashMap<String, String> params = new HashMap<>();
			params.put("user_id", userId);
			if (position != 0) {
				params.put("status", String.valueOf(statusValues[position]));
			}
			RequestThread<LinkedList<AppliedPositionListItemModel>> task = new RequestThread<LinkedList<AppliedPositionListItemModel>>(this,
					"http://api.service.example/v2/work/list", params, firstLoad ? 250 : 0) {

				@Override
				protected LinkedList<AppliedPositionListItemModel> parseResponse(JSONObject result) throws JSONException {
					LinkedList<AppliedPositionListItemModel> list = new LinkedList<>();
					// Expects an "apply" array and parses its elements in order. If the key is
					// missing, a JSONException is thrown.
					JSONArray array = result.getJSONArray("apply");
					for (int i = 0; i < array.length(); i++) {
						list.add(AppliedPositionListItemModel.parse(array.getJSONObject(i)));
					}
					return list;
				}

				@Override
				protected void onSuccess(LinkedList<AppliedPositionListItemModel> response) {
					if (isLoadMore) {
						if (response.isEmpty()) {
							fragment.startLoadingMore();
						} else {
							fragment.appendData(response);
						}
					} else {
						// A full load stops the spinner and gives the fragment a new list instead
						// of appending to the old one.
						fragment.setRefreshing(false);
						fragment.onDataLoaded(response, false);
					}

					itemCountText = String.valueOf(fragment.adapter.getItemCount());
					// Removing the entry lets the next refresh of this tab start.
					loadTasks.remove(position);
				}

				@Override
				protected void onPrepare() {
					if (!isLoadMore) {
						fragments.get(position).setRefreshing(true);
					}
				}

				@Override
				protected void onFailure() {
					// Clears the entry so a retry can run, then reports the error to the fragment
					// with null data and the error flag set.
					loadTasks.remove(position);
					fragment.setRefreshing(false);
					fragment.onDataLoaded(null, true);
				}
			};

			// The task is registered before it starts, so a second loadPage call for this tab
			// during the request returns early.
			loadTasks.put(position, task);
			task.start();
		}
	}
}
