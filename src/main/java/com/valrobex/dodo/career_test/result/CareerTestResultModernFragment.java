/*
 * Builds a native result screen from a CareerTestResultModernModel passed in the fragment
 * arguments. onCreateView reads the model back, and initView fills the header with an avatar
 * loaded through Picasso and a title formatted with the personality type. The avatar is picked at
 * random between female and male. setupResultBody then adds three titled sections
 * (representatives, personality and suitable positions), each holding one entry with the matching
 * model text. The back button finishes the hosting activity.
 */
package com.valrobex.dodo.career_test.result;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.career_test.result.model.CareerTestResultModernModel;
import com.valrobex.dodo.career_test.widgets.GenericResumeSectionContentEntryView;
import com.valrobex.dodo.career_test.widgets.ResumeBodySectionView;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class CareerTestResultModernFragment extends Fragment {

    private static final String TAG = "CareerTestResultFragment";
    private CareerTestResultModernModel model = null;
    private ImageView resultTitleIconImageView = null;
    private TextView resultTitleTextView = null;
    private ViewGroup resultBodyContainer = null;
    private View backButton = null;

    /**
     * The model goes into the arguments as a Serializable so onCreateView can read it again;
     * create the fragment only through this method.
     */
    public static CareerTestResultModernFragment newInstance(@NonNull CareerTestResultModernModel model) {
        CareerTestResultModernFragment fragment = new CareerTestResultModernFragment();
        Bundle args = new Bundle();
        args.putSerializable("param_result_model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes newInstance set the arguments; without them, getArguments() is null and this
        // line throws.
        model = (CareerTestResultModernModel) getArguments().getSerializable("param_result_model");
        View rootView = inflater.inflate(R.layout.fragment_career_test_result_modern, null);
        initView(rootView, model);
        return rootView;
    }

    private void initView(@NonNull View rootView, @NonNull CareerTestResultModernModel model) {
        resultTitleIconImageView = ((ImageView) rootView.findViewById(R.id.career_test_result_title_icon));
        resultTitleTextView = ((TextView) rootView.findViewById(R.id.career_test_result_title_text));
        resultBodyContainer = (ViewGroup) rootView.findViewById(R.id.career_test_result_body_container);
        // A new Random is made on each call, so every view creation has an even chance of either
        // avatar, and the avatar can change when the view is rebuilt.
        if (new Random().nextBoolean()) {
            Picasso.with(getActivity()).load(R.drawable.shaaby_avatar_female).into(resultTitleIconImageView);
        } else {
            Picasso.with(getActivity()).load(R.drawable.shaaby_avatar_male).into(resultTitleIconImageView);
        }
        // personalityType is passed as the only format argument to the string resource's template.
        resultTitleTextView.setText(String.format(getText(R.string.career_test_result_modern_title_template).toString(), model.personalityType));
        setupResultBody(rootView, model);
        backButton = rootView.findViewById(R.id.career_test_result_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Each section gets one entry that uses the model text as its title, with the other three
     * entry fields null so they are hidden. If a model text is null or empty, the entry's title is
     * hidden too and the section shows only its heading. Sections are appended in the order
     * representatives, personality, suitable positions, after anything the container's layout
     * already holds.
     */
    private void setupResultBody(@NonNull View rootView, @NonNull CareerTestResultModernModel model) {
        resultBodyContainer = (ViewGroup) rootView.findViewById(R.id.career_test_result_body_container);
        ResumeBodySectionView representatives = new ResumeBodySectionView(getActivity(), getText(R.string.career_test_result_modern_representatives).toString());
        GenericResumeSectionContentEntryView representativesTextView = new GenericResumeSectionContentEntryView(getActivity(), model.representatives, null, null, null);
        representatives.getBodyContainer().addView(representativesTextView.getView());
        ResumeBodySectionView personality = new ResumeBodySectionView(getActivity(), getText(R.string.career_test_result_modern_personality).toString());
        GenericResumeSectionContentEntryView personalityTextView = new GenericResumeSectionContentEntryView(getActivity(), model.personality, null, null, null);
        personality.getBodyContainer().addView(personalityTextView.getView());
        ResumeBodySectionView suitablePositions = new ResumeBodySectionView(getActivity(), getText(R.string.career_test_result_modern_suitable_positions).toString());
        GenericResumeSectionContentEntryView suitablePositionsTextView = new GenericResumeSectionContentEntryView(getActivity(), model.suitable_positions, null, null, null);
        suitablePositions.getBodyContainer().addView(suitablePositionsTextView.getView());
        resultBodyContainer.addView(representatives.getView());
        resultBodyContainer.addView(personality.getView());
        resultBodyContainer.addView(suitablePositions.getView());
    }


}
