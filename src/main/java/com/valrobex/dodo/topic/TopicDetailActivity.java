/*
 * Shows one topic with its comment list, loads it page by page from a remote detail endpoint, and
 * lets the user post either a comment on the topic or a reply to one comment. onCreate reads the
 * topic id from the intent and wires the action bar, the input bar and the list fragment's
 * listeners, then starts the first load. loadDetail allows one RequestThread at a time through
 * loadTask; its parse step fills topicStatus and lastId, and the next load-more request sends
 * lastId as its cursor. showCommentInput and the send button share replyTarget, replyId, content
 * and isComment, which decide whether a post is a topic comment or a reply; a successful post
 * resets them.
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
import com.valrobex.dodo.topic.fragment.TopicDetailFragment;
import com.valrobex.dodo.topic.listener.TopicActionListener;
import com.valrobex.dodo.topic.model.CommentModel;
import com.valrobex.dodo.topic.model.ReplyModel;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.topic.util.KeyboardUtils;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.RequestThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailActivity extends BaseActivity2 {

    /**
     * Paging cursor taken from the response's "last" field; while it is 0 no "last" parameter is
     * sent, so the server is asked for the first page.
     */
    private int lastId = 0;
    /**
     * Header model rebuilt on every full (not load-more) load and placed as the first list item.
     */
    private TopicStatusModel topicStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        Intent intent = getIntent();
        topicId = intent.getStringExtra("topic_id");
        // anonymous stays false unless the extra is present; it must be read here because it is
        // passed to the fragment when the fragment is created further down.
        if (intent.hasExtra("anonymous")) {
            anonymous = intent.getBooleanExtra("anonymous", false);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
            LinearLayout actionBarLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.actiobar_custom_view, null);
            getSupportActionBar().setCustomView(actionBarLinearLayout, lp);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            TextView titleText = (TextView) actionBarLinearLayout.findViewById(R.id.title);
            titleText.setText(getString(R.string.title_activity_topic_detail));

            // double tap on the title scrolls the list back to the top
            actionBarLinearLayout.setOnClickListener(new View.OnClickListener() {
                // Two clicks count as a double tap when they are less than 500 ms apart, e.g.
                // clicks at 1000 and 1300 ms give 300 < 500 and scroll, while a third click at
                // 2000 ms gives 700 and does not.
                private final long interval = 500;
                private long lastClickTime = 0;

                @Override
                public final void onClick(View v) {
                    Calendar c = Calendar.getInstance();
                    long time = c.getTimeInMillis();
                    if (time - lastClickTime < interval) {
                        // commentsFragment is assigned later in onCreate, but clicks only arrive
                        // after onCreate returns, so it is set by then.
                        commentsFragment.scrollToTop();
                    }
                    // Updated on every click, so a run of quick taps scrolls on each tap after the
                    // first.
                    lastClickTime = time;
                }
            });
        }
        commentContainer = findViewById(R.id.comment_container);
        commentInput = (EditText) findViewById(R.id.text);
        sendButton = (ImageButton) findViewById(R.id.send);

        commentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommentInput();
            }
        });
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // content mirrors the field; any non-empty text, whitespace included, enables the
                // send button.
                content = charSequence.toString();
                if (content.equals("")) {
                    sendButton.setEnabled(false);
                    sendButton.setImageResource(R.drawable.ic_content_send_disabled);
                } else {
                    sendButton.setEnabled(true);
                    sendButton.setImageResource(R.drawable.ic_content_send);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus only hides the bar; the keyboard and the reply state are left
                // untouched.
                if (!b) {
                    commentContainer.setVisibility(View.GONE);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is re-read from the field at send time rather than taken from the
                // mirrored value.
                content = commentInput.getText().toString();
                if (content.equals("")) {
                    if (isComment) {
                        Snackbar.make(getContentView(), R.string.comment_content_empty, Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(getContentView(), R.string.reply_content_empty, Snackbar.LENGTH_LONG).show();
                    }
                    return;
                }
                String replyTargetId = null;
                // A topic comment sends a null target id; a reply sends the id of the comment
                // being answered.
                if (!isComment) {
                    replyTargetId = replyTarget.id;
                }
                // Mode, target and text are captured now, so the callback acts on what was sent
                // even if the user opens the input for another comment before the response
                // arrives.
                final boolean asComment = isComment;
                final CommentModel target = replyTarget;
                final String text = content;
                TopicApi.replyTopic(topicId, content, replyTargetId, new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject response = (JSONObject) object;
                        try {
                            // The new item is built locally from the returned "reply_id" and the
                            // current user's info; its time is the "just now" string, not a
                            // timestamp.
                            CommentModel comment = new CommentModel();
                            comment.id = response.getString("reply_id");
                            comment.userId = CurrentUser.getInstance().getUserId();
                            comment.userName = CurrentUser.getInstance().getUserInfo().getName();
                            comment.avatar = CurrentUser.getInstance().getUserInfo().avatarUrl;
                            comment.content = text;
                            comment.createTime = getString(R.string.comment_just_now);
                            //添加到fragment中
                            if (asComment) {
                                // type 1 marks a topic comment; type 2 marks a reply and also
                                // copies the target's id, user id and name.
                                comment.type = 1;
                            } else {
                                comment.type = 2;
                                comment.replyToId = target.id;
                                comment.replyUserId = target.userId;
                                comment.replyToName = target.userName;
                            }
                            TopicDetailFragment.TopicListAdapter adapter = commentsFragment.adapter;
                            adapter.topic.topComment = comment;
                            // The new comment is appended to the end of the list only while
                            // commentsFragment.loadingMore is true; otherwise only the header item
                            // changes.
                            if (commentsFragment.loadingMore) {
                                adapter.items.add(comment);
                                adapter.notifyItemInserted(adapter.getItemCount() - 1);
                            }
                            // The reply count lives on the header model, which a full load puts at
                            // position 0, hence the refresh of item 0.
                            adapter.topic.replyNum++;
                            adapter.notifyItemChanged(0);
                            //向外部传递
                            TopicDetailFragment.returnTopicResult(commentsFragment, adapter.topic);
                            if (asComment) {
                                Snackbar.make(getContentView(), R.string.topic_comment_success, Snackbar.LENGTH_LONG).show();
                            } else {
                                Snackbar.make(getContentView(), R.string.topic_reply_success, Snackbar.LENGTH_LONG).show();
                            }
                            // State is cleared only after success; with isComment false and
                            // replyId null, the next showCommentInput call always clears the
                            // field.
                            hideCommentInput();
                            replyTarget = null;
                            replyId = null;
                            content = null;
                            isComment = false;
                        } catch (JSONException e) {
                            // A malformed response shows no message and leaves the input open with
                            // its state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String reason) {
                        // On failure the input and reply state are kept so the user can send
                        // again.
                        if (asComment) {
                            Snackbar.make(getContentView(), R.string.topic_comment_fail, Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(getContentView(), R.string.topic_reply_fail, Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        commentsFragment = TopicDetailFragment.newInstance(anonymous);
        commentsFragment.hasLoaded = true;
        commentsFragment.loadMoreListener = new NewRecyclerListFragment.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page after lastId without the initial delay.
                loadDetail(true, false);
            }
        };
        commentsFragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads header and first page; the response overwrites lastId.
                loadDetail(false, false);
            }
        };
        commentsFragment.commentListener = new TopicActionListener() {
            @Override
            public void onStatusAction(TopicStatusModel topicStatus) {
            }

            @Override
            public void onRetry() {
                //对话题评论
                showCommentInput(null, true);
            }

            @Override
            public void onEventAction(ReplyModel reply) {
            }

            @Override
            public void onCommentAction(CommentModel model) {
                // Opens the input as a reply to the tapped comment, which must be non-null.
                showCommentInput(model, false);
            }
        };
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, commentsFragment).commit();
        // First load, started after the fragment is added and with the 250 delay passed to
        // RequestThread.
        loadDetail(false, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_topic_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu item is handled here; every selection goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    String topicId = null;
    private Boolean anonymous = false;
    View commentContainer = null;
    EditText commentInput = null;
    ImageButton sendButton = null;
    CommentModel replyTarget = null;
    String replyId = null;
    String content = null;
    /**
     * Boxed flag, true while the input is in topic-comment mode; starts false so the first comment
     * request resets the field and hint.
     */
    Boolean isComment = false;

    /**
     * Clears the text and sets a new hint only when the mode or target changes: replying to
     * comment A, hiding, then replying to A again keeps the typed text; replying to B, or
     * switching to a topic comment, clears it.
     */
    private void showCommentInput(CommentModel target, boolean asComment) {
        TopicAnalytics.onCommentInputShown();
        //显示输入框
        commentContainer.setVisibility(View.VISIBLE);
        commentInput.setFocusable(true);
        commentInput.requestFocus();
        KeyboardUtils.showKeyboard(commentInput);
        if (asComment) {
            if (!isComment) {
                commentInput.setText("");
                commentInput.setHint(R.string.comment_hint);
                isComment = true;
            }
        } else {
            // keep the typed text when replying to the same comment again
            if (isComment || !target.id.equals(replyId)) {
                commentInput.setText("");
                commentInput.setHint(getString(R.string.topic_comment_reply) + target.userName);
            }
            isComment = false;
            replyTarget = target;
            replyId = target.id;
        }
    }

    final void hideCommentInput() {
        TopicAnalytics.onCommentInputHidden();
        // The keyboard is hidden before focus is cleared; clearing focus also fires the focus
        // listener, which hides the bar too.
        KeyboardUtils.hideKeyboard(commentInput);
        commentInput.clearFocus();
        commentContainer.setVisibility(View.GONE);
    }

    /**
     * Non-null while a request is in flight; loadDetail checks it so requests never overlap.
     */
    private RequestThread<ArrayList<Object>> loadTask = null;
    TopicDetailFragment commentsFragment = null;

    private void loadDetail(final boolean loadMore, boolean showLoading) {
        // While a request is running, a new call starts nothing and just stops the refresh
        // spinner, so a pull-to-refresh during load-more is dropped.
        if(loadTask==null)
        {
            int delay=0;
            if(showLoading)
                delay=250;
            HashMap<String, String> params = new HashMap<>();
            params.put("id", CurrentUser.getInstance().getUserId());
            params.put("topic_id", topicId);
            params.put("longitude", String.valueOf(AppPreferences.getInstance().getLongitude()));
            params.put("latitude", String.valueOf(AppPreferences.getInstance().getLatitude()));
            // The cursor is sent only for load-more after a page has set lastId; a refresh always
            // starts from the first page.
            if (loadMore && lastId != 0) params.put("last", String.valueOf(lastId));
            loadTask=new RequestThread<ArrayList<Object>>(TopicDetailActivity.this, "https://api.service.example/topic/detail", params, delay) {
                @Override
                protected ArrayList<Object> parseResponse(JSONObject response) throws JSONException {
                    return parseDetail(response);
                }

                private ArrayList<Object> parseDetail(JSONObject response) throws JSONException {
                    ArrayList<Object> objects = new ArrayList<Object>();
                    // Only full loads put the header first; load-more results hold comments only.
                    if (!loadMore) {
                        topicStatus = TopicStatusModel.fromJson(response.getJSONObject("topic"));
                        objects.add(topicStatus);
                    }
                    //获取评论数据
                    try {
                        JSONObject topic = response.getJSONObject("topic");
                        JSONArray comments = topic.getJSONArray("replies");
                        for (int i = 0, len = comments.length(); i < len; i++)
                            objects.add(CommentModel.fromJson(comments.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A full load is never empty because of the header, so its response must carry
                    // "last" or the JSONException reaches RequestThread; a load-more page with
                    // zero replies leaves lastId unchanged.
                    if (!objects.isEmpty()) {
                        lastId = response.getInt("last");
                    }
                    return objects;
                }

                @Override
                protected void onPrepare() {
                    if (!loadMore) commentsFragment.setRefreshing(true);
                }

                @Override
                protected void onSuccess(ArrayList<Object> items) {
                    if (loadMore) {
                        // An empty load-more page goes to startLoadingMore instead of appendData.
                        if (items.isEmpty()) {
                            commentsFragment.startLoadingMore();
                        } else {
                            commentsFragment.appendData(items);
                        }
                    } else {
                        commentsFragment.setRefreshing(false);
                        // A full load replaces the list contents with header plus comments.
                        commentsFragment.onDataLoaded(items, false);
                    }
                    // Cleared after the fragment is updated so the next load can start.
                    loadTask = null;
                }

                @Override
                protected void onFailure() {
                    // On failure the guard is cleared and the spinner stopped; the list keeps its
                    // current data.
                    loadTask = null;
                    commentsFragment.setRefreshing(false);
                }
            };
            loadTask.start();
        }else{
            commentsFragment.setRefreshing(false);
        }
    }
}
