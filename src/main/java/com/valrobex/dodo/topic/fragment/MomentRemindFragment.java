/*
 * Shows a list of moment reminders, each row with an avatar, name, content, time and an optional
 * first-picture thumbnail. createAdapter supplies an adapter that starts empty. Each row binds its
 * views once, and onBindViewHolder fills them from the model at that position. Tapping the
 * thumbnail opens ImageViewerActivity with all of the moment's images. Tapping anywhere else on
 * the row opens MomentDetailActivity for that moment, and for one comment if the reminder carries
 * a comment id.
 */
package com.valrobex.dodo.topic.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.ImageViewerActivity;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.topic.MomentDetailActivity;
import com.valrobex.dodo.topic.model.MomentRemindModel;
import com.valrobex.dodo.views.adapters.BaseListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class MomentRemindFragment extends NewRecyclerListFragment {
    public static MomentRemindFragment newInstance() {
        return new MomentRemindFragment();
    }

    @NonNull
    @Override
    public final RecyclerView.Adapter createAdapter() {
        // The adapter begins with an empty list of reminders.
        return new MomentRemindAdapter(new ArrayList<MomentRemindModel>());
    }

    public final class MomentRemindAdapter extends BaseListAdapter {


        public MomentRemindAdapter(ArrayList<MomentRemindModel> list) {
            super(list);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MomentRemindViewHolder viewHolder = (MomentRemindViewHolder) holder;
            // The item is read through the fragment's adapter field. The cast holds only while
            // that field is the MomentRemindAdapter that createAdapter returns.
            final MomentRemindModel model = (MomentRemindModel) ((MomentRemindAdapter) MomentRemindFragment.this.adapter).getItem(position);
            // Picasso loads the avatar from its URL asynchronously into the row's ImageView.
            Picasso.with(getActivity()).load(model.avatarUrl).into(viewHolder.avatar);
            viewHolder.name.setText(model.userName);
            viewHolder.content.setText(model.content);
            viewHolder.time.setText(model.time);
            // A null or empty image list takes the else branch. Otherwise only images.get(0) is
            // shown as the thumbnail.
            if (model.images != null && model.images.size() != 0) {
                viewHolder.image.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(model.images.get(0)).into(viewHolder.image);
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                        // The viewer gets the full image list, with index 0 selected, so it opens
                        // on the picture shown in the thumbnail.
                        intent.putStringArrayListExtra("image_urls", model.images);
                        intent.putExtra("selected_image_index", 0);
                        startActivity(intent);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the thumbnail's space, so rows with and without
                // pictures lay out alike.
                viewHolder.image.setVisibility(View.INVISIBLE);
            }
            // The listener is set again on every bind, so a recycled row always opens the moment
            // it now shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MomentDetailActivity.class);
                    intent.putExtra("moment_id", model.momentId);
                    // comment_id is only added when the reminder points at a comment. Without it,
                    // the detail screen receives just moment_id.
                    if (model.commentId != null) {
                        intent.putExtra("comment_id", model.commentId);
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false takes layout params from the RecyclerView without
            // adding the view, since the RecyclerView attaches rows itself.
            return new MomentRemindViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.moment_remind_view_holder, parent, false));
        }

    }

    /**
     * Holds the views of one reminder row. Binding happens once per created holder, not on each
     * bind.
     */
    class MomentRemindViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.avatar)
        public ImageView avatar;
        @Bind(R.id.name)
        public TextView name;
        @Bind(R.id.content)
        public TextView content;
        @Bind(R.id.time)
        public TextView time;
        @Bind(R.id.image)
        public ImageView image;

        public MomentRemindViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
