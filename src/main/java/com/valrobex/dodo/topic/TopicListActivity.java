/*
 * Shows a list of topics, either for a group or for one user's published topics, and lets the user
 * reply to a topic through an inline comment box. The launching intent decides the mode: a user_id
 * extra selects the user list. onCreate wires the sort tabs, the comment box and the fragment's
 * listeners, then starts the first load. loadTopics builds request parameters from listType,
 * sortBy and the paging cursor, then runs a RequestThread whose callbacks feed the fragment;
 * loadTask and lastCursor are shared between calls so that only the newest request changes the
 * list. A topic published from the menu comes back through onActivityResult, which resets to the
 * "all" sort and reloads.
 */
package com.valrobex.dodo.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.TopicApi;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.topic.util.KeyboardUtils;
import com.valrobex.dodo.topic.fragment.TopicListFragment;
import com.valrobex.dodo.topic.listener.TopicActionListener;
import com.valrobex.dodo.topic.model.CommentModel;
import com.valrobex.dodo.topic.model.ReplyModel;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.RequestThread;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListActivity extends BaseActivity2 {

    /**
     * Owns the list. It is created in onCreate, and its load-more, refresh and action listeners
     * call back into loadTopics and the comment box.
     */
    TopicListFragment topicFragment;
    View commentContainer = null;
    EditText commentInput = null;
    ImageButton sendButton = null;
    /**
     * Topic the comment box is open for. onStatusAction sets it and a successful reply clears it;
     * while it is null the send button does nothing.
     */
    TopicStatusModel topic = null;
    /**
     * Id of the topic the box was last opened for, so reopening the box on the same topic keeps
     * the drafted text.
     */
    String currentTopicId = null;
    String commentContent = null;
    private TextView selectedTab;
    private View searchCondition;
    TextView searchAll;
    TextView searchHot;
    TextView searchLocal;
    /**
     * One of "all", "hot" or "city", sent as sort_by; each tab sets it just before its load.
     */
    String sortBy;
    /**
     * Paging cursor taken from the "last" field of the newest non-empty response. While it is
     * empty, no "last" parameter is sent.
     */
    private String lastCursor = "";
    private String groupId = null, groupName = null;
    private Boolean anonymous = false;
    private String userId=null,userName=null;
    /**
     * 1 is a group list with sort tabs and the publish menu; 2 is a user's topics, chosen when the
     * intent carries user_id.
     */
    private int listType=1;



    /**
     * Request in flight, or null. Callbacks compare themselves with it, so a response from a
     * replaced request is dropped.
     */
    private RequestThread<LinkedList<TopicStatusModel>> loadTask=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        Intent intent=getIntent();
        if(intent!=null){
            if(intent.hasExtra("group_id"))groupId=intent.getStringExtra("group_id");
            if(intent.hasExtra("group_name"))groupName=intent.getStringExtra("group_name");
            if(intent.hasExtra("anonymous"))anonymous=intent.getBooleanExtra("anonymous",false);
            if(intent.hasExtra("user_id")) {
                userId = intent.getStringExtra("user_id");
                // user_id wins over group_id: once listType is 2, the group id is read but never
                // sent.
                listType =2;
            }
            if(intent.hasExtra("param_user_name"))userName=intent.getStringExtra("param_user_name");
        }
        searchCondition = findViewById(R.id.search_condition);
        // The tab views are looked up only in group mode. In user mode searchAll stays null, and
        // the later selectTab(searchAll) only leaves no tab highlighted.
        if(listType==1) {
            searchAll = (TextView) findViewById(R.id.search_all);
            searchHot = (TextView) findViewById(R.id.search_hot);
            searchLocal = (TextView) findViewById(R.id.search_local);
            searchAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(searchAll);
                    sortBy = "all";
                    // A tab click is a fresh load rather than a next page, so it starts even while
                    // another request runs and replaces loadTask.
                    loadTopics(false, false);
                }
            });
            searchHot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(searchHot);
                    sortBy = "hot";
                    loadTopics(false, false);
                }
            });
            searchLocal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(searchLocal);
                    sortBy = "city";
                    loadTopics(false, false);
                }
            });
        }else {
            searchCondition.setVisibility(View.GONE);
        }
        commentContainer = findViewById(R.id.comment_container);
        commentInput = (EditText) findViewById(R.id.text);
        sendButton = (ImageButton) findViewById(R.id.send);
        // A click on the container hides the keyboard and the box together. The typed text stays
        // in the field.
        commentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(commentInput);
                commentInput.clearFocus();
                commentContainer.setVisibility(View.GONE);
            }
        });
        commentInput.setHint(R.string.comment_hint);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // commentContent follows every edit. The send button is enabled only for non-empty
                // text, e.g. typing "a" enables it and deleting it disables it again.
                commentContent = s.toString();
                if (commentContent.equals("")) {
                    sendButton.setEnabled(false);
                    sendButton.setImageResource(R.drawable.ic_content_send_disabled);
                } else {
                    sendButton.setEnabled(true);
                    sendButton.setImageResource(R.drawable.ic_content_send);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the box but keeps the text, which onStatusAction shows again
                // for the same topic.
                if (!hasFocus) {
                    commentContainer.setVisibility(View.GONE);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic != null) {
                    // The text is read again at send time, and an empty text only shows a message.
                    commentContent = commentInput.getText().toString();
                    if (commentContent.equals("")) {
                        Snackbar.make(getContentView(), R.string.comment_content_empty, Snackbar.LENGTH_LONG).show();
                    } else {
                        // Captured in finals so the callback updates the topic that was replied
                        // to, even if the box has been opened on another topic before the response
                        // arrives.
                        final TopicStatusModel target = topic;
                        final String content = commentContent;
                        TopicApi.replyTopic(target.id, content, null, new Callback() {
                            @Override
                            public void onSuccess(Object object) {
                                JSONObject result = (JSONObject) object;
                                try {
                                    result.toString();
                                    // Builds the comment locally from the returned reply_id and
                                    // the current user, so the list shows the reply without a
                                    // reload.
                                    CommentModel c = new CommentModel();
                                    c.id = result.getString("reply_id");
                                    c.userId = CurrentUser.getInstance().getUserId();
                                    c.userName = CurrentUser.getInstance().getUserInfo().getName();
                                    c.content = content;
                                    c.type = 1;
                                    // The new comment goes to the head of the list and the reply
                                    // count rises by one before the fragment redraws that item.
                                    target.comments.add(0, c);
                                    target.replyNum++;
                                    topicFragment.refreshRecyclerViewItem(target,TopicListFragment.UPDATE_BY_COMMENT);
                                    // Clearing these makes the next opening of the box start
                                    // empty, even for the same topic.
                                    topic = null;
                                    currentTopicId = null;
                                    commentContent = null;
                                    KeyboardUtils.hideKeyboard(commentInput);
                                    commentInput.clearFocus();
                                    commentContainer.setVisibility(View.GONE);
                                    Snackbar.make(getContentView(), R.string.topic_comment_success, Snackbar.LENGTH_LONG).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int code, String error) {
                                // On failure the box and the text are left as they were, so the
                                // user can press send again.
                                Snackbar.make(getContentView(), R.string.topic_comment_fail, Snackbar.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
        });
        topicFragment = TopicListFragment.newInstance(anonymous);
        topicFragment.loadMoreListener =new NewRecyclerListFragment.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page. loadTopics skips it while any request is running.
                loadTopics(true,false);
            }
        };
        topicFragment.refreshListener =new NewRecyclerListFragment.RefreshListener() {
            @Override
            public void onRefresh() {
                loadTopics(false,false);
            }
        };
        topicFragment.actionListener =new TopicActionListener() {
            @Override
            public void onStatusAction(TopicStatusModel topicStatusModel) {
                topic = topicStatusModel;
                // Compared before currentTopicId is overwritten below; the order matters.
                Boolean sameTopic = topic.id.equals(currentTopicId);
                commentContainer.setVisibility(View.VISIBLE);
                commentInput.setFocusable(true);
                commentInput.requestFocus();
                KeyboardUtils.showKeyboard(commentInput);
                if (!sameTopic) {
                    // Opening the box on a different topic discards any draft.
                    commentInput.setText("");
                }
                currentTopicId = topic.id;
            }

            @Override
            public void onCommentAction(CommentModel comment) {

            }

            @Override
            public void onEventAction(ReplyModel reply) {

            }

            @Override
            public void onRetry() {

            }
        };
        // The fragment is added before the first loadTopics call at the end of onCreate.
        getSupportFragmentManager().beginTransaction().add(R.id.topic_list_fragment_container, topicFragment).commit();
        if(getSupportActionBar()!=null){
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.actiobar_custom_view,null);
            getSupportActionBar().setCustomView(layout, layoutParams);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            TextView title = (TextView)layout.findViewById(R.id.title);
            // Group mode shows the group name; user mode fills the user name into a format string.
            title.setText(listType==1?groupName:String.format(getString(R.string.somebody_published_topic_placeholder),userName));
            // Double-tap detection: two clicks less than 500 ms apart scroll the list to the top.
            // For example, clicks at 1000 and 1300 ms differ by 300, so it scrolls. lastClickTime
            // moves on every click, so a triple tap scrolls twice.
            layout.setOnClickListener(new View.OnClickListener() {
                private final long clickInterval=500;
                private long lastClickTime=0;
                @Override
                public void onClick(View v) {
                    long currentTime=Calendar.getInstance().getTimeInMillis();
                    if(currentTime-lastClickTime<clickInterval){

                        topicFragment.scrollToTop();
                    }
                    lastClickTime=currentTime;
                }
            });
        }
        // Initial state: the "all" tab, and a delayed first load (delay true gives 250).
        selectTab(searchAll);
        sortBy="all";
        loadTopics(false,true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * The publish menu is inflated only in group mode. Returning true still lets the options menu
     * show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(listType==1)getMenuInflater().inflate(R.menu.menu_topic_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled=false;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.new_topic) {
            // Opens the publish screen with this group and the anonymous flag. Request code 108 is
            // matched in onActivityResult.
            Intent intent=new Intent(this,PublishTopicActivity.class);
            intent.putExtra("group_id",groupId);
            intent.putExtra("anonymous", anonymous);
            startActivityForResult(intent,108);
            handled=true;
        }else {
            handled=super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Restores the previous tab's clickable colour and highlights the new one. A null view just
     * leaves no tab highlighted.
     */
    final void selectTab(TextView view){
        if(selectedTab!=null){
            selectedTab.setTextColor(getResources().getColorStateList(R.color.clickable_text));
        }
        selectedTab=view;
        if(selectedTab!=null){
            selectedTab.setTextColor(getResources().getColor(R.color.color_primary_dark));
        }
    }

    /**
     * 加载话题
     * @param nextPage 是否加载下一页的数据
     * @param delay 是否启用延时
     */
    final void loadTopics(final boolean nextPage,boolean delay){
        // A refresh always starts a new request. A next-page request starts only when none is
        // running; e.g. scrolling to the bottom during a refresh goes to the else branch.
        if(loadTask==null || !nextPage) {
            //启用延时
            final int d = delay?250:0;
            HashMap<String,String> param = new HashMap<>();
            param.put("id", CurrentUser.getInstance().getUserId());
            // Group mode sends group_id; user mode sends target_id. Each mode has its own action
            // value.
            if(listType==1){
                param.put("group_id", groupId);
                param.put("action", "2");
            }else if(listType==2){
                param.put("target_id",userId);
                param.put("action", "3");
            }
            param.put("sort_by", sortBy);
            param.put("longitude", String.valueOf(AppPreferences.getInstance().getLongitude()));
            param.put("latitude", String.valueOf(AppPreferences.getInstance().getLatitude()));
            // Only a next-page load with a known cursor sends "last". Refreshes and tab changes
            // always ask without it.
            if(nextPage&&!lastCursor.equals("")){
                param.put("last", lastCursor);
            }
            loadTask=new RequestThread<LinkedList<TopicStatusModel>>(this,
                    "http://api.service.example/topic",param,d) {
                @Override
                protected LinkedList<TopicStatusModel> parseResponse(JSONObject result) throws JSONException {
                    LinkedList<TopicStatusModel> topics = new LinkedList<>();
                    JSONArray list=result.getJSONArray("list");
                    int length=list.length();
                    for(int i=0;i<length;i++) {
                        topics.add(TopicStatusModel.fromJson(list.getJSONObject(i)));
                    }
                    // The cursor moves only for a non-empty result from the current request, so an
                    // empty page keeps the old cursor and a replaced request cannot change it.
                    if(!topics.isEmpty() && loadTask==this) {
                        lastCursor=String.valueOf(result.getInt("last"));
                    }
                    return topics;
                }

                @Override
                protected void onSuccess(LinkedList<TopicStatusModel> topics) {
                    // Responses from a request that a newer one replaced are ignored.
                    if(loadTask!=this)return;
                    if(nextPage) {
                        // An empty next page calls startLoadingMore instead of appending nothing.
                        if(topics.isEmpty()){
                            topicFragment.startLoadingMore();
                        }else {
                            topicFragment.appendData(topics);
                        }
                    }else {
                        // A refresh stops the indicator and replaces the list's data.
                        topicFragment.setRefreshing(false);
                        topicFragment.onDataLoaded(topics,false);
                    }
                    // Clearing loadTask lets the next load-more start.
                    loadTask=null;
                }

                @Override
                protected void onPrepare() {
                    // Only refreshes show the refresh indicator; paging does not.
                    if(!nextPage){
                        topicFragment.setRefreshing(true);
                    }
                }

                @Override
                protected void onFailure() {
                    // A current request that fails clears loadTask so later loads can run, and
                    // stops the indicator.
                    if(loadTask!=this)return;
                    loadTask=null;
                    topicFragment.setRefreshing(false);
                }
            };
            loadTask.start();
        }else {
            // A skipped next-page request still turns off any refresh indicator.
            topicFragment.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 108 is handled: back to the "all" tab, an immediate reload,
        // then a success message.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 108:
                        selectTab(searchAll);
                        sortBy="all";
                        loadTopics(false,false);
                        Snackbar.make(getContentView(),R.string.topic_publish_success,Snackbar.LENGTH_LONG).show();
                        break;
                }
                break;
        }
    }



}
