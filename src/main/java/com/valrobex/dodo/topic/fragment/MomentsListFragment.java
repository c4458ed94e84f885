/*
 * Shows a feed of moments in a recycler list. Each row shows the avatar, user info, the text (cut
 * to 140 characters), images, a footer with like and comment actions, up to three comments, and a
 * long-press menu. Tapping a row opens MomentDetailActivity for a result, and the adapter
 * remembers which row was tapped so onActivityResult can replace that item through refreshItem
 * with UPDATE_BY_DETAIL. Tapping a comment area hands the moment to statusListener and remembers
 * commentPosition. A caller later passes the updated moment back through refreshRecyclerViewItem
 * with UPDATE_BY_COMMENT. Each remembered position is reset to -1 after one use, so a refresh only
 * applies once per tap.
 */
package com.valrobex.dodo.topic.fragment;

import android.app.Activity;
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
import com.valrobex.dodo.topic.MomentDetailActivity;
import com.valrobex.dodo.topic.container.StatusImagesContentContainer;
import com.valrobex.dodo.topic.listener.TopicActionListener;
import com.valrobex.dodo.topic.model.CommentModel;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.topic.view_holder.StatusViewHolder;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.util.SpanUtils;
import com.valrobex.dodo.utils.TopicUtils;
import com.valrobex.dodo.views.adapters.BaseListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MomentsListFragment extends NewRecyclerListFragment<TopicStatusModel, MomentsListFragment.MomentsListAdapter> {
    private static final String TAG = "MomentsListFragment";
    /**
     * Update types for refreshItem: UPDATE_BY_DETAIL keeps the old row's comment list and puts the
     * returned top comment first, while UPDATE_BY_COMMENT replaces the row with the given moment
     * as is.
     */
    public final static int UPDATE_BY_DETAIL = 1;
    public final static int UPDATE_BY_COMMENT = 2;
    /**
     * Request code for the detail screen; onActivityResult reacts only to this code, and only when
     * the result is RESULT_OK.
     */
    public static int DETAIL_REQUEST_CODE = 108;
    /**
     * Receives the tapped moment when a comment area is clicked; the click handler calls it
     * without a null check, so it must be set through setCommentListener before rows can be
     * tapped.
     */
    public TopicActionListener statusListener = null;
    /**
     * Id of the signed-in user, read once at construction; it decides which moments count as the
     * user's own for avatar taps and for offering removal.
     */
    private String userId;
    public MomentsListFragment() {
        this.userId = CurrentUser.getUserId();
    }
    public static MomentsListFragment newInstance() {
        return new MomentsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        this.setEmptyHint(getString(R.string.moments_empty));
        return rootView;
    }

    @NonNull
    @Override
    public MomentsListAdapter createAdapter() {
        // The same list object is handed to the base adapter and kept as dataSet, so the set and
        // remove calls in the adapter act on that list.
        List<TopicStatusModel> moments = new LinkedList<>();
        return new MomentsListAdapter(moments);
    }

    /**
     * Forwards to the adapter; if no matching tap was recorded (position still -1), nothing
     * changes.
     */
    public void refreshRecyclerViewItem(TopicStatusModel moment, int type) {
        adapter.refreshItem(moment, type);
    }

    public void setCommentListener(TopicActionListener listener) {
        this.statusListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DETAIL_REQUEST_CODE) {
                // Reads the updated moment from the "moment" extra; a successful result from the
                // detail screen is expected to carry extras.
                TopicStatusModel moment = data.getExtras().getParcelable("moment");
                this.refreshRecyclerViewItem(moment, UPDATE_BY_DETAIL);
            }
        }
    }


    public class MomentsListAdapter extends BaseListAdapter<TopicStatusModel, StatusViewHolder> {
        private List<TopicStatusModel> dataSet;
        /**
         * Row positions remembered from the last comment tap and the last detail tap; -1 means
         * none is pending.
         */
        private int commentPosition = -1;
        private int detailPosition = -1;
        private String TAG = "TopicListItemAdapter";
        public MomentsListAdapter(List<TopicStatusModel> dataSet) {
            super(dataSet);
            this.dataSet = dataSet;
        }

        @Override
        public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.blank_view_holder, parent, false);
            return new StatusViewHolder(v, getActivity());
        }

        @Override
        public void onBindViewHolder(final StatusViewHolder holder, final int position) {
            // A null entry returns before reset, so that row keeps whatever it showed before.
            final TopicStatusModel moment = dataSet.get(position);
            if (moment == null) return;
            // Holders are recycled across rows, so the holder is reset before any part is bound.
            holder.reset();
            View.OnClickListener toDetailListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored before the detail screen opens, so the result can be
                    // written back to this row.
                    detailPosition = position;
                    Intent intent = new Intent(getActivity(), MomentDetailActivity.class);
                    intent.putExtra("moment_id", moment.id);
                    startActivityForResult(intent, DETAIL_REQUEST_CODE);
                }
            };
            holder.statusAndCommentContainer.rootView.setOnClickListener(toDetailListener);

            // 设置头像
            if (moment.avatar != null) {
                Picasso.with(getActivity()).load(moment.avatar).into(holder.statusAvatarContainer.avatar);
            }
            holder.statusAvatarContainer.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Anonymous moments open the profile only for their own author. For example,
                    // anonymous 1 with another user's id returns here and nothing happens.
                    if (moment.anonymous != 0 && !moment.userId.equals(userId)) return;
                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                    intent.putExtra("param_user_id", moment.userId);
                    startActivity(intent);
                }
            });

            // 设置用户信息
            holder.statusUserInfoContainer.bindModel(moment);
            // The add-friend button appears only for strangers on moments that are not anonymous
            // (anonymous != 1); otherwise it is hidden, so a recycled holder never keeps a stale
            // button.
            if (!moment.isFriendOrSelf && moment.anonymous != 1) {
                holder.statusUserInfoContainer.addFriend.setVisibility(View.VISIBLE);
                holder.statusUserInfoContainer.addFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendManager.getInstance().addFriend(moment.userId, new ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                // The confirmation is shown only while the fragment still has a
                                // view; a failed request shows nothing.
                                if (MomentsListFragment.this.getView() != null)
                                    Snackbar.make(MomentsListFragment.this.getView(), getString(R.string.user_center_add_friend_request_sent), Snackbar.LENGTH_LONG)
                                    .show();
                            }

                            @Override
                            public void onFailure(int statusCode, String error) {

                            }
                        });
                    }
                });
            } else {
                holder.statusUserInfoContainer.addFriend.setVisibility(View.GONE);
            }

            // 设置文字内容
            if (!StringUtils.isNullOrEmpty(moment.content)) {
                holder.statusContentContainer.text.setVisibility(View.VISIBLE);
                // Text over 140 characters is cut. For example, 200 characters become the first
                // 140, then "...", then the "all content" string from TopicUtils, and tapping the
                // text opens the detail screen.
                if (moment.content.length() <= 140) {
                    holder.textContentContainer.content.setText(moment.content);
                } else {
                    holder.textContentContainer.content.setText(moment.content.substring(0, 140));
                    holder.textContentContainer.content.append("...");
                    holder.textContentContainer.content.append(TopicUtils.getAllContentString(getActivity()));
                }
                holder.textContentContainer.content.setOnClickListener(toDetailListener);
            } else {
                holder.statusContentContainer.text.setVisibility(View.GONE);
            }

            // 设置图片
            holder.imagesContentContainer.bindImages(moment.images, new StatusImagesContentContainer.OnImageClickListener() {
                @Override
                public void onImageClick(int index) {
                    showImageViewer(moment.images, index, getActivity());
                }
            });

            // 设置底部栏
            holder.statusFooterContainer.bindStatus(moment);
            // Forwarding is not offered in this list, so its block is always hidden.
            holder.statusFooterContainer.forwardBlock.setVisibility(View.GONE);
            holder.statusFooterContainer.markBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicApi.zanMoment(moment, new ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            // The like state flips only after the server accepts the toggle. 1 -
                            // zan turns 0 into 1 and 1 into 0, and zanNum moves with it. For
                            // example, zan 0 and zanNum 5 become zan 1 with 6 shown and the active
                            // icon. The model is changed in place, so a later rebind shows the
                            // same values.
                            moment.zan = 1 - moment.zan;
                            if (moment.zan == 1) {
                                holder.statusFooterContainer.markIcon.setImageResource(R.drawable.topic_zan_active);
                                holder.statusFooterContainer.mark.setText(String.valueOf(++moment.zanNum));
                            } else {
                                holder.statusFooterContainer.markIcon.setImageResource(R.drawable.topic_zan);
                                holder.statusFooterContainer.mark.setText(String.valueOf(--moment.zanNum));
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error) {
                            Log.e(TAG, error);
                        }
                    });
                }
            });
            // Shared by the footer comment block and the comment area; it records the row so the
            // update arriving through refreshRecyclerViewItem lands on it.
            View.OnClickListener commentListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentPosition = position;
                    statusListener.onStatusAction(moment);
                }
            };
            holder.statusFooterContainer.commentBlock.setOnClickListener(commentListener);
            holder.statusAndCommentContainer.zan_and_comment.setOnClickListener(commentListener);

            // 设置评论列表
            if (moment.comments != null && moment.comments.size() != 0) {
                holder.statusAndCommentContainer.zan_and_comment.setVisibility(View.VISIBLE);
                int size = moment.comments.size();
                // At most the first three comments are shown, each as a freshly inflated TextView
                // added to commentList.
                for (int i = 0; i < 3 && i < size; ++i) {
                    final CommentModel comment = moment.comments.get(i);
                    TextView commentTextView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.status_comment_simply_item, null);
                    // Comments with type 1 get no reply link (null is passed); for the others,
                    // tapping the reply target opens that user's profile unless the moment is
                    // anonymous.
                    View.OnClickListener replyListener = (comment.type == 1)
                            ? null
                            : new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (moment.anonymous == 1) return;
                                Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                                intent.putExtra("param_user_id", comment.replyUserId);
                                startActivity(intent);
                            }
                        };
                    commentTextView.setText(TopicUtils.getCommentString(comment, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On anonymous moments, commenter names do not open profiles.
                            if (moment.anonymous == 1) return;
                            Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                            intent.putExtra("param_user_id", comment.userId);
                            startActivity(intent);
                        }
                    }, replyListener, getActivity()));
                    SpanUtils.enableClickableSpans(commentTextView);
                    holder.statusCommentContainer.commentList.addView(commentTextView);
                }
            } else {
                holder.statusAndCommentContainer.zan_and_comment.setVisibility(View.GONE);
            }

            // 长按复制和删除
            String [] items = {MomentsListFragment.this.getString(R.string.topic_content_copy), MomentsListFragment.this.getString(R.string.complain_topic)};
            if (moment.userId.equals(userId)) {
                items = new String[]{MomentsListFragment.this.getString(R.string.topic_content_copy), MomentsListFragment.this.getString(R.string.complain_topic), MomentsListFragment.this.getString(R.string.topic_item_remove)};
            }
            final String [] selectItems = items;
            View.OnLongClickListener longClick = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new MaterialDialog.Builder(getActivity())
                            .items(selectItems)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    switch (which) {
                                        case 0: {
                                            // The full content is copied, not the 140-character
                                            // cut shown in the row.
                                            android.content.ClipboardManager cmd = (android.content.ClipboardManager) MomentsListFragment.this
                                                    .getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                            android.content.ClipData cd = ClipData.newPlainText("label", moment.content);
                                            cmd.setPrimaryClip(cd);
                                            break;
                                        }
                                        case 1: {
                                            // Reports the moment by id; success shows a snackbar
                                            // only while the fragment still has a view, and
                                            // failure is only logged.
                                            TopicApi.reportMoment(moment.id, new ResultCallback<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean data) {
                                                    if (MomentsListFragment.this.getView() != null)
                                                        Snackbar.make(MomentsListFragment.this.getView(), getString(R.string.complain_success), Snackbar.LENGTH_LONG).show();
                                                }

                                                @Override
                                                public void onFailure(int statusCode, String error) {
                                                    Log.e(TAG, error);
                                                }
                                            });
                                            break;
                                        }
                                        case 2: {
                                            // Removal first asks for confirmation; the delete
                                            // request is sent only from the positive button.
                                            new MaterialDialog.Builder(MomentsListFragment.this.getActivity())
                                                    .title(R.string.confirm_remove_topic)
                                                    .positiveText(R.string.confirm)
                                                    .negativeText(R.string.cancel)
                                                    .callback(new MaterialDialog.ButtonCallback() {
                                                        @Override
                                                        public void onPositive(MaterialDialog dialog) {
                                                            super.onPositive(dialog);
                                                            // call open api to remove this item
                                                            TopicApi.deleteMoment(moment.id, new ResultCallback<Boolean>() {
                                                                @Override
                                                                public void onSuccess(Boolean data) {
                                                                    // refresh, at the place the moment has now; a reload may have dropped it already
                                                                    int index = MomentsListAdapter.this.dataSet.indexOf(moment);
                                                                    // When the moment is found, it is removed and the
                                                                    // following rows are marked changed so their
                                                                    // positions are redrawn. notifyDataSetChanged runs
                                                                    // either way, and the snackbar shows only while the
                                                                    // view exists.
                                                                    if (index >= 0) {
                                                                        MomentsListAdapter.this.dataSet.remove(index);
                                                                        MomentsListAdapter.this.notifyItemRemoved(index);
                                                                        MomentsListAdapter.this.notifyItemRangeChanged(index, MomentsListAdapter.this.getItemCount());
                                                                    }
                                                                    MomentsListAdapter.this.notifyDataSetChanged();
                                                                    if (MomentsListFragment.this.getView() != null)
                                                                        Snackbar.make(MomentsListFragment.this.getView(), getString(R.string.item_remove_success), Snackbar.LENGTH_LONG).show();
                                                                }

                                                                @Override
                                                                public void onFailure(int statusCode, String error) {
                                                                    Log.e(TAG, error);
                                                                }
                                                            });
                                                        }
                                                    })
                                                    .show();
                                        }
                                    }
                                }
                            })
                            .show();
                    // Returning true consumes the long press, so the click listener on the same
                    // view does not also open the detail screen.
                    return true;
                }
            };
            // The menu opens on a long press of the whole row and also of the text, which has its
            // own click listener.
            holder.statusAndCommentContainer.rootView.setOnLongClickListener(longClick);
            holder.textContentContainer.rootView.setOnLongClickListener(longClick);
        }

        private void refreshItem(TopicStatusModel topic, int type) {
            // Comment updates replace the remembered row with the given moment, then clear the
            // position so a second call does nothing.
            if (type == UPDATE_BY_COMMENT && this.commentPosition != -1) {
                this.dataSet.set(commentPosition, topic);
                this.notifyItemChanged(commentPosition);
                commentPosition = -1;
            }
            if (type == UPDATE_BY_DETAIL && this.detailPosition != -1) {
                // Detail updates keep the comments already listed for that row (a new list if
                // there were none) and insert the returned topComment at the front. For example,
                // old comments [a, b] with top comment c become [c, a, b] on the new moment. The
                // old list is changed in place and then attached to the new moment.
                ArrayList<CommentModel> comments = this.dataSet.get(detailPosition).comments;
                if (comments == null) comments = new ArrayList<>();
                if (topic.topComment != null) comments.add(0, topic.topComment);
                topic.comments = comments;
                this.dataSet.set(detailPosition, topic);
                this.notifyItemChanged(detailPosition);
                detailPosition = -1;
            }
        }

        /**
         * Opens the image viewer with all image URLs and the tapped index, started from the given
         * context without waiting for a result.
         */
        protected void showImageViewer(ArrayList<String> imageUrls, int startPosition, Context context) {
            Intent intent = new Intent(context, ImageViewerActivity.class);
            intent.putStringArrayListExtra("image_urls", imageUrls);
            intent.putExtra("selected_image_index", startPosition);
            context.startActivity(intent);
        }

    }
}
