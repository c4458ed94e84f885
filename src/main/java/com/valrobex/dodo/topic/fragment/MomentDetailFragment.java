/*
 * Shows one moment and its comments in a list: row 0 holds the moment, and every later row holds a
 * comment model. The adapter starts empty. Binding row 0 fills a status card, wires the host
 * activity's mark, comment and forward blocks, and stores the moment as the activity's OK result
 * so the caller can read it back. Comment rows open a user center from the avatar, hand the model
 * to the shared TopicActionListener on tap, and offer remove, report or copy on long press. Delete
 * and report requests go through TopicApi or ApiClient, and their Snackbar messages appear only
 * while the fragment still has a view.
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
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.ImageViewerActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.DeleteCommentHandler;
import com.valrobex.dodo.api.ReportReplyHandler;
import com.valrobex.dodo.api.TopicApi;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.topic.listener.TopicActionListener;
import com.valrobex.dodo.topic.model.CommentModel;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.topic.view_holder.CommentItemViewHolder;
import com.valrobex.dodo.topic.view_holder.StatusCardViewHolder;
import com.valrobex.dodo.util.ImageUploader;
import com.valrobex.dodo.util.ShareHelper;
import com.valrobex.dodo.util.SpanUtils;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.adapters.BaseListAdapter;
import com.valrobex.dodo.CurrentUser;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The list rows come from MomentDetailAdapter, and the bar views it drives belong to the host
 * activity, so this fragment only works inside an activity whose layout has those ids.
 */
public final class MomentDetailFragment extends NewRecyclerListFragment {
    /**
     * No arguments Bundle is set; the moment and comments reach the screen through the adapter's
     * rows.
     */
    public static MomentDetailFragment newInstance() {
        return new MomentDetailFragment();
    }

    /**
     * The backing list starts empty. Row 0 must hold a TopicStatusModel and every later row a
     * CommentModel, because onBindViewHolder casts each item by its position.
     */
    @Override
    @NonNull
    public RecyclerView.Adapter createAdapter() {
        return new MomentDetailAdapter(new LinkedList<>());
    }

