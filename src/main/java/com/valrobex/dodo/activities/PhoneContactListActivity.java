/*
 * Shows the user's phone contacts after a chain of steps: ask for READ_CONTACTS, run a ContactSync
 * UploadTask that yields the contacts as a JSON string, upload that string, then request the
 * contact check for the current user and show the returned list. A denied permission only changes
 * the loading text, while each failure after that ends in the same error string. showContactList
 * swaps the loading layout for a fragment container holding either the list or the error.
 */
package com.valrobex.dodo.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.fragments.PhoneContactListFragment;
import com.valrobex.dodo.model.PhoneContactInfo;
import com.valrobex.dodo.util.ContactSync;
import com.valrobex.dodo.util.ContactUploadCallback;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class PhoneContactListActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_content);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // 111 is both the request code passed here and the code the listener checks, so the two
        // must stay equal; the listener returns false for any other code.
        requestPermissions(111, new String[]{Manifest.permission.READ_CONTACTS}, new BaseActivity.OnRequestPermissionResult() {
            @Override
            public boolean onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                boolean handled = false;
                if (requestCode == 111) {
                    handled = true;
                    // Only the first permission and result are checked, which matches the single
                    // permission requested.
                    if (permissions[0].equals(Manifest.permission.READ_CONTACTS) &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        // The same ContactSync instance runs the upload task and is later handed
                        // to ContactUploadCallback.
                        final ContactSync contactSync = new ContactSync();
                        Callback callback = new Callback() {
                            @Override
                            public void onSuccess(Object data) {
                                // The task's result is the contacts JSON string. checkCallback is
                                // not called here; it is passed to ContactUploadCallback together
                                // with sync for the upload response.
                                String json = (String) data;
                                ContactSync sync = contactSync;
                                final Callback checkCallback = new Callback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        String url = "https://api.jobnet.example/friend/checkContact";
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("user", CurrentUser.getInstance().getUserId());
                                        ApiClient.request(url, params, new JsonHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                super.onSuccess(statusCode, headers, response);
                                                // A missing status, message or list field lands in
                                                // the catch with status -1, so any parse failure is
                                                // also reported as an error.
                                                JSONException error = null;
                                                int status;
                                                String errorMessage;
                                                try {
                                                    status = response.getInt("status");
                                                    errorMessage = response.getString("message");
                                                    // The list is shown before the status check, so a
                                                    // response with a parsed list and a non-zero status
                                                    // ends with the error fragment replacing it.
                                                    showContactList(PhoneContactInfo.fromJson(response.getJSONArray("list")), null);
                                                } catch (JSONException e) {
                                                    error = e;
                                                    status = -1;
                                                    errorMessage = e.getMessage();
                                                }
                                                // a non-zero status is reported through the failure callback
                                                if (status != 0) {
                                                    onFailure(status, headers, errorMessage, error);
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                                                super.onFailure(statusCode, headers, errorResponse, throwable);
                                                String.format("Get contact list failed: [%d] %s",
                                                        statusCode, throwable == null ? "Unknown reason" : throwable.getMessage());
                                                // Every failure shows the same generic error string;
                                                // the status code and throwable never reach the
                                                // screen.
                                                showContactList(null, getString(R.string.phone_contact_failed));
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorJson) {
                                                onFailure(statusCode, headers, String.valueOf(errorJson), throwable);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String errorMessage) {
                                        showContactList(null, getString(R.string.phone_contact_failed));
                                    }
                                };

                                RequestParams params = new RequestParams();
                                // The JSON is sent as an in-memory stream under the field name
                                // contacts, encoded with the platform default charset by getBytes.
                                params.put("contacts", new ByteArrayInputStream(json.getBytes()), "contacts");
                                String url = "https://api.jobnet.example/friend/uploadContact";
                                com.valrobex.dodo.api.ApiClient.upload(url, params, new ContactUploadCallback(sync, checkCallback));
                            }

                            @Override
                            public void onFailure(int statusCode, String errorMessage) {
                                showContactList(null, getString(R.string.phone_contact_failed));
                            }
                        };

                        contactSync.new ContactUploadTask(PhoneContactListActivity.this, callback).execute();
                    } else {
                        ((TextView) getContentView().findViewById(R.id.textview_loading)).setText(R.string.phone_contact_failed);
                    }
                }

                return handled;
            }
        });
    }

    final void showContactList(ArrayList<PhoneContactInfo> phoneContactInfos, @Nullable String errorMessage) {
        setContentView(R.layout.fragment_container);

        // A non-null errorMessage takes precedence over the list, so passing both shows only the
        // error.
        PhoneContactListFragment fragment = errorMessage != null ? PhoneContactListFragment.newErrorInstance(errorMessage) : PhoneContactListFragment.newInstance(phoneContactInfos);
        // commit throws if the activity state has already been saved, e.g. when a reply arrives
        // after the activity went to the background. The exception is printed and no fragment is
        // shown.
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
