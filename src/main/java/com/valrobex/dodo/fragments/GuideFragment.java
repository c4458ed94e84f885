/*
 * Shows one page of an introduction guide: an image, a headline, a description and an optional
 * button. Page content is passed as resource ids, which are kept in the argument Bundle and also
 * in fields. The click listener is kept only in a field. When the view is built, any id of zero is
 * skipped, and the button is set up only when it has both text and a listener.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.squareup.picasso.Picasso;

public final class GuideFragment extends Fragment {
    private ImageView imageView = null;
    private TextView headlineView = null;
    private TextView descriptionView = null;
    private Button button = null;
    private int imageRes, headlineRes, descriptionRes, buttonTextRes;
    private View.OnClickListener buttonListener = null;

    /**
     * Unpacks a page description into the private factory.
     */
    public static GuideFragment newInstance(GuidePage guidePage) {
        return newInstance(guidePage.imageRes, guidePage.headlineRes, guidePage.descriptionRes,
                guidePage.buttonTextRes, guidePage.listener);
    }

    private static GuideFragment newInstance(final int imageRes, final int headlineRes,
                                             final int descriptionRes, final int buttonTextRes,
                                             final View.OnClickListener buttonListener) {
        final GuideFragment fragment = new GuideFragment();
        final Bundle args = new Bundle();
        args.putInt("imageRes", imageRes);
        args.putInt("headlineRes", headlineRes);
        args.putInt("descriptionRes", descriptionRes);
        args.putInt("buttonTextRes", buttonTextRes);
        // The ids go into the Bundle so they survive recreation. The listener cannot go into a
        // Bundle, so it lives only in a field and is null in a recreated fragment.
        fragment.setArguments(args);
        fragment.imageRes = imageRes;
        fragment.headlineRes = headlineRes;
        fragment.descriptionRes = descriptionRes;
        fragment.buttonTextRes = buttonTextRes;
        fragment.buttonListener = buttonListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Argument values overwrite the fields set by the factory; for a fresh instance they are
        // the same values.
        final Bundle args = getArguments();
        if (args != null) {
            imageRes = args.getInt("imageRes");
            headlineRes = args.getInt("headlineRes");
            descriptionRes = args.getInt("descriptionRes");
            buttonTextRes = args.getInt("buttonTextRes");
        }
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        imageView = (ImageView) view.findViewById(R.id.guide_image);
        headlineView = (TextView) view.findViewById(R.id.guide_headline);
        descriptionView = (TextView) view.findViewById(R.id.guide_description);
        button = (Button) view.findViewById(R.id.guide_button);
        // Zero means that part of the page is not used, and the view keeps its inflated content.
        if (imageRes != 0) Picasso.with(getActivity()).load(imageRes).into(imageView, null);
        if (headlineRes != 0) headlineView.setText(headlineRes);
        if (descriptionRes != 0) descriptionView.setText(descriptionRes);
        // The button is made visible only with both text and a listener. A recreated fragment has
        // no listener, so its button is left as inflated.
        if (buttonTextRes != 0 && buttonListener != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(buttonTextRes);
            button.setOnClickListener(buttonListener);
        }
        return view;
    }

    public static final class GuidePage {
        public int imageRes;
        public int headlineRes;
        public int descriptionRes;
        public int buttonTextRes;
        public View.OnClickListener listener = null;

        /**
         * Pages built this way leave the button text at zero and the listener null, so no button
         * is shown.
         */
        public GuidePage(int image, int headline, int description) {
            imageRes = image;
            headlineRes = headline;
            descriptionRes = description;
        }

        /**
         * Builds the page that carries the action button, with fixed image, text and button
         * resources plus the given listener.
         */
        public GuidePage(View.OnClickListener listener1) {
            imageRes = R.drawable.splash_screen_guide_view_image_3;
            headlineRes = R.string.splash_screen_guide_view_headline_3;
            descriptionRes = R.string.splash_screen_guide_view_description_3;
            buttonTextRes = R.string.splash_screen_guide_view_button_text;
            listener = listener1;
        }
    }
}
