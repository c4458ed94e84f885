/*
 * Shows company comments as RecyclerView rows built from comment_item, each with a date, text,
 * author name and avatar. An anonymous comment gets a fixed name string and the default avatar. A
 * named comment gets its own name and avatar image, and tapping the avatar opens
 * UserCenterActivity with that comment's user id. The list passed to the constructor is the one
 * read by position on each bind.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.model.CompanyCommentModel;
import com.valrobex.dodo.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class CommentAdapter extends BaseListAdapter {

    /**
     * The same list object is handed to BaseListAdapter, and binds read from it by position.
     */
    public List<CompanyCommentModel> comments;
    Context context;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommentHolder commentHolder = (CommentHolder) holder;
        if (commentHolder != null) {
            final CompanyCommentModel comment = comments.get(position);
            commentHolder.postDate.setText(comment.postDate);
            commentHolder.content.setText(comment.content);
            if (comment.anonymous) {
                commentHolder.userName.setText(R.string.anonymous_user);
                commentHolder.avatar.setImageResource(R.drawable.default_avatar);
                // A no-op listener replaces whatever listener the recycled view carried. Tapping
                // an anonymous author's avatar therefore does not open the profile from a comment
                // bound earlier.
                commentHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {

                    }
                });
            } else {
                commentHolder.userName.setText(comment.userName);
                String avatarUrl = comment.avatar;
                // A non-empty URL loads through Picasso, showing picture_holder while loading and
                // picture_load_failed on error, scaled to medium_picture_size.
                if (!StringUtils.isNullOrEmpty(avatarUrl)) {
                    Picasso.with(context)
                            .load(avatarUrl).placeholder(R.drawable.picture_holder)
                            .error(R.drawable.picture_load_failed)
                            .resizeDimen(R.dimen.medium_picture_size, R.dimen.medium_picture_size)
                            .centerInside().into(commentHolder.avatar, null);
                } else {
                    // Cancels any load still pending from a previous bind of this view, so a late
                    // image cannot overwrite the default avatar.
                    Picasso.with(context).cancelRequest(commentHolder.avatar);
                    commentHolder.avatar.setImageResource(R.drawable.default_avatar);
                }
                commentHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Uses the comment captured at bind time, so the user id matches what the
                        // row currently shows.
                        Intent uintent = new Intent(context, UserCenterActivity.class);
                        uintent.putExtra("param_user_id", comment.userId);
                        context.startActivity(uintent);
                    }
                });
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
        return new CommentHolder(itemView);
    }

    public CommentAdapter(Context context, List<CompanyCommentModel> comments) {
        super(comments);
        this.context = context;
        this.comments = comments;
    }

    public static final class CommentHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView userName;
        public TextView postDate;
        public TextView content;

        public CommentHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            postDate = (TextView) itemView.findViewById(R.id.post_date);
            content = (TextView) itemView.findViewById(R.id.comment_content);
        }
    }
}
