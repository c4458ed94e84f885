/*
 * Shows a scrolling list of topic posts, each bound by the inner adapter into a
 * TopicStatusViewHolder row with avatar, add-friend button, photos, shortened text, up to three
 * comments, and like, share, comment, detail and long-press actions. Comment, detail and share
 * clicks record the row's index in one of three adapter fields. A later refreshRecyclerViewItem
 * call with the matching UPDATE_BY_* code updates that row and resets the field to -1.
 * onActivityResult feeds the topic returned by the detail screen back through that path. The
 * anonymous flag comes from newInstance and is saved in the arguments.
 */
package com.valrobex.dodo.topic.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.ResultCallback;
import com.valrobex.dodo.activities.ImageViewerActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.im.FriendManager;
import com.valrobex.dodo.api.TopicApi;
import com.valrobex.dodo.topic.TopicDetailActivity;
import com.valrobex.dodo.topic.listener.TopicActionListener;
import com.valrobex.dodo.topic.model.CommentModel;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.topic.view_holder.TopicStatusViewHolder;
import com.valrobex.dodo.util.SpanUtils;
import com.valrobex.dodo.utils.TopicUtils;
import com.valrobex.dodo.views.adapters.BaseListAdapter;
import com.valrobex.dodo.views.widgets.decoration.EmptyListPlaceholder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment that pairs the topic model with the inner adapter; createAdapter supplies the adapter
 * that refreshRecyclerViewItem later reaches through the adapter field.
 */
public class TopicListFragment extends NewRecyclerListFragment<TopicStatusModel, TopicListFragment.TopicListItemAdapter> {
    /**
     * tag used by log
     */
    private static final String TAG = "TopicListFragment";
    /**
     * if the topic  be updated ,use this code
     */
    public final static int UPDATE_BY_DETAIL =1;

    /**
     * Passed to refreshRecyclerViewItem after the comment listener has acted; makes reFreshItem
     * replace the row stored in commentPosition with the given topic.
     */
    public final static int UPDATE_BY_COMMENT = 2;

    /**
     * Makes reFreshItem add one to the forward count of the row stored in sharePosition; the share
     * click itself never sends this code.
     */
    public final static int UPDATE_BY_SHARE = 3;

    /**
     * Request code used when opening the detail screen; onActivityResult only reacts to results
     * that carry this same value.
     */
    public static int DETAIL_REQUEST_CODE = 108;
    /**
     * if the listener be set ,user wants to get this event(user comment a topic)
     */
    public TopicActionListener actionListener = null;
    /**
     * if anonymous,some listener will not invoked.
     */
    private Boolean anonymous = false;
    /**
     * current user id
     */
    private String userId = CurrentUser.getUserId();

    /**
     * fragment mode is view only or not
     */
    public static TopicListFragment newInstance(Boolean anonymous) {
        // The flag is set on the instance and also stored in the arguments bundle, which
        // onCreateView reads back, so a fragment rebuilt from its arguments alone keeps the same
        // mode.
        TopicListFragment fragment = new TopicListFragment();
        fragment.anonymous = anonymous;
        Bundle args = new Bundle();
        args.putSerializable("anonymous", anonymous);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets the superclass build the view first, then restores the anonymous flag and sets the
     * empty-list hint and placeholder decoration on that view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A fragment created without arguments, or without this key, keeps the default of false.
        if (getArguments() != null && getArguments().containsKey("anonymous")) {
            anonymous = (Boolean) getArguments().getSerializable("anonymous");
        }
        setEmptyHint(getString(R.string.topic_empty));
        addItemDecoration(new EmptyListPlaceholder(getActivity()));
        return rootView;
    }

    /**
     * The adapter holds this same list object both in its base class and in its own dataSet field,
     * so set and remove calls on dataSet change the list the base class was given.
     */
    @NonNull
    @Override
    public TopicListItemAdapter createAdapter() {
        List<TopicStatusModel> topicStatusModels = new LinkedList<>();
        return new TopicListItemAdapter(topicStatusModels);
    }

    /**
     * refresh adapter data
     * @param topic
     */
    public void refreshRecyclerViewItem(TopicStatusModel topic,int type) {

        // The type selects which stored row index is used; if that index is -1, no row changes.
        adapter.reFreshItem(topic,type);
    }
    /**
     * Every row's comment button and comment area call this listener with the row's topic.
     */
    public void setCommentListener(TopicActionListener listener){
        actionListener = listener;
    }

