/*
 * Binds one topic status to a RecyclerView row. bindStatus fills the user header and the zan and
 * reply counts from a TopicStatusModel, and bindPhotos lays out image thumbnails in a three-column
 * grid. The constructor looks up every child view once and builds the image options shared by all
 * photos in this holder. Avatars load through Picasso, and photos load through Universal Image
 * Loader with those options. bindPhotos only adds views, so calling clearViews before rebinding
 * removes the previous item's photos and comment rows.
 */
package com.valrobex.dodo.topic.view_holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.util.ImageUploader;
import com.valrobex.dodo.util.SpanUtils;
import com.valrobex.dodo.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class TopicStatusHolder extends RecyclerView.ViewHolder {
    public ImageView avatar = null;
    public TextView name = null;
    public ImageView sex = null;
    public TextView age = null;
    public TextView addFriend = null;
    public TextView companyPositionTime = null;
    public TextView content = null;
    public GridLayout photoContainer = null;
    public TextView distance = null;
    public TextView anonymousState = null;
    public TextView anonymousTime = null;
    public TextView mark = null;
    public ImageView markIcon = null;
    public TextView forward = null;
    public TextView comment = null;
    public LinearLayout markBlock = null;
    public LinearLayout forwardBlock = null;
    public LinearLayout commentBlock = null;
    public LinearLayout commentsList = null;
    public View commentModule = null;
    public View userInfo = null;
    public View distanceBlock = null;


    private Context context;

    /**
     * Sets loading and failure placeholders, memory and disk caching and EXIF orientation handling
     * for every photo that bindPhotos loads.
     */
    private DisplayImageOptions imageOptions;

    public TopicStatusHolder(View itemView, Context context) {
        super(itemView);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.picture_holder);
        builder.showImageForEmptyUri(R.drawable.picture_load_failed);
        builder.showImageOnFail(R.drawable.picture_load_failed);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        imageOptions = builder.build();
        this.context = context;
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        name = (TextView) itemView.findViewById(R.id.name);
        sex = (ImageView) itemView.findViewById(R.id.sex);
        age = (TextView) itemView.findViewById(R.id.age);
        addFriend = (TextView) itemView.findViewById(R.id.add_friend);
        companyPositionTime = (TextView) itemView.findViewById(R.id.company_position_time);
        content = (TextView) itemView.findViewById(R.id.content);
        photoContainer = (GridLayout) itemView.findViewById(R.id.photo_container);
        distance = (TextView) itemView.findViewById(R.id.distance);
        anonymousState = (TextView) itemView.findViewById(R.id.anonymous_state);
        anonymousTime = (TextView) itemView.findViewById(R.id.anonymous_time);
        mark = (TextView) itemView.findViewById(R.id.mark);
        markIcon = (ImageView) itemView.findViewById(R.id.mark_icon);
        forward = (TextView) itemView.findViewById(R.id.forward);
        comment = (TextView) itemView.findViewById(R.id.comment);
        markBlock = (LinearLayout) itemView.findViewById(R.id.mark_block);
        forwardBlock = (LinearLayout) itemView.findViewById(R.id.forward_block);
        commentBlock = (LinearLayout) itemView.findViewById(R.id.comment_block);
        commentsList = (LinearLayout) itemView.findViewById(R.id.comments_list);
        userInfo = itemView.findViewById(R.id.topic_user_info);
        commentModule = itemView.findViewById(R.id.comment_module);
        distanceBlock = itemView.findViewById(R.id.distance_block);
    }

    /**
     * hideUserInfo must not be null, because it is unboxed. When it is false, the header shows
     * either the public profile or, for anonymous == 1, only the time plus a marker shown to the
     * author. When it is true, the avatar, user info and distance are hidden. In both cases the
     * zan icon and the two counts are set.
     */
    public void bindStatus(TopicStatusModel model, Boolean hideUserInfo) {
        if (!hideUserInfo) {
            avatar.setVisibility(View.VISIBLE);
            userInfo.setVisibility(View.VISIBLE);
            CurrentUser.getInstance();
            String userId = CurrentUser.getUserId();
            // Any value other than 1, including the default -1, shows the full profile.
            if (model.anonymous != 1) {
                age.setVisibility(View.VISIBLE);
                companyPositionTime.setVisibility(View.VISIBLE);
                sex.setVisibility(View.VISIBLE);
                distanceBlock.setVisibility(View.VISIBLE);
                anonymousState.setVisibility(View.GONE);
                anonymousTime.setVisibility(View.GONE);
                // Only sex 1 shows the gender_male icon; any other value, including the default
                // -1, shows gender_female.
                if(model.sex == 1) {
                    sex.setImageDrawable(context.getResources().getDrawable(R.drawable.gender_male));
                } else {
                    sex.setImageDrawable(context.getResources().getDrawable(R.drawable.gender_female));
                }
                age.setText(String.valueOf(model.age));
                // The combined format is used only when both company and position are non-empty;
                // otherwise only the creation time is shown.
                if(!StringUtils.isNullOrEmpty(model.company) && !StringUtils.isNullOrEmpty(model.position)) {
                    companyPositionTime.setText(String.format(context.getString(R.string.topic_company_position_time), SpanUtils.ellipsize(model.company), SpanUtils.ellipsize(model.position), model.createTime));
                } else {
                    companyPositionTime.setText(model.createTime);
                }
                // A distance under 1000 is shown in metres, so 850 becomes "850m". From 1000 up it
                // is divided by 1000 with integer division, so 2500 becomes "2km".
                if(model.distance < 1000) {
                    distance.setText(String.valueOf(model.distance) + "m");
                } else {
                    distance.setText(String.valueOf(model.distance/1000) + "km");
                }
            } else {
                // For an anonymous post, the marker appears only when the post's userId equals the
                // current user's id. model.userId must be non-null here, because equals is called
                // on it.
                if(model.userId.equals(userId)) {
                    anonymousState.setVisibility(View.VISIBLE);
                    anonymousState.setText(R.string.topic_anonymous_state_me);
                } else {
                    anonymousState.setVisibility(View.GONE);
                }
                anonymousTime.setVisibility(View.VISIBLE);
                anonymousTime.setText(model.createTime);
                age.setVisibility(View.GONE);
                sex.setVisibility(View.GONE);
                companyPositionTime.setVisibility(View.GONE);
                distanceBlock.setVisibility(View.GONE);
            }
            name.setText(model.userName);
            // The avatar URL passes through appendImageSize with 100 by 100 before Picasso loads
            // it. When avatar is null, no load starts and the view keeps whatever image it already
            // shows.
            if (model.avatar != null)
                Picasso.with(context).load(ImageUploader.appendImageSize(model.avatar, 100, 100)).into(avatar, null);
        } else {
            avatar.setVisibility(View.GONE);
            userInfo.setVisibility(View.GONE);
            distanceBlock.setVisibility(View.GONE);
        }
        // A zan value of 1 selects the active icon; any other value shows the plain one.
        if (model.zan == 1) {
            markIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_zan_active));
        } else {
            markIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_zan));
        }
        mark.setText(String.valueOf(model.zanNum));
        comment.setText(String.valueOf(model.replyNum));
    }

    /**
     * Sets the grid to three columns and three rows. It hides the grid for a null or empty list
     * and otherwise adds one clickable cell per URI. Cells are appended rather than replaced, so
     * the grid needs clearing before a rebind.
     */
    public void bindPhotos(@Nullable ArrayList<String> photoUris, final PhotoClickListener listener) {
        photoContainer.setColumnCount(3);
        photoContainer.setRowCount(3);
        if (photoUris == null || photoUris.size() == 0) {
            photoContainer.setVisibility(View.GONE);
        } else {
            photoContainer.setVisibility(View.VISIBLE);
            if (photoUris != null) {
                int row = 0;
                int column = 0;
                for (int i = 0; i < photoUris.size(); i++) {
                    // Copied into a final local so that each click listener reports the position
                    // of its own photo.
                    final int index = i;
                    // Requests a 100 by 100 thumbnail through appendImageSize.
                    String uri = ImageUploader.appendImageSize(photoUris.get(i), 100, 100);
                    LinearLayout container = new LinearLayout(context);
                    GridLayout.Spec rowSpec = GridLayout.spec(row);
                    GridLayout.Spec columnSpec = GridLayout.spec(column);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    photoContainer.addView(container, params);
                    // With a non-null root, View.inflate attaches the cell to container and
                    // returns container itself, so the photo view is found inside it.
                    View photoCell = View.inflate(container.getContext(), R.layout.item_layout_publish_info_photo, container);
                    ImageView photoView = (ImageView) photoCell.findViewById(R.id.photo);
                    ImageLoader.getInstance().displayImage(uri, photoView, imageOptions);
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a null listener, taps do nothing.
                            if (listener != null)
                                listener.onPhotoClick(index);
                        }
                    });
                    // Fills cells left to right and wraps after the third column. Index 0 goes to
                    // row 0, column 0; index 3 to row 1, column 0; index 5 to row 1, column 2.
                    if (column + 1 >= 3) {
                        column = 0;
                        row += 1;
                    } else {
                        column += 1;
                    }
                }
            }
        }
    }

    /**
     * Removes all photo cells and comment rows so the holder can be bound to another status.
     */
    public void clearViews() {
        photoContainer.removeAllViews();
        commentsList.removeAllViews();
    }

    /**
     * Receives the zero-based index of the tapped photo in the list passed to bindPhotos.
     */
    public interface PhotoClickListener {
        public void onPhotoClick(int index);
    }
}
