/*
 * Shows a scrollable list of topic items, each with its title, optional image, like and comment
 * counts, group name, an anonymous badge and a block of nested comment rows that is rebuilt every
 * time a row is bound. The adapter starts empty. The reply button in a row hands the item to
 * topicClickListener, and tapping anywhere else on the row opens TopicDetailActivity for that
 * item.
 */
package com.valrobex.dodo.topic.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.topic.TopicDetailActivity;
import com.valrobex.dodo.topic.listener.TopicActionListener;
import com.valrobex.dodo.topic.model.CommentModel;
import com.valrobex.dodo.topic.model.ReplyModel;
import com.valrobex.dodo.topic.view_holder.GroupCommentViewHolder;
import com.valrobex.dodo.topic.view_holder.RemindCommentView;
import com.valrobex.dodo.util.ImageUploader;
import com.valrobex.dodo.views.adapters.BaseListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class RemindFragment extends NewRecyclerListFragment {
  /**
   * Must be set before a reply button is tapped, because that button's click handler calls this
   * listener directly.
   */
  public TopicActionListener topicClickListener = null;
  public boolean loaded = false;

  @Override
  public RecyclerView.Adapter createAdapter() {
    // The adapter keeps its own reference to the list it passes to the base class, and
    // onBindViewHolder reads rows from that reference.
    return new RemindAdapter(new ArrayList<ReplyModel>());
  }

  protected final class RemindAdapter extends BaseListAdapter {
    private ArrayList<ReplyModel> topics;

    public RemindAdapter(ArrayList<ReplyModel> topics) {
      super(topics);
      this.topics = topics;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Every row uses the same holder and layout whatever viewType is passed.
      return new GroupCommentViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.remind_view_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final GroupCommentViewHolder groupHolder = (GroupCommentViewHolder) holder;
      final ReplyModel reply = topics.get(position);
      // Rows are recycled, so comment views left over from an earlier item are cleared first;
      // otherwise comments from different items would pile up in one row.
      groupHolder.commentModule.removeAllViews();
      groupHolder.content.setText(reply.title);
      // The image is requested at 100x100 through appendImageSize. It is hidden when absent so a
      // recycled row does not keep showing the previous item's picture.
      if (reply.image != null) {
        groupHolder.image.setVisibility(View.VISIBLE);
        Picasso.with(getActivity())
            .load(ImageUploader.appendImageSize(reply.image, 100, 100))
            .into(groupHolder.image, null);
      } else {
        groupHolder.image.setVisibility(View.GONE);
      }
      groupHolder.mark.setText(String.valueOf(reply.likeCount));
      groupHolder.comment.setText(String.valueOf(reply.commentCount));
      groupHolder.groupName.setText(reply.groupName);
      // The badge shows only when the flag is exactly 1; any other value hides it.
      if (reply.anonymousFlag == 1) {
        groupHolder.anonymous.setVisibility(View.VISIBLE);
      } else {
        groupHolder.anonymous.setVisibility(View.GONE);
      }
      // A reply gets one extra row placed before the comments, showing the current user's name
      // followed by the reply text, e.g. "Ann: thanks". Its button passes the whole item to
      // topicClickListener.
      if (reply.hasReply) {
        final RemindCommentView replyView = RemindCommentView.inflate(getActivity());
        Picasso.with(getActivity())
            .load(ImageUploader.appendImageSize(reply.replyAvatar, 100, 100))
            .into(replyView.avatar, null);

        replyView.content.setText(reply.replyUserName);
        replyView.replyTo.setVisibility(View.VISIBLE);
        replyView.replyTo.setText(CurrentUser.getInstance().getUserInfo().getName() + ": " + reply.replyContent);
        replyView.reply.setVisibility(View.VISIBLE);
        replyView.reply.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            topicClickListener.onEventAction(reply);
          }
        });
        groupHolder.commentModule.addView(replyView.rootView);
      }
      // Plain comment rows hide both the reply-to line and the reply button.
      int commentCount = reply.comments.size();
      for (int i = 0; i < commentCount; ++i) {
        RemindCommentView commentView = RemindCommentView.inflate(getActivity());
        CommentModel comment = reply.comments.get(i);
        Picasso.with(getActivity())
            .load(ImageUploader.appendImageSize(comment.avatar, 100, 100))
            .into(commentView.avatar, null);
        commentView.content.setText(comment.content);
        commentView.replyTo.setVisibility(View.GONE);
        commentView.reply.setVisibility(View.GONE);
        groupHolder.commentModule.addView(commentView.rootView);
      }
      // The block is hidden only when there is no reply row and no comments, e.g. hasReply false
      // with 0 comments; one reply or one comment makes it visible.
      if (!reply.hasReply && commentCount == 0) {
        groupHolder.commentModule.setVisibility(View.GONE);
      } else {
        groupHolder.commentModule.setVisibility(View.VISIBLE);
      }
      groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
          intent.putExtra("topic_id", reply.id);
          // The detail screen is flagged anonymous only when the item's type equals "4".
          intent.putExtra("anonymous", Boolean.valueOf(reply.type.equals("4")));
          startActivity(intent);
        }
      });
    }
  }

  public static RemindFragment newInstance() {
    return new RemindFragment();
  }
}
