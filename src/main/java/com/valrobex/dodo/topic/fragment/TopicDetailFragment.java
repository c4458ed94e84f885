/*
 * Shows one topic and its comments in a recycler list: the first adapter row is the topic itself
 * and every later row is a comment. Binding the topic row wires profile, add-friend, share, like,
 * copy and report actions, and writes the topic back as the host activity's result so a caller can
 * pick up changes such as the like count. Comment rows open profiles, pass taps to the host
 * through commentListener, and offer delete for the current user's own comments or report for
 * anyone else's. The read-only flag is stored in the fragment arguments by newInstance and read in
 * onCreateView before the adapter is built.
 */
package com.valrobex.dodo.topic.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.ImageViewerActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.api.TopicApi;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.im.FriendManager;
import com.valrobex.dodo.topic.listener.TopicActionListener;
import com.valrobex.dodo.topic.model.CommentModel;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.topic.view_holder.CommentItemViewHolder;
import com.valrobex.dodo.topic.view_holder.TopicStatusHolder;
import com.valrobex.dodo.util.ImageUploader;
import com.valrobex.dodo.util.ShareHelper;
import com.valrobex.dodo.util.SpanUtils;
import com.valrobex.dodo.views.adapters.BaseListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Recycler list fragment whose rows must be ordered with the topic at position 0 and comments
 * after it; commentListener must be assigned before the user taps the comment button or a comment
 * row, because both clicks call it with no null check.
 */
public final class TopicDetailFragment extends NewRecyclerListFragment {
    public boolean hasLoaded = false;
    /**
     * Optional hook; after a comment is removed its onRefresh runs so the list can reload, and a
     * null value is simply skipped.
     */
    NewRecyclerListFragment.RefreshListener listener;
    /**
     * Receives onRetry when the topic's comment button is tapped and onCommentAction with the
     * tapped comment row's model.
     */
    public TopicActionListener commentListener = null;
    /**
     * Built in onCreateView and handed to setAdapter; its public items list holds the rows in
     * topic-then-comments order.
     */
    public TopicListAdapter adapter;
    /**
     * Filled from the "param_read_only" argument in onCreateView; while true the topic row gets no
     * avatar or add-friend handlers.
     */
    private Boolean isReadOnly = false;

    @Override
    public final RecyclerView.Adapter createAdapter() {
        // Returns an adapter over a new empty ArrayList; onCreateView separately builds the
        // adapter kept in the adapter field, over a LinkedList.
        return new TopicListAdapter(new ArrayList<>());
    }

    /**
     * Wraps the topic as a parcelable extra under "topic" and sets it with RESULT_OK on the host
     * activity, so whoever started that activity receives the latest state, including like
     * changes.
     */
    public static void returnTopicResult(TopicDetailFragment topicDetailFragment, TopicStatusModel topic) {
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putParcelable("topic", topic);
        i.putExtras(b);
        // Goes through getActivity(), so this must only run while the fragment is attached to an
        // activity.
        topicDetailFragment.getActivity().setResult(Activity.RESULT_OK, i);
    }

    /**
     * Adapter over a mixed list of objects; the view type picks the holder and the cast applied to
     * each item, so a row at position 0 must be a TopicStatusModel and every other row a
     * CommentModel.
     */
    public final class TopicListAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

        private String tag = "TopicListItemAdapter";
        public List<Object> items;
        /**
         * Set each time position 0 is bound; the comment row click handlers read it at click time
         * to check whether the topic is anonymous, so it stays null until the topic row has been
         * bound.
         */
        public TopicStatusModel topic = null;