    /**
     * when receive {@link com.valrobex.dodo.topic.TopicDetailActivity} send back message will invoke this method
     * it will refresh the adapter when comment has change
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // The superclass gets the result first; the list is then updated only for this fragment's
        // detail request.
        super.onActivityResult(requestCode,resultCode,data);
        Log.e(TAG,"request code = "+requestCode+"   result code = "+resultCode);
        // Results other than RESULT_OK, or with another request code, leave the list untouched; a
        // matching result must carry a "topic" parcelable in its extras.
        if(resultCode == getActivity().RESULT_OK&&requestCode==DETAIL_REQUEST_CODE) {
            TopicStatusModel topic = data.getExtras().getParcelable("topic");
            // Uses UPDATE_BY_DETAIL so the row whose click opened the detail screen is the one
            // refreshed.
            TopicListFragment.this.refreshRecyclerViewItem(topic,UPDATE_BY_DETAIL);
        }
    }
    /**
     * this class is adapter
     */
    public class TopicListItemAdapter extends BaseListAdapter<TopicStatusModel, TopicStatusViewHolder>{

        private List<TopicStatusModel> dataSet;

        private String TAG = "TopicListItemAdapter";

        /**
         * Index of the row whose comment action was last tapped; -1 means no update is pending,
         * and reFreshItem sets it back to -1 after use.
         */
        private int commentPosition = -1;

        /**
         * Index of the row last opened in the detail screen, consumed by an UPDATE_BY_DETAIL
         * refresh.
         */
        private int detailPosition = -1;

        /**
         * Index of the row last shared, consumed by an UPDATE_BY_SHARE refresh.
         */
        private int sharePosition = -1;



        /**
         * Keeps its own reference to the list so the binding and refresh code can read and change
         * items by index.
         */
        public TopicListItemAdapter(List<TopicStatusModel> dataSet) {
            super(dataSet);
            this.dataSet = dataSet;
        }

