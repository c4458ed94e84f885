/*
 * Holds one status card and builds a tree of container objects over its views. The root splits
 * into a status part and a zan-and-comment part, the status part into header, body and footer, and
 * the header into a left avatar and right user info. Each container is built from a view exposed
 * by the one created before it, so the constructor's steps follow that nesting. A second
 * constructor serves the recruit card layout and only looks up that card.
 */
package com.valrobex.dodo.topic.view_holder;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.topic.container.StatusAndCommentContainer;
import com.valrobex.dodo.topic.container.StatusAvatarContainer;
import com.valrobex.dodo.topic.container.StatusContainer;
import com.valrobex.dodo.topic.container.StatusContentContainer;
import com.valrobex.dodo.topic.container.StatusFooterContainer;
import com.valrobex.dodo.topic.container.StatusImagesContentContainer;
import com.valrobex.dodo.topic.container.StatusLeftRightContainer;
import com.valrobex.dodo.topic.container.StatusTextContentContainer;
import com.valrobex.dodo.topic.container.StatusUserInfoContainer;
import com.valrobex.dodo.topic.container.StatusZanContainer;
import com.valrobex.dodo.topic.container.ZanAndCommentContainer;

public final class StatusCardViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup rootView;
    public CardView recruitCard;
    public StatusAndCommentContainer statusAndComment;
    public StatusContainer status;
    public ZanAndCommentContainer zanAndComment;

    public StatusAvatarContainer avatar;
    public StatusUserInfoContainer userInfo;
    public StatusContentContainer content;
    public StatusTextContentContainer textContent;
    public StatusImagesContentContainer imagesContent;
    public StatusFooterContainer footer;
    public StatusZanContainer statusZan;

    public StatusCardViewHolder(View itemView, Context context) {
        super(itemView);
        rootView = (ViewGroup)itemView;
        // Order matters: status and zanAndComment read views from statusAndComment, and later
        // containers read from status, content and zanAndComment, so each must exist before its
        // children.
        statusAndComment = new StatusAndCommentContainer(context, rootView);
        status = new StatusContainer(context, statusAndComment.status);
        zanAndComment = new ZanAndCommentContainer(context, statusAndComment.zan_and_comment);

        statusZan = new StatusZanContainer(context, zanAndComment.zan);
        // Kept only as a local variable; only its left and right views are used.
        StatusLeftRightContainer container = new StatusLeftRightContainer(context, status.header);

        avatar = new StatusAvatarContainer(context, container.left);
        userInfo = new StatusUserInfoContainer(context, container.right);

        content = new StatusContentContainer(context, status.body);
        textContent = new StatusTextContentContainer(context, content.text);
        imagesContent = new StatusImagesContentContainer(context, content.images);
        footer = new StatusFooterContainer(context, status.footer);
    }

    /**
     * This constructor leaves every container field null, so clearViews must not be called on a
     * holder built this way.
     */
    public StatusCardViewHolder(View itemView) {
        super(itemView);
        recruitCard = (CardView)itemView.findViewById(R.id.publish_recruit);
    }

    /**
     * Removes all children of the photo container and the zan list, so a recycled holder starts
     * empty before rebinding.
     */
    public void clearViews() {
        imagesContent.photoContainer.removeAllViews();
        statusZan.zanList.removeAllViews();
    }
}