        public TopicListAdapter(List<Object> items) {
            super(items);
            this.items = items;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            View itemView;

            // Type 0 inflates the topic layout with a TopicStatusHolder and type 1 the comment
            // layout with a CommentItemViewHolder, matching getItemViewType.
            switch (viewType) {
                case 0:
                    itemView = LayoutInflater.from(getActivity()).inflate(R.layout.topic_status_view_holder, parent, false);
                    vh = new TopicStatusHolder(itemView, getActivity());
                    break;
                case 1:
                    itemView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_view_holder, parent, false);
                    vh = new CommentItemViewHolder(itemView);
                    break;
                // Not reached in practice, since getItemViewType returns only 0 or 1.
                default:
                    vh = null;
                    break;
            }

            return vh;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case 0: {
                    final TopicStatusHolder statusHolder = (TopicStatusHolder) holder;
                    // Caches the topic in the adapter field so that later clicks, including those
                    // on comment rows, act on this same object.
                    topic = (TopicStatusModel) items.get(position);
                    // Reports the topic as the activity result on every bind, so the result exists
                    // even if the user never likes the topic.
                    returnTopicResult(TopicDetailFragment.this, topic);
                    statusHolder.clearViews();
                    statusHolder.bindStatus(topic, isReadOnly);
                    // Read-only mode leaves the avatar and add-friend views without new click
                    // handlers.
                    if (!isReadOnly) {
                        statusHolder.avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the author's profile only when the topic is not anonymous
                                // (anonymous == 0) or the current user wrote it, so anonymous
                                // authors stay hidden from everyone else.
                                if (topic.anonymous == 0 || topic.userId.equals(CurrentUser.getInstance().getUserId())) {
                                    Intent userCenter = new Intent(TopicDetailFragment.this.getActivity(), UserCenterActivity.class);
                                    userCenter.putExtra("param_user_id", topic.userId);

                                    startActivity(userCenter);
                                }
                            }
                        });
                        // The add-friend button is hidden when the author is already a friend or
                        // the user, or when the topic is anonymous, because then there is nobody
                        // to add.
                        if (topic.isFriendOrSelf || topic.anonymous == 1) {
                            statusHolder.addFriend.setVisibility(View.GONE);
                        } else {
                            statusHolder.addFriend.setVisibility(View.VISIBLE);
                            statusHolder.addFriend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    FriendManager.getInstance().addFriend(topic.userId, new Callback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean result) {
                                            // The reply can arrive after the fragment's view is
                                            // gone, so the snackbar is shown only while getView()
                                            // is non-null; failures leave the screen unchanged.
                                            if (getView() != null)
                                                Snackbar.make(getView(), getString(R.string.user_center_add_friend_request_sent), Snackbar.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {

                                        }
                                    });
                                }
                            });
                        }
                    }

                    // The comment module inside the topic holder is always hidden on this screen.
                    statusHolder.commentModule.setVisibility(View.GONE);

                    //// content
                    if (topic.content == null || topic.content.equals("")) {
                        // Null and empty content both hide the text view; otherwise it is shown
                        // with the raw content.
                        statusHolder.content.setVisibility(View.GONE);
                    } else {
                        statusHolder.content.setVisibility(View.VISIBLE);
                        statusHolder.content.setText(topic.content);
                    }

                    //// photos
                    statusHolder.bindPhotos(topic.images, new TopicStatusHolder.PhotoClickListener() {
                        @Override
                        public final void onPhotoClick(int index) {
                            // Passes the whole image list plus the tapped index, so the viewer
                            // opens on the photo the user touched.
                            openImageViewer(topic.images, index, getActivity());
                        }
                    });

                    ///按钮
                    //评论
                    statusHolder.commentBlock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The comment button reports to the host through onRetry rather than
                            // opening an editor here.
                            commentListener.onRetry();
                        }
                    });
                    //转发
                    statusHolder.forwardBlock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareHelper.shareMoment(getActivity(), topic);
                        }
                    });

                    //赞
                    statusHolder.markBlock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicApi.zanTopic(topic, new Callback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    // The zan flag flips between 0 and 1 and the count moves with
                                    // it: zan 0 with zanNum 5 becomes zan 1 showing 6, and tapping
                                    // again gives zan 0 showing 5; the change is made only after
                                    // the server call succeeds.
                                    topic.zan = 1 - topic.zan;
                                    if (topic.zan == 1) {
                                        statusHolder.markIcon.setImageDrawable(getResources().getDrawable(R.drawable.topic_zan_active));
                                        statusHolder.mark.setText(String.valueOf(++topic.zanNum));
                                    } else {
                                        statusHolder.markIcon.setImageDrawable(getResources().getDrawable(R.drawable.topic_zan));
                                        statusHolder.mark.setText(String.valueOf(--topic.zanNum));
                                    }
                                    // Re-sends the activity result so the caller sees the new like
                                    // state and count.
                                    returnTopicResult(TopicDetailFragment.this, topic);
                                }

                                @Override
                                public void onFailure(int code, String msg) {

                                }
                            });
                        }
                    });

                    //长按弹出菜单
                    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
                        @Override
                        public final boolean onLongClick(View v) {
                            // The menu order fixes the indices checked below: 0 copies the content
                            // and 1 reports the topic.
                            new MaterialDialog.Builder(getActivity()).items(new String[]{
                                            getString(R.string.topic_content_copy),
                                            getString(R.string.complain_topic)
                                    }
                            ).itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    switch (which) {
                                        case 0: {//复制
                                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                            // Copies the topic's plain content text to the system
                                            // clipboard with a fixed label.
                                            ClipData clip = ClipData.newPlainText("label", topic.content);
                                            clipboard.setPrimaryClip(clip);
                                            break;
                                        }
                                        case 1: //举报
                                            TopicApi.reportTopic(topic.id, new Callback<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean result) {
                                                    if (getView() != null)
                                                        Snackbar.make(getView(), getString(R.string.complain_success), Snackbar.LENGTH_LONG).show();
                                                }

                                                @Override
                                                public void onFailure(int code, String msg) {

                                                }
                                            });
                                            break;
                                    }
                                }
                            }).show();
                            return true;
                        }
                    };
                    // Both the whole row and the content text open the same long-press menu.
                    statusHolder.itemView.setOnLongClickListener(onLongClickListener);
                    //正文也弹出同一长按菜单
                    statusHolder.content.setOnLongClickListener(onLongClickListener);
                    break;
                }
                case 1: {
                    CommentItemViewHolder commentHolder = (CommentItemViewHolder) holder;
                    final CommentModel c = (CommentModel) items.get(position);


                    // The avatar is loaded only when a URL exists, asking for a 100 by 100 size
                    // through ImageUploader.appendImageSize; with a null URL the holder's current
                    // image is left as it is.
                    if (c.avatar != null) {
                        Picasso.with(getActivity())
                                .load(ImageUploader.appendImageSize(c.avatar, 100, 100))
                                .into(commentHolder.avatar, null);
                    }
                    commentHolder.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A comment author's profile opens only when both the topic and the
                            // comment are non-anonymous.
                            if (topic.anonymous != 1 && c.anonymous != 1) {
                                Intent userDetail = new Intent(getActivity(), UserCenterActivity.class);
                                userDetail.putExtra("param_user_id", c.userId);
                                startActivity(userDetail);
                            }
                        }
                    });
                    commentHolder.name.setText(c.userName);
                    View.OnClickListener replyClickListener = null;

                    // Anonymous comments get no reply listener, so null is passed to
                    // SpanUtils.buildCommentText; otherwise tapping the span opens the replied-to
                    // user's profile unless the topic is anonymous.
                    if (c.anonymous != 1) {
                        replyClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (topic.anonymous != 1) {
                                    Intent userDetail = new Intent(getActivity(), UserCenterActivity.class);
                                    userDetail.putExtra("param_user_id", c.replyUserId);
                                    startActivity(userDetail);
                                }
                            }
                        };
                    }
                    // Builds styled comment text from the model and the reply listener;
                    // enableClickableSpans is then called on the same text view so the spans
                    // inside it can take taps.
                    commentHolder.content.setText(SpanUtils.buildCommentText(c, replyClickListener, getActivity()));
                    SpanUtils.enableClickableSpans(commentHolder.content);
                    commentHolder.time.setText(c.createTime);
                    // The like count on comments is always shown as "0".
                    commentHolder.mark.setText("0");
                    commentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Tapping a comment row hands that comment to the host through
                            // commentListener.
                            commentListener.onCommentAction(c);
                        }
                    });

                    commentHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Comments written by the current user get a single delete entry; all
                            // others get a single report entry, so index 0 means delete or report
                            // depending on which branch built the menu.
                            if (c.userId.equals(CurrentUser.getInstance().getUserId())) {
                                new MaterialDialog.Builder(getActivity()).items(new String[]{
                                                getString(R.string.comment_remove)
                                        }
                                ).itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        switch (which) {
                                            case 0:
                                                TopicApi.removeTopicComment(c.id, new Callback<Object>() {
                                                    @Override
                                                    public void onSuccess(Object result) {
                                                        if (listener != null) {
                                                            // After a successful delete the list is refreshed
                                                            // through the optional listener, and a snackbar
                                                            // confirms while the view still exists.
                                                            listener.onRefresh();
                                                        }
                                                        if (getView() != null)
                                                            Snackbar.make(getView(), getString(R.string.item_remove_success), Snackbar.LENGTH_LONG).show();
                                                    }

                                                    @Override
                                                    public void onFailure(int code, String msg) {

                                                    }
                                                });
                                                break;
                                        }
                                    }
                                }).show();
                            } else {
                                // For other users' comments the only menu entry reports the
                                // comment, with a confirmation snackbar on success.
                                new MaterialDialog.Builder(getActivity()).items(new String[]{
                                                getString(R.string.complain_comment)
                                        }
                                ).itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        switch (which) {
                                            case 0: {
                                                TopicApi.reportComment(c.id, new Callback<Object>() {
                                                    @Override
                                                    public void onSuccess(Object result) {
                                                        if (getView() != null)
                                                            Snackbar.make(getView(), getString(R.string.complain_success), Snackbar.LENGTH_LONG).show();
                                                    }

                                                    @Override
                                                    public void onFailure(int code, String msg) {

                                                    }
                                                });
                                                break;
                                            }
                                        }
                                    }
                                }).show();

                            }
                            return true;
                        }
                    });
                    break;
                }
            }
        }

        @Override
        public final int getItemViewType(int position) {
            // Only position 0 is the topic; every other position is a comment, so for [topic, c1,
            // c2] the types are 0, 1, 1.
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * 开启图片查看器
         *
         * @param photos 图片
         * @param index  显示的图片的index
         */
        protected void openImageViewer(ArrayList<String> photos, int index, Context context) {
            // Starts the image viewer with the URL list under "image_urls" and the start index
            // under "selected_image_index", using whatever context is passed in.
            Intent intent = new Intent(context, ImageViewerActivity.class);
            intent.putStringArrayListExtra("image_urls", photos);
            intent.putExtra("selected_image_index", index);
            context.startActivity(intent);
        }

    }

    /**
     * Stores the read-only flag in the fragment arguments, which Android keeps when it recreates
     * the fragment, rather than in a field that would be lost.
     */
    public static TopicDetailFragment newInstance(Boolean isReadOnly) {
        TopicDetailFragment fragment = new TopicDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean("param_read_only", isReadOnly);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Reads the flag after the superclass has created the view and before any row is bound, so
        // the first bind already honors it.
        isReadOnly = getArguments().getBoolean("param_read_only");
        // Recyclerview
        final List<Object> items = new LinkedList<>();

        // A fresh empty list and adapter are made on every view creation, so rows must be added
        // again after the view is recreated.
        adapter = new TopicListAdapter(items);
        setAdapter(adapter);

        return v;
    }

}
