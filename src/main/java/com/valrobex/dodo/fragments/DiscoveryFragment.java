/*
 * Builds the discovery tab, which has two tiles: a job fair entry and a career test entry. Each
 * tile is bound through DiscoveryItemHolder with an image, a title and a click listener that
 * starts the matching activity.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.R;

public final class DiscoveryFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);

        // 招聘会
        DiscoveryItemHolder jobFair = new DiscoveryItemHolder(view.findViewById(R.id.fragment_discovery_job_fair_container));
        jobFair.bind(R.drawable.discovery_campus_info, getText(R.string.discovery_item_title_job_fair).toString(), new JobFairClickListener(this));

        // 职业测试
        DiscoveryItemHolder careerTest = new DiscoveryItemHolder(view.findViewById(R.id.fragment_discovery_personality_test_container));
        careerTest.bind(R.drawable.discovery_career_test, getText(R.string.discovery_item_title_career_test).toString(), new CareerTestClickListener(this));

        return view;
    }

    /**
     * Looks up a tile's views once in its constructor so that bind can fill them; bind is called
     * afterwards on the same view.
     */
    public static final class DiscoveryItemHolder {
        private View itemView = null;
        private ImageView imageView = null;
        private TextView titleView = null;
        private TextView captionView = null;
        private TextView extraCaptionView = null;
        private View captionContainer = null;

        public DiscoveryItemHolder(@NonNull View view) {
            itemView = view;
            imageView = (ImageView) view.findViewById(R.id.fragment_discovery_item_image);
            titleView = (TextView) view.findViewById(R.id.fragment_discovery_item_title);
            captionView = (TextView) view.findViewById(R.id.fragment_discovery_item_caption);
            extraCaptionView = (TextView) view.findViewById(R.id.fragment_discovery_item_extra_caption);
            captionContainer = view.findViewById(R.id.fragment_discovery_caption_container);
        }

        /**
         * An img of 0 skips loading; any other drawable id is loaded by Picasso into the image
         * view. The title goes into the caption view, and a null title hides the whole caption
         * container instead. The listener is set on the whole tile, so tapping anywhere on it
         * triggers the action.
         */
        public final void bind(final int img, final String title, final View.OnClickListener listener) {
            if (img != 0) {
                com.squareup.picasso.Picasso.with(itemView.getContext()).load(img).into(imageView, null);
            }

            if (title != null) {
                captionView.setText(title);
            }

            if (title == null) {
                captionContainer.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(listener);
        }
    }
}
