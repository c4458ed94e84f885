/*
 * Settings screen that inflates fragment_setting, binds its views, and links five rows to separate
 * settings activities. It also displays the installed version name. Clicks on logout and
 * check_update reach logout() and checkUpdate() through their @OnClick bindings. logout clears the
 * login state and restarts at LoginActivity in a fresh task. checkUpdate asks AppUpdater whether a
 * newer version exists and then shows either a Snackbar or an update dialog. Views bound in
 * onCreateView are released in onDestroyView.
 */
package com.valrobex.dodo.fragments;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.LoginActivity;
import com.valrobex.dodo.activities.setting.HelpActivity;
import com.valrobex.dodo.activities.setting.LawsActivity;
import com.valrobex.dodo.activities.setting.NewmesActivity;
import com.valrobex.dodo.activities.setting.PrivacyActivity;
import com.valrobex.dodo.activities.setting.SafetyActivity;
import com.valrobex.dodo.util.AppUpdater;
import com.valrobex.dodo.util.UserAuth;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends Fragment {
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and nulled in onDestroyView, so
     * they hold views only between those two calls.
     */
    @Bind(R.id.new_message)
    TextView newMessage;
    @Bind(R.id.privacy)
    TextView privacy;
    @Bind(R.id.change_password)
    TextView changePassword;
    @Bind(R.id.help_and_feedback)
    TextView helpAndFeedback;
    @Bind(R.id.check_update)
    RelativeLayout checkUpdate;
    @Bind(R.id.version_name)
    TextView versionName;
    @Bind(R.id.laws_about)
    TextView lawsAbout;
    @Bind(R.id.logout)
    TextView logout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Binding must happen before the listeners below are set, because every field is null
        // until it runs.
        ButterKnife.bind(this, view);
        // These five rows get plain listeners here. check_update and logout get theirs from their
        // @OnClick methods.
        newMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(getActivity(), NewmesActivity.class));
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(getActivity(), PrivacyActivity.class));
            }
        });
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(getActivity(), SafetyActivity.class));
            }
        });
        helpAndFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(getActivity(), HelpActivity.class));
            }
        });
        lawsAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(getActivity(), LawsActivity.class));
            }
        });
        // The text is an empty string when the package lookup in getVersionName fails.
        versionName.setText(getVersionName());
        return view;
    }


    @OnClick(R.id.logout)
    public void logout() {
        UserAuth.logout();
        Intent intent = new Intent(getActivity(), LoginActivity.class);

        // NEW_TASK combined with CLEAR_TASK removes the existing task. Pressing back from the
        // login screen therefore cannot return to screens of the logged-out session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The slide animation is applied only when SDK_INT is above ECLAIR.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR) {
            getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        }

    }

    @OnClick(R.id.check_update)
    public void checkUpdate() {
        try {
            // AppUpdater.getVersionName can throw NameNotFoundException; the catch below only
            // prints it, and no request is made. The handler reads "new" from the response and,
            // when it is true, also reads "changelog" and "download".
            AppUpdater.requestUpdateCheck(AppUpdater.getVersionName(getActivity()), new com.loopj.android.http.JsonHttpResponseHandler() {
                @Override
                public final void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // getBoolean and getString throw JSONException when a key is missing or
                        // has the wrong type, which leads to the fail_to_server toast.
                        boolean isNew = response.getBoolean("new");
                        if (!isNew) {
                            Snackbar.make(getView(), R.string.no_need_for_update, Snackbar.LENGTH_SHORT).show();
                        } else {
                            String changeLog = response.getString("changelog");
                            String downloadUrl = response.getString("download");
                            AppUpdater.showUpdateDialog(getActivity(), changeLog, downloadUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity().getApplicationContext(), R.string.fail_to_server, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public final void onFailure(final int statusCode, final Header[] headers, final String
                        responseString, final Throwable throwable) {
                    // A failed request only runs the handler's default failure handling, so
                    // nothing is shown on screen.
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    //用于返回软件版本号
    private String getVersionName() {
        // Reads the versionName of this app's own installed package. Flag 0 requests no extra
        // package details.
        PackageManager packageManager = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        // The empty default is returned when getPackageInfo throws, because the catch only prints
        // the error.
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields so the destroyed view hierarchy is not held while the
        // fragment instance lives on.
        ButterKnife.unbind(this);
    }
}