    /**
     * Must be set before the user taps the comment block or a comment row, because both click
     * handlers call it without a null check.
     */
    public TopicActionListener listener = null;
    /**
     * These views are found in the activity's layout, not this fragment's, and row 0's bind writes
     * to them on every pass.
     */
    private LinearLayout markBlock;
    private LinearLayout commentBlock;
    private LinearLayout forwardBlock;
    ImageView markIcon;
    TextView markText;
    TextView commentText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the list view first. The bar views are then looked up through
        // getActivity(), so they are found only if the activity's layout has these ids.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        try {
            markBlock = (LinearLayout) getActivity().findViewById(R.id.mark_block);
            commentBlock = (LinearLayout) getActivity().findViewById(R.id.comment_block);
            markIcon = (ImageView) getActivity().findViewById(R.id.mark_icon);
            forwardBlock = (LinearLayout) getActivity().findViewById(R.id.forward_block);
            commentText = (TextView) getActivity().findViewById(R.id.comment);
            markText = (TextView) getActivity().findViewById(R.id.mark);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Puts the moment under the key "moment" and sets it as the activity's RESULT_OK data, which
     * Android delivers to the starter when the activity finishes. It is called on each bind of row
     * 0, so the most recently bound moment is the one returned.
     */
    public static void setMomentResult(MomentDetailFragment momentDetailFragment, TopicStatusModel moment) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("moment", moment);
        data.putExtras(bundle);
        momentDetailFragment.getActivity().setResult(Activity.RESULT_OK, data);
    }

    /**
     * Two view types, chosen by position: 0 is the moment card and anything else is a comment row.
     * The moment field holds the model last bound to row 0, and the click handlers created during
     * that bind read it when they fire.
     */
    public final class MomentDetailAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
        public TopicStatusModel moment = null;
        final MomentDetailFragment fragment = MomentDetailFragment.this;

        public MomentDetailAdapter(List<Object> list) {
            super(list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Type 0 inflates blank_view_holder and gives the card holder the activity; type 1
            // inflates the comment layout. getItemViewType returns only 0 or 1, so the null start
            // value is not what comes back.
            switch (viewType) {
                case 0:
                    holder = new StatusCardViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.blank_view_holder, parent, false), getActivity());
                    break;
                case 1:
                    holder = new CommentItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.comment_view_holder, parent, false));
                    break;
            }
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case 0: {
                    final StatusCardViewHolder h = (StatusCardViewHolder) holder;
                    // Resets the card before refilling it, because RecyclerView may hand back a
                    // holder that was bound before.
                    h.clearViews();
                    // A non-TopicStatusModel at position 0 throws ClassCastException here. The
                    // value is kept in the field so that later clicks use this moment.
                    moment = (TopicStatusModel) ((MomentDetailAdapter) adapter).getItem(position);
                    setMomentResult(MomentDetailFragment.this, moment);
                    // The avatar loads only when a URL is present; with a null avatar, the image
                    // view keeps what it already showed.
                    if (moment.avatar != null) {
                        Picasso.with(getActivity()).load(moment.avatar).into(h.avatar.avatar, null);
                    }
                    h.avatar.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                            intent.putExtra("param_user_id", moment.userId);
                            startActivity(intent);
                        }
                    });
                    h.userInfo.bindModel(moment);
                    // The add-friend button shows only when isFriendOrSelf is false, and its
                    // listener gets this adapter.
                    if (!moment.isFriendOrSelf) {
                        h.userInfo.addFriend.setVisibility(View.VISIBLE);
                        h.userInfo.addFriend.setOnClickListener(new FriendRequestClickListener(this));
                    } else {
                        h.userInfo.addFriend.setVisibility(View.GONE);
                    }
                    // Null or empty content hides the text block. Otherwise the text goes into
                    // textContent while the content block is made visible.
                    if (!StringUtils.isNullOrEmpty(moment.content)) {
                        h.content.text.setVisibility(View.VISIBLE);
                        h.textContent.content.setText(moment.content);
                    } else {
                        h.content.text.setVisibility(View.GONE);
                    }
                    h.imagesContent.bindImages(moment.images, new ImageClickListener(this));
                    h.footer.bindStatus(moment);
                    // zan == 1 selects the highlighted mark drawable and the mark_selected_color
                    // color. Any other value uses the gray icon and copies the comment label's
                    // current color, so both bar labels match.
                    if (moment.zan == 1) {
                        markIcon.setImageResource(R.drawable.mark_selected);
                        markText.setTextColor(getResources().getColor(R.color.mark_selected_color));
                    }
                    else {
                        markIcon.setImageResource(R.drawable.mark_gray);
                        markText.setTextColor(commentText.getCurrentTextColor());
                    }

                    // With zanNum 3 the label reads "3"; with 0 or a negative count it falls back
                    // to the fixed text label.
                    if (moment.zanNum > 0)
                        markText.setText(String.valueOf(moment.zanNum));
                    else
                        markText.setText("赞");
                    // The card's own bottom footer and divider are hidden on this screen, where
                    // the activity's bar holds the actions.
                    h.footer.footerContainerBottom.setVisibility(View.GONE);
                    h.statusAndComment.bottomDivider.setVisibility(View.GONE);
                    // A null or empty zanUsers list hides the whole likes section. Otherwise one
                    // circular avatar is inflated per user, so three users add three views to
                    // zanList.
                    if (moment.zanUsers == null || moment.zanUsers.isEmpty()) {
                        h.zanAndComment.rootView.setVisibility(View.GONE);
                        h.zanAndComment.zan.setVisibility(View.GONE);
                    } else {
                        h.zanAndComment.rootView.setVisibility(View.VISIBLE);
                        h.zanAndComment.zan.setVisibility(View.VISIBLE);

                        for (int i = 0; i < moment.zanUsers.size(); i++) {
                            CircleImageView iv = (CircleImageView) LayoutInflater.from(getActivity()).inflate(R.layout.status_zan_simply_list, null);
                            // Each like avatar loads with a placeholder, resized to
                            // comment_picture_size in both dimensions and center-cropped.
                            Picasso.with(getActivity()).load(moment.zanUsers.get(i).avatar).placeholder(R.drawable.picture_holder).resizeDimen(R.dimen.comment_picture_size, R.dimen.comment_picture_size).centerCrop().into(iv, null);
                            // The id is copied into a final local so each listener keeps the user
                            // of its own iteration.
                            final String zanUserId = moment.zanUsers.get(i).userId;
                            iv.setOnClickListener(new UserCenterClickListener(this, zanUserId));
                            h.statusZan.zanList.addView(iv);
                        }
                    }

                    // The activity's bar blocks are re-wired on each bind of row 0, so they act on
                    // the latest moment and holder.
                    markBlock.setOnClickListener(new MarkClickListener(this, h));
                    commentBlock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the comment block calls onRetry on the listener.
                            listener.onRetry();
                        }
                    });
                    forwardBlock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Forwarding passes the activity and the current moment to
                            // ShareHelper.
                            ShareHelper.shareMoment(getActivity(), moment);
                        }
                    });
                    // One long-press handler is shared by the status-and-comment area and the text
                    // block. Its dialog has a single item, index 0, which copies the moment's
                    // content to the clipboard as plain text.
                    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            new MaterialDialog.Builder(getActivity()).items(new String[]{getString(R.string.topic_content_copy)}).itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    switch (which) {
                                        case 0: {
                                            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData clipData = ClipData.newPlainText("label", moment.content);
                                            clipboardManager.setPrimaryClip(clipData);
                                            break;
                                        }
                                    }
                                }
                            }).show();
                            return true;
                        }
                    };
                    h.statusAndComment.rootView.setOnLongClickListener(onLongClickListener);
                    h.textContent.rootView.setOnLongClickListener(onLongClickListener);
                    // The complain button branches on ownership. If the current user wrote the
                    // moment, it confirms and deletes it; otherwise it confirms and reports it. A
                    // failed request shows nothing on either path.
                    h.footer.complain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // CurrentUser's id is the receiver of equals, so it must be non-null.
                            // A null moment.userId just counts as not owned and leads to the
                            // report dialog.
                            if (CurrentUser.getInstance().getUserId().equals(moment.userId)) {
                                new MaterialDialog.Builder(getActivity()).title(R.string.confirm_remove_topic).positiveText(R.string.confirm).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        TopicApi.deleteMoment(moment.id, new Callback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                // The Snackbar is skipped when the fragment no
                                                // longer has a view, for example when the screen was
                                                // left before the reply arrived.
                                                if (getView() != null)
                                                    Snackbar.make(getView(),
                                                            getString(R.string.item_remove_success), Snackbar.LENGTH_LONG).show();

                                            }

                                            @Override
                                            public void onFailure(int errorCode, String message) {

                                            }
                                        });
                                    }
                                }).show();
                            } else {
                                new MaterialDialog.Builder(getActivity()).title(R.string.confirm_complain_topic).positiveText(R.string.confirm).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        TopicApi.reportMoment(moment.id, new Callback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                // Same view check as for deletion; only success is
                                                // reported to the user.
                                                if (getView() != null)
                                                    Snackbar.make(getView(),
                                                            getString(R.string.complain_success), Snackbar.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onFailure(int errorCode, String message) {

                                            }
                                        });
                                    }
                                }).show();
                            }
                        }
                    });
                    break;
                }
                case 1: {
                    final CommentItemViewHolder h = (CommentItemViewHolder) holder;
                    // A non-CommentModel at any position after 0 throws ClassCastException here.
                    final CommentModel model = (CommentModel) ((MomentDetailAdapter) adapter).getItem(position);
                    // Only position 1, the first comment, shows the comment icon. Later rows use
                    // INVISIBLE rather than GONE, so the icon's space is kept and the rows line
                    // up.
                    if (position == 1)
                        h.commentIcon.setVisibility(View.VISIBLE);
                    else
                        h.commentIcon.setVisibility(View.INVISIBLE);
                    if (model.avatar != null) {
                        // Comment avatars are requested at 100 by 100 through
                        // ImageUploader.appendImageSize. A null avatar skips loading.
                        Picasso.with(getActivity()).load(ImageUploader.appendImageSize(model.avatar, 100, 100)).into(h.avatar, null);
                    }
                    h.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                            intent.putExtra("param_user_id", model.userId);
                            startActivity(intent);
                        }
                    });
                    h.name.setText(model.userName);
                    // The badge needs both age and sex to be zero or more; a negative value in
                    // either hides it. sex 1 gets the male icon on a blue border, and any other
                    // non-negative value gets the female icon on pink. For example, sex 0 and age
                    // 25 shows "25" on pink.
                    if (model.age >= 0 && model.sex >= 0) {
                        h.sexAndAge.setVisibility(View.VISIBLE);
                        if (model.sex == 1) {
                            h.sexAndAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_male_white, 0, 0, 0);
                            h.sexAndAge.setBackgroundResource(R.drawable.blue_border);
                        } else {
                            h.sexAndAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_female_white, 0, 0, 0);
                            h.sexAndAge.setBackgroundResource(R.drawable.pink_border);
                        }
                        h.sexAndAge.setText(String.valueOf(model.age));
                    } else {
                        h.sexAndAge.setVisibility(View.GONE);
                    }
                    // Company and position appear only when both are non-empty. Each is shortened
                    // by SpanUtils.ellipsize and placed into the topic_company_position_time
                    // format string.
                    if (!StringUtils.isNullOrEmpty(model.company) && !StringUtils.isNullOrEmpty(model.position)) {
                        h.companyPositionTime.setVisibility(View.VISIBLE);
                        h.companyPositionTime.setText(String.format(getActivity().getString(R.string.topic_company_position_time), SpanUtils.ellipsize(model.company), SpanUtils.ellipsize(model.position)));
                    } else {
                        h.companyPositionTime.setVisibility(View.GONE);
                    }
                    // For comments with anonymous == 1, no listener is made and null is passed to
                    // buildCommentText. Otherwise, tapping the name opens the user center of
                    // replyUserId, not of the commenter.
                    View.OnClickListener nameClickListener = null;
                    if (model.anonymous != 1) {
                        nameClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                                intent.putExtra("param_user_id", model.replyUserId);
                                startActivity(intent);
                            }
                        };
                    }
                    h.content.setText(SpanUtils.buildCommentText(model, nameClickListener, getActivity()));
                    // Called after the text is set so that the spans from buildCommentText can
                    // receive taps.
                    SpanUtils.enableClickableSpans(h.content);
                    h.time.setText(model.createTime);
                    // The like count on comment rows is always set to "0" rather than read from
                    // the model.
                    h.mark.setText("0");
                    h.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A plain tap hands this row's model to listener.onCommentAction.
                            listener.onCommentAction(model);
                        }
                    });
                    h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // model.userId is the receiver of equals here, so it must be non-null.
                            // Own comments get remove then copy; other comments get report then
                            // copy. In both menus, index 1 copies the comment's content.
                            if (model.userId.equals(CurrentUser.getInstance().getUserId())) {
                                new MaterialDialog.Builder(getActivity()).items(new String[]{getString(R.string.comment_remove), getString(R.string.topic_content_copy)}).itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        switch (which) {
                                            case 0:
                                                String commentId = model.id;
                                                // Success shows item_remove_success, and failure
                                                // shows the message passed to onFailure; both are
                                                // shown only while the fragment has a view.
                                                Callback callback = new Callback() {
                                                    @Override
                                                    public void onSuccess(Object data) {
                                                        if (getView() != null)
                                                            Snackbar.make(getView(),
                                                                    getString(R.string.item_remove_success), Snackbar.LENGTH_LONG).show();
                                                    }

                                                    @Override
                                                    public void onFailure(int errorCode, String message) {
                                                        if (getView() != null)
                                                            Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
                                                    }
                                                };
                                                // The delete request sends the current user's id as
                                                // user_id and the comment's id as comment_id, with
                                                // the callback wrapped in a DeleteCommentHandler.
                                                HashMap<String, String> params = new HashMap<>();
                                                params.put("user_id", CurrentUser.getInstance().getUserId());
                                                params.put("comment_id", commentId);
                                                ApiClient.request("http://api.example/ground/comment/delete", params, new DeleteCommentHandler(callback));
                                                break;
                                            case 1:
                                                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                ClipData clipData = ClipData.newPlainText("label", model.content);
                                                clipboardManager.setPrimaryClip(clipData);
                                                break;
                                        }
                                    }
                                }).show();
                            } else {
                                new MaterialDialog.Builder(getActivity()).items(new String[]{getString(R.string.complain_comment), getString(R.string.topic_content_copy)}).itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        switch (which) {
                                            case 0:
                                                String commentId = model.id;
                                                // Only success gives feedback here; a failed report
                                                // is silent.
                                                Callback callback = new Callback() {
                                                    @Override
                                                    public void onSuccess(Object data) {
                                                        if (getView() != null)
                                                            Snackbar.make(getView(),
                                                                    getString(R.string.complain_success), Snackbar.LENGTH_LONG).show();
                                                    }

                                                    @Override
                                                    public void onFailure(int errorCode, String message) {

                                                    }
                                                };
                                                // The report request puts the current user's id
                                                // under "id" and the comment's id under "reply_id",
                                                // with the callback wrapped in a ReportReplyHandler.
                                                HashMap<String, String> params = new HashMap<>();
                                                params.put("id", CurrentUser.getInstance().getUserId());
                                                params.put("reply_id", commentId);
                                                ApiClient.request("http://api.example/ground/report", params, new ReportReplyHandler(callback));
                                                break;
                                            case 1:
                                                // Copying takes the model's raw content, not the
                                                // span text shown in the row.
                                                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                ClipData clipData = ClipData.newPlainText("label", model.content);
                                                clipboardManager.setPrimaryClip(clipData);
                                                break;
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

        // The first row shows the moment itself, every other row is a comment.
        @Override
        public int getItemViewType(int position) {
            // For example, position 0 gives type 0, and positions 1 and 5 both give type 1.
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        private String tag = "MomentDetailAdapter";


        /**
         * Starts ImageViewerActivity with the URL list under image_urls and the index to open
         * first under selected_image_index. The activity is launched from the given context, not
         * from the fragment.
         */
        protected void openImageViewer(ArrayList<String> url, int position, Context context) {
            Intent intent = new Intent(context, ImageViewerActivity.class);
            intent.putStringArrayListExtra("image_urls", url);
            intent.putExtra("selected_image_index", position);
            context.startActivity(intent);
        }

    }
}
