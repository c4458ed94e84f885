/*
 * Steps through a list of questions one at a time and gathers the chosen answers. The questions
 * come from a parcelable list in the arguments or, failing that, from a GET to the url argument
 * whose problems object is parsed into QuestionModels. Each question is shown by a
 * QuestionFragment placed in this fragment's layout container. Its selection callback records the
 * answer, moves currentIndex forward, and then either shows the next question or hands the full
 * answer map to the completion listener. The backgrounds and title colour arguments style each
 * question page.
 */
package com.valrobex.dodo.career_test;

import cz.msebera.android.httpclient.Header;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.career_test.question.QuestionFragment;
import com.valrobex.dodo.career_test.question.QuestionModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizFragment extends Fragment {
    /**
     * Keyed by question id, so a question answered twice keeps only its latest answer id.
     */
    private HashMap<String, String> answers = new HashMap<>();
    private ArrayList<QuestionModel> questionList = new ArrayList<>();
    private int[] backgrounds = null;
    /**
     * Index of the question on screen. It equals questionList.size() once the last answer is in.
     */
    private int currentIndex = 0;
    private OnCompleteListener listener = null;
    /**
     * The index moves on before the check. With three questions, answering question 0 makes the
     * index 1 and shows question 1; after the third answer the index is 3, which is not below 3,
     * so the map goes to the listener instead.
     */
    private QuestionFragment.OnQuestionFragmentInteractionListener answerListener = new QuestionFragment.OnQuestionFragmentInteractionListener() {
        @Override
        public void onChoiceSelected(String questionId, String answerId) {
            currentIndex++;
            answers.put(questionId, answerId);
            if (currentIndex < questionList.size()) {
                showQuestion(currentIndex);
            } else {
                if (listener != null) {
                    listener.onComplete(answers);
                }
            }
        }
    };

    public QuizFragment() {

    }

    /**
     * The listener is stored on the instance rather than in the arguments bundle. Backgrounds are
     * put in only when non-null, so onCreateView can tell by whether the key is present.
     */
    public static QuizFragment newInstance(String url, @Nullable int[] backgrounds, int titleColorResId, OnCompleteListener onCompleteListener) {
        QuizFragment fragment = new QuizFragment();
        Bundle arg = new Bundle();
        arg.putString("url", url);
        arg.putInt("param_title_color_res_id", titleColorResId);
        if (backgrounds != null) {
            arg.putIntArray("backgrounds", backgrounds);
        }
        fragment.setArguments(arg);
        fragment.listener = onCompleteListener;
        return fragment;
    }

    /**
     * index must lie within questionList, or get throws.
     */
    void showQuestion(int index) {
        QuestionModel question = questionList.get(index);
        int background = 0;
        // Backgrounds are taken by position and the last one repeats past the end. With two
        // images, questions 1 and 2 get their own and question 3 onward reuses the second; with
        // none, 0 is passed.
        if (backgrounds != null) {
            if (index < backgrounds.length) {
                background = backgrounds[index];
            } else {
                background = backgrounds[backgrounds.length - 1];
            }
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        int titleColorResId = 0;
        if (getArguments().containsKey("param_title_color_res_id")) {
            titleColorResId = getArguments().getInt("param_title_color_res_id");
        }
        // The page gets a one-based number and the total, so index 0 of 5 shows as 1 of 5.
        transaction.replace(R.id.quesitonnaire_fragment_questions_container,
                QuestionFragment.newInstance(question, background, titleColorResId, index + 1, questionList.size(), answerListener));
        // commitAllowingStateLoss lets the swap go through even when it runs from a network
        // callback after the host's state was saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_career_test, container, false);
        if (getArguments() != null && getArguments().containsKey("backgrounds")) {
            backgrounds = getArguments().getIntArray("backgrounds");
        }
        if (getArguments() != null && getArguments().containsKey("questions")) {
            // A ready-made list skips the network and shows the first question at once.
            questionList = getArguments().getParcelableArrayList("questions");
            showQuestion(0);
        } else {
            String url = (getArguments() != null && getArguments().containsKey("url")) ?
                    getArguments().getString("url") : "http://api.jobapp.example/quiz?type=%s";
            HashMap map = new HashMap();
            // The callback fills this captured list. It is the same object as questionList, so
            // showQuestion sees the new entries.
            final ArrayList<QuestionModel> list = questionList;
            ApiClient.get(url, map, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // the screen may have been left before the quiz arrived
                    if (getActivity() == null) {
                        return;
                    }
                    new StringBuilder().append("load quiz done : ").append(response.toString());
                    try {
                        JSONObject problemsObject = response.getJSONObject("problems");
                        Iterator<String> iterator = problemsObject.keys();
                        while (iterator.hasNext()) {
                            String questionId = iterator.next();
                            JSONObject questionObject = problemsObject.getJSONObject(questionId);
                            // Each key of problems becomes the question id of the model built from
                            // its value.
                            list.add(QuestionModel.fromJson(questionId, questionObject));
                        }
                    } catch (JSONException e) {
                        // A parse error stops at the failing entry. Questions parsed before it are
                        // kept and still shown.
                        e.printStackTrace();
                    }
                    // With nothing parsed, the fragment stays blank rather than calling
                    // showQuestion on an empty list.
                    if (!list.isEmpty()) {
                        showQuestion(0);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                    super.onFailure(statusCode, headers, errorResponse, throwable);
                }
            });
        }
        return view;
    }

    /**
     * Receives the question-id to answer-id map once every question has an answer.
     */
    public interface OnCompleteListener {
        void onComplete(@NonNull HashMap<String, String> map);
    }
}
