package com.valrobex.dodo.activities.position;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.model.enumtype.PositionQuestionModel;
import com.valrobex.dodo.util.StringUtils;

import java.util.ArrayList;

/**
 * Lets an applicant answer the questions a position asks (QUESTION_LIST). Every question needs an
 * answer; the answers are returned, in question order, as ANSWER_LIST.
 */
public class AnswerQuestionActivity extends BaseActivity2 {
    public static final String QUESTION_LIST = "param_question_list";
    public static final String ANSWER_LIST = "result_answer_list";

    private ArrayList<PositionQuestionModel> questions;
    private final ArrayList<EditText> answerEdits = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_question);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        questions = (ArrayList<PositionQuestionModel>) getIntent().getSerializableExtra(QUESTION_LIST);
        if (questions == null) {
            questions = new ArrayList<>();
        }
        LinearLayout container = (LinearLayout) findViewById(R.id.answer_question_container);
        for (PositionQuestionModel question : questions) {
            TextView questionView = new TextView(this);
            questionView.setText(question.question);
            container.addView(questionView);
            EditText answerEdit = new EditText(this);
            if (question.answer != null) {
                answerEdit.setText(question.answer);
            }
            container.addView(answerEdit);
            answerEdits.add(answerEdit);
        }
        ((Button) findViewById(R.id.answer_question_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> answers = new ArrayList<>();
                for (EditText answerEdit : answerEdits) {
                    String answer = answerEdit.getText().toString().trim();
                    if (StringUtils.isBlank(answer)) {
                        Toast.makeText(AnswerQuestionActivity.this, R.string.answer_question_incomplete, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    answers.add(answer);
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(ANSWER_LIST, answers));
                finish();
            }
        });
    }
}
