/*
 * Shows a header slider with one fixed advertisement image and, below it, one tappable row for
 * each topic group fetched from TopicApi. onCreateView finds the slider and the group container
 * before initView sets up the slider and requests the groups. The rows are built only if the
 * fragment still has an activity when the groups arrive. Tapping a row hides its update marker and
 * opens TopicListActivity for that group, and the group with id "4" opens in anonymous mode.
 */
package com.valrobex.dodo.topic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.ResultCallback;
import com.valrobex.dodo.api.TopicApi;
import com.valrobex.dodo.topic.TopicListActivity;
import com.valrobex.dodo.topic.model.TopicGroupModel;
import com.valrobex.dodo.topic.view_holder.TopicGroupItemContainer;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TopicGroupFragment extends Fragment {
    private static final String TAG = "TopicGroupFragment";
    private SliderLayout slider;
    private ViewGroup topicGroupContainer;
    public TopicGroupFragment() {
    }
    public static TopicGroupFragment newInstance() {
        return new TopicGroupFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both views must be looked up before initView runs, because it uses them right away.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_topic_group, container, false);
        slider = (SliderLayout)view.findViewById(R.id.slider);
        topicGroupContainer = (ViewGroup)view.findViewById(R.id.topic_group_container);
        this.initView();
        return view;
    }

    private void initView() {
        DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
        defaultSliderView
                .image(R.drawable.advertisement)
                .setScaleType(BaseSliderView.ScaleType.Fit);
        slider.addSlider(defaultSliderView);
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        // Slide timing is set to 4000, in the slider's own units.
        slider.setDuration(4000);
        TopicApi.getTopicGroup(new ResultCallback<ArrayList<TopicGroupModel>>() {
            @Override
            public void onSuccess(ArrayList<TopicGroupModel> data) {
                // the screen may have been left before the groups arrived
                if (getActivity() != null) {
                    setupTopicGroup(data);
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                Log.e(TAG, error);
            }
        });
    }

    /**
     * Rows are appended in the order the server returns them; the container is not cleared first,
     * so each call adds more rows.
     */
    private void setupTopicGroup(ArrayList<TopicGroupModel> models) {
        int size = models.size();
        for (int i = 0 ; i < size; ++i) {
            final TopicGroupModel model = models.get(i);
            // Each group gets its own row container, and the closures below capture that container
            // and model, so each click acts on its own row.
            final TopicGroupItemContainer itemContainer = TopicGroupItemContainer.create(getActivity());
            Picasso.with(getActivity()).load(model.image).into(itemContainer.image);
            itemContainer.name.setText(model.name);
            // 如果 newStatus > 0， 说明有更新
            if (model.newStatus > 0) {
                itemContainer.remind.setVisibility(View.VISIBLE);
            }
            itemContainer.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 设置该item remind隐藏
                    itemContainer.remind.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), TopicListActivity.class);
                    intent.putExtra("group_id", model.id);
                    intent.putExtra("group_name", model.name);
                    // The group id is compared as the string "4"; only that group gets the
                    // anonymous flag on the intent.
                    if (model.id.equals("4")) {
                        intent.putExtra("anonymous", true);
                    }
                    TopicGroupFragment.this.getActivity().startActivity(intent);
                }
            });
            topicGroupContainer.addView(itemContainer.rootView);
        }

    }
}
