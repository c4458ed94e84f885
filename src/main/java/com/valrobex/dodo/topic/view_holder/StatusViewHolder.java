/*
 * Builds the view hierarchy for a topic or moment row as a tree of container objects. Each
 * container is built from a child view exposed by the one above it. The outer container splits
 * into a status part and a likes-and-comments part. The status part then splits into header, body
 * and footer, and each of those is divided into left and right sides. The fields keep the leaf
 * containers that binding code fills in, and reset clears the parts that gain children per bind.
 */
package com.valrobex.dodo.topic.view_holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.topic.container.StatusAndCommentContainer;
import com.valrobex.dodo.topic.container.StatusAvatarContainer;
import com.valrobex.dodo.topic.container.StatusCommentContainer;
import com.valrobex.dodo.topic.container.StatusContainer;
import com.valrobex.dodo.topic.container.StatusContentContainer;
import com.valrobex.dodo.topic.container.StatusFooterContainer;
import com.valrobex.dodo.topic.container.StatusImagesContentContainer;
import com.valrobex.dodo.topic.container.StatusLeftRightContainer;
import com.valrobex.dodo.topic.container.StatusTextContentContainer;
import com.valrobex.dodo.topic.container.StatusUserInfoContainer;

public class StatusViewHolder extends RecyclerView.ViewHolder {

    // container of this recycler view item.
    public ViewGroup view;

    // indexed containers.
    public StatusAndCommentContainer statusAndCommentContainer;
    public StatusContainer statusContainer;
    public StatusCommentContainer statusCommentContainer;
    public StatusAvatarContainer statusAvatarContainer;
    public StatusUserInfoContainer statusUserInfoContainer;
    public StatusContentContainer statusContentContainer;
    public StatusTextContentContainer textContentContainer;
    public StatusImagesContentContainer imagesContentContainer;
    public StatusFooterContainer statusFooterContainer;


    /***
     * Construct the status view holder. This view holder hold a topic or moment.
     *
     * @param itemView the view for recycler view items.
     * @param context @see Context
     */
    public StatusViewHolder(View itemView, Context context) {
        super(itemView);
        view = (ViewGroup)itemView;
        // Construction order matters: each container needs a view that only the container before
        // it exposes, so these lines cannot be reordered.
        statusAndCommentContainer = new StatusAndCommentContainer(context, view);
        statusContainer = new StatusContainer(context, statusAndCommentContainer.status);
        statusCommentContainer = new StatusCommentContainer(context, statusAndCommentContainer.zan_and_comment);

        // The header's left side holds the avatar and its right side holds the user info. The
        // split container itself is kept only as a local.
        StatusLeftRightContainer leftRightContainerTop = new StatusLeftRightContainer(context,
                statusContainer.header);
        statusAvatarContainer = new StatusAvatarContainer(context, leftRightContainerTop.left);
        statusUserInfoContainer = new StatusUserInfoContainer(context, leftRightContainerTop.right);

        StatusLeftRightContainer leftRightContainerBody = new StatusLeftRightContainer(context,
                statusContainer.body);
        // The body's right side holds the content. It splits again into a text part and an images
        // part, each with its own container.
        statusContentContainer = new StatusContentContainer(context, leftRightContainerBody.right);
        textContentContainer = new StatusTextContentContainer(context, statusContentContainer.text);
        imagesContentContainer = new StatusImagesContentContainer(context, statusContentContainer.images);

        // In the footer, only the right side is given a container.
        StatusLeftRightContainer leftRightContainerBottom = new StatusLeftRightContainer(context,
                statusContainer.footer);
        statusFooterContainer = new StatusFooterContainer(context, leftRightContainerBottom.right);
    }

    /***
     * reset components in container when refresh the view holder. Some View in a view holder
     * add subViews dynamically; they are removed here.
     *
     * This method should be call at {@link android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder}
     */
    public void reset(){
        // Only the images and comment containers are cleared. The other containers get fixed child
        // views at construction and are simply rebound.
        imagesContentContainer.reset();
        statusCommentContainer.reset();
    }
}
