/*
 * Runs one career quiz. onCreate reads the quiz type from the launching intent, picks a background
 * and title colour, and hosts a QuizFragment that loads the questions for that type. When the
 * fragment reports every answer through onComplete, the activity adds the type and the current
 * user id, posts them, and swaps in a result fragment whose form depends on the type. The quizType
 * field is set in onCreate and read again inside the network callback, so onCreate must run first.
 * A JSON error in the result, or a failed post, closes the activity.
 */
package com.valrobex.dodo.career_test;

import cz.msebera.android.httpclient.Header;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.career_test.question.QuestionModel;
import com.valrobex.dodo.career_test.result.CareerTestResultFragment;
import com.valrobex.dodo.career_test.result.CareerTestResultAncientFragment;
import com.valrobex.dodo.career_test.result.model.ResultModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CareerTestActivity extends BaseActivity implements QuizFragment.OnCompleteListener {
    private ArrayList<QuestionModel> questions = new ArrayList<>();
    private QuizType quizType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career_test);
        // A missing extra gives -1, which fromCode maps to MBTI, so quizType is never null after
        // this line and both switches below always hit a case.
        quizType = QuizType.fromCode(getIntent().getIntExtra("quiz_type", -1));
        setSupportActionBar((Toolbar) findViewById(R.id.questionnaire_toolbar));
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int[] backgrounds = null;
        int titleColor = 0;
        // FIRST gets a white title over one background and MBTI a black title over another. A
        // single-entry array means every question reuses that image, since QuizFragment repeats
        // the last entry once it runs past the end.
        switch (quizType) {
            case FIRST:
                backgrounds = new int[]{
                        R.drawable.questionnaire_background
                };
                titleColor = R.color.white;

                break;

            case MBTI:
                backgrounds = new int[]{
                        R.drawable.happy_child_bg
                };
                titleColor = R.color.black;
                break;
        }

        // The quiz URL carries the type name in upper case, so MBTI gives type=MBTI. This activity
        // is handed in as the completion listener.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.activity_questionnaire_container, QuizFragment.newInstance(
                        String.format("http://api.jobapp.example/quiz?type=%s", quizType.toString().toUpperCase()),
                        backgrounds, titleColor, this
                ), QuizFragment.class.getName()
        ).commit();


    }


    @Override
    public void onComplete(@NonNull HashMap<String, String> map) {
        // map is the question-id to answer-id table built by QuizFragment. These two keys are
        // added to that same map before posting, so a question whose id is "type" or "user_id"
        // would be overwritten.
        map.put("type", quizType.toString().toUpperCase());
        map.put("user_id", CurrentUser.getInstance().getUserId());
        ApiClient.post("http://api.jobapp.example/quiz", map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A FIRST result arrives as a URL, which the older result fragment shows. An
                    // MBTI result arrives as a title plus a data object whose person, feature and
                    // position strings fill a ResultModel.
                    switch (quizType) {
                        case FIRST:
                            String url = response.getString("url");
                            getSupportFragmentManager().beginTransaction().replace(
                                    R.id.activity_questionnaire_container, CareerTestResultAncientFragment.newInstance(
                                            url, new CareerTestResultAncientFragment.OnActionButtonClickListener() {
                                                @Override
                                                public void onActionButtonClick() {
                                                }
                                            }
                                    )
                            ).commit();
                            break;

                        case MBTI:
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            ResultModel resultModel = new ResultModel();
                            resultModel.title = response.getString("string");
                            JSONObject dataObject = response.getJSONObject("data");
                            resultModel.representatives = dataObject.getString("person");
                            resultModel.personality = dataObject.getString("feature");
                            resultModel.suitablePositions = dataObject.getString("position");
                            transaction.replace(
                                    R.id.activity_questionnaire_container,
                                    CareerTestResultFragment.newInstance(resultModel)
                            ).commit();
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    // Any missing key drops the whole result and closes the screen, so a partly
                    // filled model is never shown.
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                new StringBuilder().append("获取结果失败:").append(errorResponse);
                // A failed post ends the quiz screen without showing any result.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each type carries the integer code that travels as the quiz_type intent extra.
     */
    public enum QuizType {
        FIRST(0),
        MBTI(1);
        int code;

        QuizType(int code) {
            this.code = code;
        }

        /**
         * Maps 0 to FIRST, and every other code, including 1 and the -1 default, to MBTI.
         */
        public static QuizType fromCode(int code) {
            switch (code) {
                case 0:
                    return FIRST;
                case 1:
                    return MBTI;
                default:
                    return MBTI;
            }
        }
    }
}
