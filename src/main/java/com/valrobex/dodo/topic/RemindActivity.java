/*
 * Shows a paged list of reply messages for the current user and lets the user answer one of them
 * from an input bar. onCreate wires the list fragment's refresh and load-more callbacks into
 * loadMessages, which runs one RequestThread at a time and keeps the paging cursor in lastId.
 * Tapping a list item stores it as replyTarget and opens the input bar. The send button posts the
 * text through TopicApi and clears the reply state on success. show and dismiss toggle the bar,
 * and dismiss also hides the keyboard.
 */
package com.valrobex.dodo.topic;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.TopicApi;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.topic.util.KeyboardUtils;
import com.valrobex.dodo.topic.fragment.RemindFragment;
import com.valrobex.dodo.topic.listener.TopicActionListener;
import com.valrobex.dodo.topic.model.CommentModel;
import com.valrobex.dodo.topic.model.ReplyModel;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.util.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindActivity extends BaseActivity2 {

    /**
     * List that shows the messages; it is created in onCreate and every loader callback reads it.
     */
    private RemindFragment fragment = null;
    /**
     * Non-null while a request is in flight, so loadMessages starts no second one. onSuccess and
     * onFailure set it back to null.
     */
    private RequestThread<ArrayList<ReplyModel>> messagesLoader = null;
    /**
     * Paging cursor taken from the last non-empty response. While it is empty, no "last" parameter
     * is sent.
     */
    private String lastId = "";
    View commentContainer=null;
    EditText editText=null;
    ImageButton sendButton=null;
    /**
     * Message being answered. The send button does nothing while this is null.
     */
    ReplyModel replyTarget=null;
    /**
     * Id of the message the current draft was typed for, so tapping the same message again keeps
     * the draft.
     */
    String replyToId=null;
    String replyContent=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0f);
        }
        commentContainer=findViewById(R.id.comment_container);
        editText=(EditText)findViewById(R.id.text);
        sendButton=(ImageButton)findViewById(R.id.send);
        // Clicking the container closes the bar and hides the keyboard.
        commentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        editText.setHint(R.string.comment_hint);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only while there is text. For example, deleting the last
                // character disables it and swaps in the disabled icon.
                replyContent = s.toString();
                if (replyContent.equals("")) {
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
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(replyTarget==null)
                    return;
                // The text is read again at send time, and an empty text shows a Snackbar instead
                // of sending a request.
                replyContent=editText.getText().toString();
                if (replyContent.equals("")) {
                    Snackbar.make(getContentView(), R.string.reply_content_empty, Snackbar.LENGTH_LONG).show();
                } else {
                    // Replies to replyTarget.id and passes on its replyTo value.
                    TopicApi.replyTopic(replyTarget.id, replyContent, replyTarget.replyTo, new Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            // Clearing replyToId means the next tapped message counts as a new
                            // target, so its draft starts empty.
                            dismiss();
                            replyTarget = null;
                            replyToId = null;
                            replyContent=null;
                            Snackbar.make(getContentView(), R.string.topic_reply_success, Snackbar.LENGTH_LONG).show();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // On failure the target and text are kept, so the user can press send
                            // again.
                            Snackbar.make(getContentView(), R.string.topic_reply_fail, Snackbar.LENGTH_LONG).show();
                        }
                    });

                }
            }
        });
        fragment=RemindFragment.newInstance();
        fragment.loaded=true;
        fragment.loadMoreListener = new NewRecyclerListFragment.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore true sends the lastId cursor to fetch the next page, and refresh below
                // reloads from the start.
                loadMessages(true, false);
            }
        };
        fragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages(false, false);
            }
        };
        fragment.topicClickListener =new TopicActionListener() {
            @Override
            public void onCommentAction(CommentModel commentModel) {

            }

            @Override
            public void onStatusAction(TopicStatusModel t) {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onEventAction(ReplyModel reply) {
                replyTarget=reply;
                Boolean sameTarget=replyTarget.id.equals(replyToId);
                show();
                editText.setFocusable(true);
                editText.requestFocus();
                KeyboardUtils.showKeyboard(editText);
                // A new target clears the old draft and resets the hint, while the same target
                // keeps what was typed.
                if(!sameTarget) {
                    editText.setText("");
                    editText.setHint(getString(R.string.topic_comment_reply));
                }
                replyToId=replyTarget.id;
            }
        };
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        // The first page is requested with the 250 delay value and shown as a refresh.
        loadMessages(false, true);
    }
    void show() {
        commentContainer.setVisibility(View.VISIBLE);
    }

    void dismiss() {
        KeyboardUtils.hideKeyboard(editText);
        editText.clearFocus();
        commentContainer.setVisibility(View.GONE);
    }


    /**
     * Loads one page, either the next page after lastId (hasMore) or a full reload. If a request
     * is already running, the call is dropped and only the refresh spinner is stopped. For
     * example, pulling to refresh during a load-more leaves just the load-more running.
     */
    final void loadMessages(boolean hasMore, boolean delay) {
        if (messagesLoader == null) {
            int d = delay ? 250 : 0;
            HashMap<String, String> param = new HashMap<>();
            param.put("id", CurrentUser.getInstance().getUserId());
            // Even with hasMore true, an empty lastId sends no cursor, so the first page is
            // fetched.
            if (hasMore && !lastId.equals("")) {
                param.put("last", lastId);
            }
            final boolean finalHasMore = hasMore;
            messagesLoader = new RequestThread<ArrayList<ReplyModel>>(this, "http://api.app.example/topic/message", param, d) {
                @Override
                protected ArrayList<ReplyModel> parseResponse(JSONObject jsonObject) throws JSONException {
                    new StringBuilder("提醒列表：")
                            .append(jsonObject);
                    ArrayList<ReplyModel> replyModels = ReplyModel.fromJsonArray(jsonObject
                            .getJSONArray("messages"));
                    // The cursor only advances on a non-empty page, so after an empty page the
                    // next load-more asks from the same point.
                    if (!replyModels.isEmpty()) {
                        lastId = String.valueOf(jsonObject.getInt("last"));
                    }
                    return replyModels;
                }

                @Override
                protected void onSuccess(ArrayList<ReplyModel> replyModels) {
                    // For load-more, an empty page calls startLoadingMore and a non-empty one is
                    // appended. A refresh replaces the whole list.
                    if (finalHasMore) {
                        if (replyModels.isEmpty()) {
                            fragment.startLoadingMore();
                        } else {
                            fragment.appendData(replyModels);
                        }
                    } else {
                        fragment.setRefreshing(false);
                        fragment.onDataLoaded(replyModels, false);
                    }
                    messagesLoader = null;
                }

                @Override
                protected void onPrepare() {
                    // The refresh spinner is shown only for full reloads, not for load-more.
                    if (!finalHasMore) {
                        fragment.setRefreshing(true);
                    }
                }

                @Override
                protected void onFailure() {
                    messagesLoader = null;
                    fragment.setRefreshing(false);
                }
            };
            messagesLoader.start();
        } else {
            fragment.setRefreshing(false);
        }
    }
}
