/*
 * Loads the companies followed by a user and shows them in a company list fragment once the
 * response arrives. The user is the one named by the target_id intent extra, or the signed-in user
 * when there is none. onCreate sends a single GET through ApiClient. The success handler parses
 * the companies array entry by entry, skips entries that fail to parse, and swaps in a new
 * fragment built from the result. Either failure callback replaces the whole content view with an
 * error layout. The title is set to the own-followed-companies text only when the chosen user is
 * the signed-in one.
 */
package com.valrobex.dodo.activities.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.fragments.ConcernedCompanyListFragment;
import com.valrobex.dodo.model.ConcernedCompanyListItemModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage 关注的公司activity
 */
public class FollowedCompanyActivity extends BaseActivity2 {
    /**
     * Replaced with a new list on each successful response; it holds only the entries that parsed.
     */
    ArrayList<ConcernedCompanyListItemModel> companies;
    Fragment companyFragment;
    private LinearLayout linearLayout = null;
    private RelativeLayout relativeLayout = null;
    /**
     * Filled by getTargetId on its first call and reused after that.
     */
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        // This is the id sent as user_id; it becomes the intent's target_id whenever one was
        // given.
        String targetId = CurrentUser.getInstance().getUserId();
        if (getTargetId() != null) {
            targetId = getTargetId();
        }
        if (targetId.equals(CurrentUser.getInstance().getUserId())) {
            setTitle(getString(R.string.user_center_my_concerned_company));
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", targetId);
        ApiClient.get("http://api.jobs.example/v2/company/followed", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject response) {
                super.onSuccess(i, headers, response);

                JSONArray jsonArray = null;
                try {
                    new StringBuilder("GET INFO RESPONSE: ").append(response.toString());
                    jsonArray = response.getJSONArray("companies");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                companies = new ArrayList<>();
                // A missing companies array leaves jsonArray null, which counts as zero items, so
                // the fragment still appears with an empty list.
                int length = jsonArray == null ? 0 : jsonArray.length();
                for (int k = 0; k < length; k++) {
                    try {
                        // A parse error on one entry is logged and that entry is skipped; the
                        // remaining entries are still added.
                        ConcernedCompanyListItemModel company = ConcernedCompanyListItemModel.parse(jsonArray.getJSONObject(k));
                        companies.add(company);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                companyFragment = ConcernedCompanyListFragment.newInstance(companies);
                try {
                    // The commit can throw IllegalStateException if the activity's state has
                    // already been saved when the response arrives. The catch logs the exception
                    // so the callback does not crash.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, companyFragment).commit();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
                // Swapping the content view removes the fragment container, so no list is shown
                // after a failure.
                setContentView(R.layout.loading_error);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Handles failures that come with a JSON body; it shows the same error layout
                // without calling the parent handler.
                setContentView(R.layout.loading_error);
            }
        });


        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_concern_company, menu);
        return true;
    }

    /**
     * Reads target_id from the intent once and caches it; when the extra is absent, the signed-in
     * user's id is used instead.
     */
    private String getTargetId() {
        if (targetId == null) {
            targetId = getIntent().getStringExtra("target_id");
            if (targetId == null) {
                targetId = CurrentUser.getInstance().getUserId();
            }
        }
        return targetId;
    }
}
