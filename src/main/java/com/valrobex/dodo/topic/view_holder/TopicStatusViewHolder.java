/*
 * Binds a topic status row: the author block, text, a grid of photo thumbnails, and like, forward
 * and comment counters. The constructor looks up every child view once. setupBasicData then picks
 * which author fields to show from the caller's anonymous flag and the topic's own anonymous
 * value, and setupPhotoContainer lays thumbnails out three per row. Thumbnails and comment rows
 * are added on each bind, so resetViewHolder must run before rebinding a recycled holder or old
 * children stay.
 */
package com.valrobex.dodo.topic.view_holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.utils.QiniuCloudStorageService;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.util.SpanUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TopicStatusViewHolder extends RecyclerView.ViewHolder {

    /**
     * Gets the zero-based position in the imageUrls list of the thumbnail that was tapped.
     */
    public static interface OnPhotoClickListener {
        public void onPhotoClick(int index);
    }

    private static final String TAG = "TopicStatusViewHolder";
    /**
     * The grid has three rows and three columns; thumbnail placement wraps to a new row after
     * every third column.
     */
    private static final int GRID_LAYOUT_MAX_ROW_COUNT = 3;
    private static final int GRID_LAYOUT_MAX_COLUMN_COUNT = 3;

    private static final String ANONYMOUS_AVATAR = "http://avatar-images.example/default_avatar";

    public ImageView avatar = null;
    public TextView name = null;
    public ImageView sex = null;
    public TextView age = null;
    public TextView addFriend = null;
    public TextView companyPotionTime = null;

    public TextView content = null;
    public GridLayout photoContainer = null;
    public TextView distance = null;

    public TextView anonymousState = null;
    public TextView anonymousTime = null;

    public TextView markCount = null;
    public ImageView markIcon = null;
    public TextView forwardedCount = null;
    public TextView commentsCount = null;

    public LinearLayout markAction = null;
    public LinearLayout forwardAction = null;
    public LinearLayout commentAction = null;

    public LinearLayout commentsList = null;

    public View commentModule = null;

    public View userInfo = null;
    public View distanceBlock = null;

    private Context context = null;
    /**
     * One options set per holder for thumbnail loading: placeholder while loading, failure image
     * for an empty URL or a failed load, and both memory and disk caching.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.picture_holder)        //	加载图片时的图片
            .showImageForEmptyUri(R.drawable.picture_load_failed)//没有图片资源时的默认图片
            .showImageOnFail(R.drawable.picture_load_failed)        //加载失败时的图片
            .cacheInMemory(true)        //启用内存缓存
            .cacheOnDisk(true)            //启用外存缓存
            .considerExifParams(true)    //考虑EXIF参数
            .build();

    /**
     * The context is kept for resources, string formatting, image loading and for creating
     * thumbnail views later.
     */
    public TopicStatusViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;

        //Get basic information
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        name = (TextView) itemView.findViewById(R.id.name);
        sex = (ImageView) itemView.findViewById(R.id.sex);
        age = (TextView) itemView.findViewById(R.id.age);
        addFriend = (TextView) itemView.findViewById(R.id.add_friend);
        companyPotionTime = (TextView) itemView.findViewById(R.id.company_position_time);

        content = (TextView) itemView.findViewById(R.id.content);
        photoContainer = (GridLayout) itemView.findViewById(R.id.photo_container);
        distance = (TextView) itemView.findViewById(R.id.distance);

        anonymousState = (TextView) itemView.findViewById(R.id.anonymous_state);
        anonymousTime = (TextView) itemView.findViewById(R.id.anonymous_time);

        markCount = (TextView) itemView.findViewById(R.id.mark);
        markIcon = (ImageView) itemView.findViewById(R.id.mark_icon);
        forwardedCount = (TextView) itemView.findViewById(R.id.forward);
        commentsCount = (TextView) itemView.findViewById(R.id.comment);
        markAction = (LinearLayout) itemView.findViewById(R.id.mark_block);
        forwardAction = (LinearLayout) itemView.findViewById(R.id.forward_block);
        commentAction = (LinearLayout) itemView.findViewById(R.id.comment_block);
        commentsList = (LinearLayout) itemView.findViewById(R.id.comments_list);

        userInfo = itemView.findViewById(R.id.topic_user_info);
        commentModule = itemView.findViewById(R.id.comment_module);
        distanceBlock = itemView.findViewById(R.id.distance_block);

    }

    /***
     * setup basic data of the topic. Including, avatar, name, etc.
     * @param topic the topic model.
     * @param anonymous true to hide the user information entirely.
     */
    public void setupBasicData(TopicStatusModel topic, Boolean anonymous) {
        // If the caller passes true, all author details are hidden, whatever topic.anonymous says.
        // This branch does not set avatar or userInfo back to VISIBLE, so a holder hidden earlier
        // keeps them hidden.
        if (!anonymous) {
            String id = CurrentUser.getUserId();
            // Any value other than 1 is treated as a named topic, showing gender, age, the company
            // line and distance, and hiding the anonymous labels.
            if (topic.anonymous != 1) { // 非匿名
                age.setVisibility(View.VISIBLE);
                companyPotionTime.setVisibility(View.VISIBLE);
                sex.setVisibility(View.VISIBLE);
                distanceBlock.setVisibility(View.VISIBLE);
                anonymousState.setVisibility(View.GONE);
                anonymousTime.setVisibility(View.GONE);
                // Only 1 picks the male icon; every other value, including 0, shows the female
                // icon.
                if (topic.sex == 1) {
                    sex.setImageDrawable(context.getResources().getDrawable(R.drawable.gender_male));
                } else {
                    sex.setImageDrawable(context.getResources().getDrawable(R.drawable.gender_female));
                }
                age.setText(String.valueOf(topic.age));
                // The company and position form is used only when both are non-empty; otherwise
                // only the creation time is shown.
                if (!StringUtils.isNullOrEmpty(topic.company) && !StringUtils.isNullOrEmpty(topic.position)) {
                    companyPotionTime.setText(String.format(context.getString(R.string.topic_company_position_time), SpanUtils.ellipsize(topic.company), SpanUtils.ellipsize(topic.position), topic.createTime));
                } else {
                    companyPotionTime.setText(topic.createTime);
                }
                // Below 1000 the value is shown as metres, for example 850m. From 1000 up it is
                // divided by 1000 and shown as km, so 2500 shows as 2km if distance is an integer
                // type.
                if (topic.distance < 1000) {
                    distance.setText(String.valueOf(topic.distance) + "m");
                } else {
                    distance.setText(String.valueOf(topic.distance / 1000) + "km");
                }
            } else { //匿名
                // Only the topic's own author sees the anonymous-state label on an anonymous
                // topic; everyone else sees just the time. userId must not be null here.
                if (topic.userId.equals(id)) {
                    anonymousState.setVisibility(View.VISIBLE);
                    anonymousState.setText(context.getString(R.string.topic_anonymous_state));
                } else {
                    anonymousState.setVisibility(View.GONE);
                }
                anonymousTime.setVisibility(View.VISIBLE);
                anonymousTime.setText(topic.createTime);

                age.setVisibility(View.GONE);
                sex.setVisibility(View.GONE);
                companyPotionTime.setVisibility(View.GONE);
                distanceBlock.setVisibility(View.GONE);
            }
            // With no avatar, any pending Picasso load into this ImageView is cancelled so a
            // recycled row cannot later receive an earlier topic's picture, and the image is then
            // cleared.
            if (topic.avatar != null) {
                Picasso.with(context)
                        .load(QiniuCloudStorageService.getImageThubnailURL(topic.avatar, 100, 100))
                        .into(avatar);
            } else {
                Picasso.with(context).cancelRequest(avatar);
                avatar.setImageDrawable(null);
            }
            name.setText(topic.userName);
        } else {
            avatar.setVisibility(View.GONE);
            userInfo.setVisibility(View.GONE);
            distanceBlock.setVisibility(View.GONE);
        }
        // Only 1 shows the active like icon. The counters below are set in both branches, so they
        // are always refreshed.
        if (topic.zan == 1) {
            markIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_zan_active));
        } else {
            markIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_zan));
        }
        markCount.setText(String.valueOf(topic.zanNum));
        commentsCount.setText(String.valueOf(topic.replyNum));

    }

    /***
     * set up photo container. The GridLayout helps to show images in a equality table.
     * @param imageUrls urls of images loaded from the internet.
     * @param listener click listener.
     */

    public void setupPhotoContainer(@Nullable ArrayList<String> imageUrls, OnPhotoClickListener listener) {
        // Column and row counts are set again on every bind, before any children are added.
        photoContainer.setColumnCount(GRID_LAYOUT_MAX_COLUMN_COUNT);
        photoContainer.setRowCount(GRID_LAYOUT_MAX_ROW_COUNT);
        // A null or empty list hides the grid and adds nothing.
        if (imageUrls == null || imageUrls.size() == 0) { // no photo, hide the container
            photoContainer.setVisibility(View.GONE);
        } else {
            photoContainer.setVisibility(View.VISIBLE);
            addPhotoThumbnailsToPhotoContainer(imageUrls, listener);
        }
    }

    /***
     * add photo thumbnail to photo container dynamically.
     * @param imageUrls the urls of the photos loaded from the internet
     * @param listener click listener.
     */
    private void addPhotoThumbnailsToPhotoContainer(@Nullable ArrayList<String> imageUrls, final OnPhotoClickListener listener) {
        if (imageUrls != null) {
            ViewGroup item;
            GridLayout.Spec rowSpec, columnSpec;
            GridLayout.LayoutParams layoutParams;
            int currentRowIndex = 0, currentColumnIndex = 0;
            // Thumbnail i goes to row i / 3 and column i % 3; for example index 4 lands at row 1,
            // column 1.
            for (int i = 0; i < imageUrls.size(); ++i) {
                String thumbnailUrl = QiniuCloudStorageService.getImageThubnailURL(imageUrls.get(i), 100, 100);
                // Each photo gets its own LinearLayout wrapper, added to the grid with its row and
                // column spec before the photo layout is inflated into it.
                item = new LinearLayout(context);
                rowSpec = GridLayout.spec(currentRowIndex);
                columnSpec = GridLayout.spec(currentColumnIndex);
                layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                photoContainer.addView(item, layoutParams);
                // Because the wrapper is passed as the root, the inflated layout is attached to it
                // and v is the wrapper, so the photo view is found inside it.
                View v = View.inflate(item.getContext(), R.layout.item_layout_publish_info_photo, item);
                ImageLoader.getInstance().displayImage(thumbnailUrl, (ImageView) v.findViewById(R.id.photo), options);
                // The index is copied into a final local so each click listener keeps its own
                // position instead of the loop variable.
                final int photoIndex = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null listener is allowed; taps are then ignored.
                        if (listener != null) {
                            listener.onPhotoClick(photoIndex);
                        }
                    }
                });
                // Advance one column, and wrap to column 0 of the next row after the third column.
                if (currentColumnIndex + 1 < GRID_LAYOUT_MAX_COLUMN_COUNT) {
                    ++currentColumnIndex;
                } else {
                    ++currentRowIndex;
                    currentColumnIndex = 0;
                }
            }
        }
    }

    /***
     * reset comments_list and photo_container
     */
    public void resetViewHolder() {
        // Both containers gain children on each bind, so this must run before setupPhotoContainer
        // on a recycled holder. Otherwise the new thumbnails are added next to the old ones.
        photoContainer.removeAllViews();
        commentsList.removeAllViews();
    }

}
