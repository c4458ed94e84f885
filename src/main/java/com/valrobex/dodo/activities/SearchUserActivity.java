package com.valrobex.dodo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.constants.ApiUrls;
import com.valrobex.dodo.model.UniversalSearchResultItemModel;
import com.valrobex.dodo.model.UniversalSearchResultModel;
import com.valrobex.dodo.model.enumtype.CardCategory;
import com.valrobex.dodo.util.StringUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * People search: searches the keyword (typed, or passed as search_string) with the universal
 * search and lists the people found; tapping one opens their profile.
 */
public class SearchUserActivity extends BaseActivity2 {
    EditText searchEdit;
    TextView emptyView;
    ArrayAdapter<CharSequence> nameAdapter;
    final ArrayList<UniversalSearchResultItemModel> people = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        searchEdit = (EditText) findViewById(R.id.search_user_input);
        emptyView = (TextView) findViewById(R.id.search_user_empty);
        ListView listView = (ListView) findViewById(R.id.search_user_list);
        nameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<CharSequence>());
        listView.setAdapter(nameAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchUserActivity.this, UserCenterActivity.class);
                intent.putExtra("param_user_id", people.get(position).id);
                startActivity(intent);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        String keyword = getIntent().getStringExtra("search_string");
        if (!StringUtils.isNullOrEmpty(keyword)) {
            searchEdit.setText(keyword);
            search();
        }
    }

    final void search() {
        final String keyword = searchEdit.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(keyword)) {
            Toast.makeText(this, R.string.search_empty_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", CurrentUser.getInstance().getUserId());
        params.put("query", keyword);
        ApiClient.get(ApiUrls.utilitySearchUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                people.clear();
                try {
                    for (UniversalSearchResultModel result : UniversalSearchResultModel.parseList(response.getJSONArray("list"))) {
                        if (result.type == CardCategory.Person && result.items != null) {
                            people.addAll(result.items);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                nameAdapter.clear();
                for (UniversalSearchResultItemModel person : people) {
                    nameAdapter.add(StringUtils.highlightKeyword(person.name));
                }
                emptyView.setVisibility(people.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(SearchUserActivity.this, R.string.network_error_content, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(SearchUserActivity.this, R.string.network_error_content, Toast.LENGTH_LONG).show();
            }
        });
    }
}
