/*
 * Shows one moment and its comments in a MomentDetailFragment, and lets the user comment on the
 * moment or reply to a comment through an input bar. Loading is chained: loadMoment stores the
 * moment in topicStatus, then loadComments puts it at index 0 ahead of the first comment page, and
 * later pages follow the server cursor in lastCursor. When opened with a comment_id, further pages
 * are requested until that comment is found, and the list then scrolls to it. The input fields
 * isComment, replyTarget and replyToId are set by showCommentInput and read by the send handler,
 * which posts through TopicApi.commentMoment and inserts the new comment locally.
 */
package com.valrobex.dodo.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.MomentResponseHandler;
import com.valrobex.dodo.api.TopicApi;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.topic.util.KeyboardUtils;
import com.valrobex.dodo.topic.fragment.MomentDetailFragment;
import com.valrobex.dodo.topic.listener.TopicActionListener;
import com.valrobex.dodo.topic.model.CommentModel;
import com.valrobex.dodo.topic.model.ReplyModel;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.RequestThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个是说说详情的Activity
 */
public class MomentDetailActivity extends BaseActivity2 {

    /**
     * Null until the first moment request succeeds; onLoadMore checks it before paging.
     */
    private TopicStatusModel topicStatus;
    /**
     * Server cursor from the "last" field of the latest non-empty comment page; 0 means no cursor
     * yet, so the request omits "last".
     */
    private int lastCursor = 0;
    String momentId = null;
    /**
     * Comment to scroll to after loading; set back to null once the list has scrolled to it.
     */
    private String commentId = null;
    private CommentModel targetComment = null;
    /**
     * Set by parseComments when a page contains commentId, together with targetComment.
     */
    private boolean commentFound = false;
    View commentContainer = null;
    EditText editText = null;
    ImageButton sendButton = null;
    CommentModel replyTarget = null;
    /**
     * Id of the comment the input bar is currently set up to answer; showCommentInput compares
     * against it to decide whether to keep the typed draft.
     */
    String replyToId = null;
    String draftContent = null;
    /**
     * True when the input posts a comment on the moment, false when it replies to replyTarget.
     */
    Boolean isComment = false;
    /**
     * Non-null while a comment request is in flight; loadComments will not start a second one
     * until this is cleared.
     */
    private RequestThread<ArrayList<Object>> commentLoader = null;
    MomentDetailFragment commentFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_detail);
        final Intent intent = getIntent();
        momentId = intent.getStringExtra("moment_id");
        if (intent.hasExtra("comment_id")) {
            commentId = intent.getStringExtra("comment_id");
        }
        new StringBuilder("messageId:").append(commentId);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            LinearLayout layout = (LinearLayout)
                    LayoutInflater.from(this).inflate(R.layout.actiobar_custom_view, null);
            // 把这个布局填充ActionBar
            getSupportActionBar().setCustomView(layout, layoutParams);
            // 设置显示自定义布局
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            TextView title = (TextView) layout.findViewById(R.id.title);
            title.setText(getString(R.string.title_activity_moment_detail));
            // 双击标题栏回到顶部
            layout.setOnClickListener(new View.OnClickListener() {
                // Two taps less than 500 apart count as a double tap, e.g. taps at 1000 and 1400
                // give 400 < 500 and scroll to the top; lastClickTime moves on every tap, so a
                // third tap at 1700 scrolls again.
                private final long interval = 500;
                private long lastClickTime = 0;

                @Override
                public void onClick(View v) {
                    long thisClickTime = Calendar.getInstance().getTimeInMillis();
                    if (thisClickTime - lastClickTime < interval) {
                        commentFragment.scrollToTop();
                    }
                    lastClickTime = thisClickTime;
                }
            });
            commentContainer = findViewById(R.id.comment_container);
            editText = (EditText) findViewById(R.id.text);
            sendButton = (ImageButton) findViewById(R.id.send);
            // Tapping the input bar's container closes the input and the keyboard.
            commentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideCommentInput();
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The send button is enabled and shows the active icon only while the field is
                    // non-empty.
                    draftContent = s.toString();
                    if (draftContent.equals("")) {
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
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus hides the bar; hideCommentInput clears focus too, so this
                    // listener also runs when it is called.
                    if (!hasFocus) {
                        commentContainer.setVisibility(View.GONE);
                    }
                }
            });
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text is re-read here rather than trusting onTextChanged, and an empty draft
                    // only shows a message matching the current mode.
                    draftContent = editText.getText().toString();
                    if (draftContent.equals("")) {
                        if (isComment) {
                            Snackbar.make(getContentView(), R.string.comment_content_empty,
                                    Snackbar.LENGTH_LONG)
                                    .show();
                        } else {
                            Snackbar.make(getContentView(), R.string.reply_content_empty, Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        // This local shadows the field: null when commenting on the moment,
                        // otherwise the id of replyTarget, which showCommentInput must have set
                        // before reply mode is used.
                        String replyToId;
                        if (isComment) {
                            replyToId = null;
                        } else {
                            replyToId = replyTarget.id;
                        }
                        //立即显示刚发的，用的是说说的主Id
                        TopicApi.commentMoment(momentId, draftContent, replyToId, new Callback<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                try {
                                    // The new comment is built locally from the returned
                                    // "reply_id", the current user's info and the draft: type 1
                                    // for a comment on the moment, type 2 for a reply, which also
                                    // copies the target's id, user id and name.
                                    CommentModel comment = new CommentModel();
                                    comment.id = json.getString("reply_id");
                                    comment.userId = CurrentUser.getInstance().getUserId();
                                    comment.userName = CurrentUser.getInstance().getUserInfo().getName();
                                    comment.avatar = CurrentUser.getInstance().getUserInfo().avatarUrl;
                                    new StringBuilder("头像url").append(comment.avatar);
                                    comment.content = draftContent;
                                    comment.createTime = getString(R.string.comment_just_now);
                                    if (isComment) {
                                        comment.type = 1;
                                    } else {
                                        comment.type = 2;
                                        comment.replyToId = replyTarget.id;
                                        comment.replyUserId = replyTarget.userId;
                                        comment.replyToName = replyTarget.userName;
                                    }
                                    MomentDetailFragment.MomentDetailAdapter adapter =
                                            (MomentDetailFragment.MomentDetailAdapter) commentFragment.adapter;
                                    // The new comment becomes the moment's top comment and the
                                    // reply count goes up by one; it is added to the list only
                                    // while the fragment's loadingMore is true, and
                                    // setMomentResult pushes the updated moment back to the
                                    // fragment.
                                    adapter.moment.topComment = comment;
                                    if (commentFragment.loadingMore) {
                                        ((MomentDetailFragment.MomentDetailAdapter) commentFragment.adapter).addItem(comment);
                                    }
                                    adapter.moment.replyNum++;
                                    MomentDetailFragment.setMomentResult(commentFragment, adapter.moment);
                                    if (isComment) {
                                        Snackbar.make(getContentView(), R.string.topic_comment_success, Snackbar.LENGTH_LONG)
                                                .show();
                                    } else {
                                        Snackbar.make(getContentView(), R.string.topic_reply_success, Snackbar.LENGTH_LONG)
                                                .show();
                                    }
                                    // State is reset after success, so the next showCommentInput
                                    // call always clears the field: replyToId is null and no
                                    // comment id equals it.
                                    hideCommentInput();
                                    replyTarget = null;
                                    MomentDetailActivity.this.replyToId = null;
                                    draftContent = null;
                                    isComment = false;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String content) {
                                // On failure the input, draft and target are kept, so the user can
                                // press send again.
                                if (isComment) {
                                    Snackbar.make(getContentView(), R.string.topic_comment_fail, Snackbar.LENGTH_LONG).show();
                                }
                                else {
                                    Snackbar.make(getContentView(), R.string.topic_reply_fail, Snackbar.LENGTH_LONG).show();
                                }
                            }
                        });

                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", CurrentUser.getInstance().getUserId());
                        params.put("message_id", momentId);
                        params.put("content", draftContent);
                        if (!isComment) {
                            params.put("reply_to", replyTarget.id);
                        }
                    }

                }


            });
            commentFragment = MomentDetailFragment.newInstance();
            // Paging runs only after the first moment load, because topicStatus is still null
            // before then.
            commentFragment.loadMoreListener = new NewRecyclerListFragment.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // the list asks for more on its first layout, before the moment and its first comments are in
                    if (topicStatus != null) {
                        loadComments(true, false);
                    }
                }
            };

            commentFragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads the moment with no delay, and that reload fetches
                    // the first comment page again.
                    loadMoment(false);
                }
            };
            commentFragment.listener = new TopicActionListener() {
                @Override
                public void onStatusAction(TopicStatusModel status) {

                }

                @Override
                public void onRetry() {
                    // The retry action opens the input for a new comment on the moment itself.
                    showCommentInput(null, true);
                }

                @Override
                public void onCommentAction(CommentModel comment) {
                    showCommentInput(comment, false);
                }

                @Override
                public void onEventAction(ReplyModel reply) {

                }
            };
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, commentFragment).commit();
            // The first load passes fromCache=true, which only makes loadComments use its 250
            // delay.
            loadMoment(true);
        }

    }

    /**
     * Changing mode or target clears the field, while reopening for the same target keeps the
     * draft. Example: reply to comment A, type "hi", close, reopen for A; isComment is false and
     * A's id equals replyToId, so "hi" stays. Reopening for B clears it and sets the hint to the
     * reply text plus B's user name.
     */
    private void showCommentInput(CommentModel comment, boolean isComment) {
        TopicAnalytics.onCommentInputShown();
        commentContainer.setVisibility(View.VISIBLE);

        editText.setFocusable(true);
        editText.requestFocus();
        KeyboardUtils.showKeyboard(editText);
        if (isComment) {
            // Comment mode clears the field only when switching from reply mode, so a half-typed
            // comment survives closing and reopening.
            if (!this.isComment) {
                editText.setText("");
                editText.setHint(R.string.comment_hint);
                this.isComment = true;
            }
        } else {
            if (this.isComment || !comment.id.equals(replyToId)) {
                editText.setText("");
                editText.setHint(getString(R.string.topic_comment_reply) + comment.userName);
            }
            this.isComment = false;
            replyTarget = comment;
            this.replyToId = comment.id;
        }
    }

    /**
     * Hides the keyboard before clearing focus; clearing focus also triggers the focus listener,
     * which hides the bar.
     */
    final void hideCommentInput() {
        TopicAnalytics.onCommentInputHidden();
        KeyboardUtils.hideKeyboard(editText);
        editText.clearFocus();
        commentContainer.setVisibility(View.GONE);

    }

    /**
     * Only one request may run at a time; if one is already in flight, this call just stops the
     * refresh indicator and returns. With loadMore false the result replaces the list with the
     * moment followed by the first page; with loadMore true it is appended.
     */
    private void loadComments(final boolean loadMore, boolean fromCache) {
        if (commentLoader == null) {
            // 首次加载时稍作延迟
            int delay = fromCache ? 250 : 0;
            HashMap<String, String> params = new HashMap<>();
            params.put("id", CurrentUser.getInstance().getUserId());
            params.put("moment_id", momentId);
            // A refresh or first load never sends "last", even when an older cursor is stored, so
            // it always starts from the first page.
            if (loadMore && lastCursor != 0) {
                params.put("last", String.valueOf(lastCursor));
            }

            commentLoader = new RequestThread<ArrayList<Object>>(this, "http://api.service.example/ground/comment", params, delay) {
                @Override
                protected ArrayList<Object> parseResponse(JSONObject json) throws JSONException {
                    return parseComments(json);
                }

                @Override
                protected void onSuccess(ArrayList<Object> comments) {
                    // An empty page calls startLoadingMore on the fragment, in both append and
                    // replace mode.
                    if (comments.isEmpty()) {
                        commentFragment.startLoadingMore();
                    }
                    if (loadMore) {
                        if (!comments.isEmpty()) {
                            commentFragment.appendData(comments);
                        }
                    } else {
                        // topicStatus goes first, so index 0 of the list is always the moment
                        // itself after a full load.
                        comments.add(0, topicStatus);
                        commentFragment.setRefreshing(false);
                        commentFragment.onDataLoaded(comments, false);
                    }

                    // When a target comment is pending: if it was found, scroll to its adapter
                    // index and forget it; otherwise, unless a page is already loading, free the
                    // loader and ask the fragment for the next page, returning early so the search
                    // continues page by page.
                    if (commentId != null) {
                        if (commentFound) {
                            commentFragment.recyclerView.scrollToPosition(((MomentDetailFragment.MomentDetailAdapter) commentFragment.adapter).indexOf(targetComment));
                            commentId = null;
                        } else if (!commentFragment.loadingMore) {
                            commentLoader = null;
                            commentFragment.startLoadingMore();
                            return;
                        }
                    }
                    commentLoader = null;
                }

                @Override
                protected void onPrepare() {
                    // The refresh spinner appears only for a full load, not while paging.
                    if (!loadMore) {
                        commentFragment.setRefreshing(true);
                    }
                }

                // A JSON error partway through keeps the comments parsed so far but resets
                // commentFound and gives targetComment a blank model. The cursor changes only when
                // the page is non-empty and has "last", so an empty page keeps the old cursor.
                private ArrayList<Object> parseComments(JSONObject json) throws JSONException {
                    new StringBuilder("评论列表：").append(json);
                    ArrayList<Object> comments = new ArrayList<>();
                    try {
                        JSONArray replies = json.getJSONArray("replies");
                        int length = replies.length();
                        for (int i = 0; i < length; i++) {
                            CommentModel comment = CommentModel.fromJson(replies.getJSONObject(i));
                            if (commentId != null && comment.id.equals(commentId)) {
                                commentFound = true;
                                targetComment = comment;
                            }
                            comments.add(comment);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        commentFound = false;
                        targetComment = new CommentModel();
                    }
                    if (!comments.isEmpty() && json.has("last")) {
                        lastCursor = json.getInt("last");
                    }
                    return comments;
                }

                @Override
                protected void onFailure() {
                    // Clearing the loader on failure lets the next refresh or page request start.
                    commentLoader = null;
                    commentFragment.setRefreshing(false);
                }
            };
            commentLoader.start();
        } else {
            commentFragment.setRefreshing(false);
        }

    }

    /**
     * Requests the moment with the user's id and the stored longitude and latitude. On success it
     * stores the moment and loads the first comment page, passing fromCache along; on failure it
     * only stops the refresh indicator.
     */
    final void loadMoment(final boolean fromCache) {
        final String id = momentId;
        Callback<TopicStatusModel> responseListener = new Callback<TopicStatusModel>() {
            @Override
            public void onSuccess(TopicStatusModel status) {
                topicStatus = status;
                loadComments(false, fromCache);
            }

            @Override
            public void onFailure(int statusCode, String content) {
                commentFragment.setRefreshing(false);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("id", CurrentUser.getInstance().getUserId());
        params.put("longitude", String.valueOf(AppPreferences.getInstance().getLongitude()));
        params.put("latitude", String.valueOf(AppPreferences.getInstance().getLatitude()));
        params.put("moment_id", id);
        ApiClient.request("http://api.service.example/ground/moment", params, new MomentResponseHandler(responseListener));
    }
}
