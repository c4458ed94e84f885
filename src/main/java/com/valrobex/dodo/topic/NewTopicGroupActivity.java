/*
 * Lets the user create a new topic group while listing groups that match the typed name and groups
 * the user already owns. onCreate prepares four reusable result rows, loads the first page of
 * owned groups, and runs a search on every edit of the name field, showing up to four hits that
 * open TopicListActivity. Owned groups fill labelContainer page by page through loadCreatedGroups:
 * lastCursor keeps the paging position, and showMoreView holds the tapped show-more item while its
 * request runs. Saving posts the typed name only if it is not blank, puts the new group at the
 * head of the owned list, returns RESULT_OK and closes.
 */
package com.valrobex.dodo.topic;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.topic.util.KeyboardUtils;
import com.valrobex.dodo.topic.model.TopicGroupModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建话题组
 */
public class NewTopicGroupActivity extends BaseActivity2 {

    /**
     * Paging cursor for owned groups; 0 means nothing has loaded yet, so the first request sends
     * no last parameter, and each successful response replaces it with its own last value.
     */
    private int lastCursor = 0;
    /**
     * Number of owned-group items added through addGroupView; the owned block is made visible when
     * it is still 0.
     */
    private int ownedCount =0;
    /**
     * Holds the four search-result rows and is hidden when a search returns nothing.
     */
    ViewGroup createdBlock;
    private View ownedBlock;
    /**
     * Set to the hidden show-more item only while the page request it started is pending,
     * otherwise null.
     */
    private View showMoreView;
    FlowLayout labelContainer;
    EditText contentInput;
    /**
     * The four rows built in onCreate, reused in index order by each search.
     */
    ArrayList<TextView> createdViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_topic_group);
        createdBlock= (ViewGroup) findViewById(R.id.topic_group_created_block);
        createdViews=new ArrayList<>();
        // Exactly four rows are made because search results are capped at four below.
        for (int i=0;i<4;i++){
            TextView v= (TextView) LayoutInflater.from(this).inflate(R.layout.new_topic_group_created_item,null);
            createdViews.add(v);
            createdBlock.addView(v);
        }
        ownedBlock = findViewById(R.id.topic_group_owned_block);
        labelContainer = (FlowLayout) findViewById(R.id.label_container);
        // Loads the first page of owned groups, since lastCursor is still 0.
        loadCreatedGroups();
        contentInput = (EditText) findViewById(R.id.content);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Every edit sends a new search with the whole current text, so several searches can
            // be pending at once.
            @Override
            public void afterTextChanged(Editable editable) {
                new StringBuilder("输入框现值为:").append(editable.toString());
                HashMap<String, String> para = new HashMap<>();
                CurrentUser.getInstance();
                para.put("id",CurrentUser.getUserId());
                final String query = contentInput.getText().toString();
                para.put("query", query);
                ApiClient.get("http://api.service.example/topicgroup/search", para, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        new StringBuilder("搜索结果：").append(response);
                        // A reply for a query that no longer matches the field is dropped, so a
                        // slow reply for older text cannot overwrite newer results.
                        if (!query.equals(contentInput.getText().toString()))
                            return;
                        try {
                            ArrayList<TopicGroupModel> byseach = new ArrayList<>();
                            JSONArray jsonTempArray = response.getJSONArray("list");
                            int jsonTempArrLen = jsonTempArray.length();
                            // Only the first four entries are kept, one for each row.
                            for (int i=0;i<jsonTempArrLen&&i<4;i++){
                                TopicGroupModel tempModel = TopicGroupModel.parse(jsonTempArray.getJSONObject(i));
                                byseach.add(tempModel);
                            }
                            // s is the last valid index: for example, 2 hits give s = 1, so rows 0
                            // and 1 show and rows 2 and 3 are hidden, while no hits give -1 and
                            // the whole block is hidden.
                            int s = byseach.size()-1;
                            //不可见为0，s的列表数=-1
                            if (s==-1)
                                createdBlock.setVisibility(View.GONE);
                            else
                            {
                                createdBlock.setVisibility(View.VISIBLE);
                                for (int i=0;i<4;i++){
                                    if (i>s)
                                        createdViews.get(i).setVisibility(View.GONE);
                                    else
                                    {
                                        TextView tv = createdViews.get(i);
                                        tv.setVisibility(View.VISIBLE);
                                        final TopicGroupModel model = byseach.get(i);
                                        tv.setText(model.name);
                                        // Each visible row gets a new listener bound to its
                                        // current model, replacing the one set by an earlier
                                        // search.
                                        tv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent =new Intent(NewTopicGroupActivity.this,TopicListActivity.class);
                                                intent.putExtra("group_id",model.id);
                                                intent.putExtra("group_name",model.name);
                                                // A group whose id is the string "4" is opened with
                                                // the anonymous extra set to true.
                                                if (model.id.equals("4"))
                                                    intent.putExtra("anonymous",true);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }
                });
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_topic_group, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.save)
        {

            // The keyboard is hidden before either outcome, even when the name turns out to be
            // blank.
            KeyboardUtils.hideKeyboard(contentInput);
            HashMap<String, String> para = new HashMap<>();
            final String name = contentInput.getText().toString();
            CurrentUser.getInstance();
            para.put("id", CurrentUser.getUserId());
            para.put("name", name);
            // A name that is blank after trimming sends no request; otherwise the untrimmed text
            // is what gets posted.
            if (name.trim().equals("")) {
                Snackbar.make(getContentView(),R.string.topic_group_empty,Snackbar.LENGTH_LONG).show();
            } else {
                ApiClient.post("http://api.service.example/topicgroup/add", para, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            TopicGroupModel model = new TopicGroupModel();
                            model.name = name;
                            // A reply without an id throws here and lands in the catch, which is
                            // how a rejected name is reported.
                            model.id = response.getString("id");
                            // The new group goes to the head of the owned list before the screen
                            // finishes.
                            addGroupView(model,true);
                            // RESULT_OK tells the calling screen that a group was created.
                            setResult(RESULT_OK);
                            NewTopicGroupActivity.this.finish();
                        } catch (JSONException e) {
                            int msg = R.string.add_topic_group_fail;
                            try {
                                // The server's message is compared with the localized
                                // topic_group_exited text; only an exact match shows that message,
                                // and anything else, including a missing message, shows the
                                // generic failure.
                                if (response.getString("message").equals(getString(R.string.topic_group_exited)))
                                    msg = R.string.topic_group_exited;
                            } catch (JSONException ep){
                                ep.printStackTrace();
                            }
                            Snackbar.make(getContentView(), msg, Snackbar.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Snackbar.make(getContentView(), R.string.add_topic_group_fail, Snackbar.LENGTH_LONG).show();
                    }
                });
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches one page of the user's owned groups from lastCursor and appends it to
     * labelContainer. A page of exactly 30 adds a show-more item that, when tapped, hides itself
     * and calls this method again for the next page.
     */
    final void loadCreatedGroups(){
        HashMap<String,String> params = new HashMap<>();
        CurrentUser.getInstance();
        params.put("id", CurrentUser.getUserId());
        if (lastCursor!=0)
            params.put("last",String.valueOf(lastCursor));
        ApiClient.get("http://api.service.example/topicgroup/created", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("list");
                    // The list, the last value and the parsed groups are all read before
                    // lastCursor changes, so a reply missing either field throws before any state
                    // is touched.
                    int last = response.getInt("last");
                    ArrayList<TopicGroupModel> groups = TopicGroupModel.parseList(array);
                    lastCursor = last;
                    // The show-more item that started this request is removed for good now that
                    // its page has arrived; a new one is added below if needed.
                    if (showMoreView != null) {
                        labelContainer.removeView(showMoreView);
                        showMoreView = null;
                    }
                    int s = groups.size();
                    // The block is hidden only for an empty page whose last is 1; any other empty
                    // page leaves it shown with nothing added.
                    if (s==0&&lastCursor==1)
                        ownedBlock.setVisibility(View.GONE);
                    else
                    {
                        ownedBlock.setVisibility(View.VISIBLE);
                        for (int i=0;i<s;i++){
                            addGroupView(groups.get(i),false);
                        }
                        //有下一页
                        if (s==30){
                            final LinearLayout layout = (LinearLayout) LayoutInflater.from(NewTopicGroupActivity.this).inflate(R.layout.new_topic_group_owned_item, null);
                            TextView content = (TextView) layout.findViewById(R.id.content);
                            content.setText(getString(R.string.topic_group_show_more));
                            content.setTextColor(getResources().getColor(R.color.color_primary));
                            content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //隐藏showMore按钮
                                    layout.setVisibility(View.GONE);
                                    showMoreView = layout;
                                    // Because showMoreView is set before the call, a failure can
                                    // bring the item back through restoreShowMore.
                                    loadCreatedGroups();
                                }
                            });
                            labelContainer.addView(layout);
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error the hidden item is shown again, so a retry starts from the
                    // same cursor.
                    restoreShowMore();
                    e.printStackTrace();
                }
            }

            // Both failure overloads of JsonHttpResponseHandler restore the show-more item in the
            // same way.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                restoreShowMore();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                restoreShowMore();
            }
        });
    }

    /**
     * Does nothing when no show-more request is pending; otherwise shows the item again and clears
     * showMoreView so the next tap can set it.
     */
    private void restoreShowMore() {
        if (showMoreView != null) {
            showMoreView.setVisibility(View.VISIBLE);
            showMoreView = null;
        }
    }

    /**
     * Builds a clickable item for one group and adds it to labelContainer, at index 0 when
     * addToHead is set, as for a group that was just created, or at the end for a loaded page.
     */
    final void addGroupView(final TopicGroupModel model,boolean addToHead){
        if (ownedCount==0) {
            ownedBlock.setVisibility(View.VISIBLE);
        }
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(NewTopicGroupActivity.this).inflate(R.layout.new_topic_group_owned_item, null);
        TextView content = (TextView) layout.findViewById(R.id.content);
        content.setText(model.name);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewTopicGroupActivity.this, TopicListActivity.class);
                intent.putExtra("group_id", model.id);
                intent.putExtra("group_name", model.name);
                // Same rule as the search rows: an id of "4" adds the anonymous extra.
                if (model.id.equals("4"))
                    intent.putExtra("anonymous", true);
                startActivity(intent);
            }
        });
        if (addToHead)
            labelContainer.addView(layout,0);
        else
            labelContainer.addView(layout);
        // Counted the same way whether the item went to the head or the end.
        ownedCount++;
    }

}
