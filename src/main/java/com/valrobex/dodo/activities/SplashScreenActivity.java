/*
 * Decides where the app goes at launch once location and storage permissions have been requested.
 * In the result callback for request code 111 it reads the "is_first_open" flag. On first open it
 * shows a ViewPager of three guide pages, and the last page clears the flag and opens
 * registration. Otherwise it logs in with the saved credentials when both a user id and valid
 * credentials exist, or logs out and opens registration when they don't. A successful login opens
 * MainActivity; a failed one shows a non-cancelable dialog that either closes the activity or
 * clears user info and opens LoginActivity.
 */
package com.valrobex.dodo.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.fragments.GuideFragment;
import com.valrobex.dodo.model.NamePairModel;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.InstallationId;
import com.valrobex.dodo.util.LocationHelper;
import com.valrobex.dodo.util.UserAuth;
import com.valrobex.dodo.views.widgets.CircleIndicator;

import java.util.ArrayList;

/**
 * The welcome activity to test whether there is saved credentials in local storage,
 * start RegisterPhoneActivity if there isn't, or login otherwise
 */
public class SplashScreenActivity extends BaseActivity {
    /**
     * No layout is set here; each branch of the permission callback calls setContentView for the
     * splash layout or the guide layout itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestPermissions(111, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new OnRequestPermissionResult() {
            @Override
            public boolean onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                // The branch depends only on the request code passed at 242, not on grantResults;
                // any other code returns false.
                if (requestCode == 111) {
                    final NamePairModel credentials = AppPreferences.getInstance().getSavedCredentials();
                    //noinspection ConstantConditions
                    boolean firstOpen = AppPreferences.getInstance().preferences.getBoolean("is_first_open", true);
                    if (!firstOpen) {
                        // The user id and valid credentials are both required; missing either
                        // leads to logout and registration.
                        if ((AppPreferences.getInstance().getUserId() != null) && credentials.isValid()) {
                            setContentView(R.layout.activity_splash_screen);
                            UserAuth.login(credentials.key, credentials.value, InstallationId.getInstallationId(SplashScreenActivity.this), new UserAuth.LoginCallback() {
                                @Override
                                public void onSuccess() {

                                    LocationHelper.requestAndUpload();
                                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                                    // Only a launch intent with a scheme has its data Uri
                                    // forwarded to MainActivity under "JumpUri".
                                    if (getIntent().getScheme() != null) {
                                        intent.putExtra("JumpUri", getIntent().getData());
                                    }
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                                    // Finishing removes the splash screen from the back stack once
                                    // MainActivity is started.
                                    finish();
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    try {
                                        // No dialog is shown if the activity is already finishing,
                                        // and any exception raised while building or showing it is
                                        // only printed.
                                        if (!isFinishing()) {
                                            if (errorCode < 0) {
                                                // network error
                                                new MaterialDialog.Builder(SplashScreenActivity.this).title(R.string.network_error_title)
                                                        .content(R.string.network_error_content).cancelable(false)
                                                        .positiveText(R.string.confirm).callback(new MaterialDialog.ButtonCallback() {
                                                    @Override
                                                    public void onPositive(MaterialDialog dialog) {
                                                        super.onPositive(dialog);
                                                        finish();
                                                    }
                                                }).show();
                                            } else {
                                                // For non-negative error codes the server's errorMsg
                                                // is shown; confirming clears stored user info
                                                // before LoginActivity opens.
                                                new MaterialDialog.Builder(SplashScreenActivity.this).title(R.string.login_error_title)
                                                        .content(errorMsg).cancelable(false)
                                                        .positiveText(R.string.confirm)
                                                        .callback(new MaterialDialog.ButtonCallback() {
                                                            @Override
                                                            public void onPositive(MaterialDialog dialog) {
                                                                super.onPositive(dialog);
                                                                AppPreferences.getInstance().clearUserInfo();
                                                                startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                                                                finish();
                                                            }
                                                        })
                                                        .show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            UserAuth.logout();
                            // start registration activity
                            startActivity(new Intent(SplashScreenActivity.this, RegisterPhoneActivity.class));
                            finish();
                        }

                    } else {
                        setContentView(R.layout.activity_splash_screen_guide);
                        ArrayList<GuideFragment.GuidePage> pages = new ArrayList<>();
                        pages.add(new GuideFragment.GuidePage(R.drawable.splash_screen_guide_view_image_1,
                                R.string.splash_screen_guide_view_headline_1,
                                R.string.splash_screen_guide_view_description_1));
                        pages.add(new GuideFragment.GuidePage(R.drawable.splash_screen_guide_view_image_2,
                                R.string.splash_screen_guide_view_headline_2,
                                R.string.splash_screen_guide_view_description_2));
                        // The third page takes only a click listener and serves as the guide's
                        // exit; it writes is_first_open as false so later launches skip the guide.
                        pages.add(new GuideFragment.GuidePage(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //logout
                                UserAuth.logout();
                                //noinspection ConstantConditions
                                AppPreferences.getInstance().preferences.edit().putBoolean("is_first_open", false).apply();
                                startActivity(new Intent(SplashScreenActivity.this, RegisterPhoneActivity.class));
                                finish();
                            }
                        }));
                        // The adapter is set before the indicator is bound, so the indicator can
                        // read the page count from the pager.
                        ViewPager viewPager = (ViewPager) SplashScreenActivity.this.findViewById(R.id.splash_screen_guide_container);
                        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager(), pages));
                        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.splash_screen_indicator);
                        indicator.setViewPager(viewPager);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Feeds the guide page descriptions to the ViewPager, turning each one into a GuideFragment.
     */
    public final class GuidePagerAdapter extends FragmentPagerAdapter {
        ArrayList<GuideFragment.GuidePage> pages = null;

        public GuidePagerAdapter(FragmentManager fm, ArrayList<GuideFragment.GuidePage> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a fresh fragment for the requested position; FragmentPagerAdapter calls
            // getItem only when its FragmentManager holds no fragment for that position yet.
            return GuideFragment.newInstance(pages.get(position));
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing; the list passed in from 311 holds
            // three pages.
            return (pages == null) ? 0 : pages.size();
        }
    }


}
