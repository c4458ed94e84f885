/*
 * Runs a search screen that sends typed text to the search endpoint and replaces a panel of
 * search-type shortcuts with the matching results. Two entry points build the same request from
 * the current user id and the text: the settled-text watcher and the keyboard search action. Both
 * store the text in searchText and swap the type panel for the result container, and each response
 * is used only if searchText still equals the text it was sent for. Results go into a fragment
 * placed in searchResultLayout; an empty list or bad JSON shows searchEmpty, and a network failure
 * shows a toast. The shortcuts open narrower search screens with the current text, and a local
 * login-success broadcast closes the activity.
 */
package com.valrobex.dodo.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.constants.ApiUrls;
import com.valrobex.dodo.activities.position.SearchPositionActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.fragments.UniversalSearchResultFragment;
import com.valrobex.dodo.model.UniversalSearchResultModel;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.widgets.SimpleTextWatcher;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class UniversalSearchActivity extends BaseActivity2 {
    /**
     * Holds the last parsed result list; it is replaced on every accepted response and handed to
     * the result fragment.
     */
    ArrayList<UniversalSearchResultModel> searchResults = null;
    /**
     * Text of the most recent request; each response compares its own query against it to discard
     * stale answers.
     */
    String searchText;
    @Bind(R.id.search_result_layout)
    FrameLayout searchResultLayout;
    @Bind(R.id.search_type_layout)
    LinearLayout searchTypeLayout;
    @Bind(R.id.search_input)
    EditText searchEditText;
    @Bind(R.id.clear_search_text)
    Button clearSearchTextBtn;
    @Bind(R.id.search_cancel)
    TextView searchCancel;
    @Bind(R.id.search_position)
    TextView searchPosition;
    @Bind(R.id.search_company)
    TextView searchCompany;
    @Bind(R.id.search_person)
    TextView searchPerson;
    @Bind(R.id.search_empty_layout)
    TextView searchEmpty;


    /**
     * Listens only on the app-local broadcast manager; a login-success action ends this screen.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dodo.local_broadcast.login_success")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_search);
        // Must follow setContentView so the binder can find the views in the inflated layout; the
        // bound fields are null before this call.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null)
            getSupportActionBar().setElevation(0);
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Clearing restores the starting state: the type shortcuts are shown, the result
        // fragment's views are removed and the container is hidden.
        clearSearchTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                searchTypeLayout.setVisibility(View.VISIBLE);
                searchResultLayout.removeAllViews();
                searchResultLayout.setVisibility(View.GONE);
            }
        });
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextSettled() {
                // An empty field returns to the shortcut panel and drops any shown results, so
                // deleting the text by hand ends like the clear button, except that this branch
                // also hides the clear button.
                if (StringUtils.isNullOrEmpty(searchEditText.getText().toString())) {
                    clearSearchTextBtn.setVisibility(View.GONE);
                    searchTypeLayout.setVisibility(View.VISIBLE);
                    searchResultLayout.removeAllViews();
                    searchResultLayout.setVisibility(View.GONE);
                } else {
                    clearSearchTextBtn.setVisibility(View.VISIBLE);
                    searchText = searchEditText.getText().toString();
                    if (StringUtils.isNullOrEmpty(searchText)) {
                        Toast.makeText(UniversalSearchActivity.this, R.string.search_empty_hint, Toast.LENGTH_LONG).show();
                    } else {
                        // The shortcuts and any earlier empty message are hidden before the
                        // request is sent, so the container may still show the previous results
                        // until a non-empty reply replaces them.
                        searchTypeLayout.setVisibility(View.GONE);
                        searchEmpty.setVisibility(View.GONE);
                        searchResultLayout.setVisibility(View.VISIBLE);
                        // Request parameters are the current user's id and the raw text; typing
                        // "java" sends query=java.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", CurrentUser.getInstance().getUserId());
                        params.put("query", searchText);
                        // Copy of the text this request was sent with, compared later against the
                        // shared searchText field.
                        final String query = searchText;
                        ApiClient.get(ApiUrls.utilitySearchUrl, params, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                // Drops stale answers: if the user typed "jav" and then "java",
                                // the reply for "jav" arrives while searchText is "java", so it is
                                // ignored and only the "java" reply updates the screen.
                                if (!query.equals(searchText))
                                    return;
                                try {
                                    // A response without a "list" array throws JSONException and
                                    // is handled like an empty result.
                                    searchResults = UniversalSearchResultModel.parseList(response.getJSONArray("list"));
                                    if (searchResults != null && searchResults.size() > 0) {
                                        try {
                                            // commitAllowingStateLoss lets the replacement go
                                            // through even if the reply arrives after the activity
                                            // saved its state, where commit would throw; any other
                                            // failure of the transaction is only logged and leaves
                                            // the container as it was.
                                            getSupportFragmentManager().beginTransaction().replace(R.id.search_result_layout, UniversalSearchResultFragment.newInstance(searchResults, searchText)).commitAllowingStateLoss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        searchEmpty.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    searchEmpty.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                                super.onFailure(statusCode, headers, responseString, error);
                                Toast.makeText(UniversalSearchActivity.this, R.string.network_error_content, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                // Sends JSON error bodies into the string overload; String.valueOf
                                // turns a null body into "null", so both kinds of failure end with
                                // the same network-error toast.
                                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                            }
                        });
                    }
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search starts on the keyboard's search action or on an Enter key event; event
                // is null for plain editor actions, hence the null check before reading its key
                // code.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // Same request and response handling as the settled-text path, started on
                    // demand; an empty field only shows a hint toast here and leaves the panels as
                    // they are.
                    searchText = searchEditText.getText().toString();
                    if (StringUtils.isNullOrEmpty(searchText)) {
                        Toast.makeText(UniversalSearchActivity.this, R.string.search_empty_hint, Toast.LENGTH_LONG).show();
                    } else {
                        searchTypeLayout.setVisibility(View.GONE);
                        searchEmpty.setVisibility(View.GONE);
                        searchResultLayout.setVisibility(View.VISIBLE);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", CurrentUser.getInstance().getUserId());
                        params.put("query", searchText);
                        final String query = searchText;
                        ApiClient.get(ApiUrls.utilitySearchUrl, params, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                if (!query.equals(searchText))
                                    return;
                                try {
                                    searchResults = UniversalSearchResultModel.parseList(response.getJSONArray("list"));
                                    if (searchResults != null && searchResults.size() > 0) {
                                        try {
                                            getSupportFragmentManager().beginTransaction().replace(R.id.search_result_layout, UniversalSearchResultFragment.newInstance(searchResults, searchText)).commitAllowingStateLoss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        searchEmpty.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    searchEmpty.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                                super.onFailure(statusCode, headers, responseString, error);
                                Toast.makeText(UniversalSearchActivity.this, R.string.network_error_content, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                            }
                        });
                    }
                    // Runs for every accepted search key, whether or not a request was sent; the
                    // toggle is skipped when no input method is active.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive())
                        imm.toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    // Returning true consumes the action so the editor does not also apply its
                    // default handling; other actions return false and keep it.
                    return true;
                }
                return false;
            }
        });
        // Each shortcut opens its own search screen and passes the current text as "search_string"
        // only when it is non-empty, so an empty field opens that screen with no extra.
        searchPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UniversalSearchActivity.this, SearchPositionActivity.class);
                if (!StringUtils.isNullOrEmpty(searchEditText.getText().toString()))
                    intent.putExtra("search_string", searchEditText.getText().toString());
                startActivity(intent);
            }
        });
        searchCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UniversalSearchActivity.this, SearchCompanyActivity.class);
                if (!StringUtils.isNullOrEmpty(searchEditText.getText().toString()))
                    intent.putExtra("search_string", searchEditText.getText().toString());
                startActivity(intent);
            }
        });
        searchPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Person search depends on the static login flag in MainActivity; when the user is
                // logged out, MainActivity's login prompt is shown instead of opening the screen.
                if (MainActivity.loggedIn) {
                    Intent intent = new Intent(UniversalSearchActivity.this, SearchUserActivity.class);
                    if (!StringUtils.isNullOrEmpty(searchEditText.getText().toString()))
                        intent.putExtra("search_string", searchEditText.getText().toString());
                    startActivity(intent);
                } else {
                    MainActivity.showLoginRequired(UniversalSearchActivity.this);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered on the app-local manager, so only broadcasts sent through
        // that manager reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("com.dodo.local_broadcast.login_success"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering detaches the receiver from the manager, which would otherwise keep a
        // reference to it and to this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }
}
