/*
 * Shows a career test result. The ResultModel travels through the fragment's arguments Bundle, and
 * onCreateView reads it back to fill a title, a randomly chosen avatar and three sections. Each
 * section is a ResumeSectionBodyView heading that holds one ResumeSectionEntryView carrying a
 * single text field of the result. A back button closes the host activity.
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
import com.valrobex.dodo.career_test.resume.ResumeSectionBodyView;
import com.valrobex.dodo.career_test.resume.ResumeSectionEntryView;
import com.valrobex.dodo.career_test.result.model.ResultModel;
import com.squareup.picasso.Picasso;

import java.util.Random;

/**
 * 职业测试结果碎片
 */
public final class CareerTestResultFragment extends Fragment {
    private ResultModel resultModel = null;

    private ImageView titleIcon = null;
    private TextView titleText = null;
    private ViewGroup bodyContainer = null;
    private View backButton = null;

    public CareerTestResultFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the model as a Serializable under "param_result_model" so the system can rebuild the
     * fragment through the empty constructor and still find its data. onCreateView reads it back
     * under the same key, so the two keys must stay identical.
     */
    public static CareerTestResultFragment newInstance(@NonNull ResultModel resultModel) {
        CareerTestResultFragment fragment = new CareerTestResultFragment();
        Bundle args = new Bundle();
        args.putSerializable("param_result_model", resultModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the model on every view creation rather than once in onCreate, so a recreated view
        // always reflects the arguments.
        resultModel = (ResultModel) getArguments().getSerializable("param_result_model");
        View view = inflater.inflate(R.layout.fragment_career_test_result_modern, null);
        final ResultModel result = this.resultModel;
        titleIcon = (ImageView) view.findViewById(R.id.career_test_result_title_icon);
        titleText = (TextView) view.findViewById(R.id.career_test_result_title_text);
        bodyContainer = (ViewGroup) view.findViewById(R.id.career_test_result_body_container);
        Random random = new Random();
        // Chooses the female or male avatar with equal odds, independently each time the view is
        // created, so rotating the screen can switch the image.
        if (random.nextBoolean()) {
            Picasso.with(getActivity()).load(R.drawable.shaaby_avatar_female).into(titleIcon, null);
        } else {
            Picasso.with(getActivity()).load(R.drawable.shaaby_avatar_male).into(titleIcon, null);
        }
        // String.format fills the localized title template with result.title, so the template's
        // format specifiers must accept one string argument.
        titleText.setText(String.format(getText(R.string.career_test_result_modern_title_template).toString(), result.title));
        bodyContainer = (ViewGroup) view.findViewById(R.id.career_test_result_body_container);
        // Each section pairs a localized heading with one entry view whose text is the matching
        // result field. The entry view's own title is removed from the layout when that field is
        // empty.
        ResumeSectionBodyView representativesSection = new ResumeSectionBodyView(getActivity(),
                getText(R.string.career_test_result_modern_representatives).toString());
        ResumeSectionEntryView representativesEntry = new ResumeSectionEntryView(getActivity(), result.representatives);
        representativesSection.container.addView(representativesEntry.view);
        ResumeSectionBodyView personalitySection = new ResumeSectionBodyView(getActivity(),
                getText(R.string.career_test_result_modern_personality).toString());
        ResumeSectionEntryView personalityEntry = new ResumeSectionEntryView(getActivity(), result.personality);
        personalitySection.container.addView(personalityEntry.view);
        ResumeSectionBodyView suitablePositionsSection = new ResumeSectionBodyView(getActivity(),
                getText(R.string.career_test_result_modern_suitable_positions).toString());
        ResumeSectionEntryView suitablePositionsEntry = new ResumeSectionEntryView(getActivity(), result.suitablePositions);
        suitablePositionsSection.container.addView(suitablePositionsEntry.view);

        // The order of these addView calls fixes the on-screen order: representatives, then
        // personality, then suitable positions.
        bodyContainer.addView(representativesSection.view);
        bodyContainer.addView(personalitySection.view);
        bodyContainer.addView(suitablePositionsSection.view);
        backButton = view.findViewById(R.id.career_test_result_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        return view;
    }


}