        @Override
        public TopicStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without attaching to the parent, as RecyclerView adds the view itself.
            return new TopicStatusViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.topic_status_view_holder,
                    parent, false), getActivity());
        }
        @Override
        public void onBindViewHolder(final TopicStatusViewHolder holder, final int position) {
            // A null entry returns here before any reset or binding happens.
            final TopicStatusModel topic = dataSet.get(position);
            if (topic==null) {
                return;
            }
            // Holders are reused for other rows, so leftover state is cleared before the new topic
            // is bound.
            holder.resetViewHolder();
            // Shared fields are filled with the anonymous flag, so the holder can hide identity in
            // view-only mode.
            holder.setupBasicData(topic,anonymous);

            // In anonymous mode neither the avatar nor the add-friend button gets a listener or
            // visibility set here.
            if (!anonymous){
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //非匿名贴，或者是匿名贴，但是贴主等于当前用户
                        if (topic.anonymous==0 || topic.userId.equals(userId)) {
                            Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                            intent.putExtra("param_user_id", topic.userId);
                            startActivity(intent);
                        }
                    }
                });


                // The button is hidden for a friend, the current user, or an anonymous post; in
                // every other case it is shown and sends a request.
                if (topic.isFriendOrSelf ||  topic.anonymous== 1 ) {
                    holder.addFriend.setVisibility(View.GONE);
                } else {
                    holder.addFriend.setVisibility(View.VISIBLE);
                    holder.addFriend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FriendManager.getInstance().addFriend(topic.userId, new ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean data) {
                                    // The callback may arrive after the fragment's view is gone,
                                    // so the snackbar is shown only while a view exists; failures
                                    // are only logged.
                                    if (getView() != null) {
                                        Snackbar.make(getView(), getString(R.string.user_center_add_friend_request_sent), Snackbar.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    Log.e(TAG, "add friend failed: " + msg);
                                }
                            });
                        }
                    });
                }
            }
            
            // Tapping a photo opens the viewer at that photo's index within the topic's image
            // list.
            holder.setupPhotoContainer(topic.images, new TopicStatusViewHolder.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(int index) {
                    showImageViewer(topic.images, index, getActivity());
                }
            });
            // Text longer than 140 characters is cut: a 200-character post shows its first 140
            // characters, then "...", then the all-content string, while a 140-character post is
            // shown whole; empty or null text hides the view.
            if (topic.content!=null && !topic.content.equals("")) {
                holder.content.setVisibility(View.VISIBLE);
                int numOfStatusToShow = 140;
                if (topic.content.length() <= numOfStatusToShow) {
                    holder.content.setText(topic.content);
                } else {
                    holder.content.setText(topic.content.substring(0, numOfStatusToShow));
                    holder.content.append("...");
                    holder.content.append(TopicUtils.getAllContentString(getActivity()));
                }
            } else {
                holder.content.setVisibility(View.GONE);
            }

            // Shared by the comment button and the comment area; it records this row's index
            // before calling the listener, so a later UPDATE_BY_COMMENT refresh replaces this row.
            View.OnClickListener listener= new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentPosition = position;
                    actionListener.onStatusAction(topic);

                }
            };
            holder.commentAction.setOnClickListener(listener);
            holder.commentModule.setOnClickListener(listener);

            // A topic with no comments hides the preview area.
            if (topic.comments==null || topic.comments.size()==0) {
                holder.commentModule.setVisibility(View.GONE);
            } else {
                holder.commentModule.setVisibility(View.VISIBLE);
                int size  =topic.comments.size();
                // Shows at most the first three comments: five comments show indexes 0 to 2, two
                // comments show both.
                for (int i=0;i<3 && i<size;i++){
                    final CommentModel comment = topic.comments.get(i);
                    // Each comment gets its own inflated TextView, added below the earlier ones.
                    TextView commentTextView = (TextView)LayoutInflater.from(getActivity()).inflate(R.layout.status_comment_simply_item,null);
                    View.OnClickListener replyListener = null;
                    // type 1 comments have no reply target
                    if(comment.type != 1){
                        // Tapping the reply target opens that user's page unless the post is
                        // anonymous.
                        replyListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(topic.anonymous!=1) {

                                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                                    intent.putExtra("param_user_id", comment.replyUserId);
                                    startActivity(intent);
                                }
                            }
                        };
                    }
                    // The author listener opens the comment writer's page, and the reply listener
                    // is null for type 1 comments.
                    commentTextView.setText(TopicUtils.getCommentString(comment, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(topic.anonymous!=1) {
                                Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                                intent.putExtra("param_user_id", comment.userId);
                                startActivity(intent);
                            }
                        }
                    },replyListener,getActivity()));
                    // Lets the clickable spans in the comment text respond to taps.
                    SpanUtils.enableClickableSpans(commentTextView);
                    holder.commentsList.addView(commentTextView);
                }
            }
            // The like state changes only after the server call succeeds: zan flips between 0 and
            // 1, and the icon and count follow. For zan 0 and zanNum 4, one success gives zan 1,
            // the active icon and 5; another gives 0 and 4. Failures are only logged.
            holder.markAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicApi.zanTopic(topic, new ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            topic.zan = 1-topic.zan;
                            if (topic.zan == 1) {
                                holder.markIcon.setImageDrawable(getResources().getDrawable(R.drawable.topic_zan_active));
                                holder.markCount.setText(String.valueOf(++topic.zanNum));
                            } else {
                                holder.markIcon.setImageDrawable(getResources().getDrawable(R.drawable.topic_zan));
                                holder.markCount.setText(String.valueOf(--topic.zanNum));
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.e(TAG,msg);
                        }
                    });
                }
            });


            // Shares the text as content in 【】 followed by the formatted share string with the
            // topic id; blank content sends only the share string.
            holder.forwardAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePosition = position;
                    Intent intent=new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String extra_content = "";
                    if(topic.content != null && !topic.content.trim().equals("")){
                        extra_content = "【"+topic.content+"】";
                    }
                    extra_content +=getString(R.string.share_from_dodo, topic.id);
                    intent.putExtra(Intent.EXTRA_TEXT, extra_content);
                    // Adds the new-task flag to the chooser intent before it is started from the
                    // fragment.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

            View.OnClickListener enterDetail = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recorded so that onActivityResult refreshes this row when the detail screen
                    // returns.
                    detailPosition = position;
                    Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                    intent.putExtra("topic_id", topic.id);
                    intent.putExtra("anonymous", anonymous);
                    //this activity is a fragment ,so use it;s startActivityForResult,not this Activity
                    TopicListFragment.this.startActivityForResult(intent, DETAIL_REQUEST_CODE);
                }
            };
            // Tapping anywhere on the row opens the detail screen.
            holder.itemView.setOnClickListener(enterDetail);
            //because of the linearlayout,it will cover click event.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the tap on to the row's own click listener, which opens the detail
                    // screen.
                    holder.itemView.performClick();
                }
            });


            // Menu positions match the switch cases below: 0 copies, 1 reports, and 2 removes,
            // which is offered only when the post belongs to the current user.
            String[] items = {getString(R.string.topic_content_copy), getString(R.string.complain_topic)};
            if (topic.userId.equals(userId)) {
                items = new String[]{getString(R.string.topic_content_copy), getString(R.string.complain_topic), getString(R.string.topic_item_remove)};
            }

            // A final copy is needed because the anonymous listener below reads it.
            final String[] selectItems = items;
            View.OnLongClickListener longClick = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    new MaterialDialog.Builder(getActivity())
                            .items(selectItems)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    switch (which) {
                                        case 0: {
                                            ClipboardManager cmd = (ClipboardManager) getActivity()
                                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                                            // Copies the full content, not the 140-character text
                                            // shown in the row.
                                            ClipData cd = ClipData.newPlainText("label", topic.content);
                                            cmd.setPrimaryClip(cd);

                                            break;
                                        }
                                        case 1:

                                            // A successful report shows a confirmation; a failure
                                            // is only logged.
                                            TopicApi.reportTopic(topic.id, new ResultCallback<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean data) {
                                                    Snackbar.make(getView(), getString(R.string.complain_success), Snackbar.LENGTH_LONG).show();
                                                }

                                                @Override
                                                public void onFailure(int code, String msg) {
                                                    Log.e(TAG, msg);
                                                }
                                            });
                                            break;
                                        case 2: {
                                            new MaterialDialog.Builder(getActivity())
                                                    .title(R.string.confirm_remove_topic)
                                                    .positiveText(R.string.confirm)
                                                    .negativeText(R.string.cancel)
                                                    .callback(new MaterialDialog.ButtonCallback() {
                                                        @Override
                                                        public void onPositive(MaterialDialog dialog) {
                                                            super.onPositive(dialog);
                                                            // The row is removed only after the server confirms,
                                                            // using the index captured when this row was bound.
                                                            TopicApi.removeTopic(topic.id, new ResultCallback<Boolean>() {
                                                                @Override
                                                                public void onSuccess(Boolean data) {
                                                                    //更新这个界面
                                                                    dataSet.remove(position);
                                                                    // The range and full-set notifications make the
                                                                    // remaining rows rebind, so their listeners capture
                                                                    // their new indexes after the removal.
                                                                    notifyItemRemoved(position);
                                                                    notifyItemRangeChanged(position, getItemCount());
                                                                    notifyDataSetChanged();
                                                                    Snackbar.make(getView(), getString(R.string.item_remove_success), Snackbar.LENGTH_LONG).show();
                                                                }

                                                                @Override
                                                                public void onFailure(int code, String msg) {
                                                                    Log.e(TAG,msg);
                                                                }
                                                            });
                                                        }
                                                    })
                                                    .show();

                                            break;
                                        }

                                    }
                                }
                            })
                            .show();
                    // Returning true consumes the long press so the click listener does not also
                    // fire.
                    return true;
                }
            };
            holder.itemView.setOnLongClickListener(longClick);
            // The content view gets the same long-click listener, as it also receives its own
            // clicks.
            holder.content.setOnLongClickListener(longClick);

        }

        /**
         * Applies a refresh only when the type matches and its stored index is set, then clears
         * that index so a repeated call does nothing.
         */
        private void reFreshItem(TopicStatusModel topic,int type){
            //if current_position!=-1 ,and it stores the item which has changed.
            if(type == UPDATE_BY_COMMENT && commentPosition !=-1) {
                dataSet.set(commentPosition, topic);
                notifyItemChanged(commentPosition);
                commentPosition = -1;
            }
            if(type == UPDATE_BY_DETAIL && detailPosition !=-1) {

                // Keeps the row's existing comment list and puts the returned topComment in front:
                // old comments [a, b] with topComment c become [c, a, b], of which the first three
                // are shown.
                ArrayList<CommentModel> comments = dataSet.get(detailPosition).comments;
                if (comments==null){
                    comments = new ArrayList<>();
                }
                if(topic.topComment != null){
                    comments.add(0,topic.topComment);
                }
                // The returned topic takes the merged list and replaces the old model at the
                // stored index.
                topic.comments = comments;
                dataSet.set(detailPosition, topic);
                notifyItemChanged(detailPosition);
                detailPosition = -1;
            }
            if(type == UPDATE_BY_SHARE && sharePosition !=-1){
                // Changes the existing model in place rather than using the topic argument.
                dataSet.get(sharePosition).forwardNum++;
                notifyItemChanged(sharePosition);
                sharePosition = -1;
            }
        }

        /**
         * Passes the URL list and the starting index to the viewer, which is started from the
         * given context.
         */
        protected void showImageViewer(ArrayList<String> imageUrls, int startPosition, Context context) {
            Intent intent = new Intent(context, ImageViewerActivity.class);
            intent.putStringArrayListExtra("image_urls", imageUrls);
            intent.putExtra("selected_image_index", startPosition);
            context.startActivity(intent);
        }
    }



}
