/*
 * Runs a career quiz one question at a time, taking the questions either from the arguments bundle
 * or from JSON fetched from a URL, and shows each one as a QuestionFragment in its container. The
 * inner listener receives each choice, records it in the answers map keyed by question id, and
 * advances currentQuestionIndex. It then either shows the next question or hands the full map to
 * the completion listener. Background ids are picked by question index, and the title colour is
 * read from the arguments on every page. On the network path the first question appears only after
 * a successful response yields at least one question.
 */
package com.valrobex.dodo.career_test;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.career_test.question.QuestionFragment;
import com.valrobex.dodo.career_test.question.QuestionModel;
import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CareerTestFragment extends Fragment {


    private static final String TAG = "QuestionnaireFragment";

    /**
     * Argument keys used by the factory methods below; the title colour key has the same string
     * value as the one QuestionFragment uses.
     */
    public static final String Param_Title_Color_Res_Id = "param_title_color_res_id";
    public static final String ParamQuestions           = "questions";
    public static final String ParamBackgrounds         = "backgrounds";
    public static final String ParamURL                 = "url";

    public interface OnQuestionnaireCompletedListener {
        void onQuestionnaireCompleted(@NonNull HashMap<String, String> answers);
    }

    /**
     * Answers map question id to chosen choice id, so answering the same question again overwrites
     * its entry. questions is replaced by the bundled list when one is given, and otherwise filled
     * in place by loadDataAsync.
     */
    private HashMap<String, String> answers     = new HashMap<>();
    private ArrayList<QuestionModel> questions  = new ArrayList<>();
    /**
     * Background resource ids per question; null means questions keep their layout background.
     */
    private int[]                    backgrounds             = null;
    private int currentQuestionIndex                         = 0;
    private OnQuestionnaireCompletedListener onQuestionnaireCompletedListener = null;

    /**
     * Builds the fragment from questions already in hand, so no network request is made; no title
     * colour is stored, so every question gets colour 0.
     */
    public static CareerTestFragment newInstance(ArrayList<QuestionModel> questions, int[] backgrounds, OnQuestionnaireCompletedListener listener) {
        CareerTestFragment fragment = new CareerTestFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ParamQuestions, questions);
        args.putIntArray(ParamBackgrounds, backgrounds);
        fragment.setArguments(args);
        fragment.setOnQuestionnaireCompletedListener(listener);
        return fragment;
    }

    /**
     * 创建一个职业测试，使用一个职业测试 URL 进行构造，此 URL 需要返回 JSON 形式的职业测试对象
     *
     * @param questionnaireURL  职业测试的 url
     * @param backgrounds       各个问题的背景图片的 Resource Id 数组
     */
    public static CareerTestFragment newInstance(String questionnaireURL, @Nullable int[] backgrounds, OnQuestionnaireCompletedListener listener) {
        // Passes 0 as the title colour, which QuestionFragment treats as leaving the title colour
        // unchanged.
        return newInstance(questionnaireURL, backgrounds, 0, listener);
    }

    public static CareerTestFragment newInstance(String questionnaireURL, @Nullable int[] backgrounds, int titleColorResId, OnQuestionnaireCompletedListener listener) {
        CareerTestFragment fragment = new CareerTestFragment();

        Bundle args = new Bundle();
        args.putString(ParamURL, questionnaireURL);
        args.putInt(Param_Title_Color_Res_Id, titleColorResId);
        // A null array leaves the key absent, which initViews reads as no backgrounds.
        if (backgrounds != null) {
            args.putIntArray(ParamBackgrounds, backgrounds);
        }
        fragment.setArguments(args);
        fragment.setOnQuestionnaireCompletedListener(listener);
        return fragment;
    }

    private void showQuestionAt(int questionIndex) {
        QuestionModel model            = questions.get(questionIndex);

        // Indexes past the end of the array reuse the last entry: with 3 ids and 5 questions,
        // indexes 3 and 4 both get backgrounds[2]. An id of 0 means no background.
        int backgroundId = 0;
        if (backgrounds != null) {
            if (questionIndex < backgrounds.length) {
                backgroundId = backgrounds[questionIndex];
            } else {
                backgroundId = backgrounds[backgrounds.length - 1];
            }
        }

        showQuestion(model, backgroundId, questionIndex);
    }

    private void showQuestion(QuestionModel questionModel, int questionBackgroundResourceID, int questionIndex) {
        // replace keeps only one question fragment in the container at a time.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The page number is 1-based, so index 0 shows as page 1. The shared listener is passed so
        // that every question reports back to this fragment.
        QuestionFragment newFragment = QuestionFragment.newInstance(
                questionModel,
                questionBackgroundResourceID,
                ( getArguments().containsKey(Param_Title_Color_Res_Id) ? getArguments().getInt(Param_Title_Color_Res_Id) : 0),
                questionIndex + 1,
                questions.size(),
                listener
        );
        transaction.replace(R.id.quesitonnaire_fragment_questions_container, newFragment);
        transaction.commit();
    }

    private QuestionFragment.OnQuestionFragmentInteractionListener listener = new QuestionFragment.OnQuestionFragmentInteractionListener() {
        @Override
        public void onChoiceSelected(String questionId, String choiceId) {
            // The index is advanced before the check: with 5 questions the fifth answer makes it
            // 5, which equals the size and triggers completion instead of another page.
            currentQuestionIndex ++;
            answers.put(questionId, choiceId);
            if (currentQuestionIndex < questions.size()) {
                showQuestionAt(currentQuestionIndex);
            } else {
                Log.e(TAG, "已经是最后一页");

                // The whole answers map is handed over, and nothing further is shown after the
                // last question.
                if (onQuestionnaireCompletedListener != null) {
                    onQuestionnaireCompletedListener.onQuestionnaireCompleted(answers);
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_career_test, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {

        // Backgrounds are read before any question is shown so that showQuestionAt can use them.
        if (getArguments() != null) {
            if (getArguments().containsKey(ParamBackgrounds)) {
                backgrounds = getArguments().getIntArray(ParamBackgrounds);
            }
        }

        // A bundled list takes priority over any URL and is shown at once.
        if (getArguments() != null && getArguments().containsKey(ParamQuestions)) {
            questions = getArguments().getParcelableArrayList(ParamQuestions);
            showQuestionAt(0);
        } else {
            // Used only when no URL argument is present.
            String url = "http://api.careers.example/quiz?type=%s";
            if (getArguments() != null) {
                if (getArguments().containsKey(ParamURL)) {
                    url = getArguments().getString(ParamURL);
                }
            }
            // questions is passed as the list to fill, so the parsed models land in the field that
            // showQuestionAt reads.
            loadDataAsync(url, questions);
        }
    }

    /**
     * 加载测试数据，更新到 dataSet 数据集中
     */
    private void loadDataAsync(String url, @NonNull final List<QuestionModel> dataSet) {
        // The request is asynchronous; the callbacks fill the list and show the first question
        // once the response arrives.
        ApiClient.get(url, new HashMap(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e(TAG, "load quiz done : " + response.toString());

                try {
                    // Each key of the problems object is a question id whose value is that
                    // question's JSON, and questions follow the keys' iteration order.
                    JSONObject problems = response.getJSONObject("problems");
                    Iterator<String> keys = problems.keys();
                    while (keys.hasNext()) {

                        String questionID = keys.next();
                        JSONObject problem = problems.getJSONObject(questionID);
                        dataSet.add(QuestionModel.fromJson(questionID, problem));

                    }
                } catch (JSONException e) {
                    // A parse error stops the loop but keeps the questions already added, and
                    // those are still shown below.
                    e.printStackTrace();
                }

                // If nothing was parsed, no question fragment is added.
                if (!dataSet.isEmpty()) {
                    showQuestionAt(0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // On failure the error is only logged and the container stays empty.
                Log.e(TAG, "QUIZ LOADING FAILED : " + responseString);
            }
        });
    }

    public void setOnQuestionnaireCompletedListener(OnQuestionnaireCompletedListener onQuestionnaireCompletedListener) {
        this.onQuestionnaireCompletedListener = onQuestionnaireCompletedListener;
    }
}
