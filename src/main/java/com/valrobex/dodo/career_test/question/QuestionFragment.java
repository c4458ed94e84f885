/*
 * Shows one quiz question: its text, a progress line built from a string template, an optional
 * background and title colour, and a grid of choices. newInstance packs everything into arguments,
 * and onCreate reads them back into fields that initView then uses, so onCreate must run before
 * onCreateView. ChoiceAdapter builds a view for each choice. Tapping a choice disables the grid's
 * children. When the ripple on that item completes, the choice is marked selected and its key is
 * reported with the question id to the listener.
 */
package com.valrobex.dodo.career_test.question;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.valrobex.dodo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业测试的问题 Fragment
 * Use the {@link QuestionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class QuestionFragment extends Fragment {

    private static final String TAG = "QuestionFragment";

    /**
     * Called once per answered question with that question's id and the chosen choice's key.
     */
    public interface OnQuestionFragmentInteractionListener {
        void onChoiceSelected(String questionId, String choiceId);
    }

    /**
     * Argument keys; the title colour key matches the string CareerTestFragment uses.
     */
    public static final String Param_Question       = "question";
    public static final String Param_Background     = "background";
    public static final String Param_Title_Color_Res_Id = "param_title_color_res_id";
    private static final String Param_Current_Page  = "param_current_page";
    private static final String Param_Max_Page      = "param_max_page";

    /**
     * Read from the arguments in onCreate, and required by both initView and the adapter's
     * callback.
     */
    private QuestionModel questionEntity    = null;

    private int backgroundResourceID        = 0;
    private int titleColorResId             = 0;
    /**
     * Set directly in newInstance and again from the arguments in onCreate, with the current field
     * value as the fallback when a key is absent.
     */
    private int currentPageIndex;
    private int maxPageCount;

    private OnQuestionFragmentInteractionListener mListener;

    /**
     * currentPageNumber is displayed as given, so callers pass a 1-based number. The listener is
     * set on the instance rather than in the bundle.
     */
    public static QuestionFragment newInstance(QuestionModel question, int backgroundResourceID, int titleColorResId, int currentPageNumber, int maxPageNumber, OnQuestionFragmentInteractionListener listener) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable(Param_Question, question);
        args.putInt(Param_Title_Color_Res_Id, titleColorResId);
        args.putInt(Param_Current_Page, currentPageNumber);
        args.putInt(Param_Max_Page, maxPageNumber);
        // A zero background is left out of the bundle, so onCreate keeps the 0 default and
        // initView leaves the layout's background.
        if (backgroundResourceID != 0) {
            args.putInt(Param_Background, backgroundResourceID);
        }
        fragment.setArguments(args);
        fragment.setListener(listener);
        fragment.currentPageIndex = currentPageNumber;
        fragment.maxPageCount     = maxPageNumber;
        return fragment;
    }

    /**
     * Overload with no background and no title colour.
     */
    public static QuestionFragment newInstance(QuestionModel question, int currentPageNumber, int maxPageNumber, OnQuestionFragmentInteractionListener listener) {
        return newInstance(question, 0, 0, currentPageNumber, maxPageNumber, listener);
    }

    public QuestionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionEntity = getArguments().getParcelable(Param_Question);
            if (getArguments().containsKey(Param_Background)) {
                backgroundResourceID = getArguments().getInt(Param_Background);
            }
            if (getArguments().containsKey(Param_Title_Color_Res_Id)) {
                titleColorResId = getArguments().getInt(Param_Title_Color_Res_Id);
            }
            // getInt falls back to the values newInstance assigned directly, so a missing key does
            // not reset them.
            currentPageIndex = getArguments().getInt(Param_Current_Page, currentPageIndex);
            maxPageCount = getArguments().getInt(Param_Max_Page, maxPageCount);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_question_item, container, false);
        initView(view);
        return view;
    }

    public void setListener(OnQuestionFragmentInteractionListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置 view 中的元素
     */
    private void initView(View view) {
        if (backgroundResourceID != 0) {
            view.findViewById(R.id.question_container).setBackgroundResource(backgroundResourceID);
        }

        TextView progressDescription = (TextView) view.findViewById(R.id.question_progress_description);
        // The template is filled with the page number and then the total, for example 2 and 5 for
        // the second of five questions.
        progressDescription.setText(String.format(getText(R.string.question_progress_description_template).toString(),
                currentPageIndex,
                maxPageCount));

        TextView questionTitle = (TextView) view.findViewById(R.id.question);
        questionTitle.setText(questionEntity.content);
        // 0 means no colour was given, so the layout's title colour stays.
        if (titleColorResId != 0) {
            questionTitle.setTextColor(getResources().getColor(titleColorResId));
        }
        GridView choicesContainer = (GridView) view.findViewById(R.id.question_choices_container);
        setupChoices(choicesContainer);
    }

    /**
     * 为选择题设置选项
     */
    private void setupChoices(GridView container) {
        container.setSelector(R.drawable.questionnaire_choice_color_selector);

        // Three or fewer choices get a single column; with more, the grid keeps the column count
        // set by its layout.
        if (questionEntity.choices.size() <= 3) {
            container.setNumColumns(1);
        }

        // The adapter reports choices to mListener; if that is null, taps still disable the grid
        // but report nothing.
        ChoiceAdapter adapter = new ChoiceAdapter(questionEntity.choices, mListener);
        container.setAdapter(adapter);
    }

    /**
     * 生成一个指定文本内容的 Choice View
     *
     * @param choiceText 选项的文本内容
     * @param parent 选项所在的父容器
     */
    private View generateChoiceItem(String choiceText, @Nullable ViewGroup parent) {
        View choice = LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_question_choice, parent, false);
        TextView choiceItem = (TextView) choice.findViewById(R.id.question_choice_text);
        choiceItem.setText(choiceText);
        return choice;
    }

    /************************************************************************************************
     * Choice Adapter
     ***********************************************************************************************/

    public class ChoiceAdapter extends BaseAdapter {

        /**
         * Holds the question's own list rather than a copy; listener may be null.
         */
        private List<ChoiceModel> choices           = new ArrayList<>();
        private OnQuestionFragmentInteractionListener listener = null;

        /**
         * Reset to 0 after each completed ripple, so it is 0 whenever onComplete starts.
         */
        private int clickCount                      = 0;

        public ChoiceAdapter(@NonNull List<ChoiceModel> dataSet, @Nullable OnQuestionFragmentInteractionListener listener) {
            this.choices = dataSet;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return choices == null ? 0 : choices.size();
        }

        @Override
        public ChoiceModel getItem(int position) {
            return choices.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids.
            return i;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            // A new view is inflated on each call instead of reusing the recycled one, so the
            // listeners below are bound to this position's own view.
            final View choice = LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_question_choice, parent, false);
            TextView choiceItem = (TextView) choice.findViewById(R.id.question_choice_text);
            choiceItem.setText(getItem(position).value);

            final RippleView rippleView = (RippleView) choice.findViewById(R.id.ripple);

            // Tapping any choice disables every child the grid currently holds, and the ripple
            // callback does not re-enable them.
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int childrenCount = parent.getChildCount();
                    for (int i = 0; i < childrenCount; i++ ) {
                        parent.getChildAt(i).setEnabled(false);
                    }
                }
            });

            rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Because clickCount is 0 on entry, each finished ripple marks the tapped view
                    // selected and reports its key with the question id.
                    if (clickCount == 0) {
                        choice.setSelected(true);
                    }
                    clickCount ++;
                    if (listener != null && clickCount >= 1) {
                        listener.onChoiceSelected(questionEntity.questionId, getItem(position).key);
                    }
                    clickCount = 0;
                }
            });

            return choice;
        }
    }
}
