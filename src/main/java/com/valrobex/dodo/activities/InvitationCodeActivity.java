/*
 * Shows two tabs about invitations: the user's inviter, and the user's own invitation code taken
 * from the launching intent. onCreate reads the code, shows a loading dialog and asks the server
 * for the inviter. The pager is built only when that call succeeds, so the adapter sees inviter
 * already assigned. The tab strip's page listener locks the swipe helper on the second tab and
 * unlocks it on the first.
 */
package com.valrobex.dodo.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.ResultCallbackAdapter;
import com.valrobex.dodo.fragments.MyInvitationCodeFragment;
import com.valrobex.dodo.fragments.MyInvitationPeopleFragment;
import com.valrobex.dodo.model.FriendModel;

import java.util.HashMap;

public class InvitationCodeActivity extends BaseActivity2 {
    private String invitationCode;
    MaterialDialog progressDialog;
    /**
     * Swipe-to-close control from the Slidr library; it is locked on every page but the first so
     * horizontal swipes reach the pager.
     */
    com.r0adkll.slidr.model.SlidrInterface swipeHelper;
    FriendModel inviter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        invitationCode = getIntent().getStringExtra("param_invitation_code");
        // Without the code extra the method returns before the dialog or request, leaving only the
        // bare layout.
        if (invitationCode == null) {
            return;
        }

        swipeHelper = slider;
        progressDialog = new MaterialDialog.Builder(this)
                .content(R.string.loading)
                .progress(true, 0)
                .show();


        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object result) {
                inviter = (FriendModel) result;
                // Pager and tabs are set up here rather than directly in onCreate because
                // getItem(0) needs inviter, which exists only after this response.
                ViewPager pager = (ViewPager) findViewById(R.id.pager);
                pager.setAdapter(new InvitationPagerAdapter(getSupportFragmentManager()));
                PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
                tabs.setViewPager(pager);
                tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Page 0 is the inviter tab, and swiping out of the activity is allowed
                        // only there.
                        if (position == 0) {
                            swipeHelper.unlock();
                        } else {
                            swipeHelper.lock();
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                // On failure only the dialog closes; the pager never gets an adapter, so no tabs
                // appear.
                progressDialog.dismiss();
            }
        };

        HashMap<String, String> params = new HashMap<>();
        params.put("id", CurrentUser.getInstance().getUserId());
        ApiClient.get("http://api.app.example/user/inviter", params, new ResultCallbackAdapter(callback));
    }

    private final class InvitationPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles are read when the adapter is constructed. Their order must match the cases in
         * getItem: inviter first, code second.
         */
        private final String[] pageTitles = new String[] {getString(R.string.my_inviter), getString(R.string.my_invitation_code)};

        public InvitationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null. getCount limits the pager to the two
            // titles, so the pager does not ask for other positions.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = MyInvitationPeopleFragment.newInstance(inviter);
                    break;
                case 1:
                    fragment = MyInvitationCodeFragment.newInstance(invitationCode);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }
    }
}
