/*
 * Edits one skill entry of a résumé, either adding a new one or changing an existing one passed in
 * the intent extras. The name comes from an input dialog and the month from a date picker, and
 * both are kept in skillName and skillTime. The description is typed into skillEdit, with a
 * counter and a limit of 500 characters. Save checks all three, then posts either an add or an
 * update request; on success it shows a toast, sets RESULT_OK and closes. A delete dialog, built
 * once and opened from the options menu, posts a remove request for the existing entry.
 */
package com.valrobex.dodo.activities.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.resume.Skill;
import com.valrobex.dodo.util.DateFormatter;
import com.valrobex.dodo.util.TextCountWatcher;
import com.valrobex.dodo.views.widgets.DateTimePicker;
import com.valrobex.dodo.views.widgets.SelectableBeginEndTwoTextView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import java.util.Date;

@Deprecated
public class SkillDetailActivity extends BaseActivity2 {
    /**
     * These view fields are null until ButterKnife.bind(this) runs in onCreate, which fills them
     * through SkillDetailActivity$$ViewBinder.
     */
    @Bind(R.id.skill_name_item)
    SelectableBeginEndTwoTextView skillNameItem;
    @Bind(R.id.skill_time_item)
    SelectableBeginEndTwoTextView skillTimeItem;
    @Bind(R.id.skill_edit)
    EditText skillEdit;
    @Bind(R.id.skill_edit_check_number)
    TextView skillEditCheckNumber;
    @Bind(R.id.skill_save_rec_button)
    com.rey.material.widget.Button skillSaveRecButton;
    /**
     * This is set only in Alter mode and stays null in Add mode. The update request and the delete
     * request both read skill.id, so they need an Alter launch.
     */
    Skill skill = null;
    /**
     * Read from the required "editType" extra. If that extra is missing, editType is null and the
     * equals check in onCreate throws.
     */
    UserResumeActivity.ResumeEditType editType;
    private MaterialDialog deleteDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_detail);
        // Must run before any of the bound view fields below are used.
        ButterKnife.bind(this);

        Bundle editBundle = this.getIntent().getExtras();
        editType = (UserResumeActivity.ResumeEditType) editBundle.get("editType");
        if (editType.equals(UserResumeActivity.ResumeEditType.Alter)) {
            skill = (Skill) editBundle.get("skill");
        }

        skillEdit.clearFocus();

        // 刻画遮罩层字数的显示
        if (skill != null) {
            // The counter's own text is used as a format string and filled with two integers: the
            // current description length and the limit of 500. For example, a stored description
            // of 120 characters gives 120 and 500.
            skillEditCheckNumber.setText(String.format(
                    skillEditCheckNumber.getText().toString(),
                    skill.content.length(), 500));
        } else {
            skillEditCheckNumber.setText(String
                    .format(skillEditCheckNumber.getText().toString(), 0, 500));
        }

        // 保存按钮监听器
        skillSaveRecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so at most one toast
                // shows: empty name, then empty month, then empty description, then a description
                // over 500 characters. For example, a 501-character description passes the first
                // three checks and fails the last one.
                boolean pass = true;
                if (skillName.equals("")) {
                    Toast.makeText(SkillDetailActivity.this,
                            R.string.skill_name_empty, Toast.LENGTH_LONG)
                            .show();
                    pass = false;
                } else if (skillTime.equals("")) {
                    Toast.makeText(SkillDetailActivity.this,
                            R.string.skill_time_empty, Toast.LENGTH_LONG).show();
                    pass = false;
                } else if (skillEdit.getText().toString().equals("")) {
                    Toast.makeText(SkillDetailActivity.this, R.string.skill_description_empty,
                            Toast.LENGTH_LONG).show();
                    pass = false;
                } else if (skillEdit.getText().toString().length() > 500) {
                    Toast.makeText(SkillDetailActivity.this, R.string.skill_description_over,
                            Toast.LENGTH_LONG).show();
                    pass = false;
                }

                if (pass) {
                    if (editType == UserResumeActivity.ResumeEditType.Add) {
                        // 提交至服务器
                        RequestParams updateRequest = new RequestParams();
                        updateRequest.put("user_id", CurrentUser.getInstance().getUserId());
                        // Only the name is trimmed in an add; the description is sent as typed.
                        updateRequest.put("cert", skillName.trim());
                        // skillTime holds year-month text, either from
                        // DateFormatter.formatYearMonth or from the stored skill.date. "-1" is
                        // appended so the request carries a day part as well.
                        updateRequest.put("date", skillTime + "-1");
                        updateRequest.put("content", skillEdit.getText()
                                .toString());
                        ApiClient.post("https://api.jobs.example/user/skill/add",
                                updateRequest, new JsonHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode,
                                                        Header[] headers, JSONObject response) {
                                        // If response is null, the toString call throws. The
                                        // exception is caught and printed, and the code after the
                                        // try still sets RESULT_OK and closes the screen.
                                        super.onSuccess(statusCode, headers, response);
                                        try {
                                            response.toString();
                                            Toast.makeText(getApplicationContext(), R.string.add_success, Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int statusCode,
                                                        Header[] headers, String errorResponse,
                                                        Throwable throwable) {
                                        super.onFailure(statusCode, headers,
                                                errorResponse, throwable);
                                        // The failure handler neither sets a result nor closes the
                                        // screen, so the user stays on the form and can save
                                        // again.
                                        errorResponse = SkillDetailActivity.this
                                                .getResources().getString(
                                                        R.string.add_skill_failed)
                                                + errorResponse;
                                        Toast.makeText(getApplicationContext(), errorResponse,
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorJson) {
                                        onFailure(statusCode, headers, errorJson == null ? "" : errorJson.toString(), throwable);
                                    }

                                });
                    } else {
                        // 向服务器提交更新数据
                        RequestParams updateRequest = new RequestParams();
                        // skill is non-null here only because this branch runs when editType is
                        // not Add, that is, after an Alter launch.
                        updateRequest.put("id", skill.id);
                        updateRequest.put("user_id", CurrentUser.getInstance().getUserId());
                        // The name is read from the row's end text instead of skillName. The name
                        // dialog callback and the Alter prefill always set both together, so the
                        // two values match.
                        updateRequest.put("cert", skillNameItem.getEndText().trim());
                        updateRequest.put("date", skillTime + "-1");
                        updateRequest.put(
                                "content",
                                skillEdit.getText().toString().trim());
                        ApiClient.post("https://api.jobs.example/user/skill/update",
                                updateRequest, new JsonHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode,
                                                        Header[] headers, JSONObject response) {
                                        super.onSuccess(statusCode, headers, response);
                                        try {
                                            response.toString();
                                            Toast.makeText(getApplicationContext(),
                                                    R.string.change_success, Toast.LENGTH_SHORT)
                                                    .show();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int statusCode,
                                                        Header[] headers, String errorResponse,
                                                        Throwable throwable) {
                                        super.onFailure(statusCode, headers,
                                                errorResponse, throwable);
                                        errorResponse = SkillDetailActivity.this
                                                .getResources().getString(
                                                        R.string.update_skill_failed)
                                                + errorResponse;
                                        Toast.makeText(getApplicationContext(), errorResponse,
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorJson) {
                                        onFailure(statusCode, headers, errorJson == null ? "" : errorJson.toString(), throwable);
                                    }

                                });
                    }
                }
            }
        });

        // Prefilling skillName and skillTime lets validation pass in Alter mode without picking
        // them again. This runs before the TextCountWatcher is attached, and the counter was
        // already formatted earlier with skill.content's length.
        if (editType == UserResumeActivity.ResumeEditType.Alter) {
            skillNameItem.setEndText(skill.name);
            skillName = skill.name;
            skillTimeItem.setEndText(skill.date);
            skillTime = skill.date;
            skillEdit.setText(skill.content);
        }

        skillNameItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens with the current skillName already filled in. Its input
                // callback is empty: the name is read only in the button callback, then trimmed
                // and written to both skillName and the row's end text.
                new MaterialDialog.Builder(SkillDetailActivity.this)
                        .title(R.string.skill_name_title)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input(getString(R.string.skill_name_hint), skillName,
                                new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog,
                                                        CharSequence input) {
                                    }
                                })
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                skillName = dialog.getInputEditText().getText()
                                        .toString().trim();
                                skillNameItem.setEndText(skillName);
                            }
                        }).show();
            }
        });
        skillTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen date is turned into year-month text with
                // DateFormatter.formatYearMonth, stored in skillTime and shown on the row. The day
                // part is added only when a request is sent.
                DateTimePicker.showDatePicker(SkillDetailActivity.this, false, new DateTimePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@Nullable Date date) {
                        assert date != null;
                        skillTime = DateFormatter.formatYearMonth(date);
                        skillTimeItem.setEndText(skillTime);
                    }
                });
            }
        });

        // The watcher is attached after the prefill. From here on it keeps the counter in step
        // with edits to the description.
        skillEdit
                .addTextChangedListener(new TextCountWatcher(skillEditCheckNumber));

        // 刻画删除按钮
        deleteDialog = new MaterialDialog.Builder(this).title("确定要删除吗？").positiveText("确定")
                .negativeText("取消").callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        RequestParams deleteRequest = new RequestParams();
                        deleteRequest.put("user_id", CurrentUser.getInstance().getUserId());
                        // Needs a non-null skill, which exists only after an Alter launch. In Add
                        // mode the first menu item is hidden by onCreateOptionsMenu.
                        deleteRequest.put("id", skill.id);
                        ApiClient.post("https://api.jobs.example/user/skill/remove", deleteRequest,
                                        new JsonHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode,
                                                                Header[] headers,
                                                                JSONObject response) {
                                                super.onSuccess(statusCode, headers, response);
                                                try {
                                                    response.toString();
                                                    Toast.makeText(
                                                            getApplicationContext(),
                                                            R.string.delete_success, Toast.LENGTH_SHORT)
                                                            .show();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                setResult(RESULT_OK);
                                                finish();
                                            }

                                            @Override
                                            public void onFailure(int statusCode,
                                                                Header[] headers,
                                                                String errorResponse,
                                                                Throwable throwable) {
                                                super.onFailure(statusCode, headers,
                                                        errorResponse, throwable);
                                                errorResponse = SkillDetailActivity.this.getResources()
                                                                        .getString(
                                                                                R.string.delete_skill_failed
                                                                        )
                                                                        + errorResponse;
                                                Toast.makeText(getApplicationContext(), errorResponse,
                                                        Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorJson) {
                                                onFailure(statusCode, headers, errorJson == null ? "" : errorJson.toString(), throwable);
                                            }

                                        }
                        );
                    }
                }).build();
        // The up arrow is handled in onOptionsItemSelected, where it closes the screen without
        // setting a result.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Both fields start empty, so in Add mode saving fails with a toast until a name and a month
     * have been chosen.
     */
    String skillName = "";
    String skillTime = "";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_resume_detail, menu);
        // In Add mode there is no stored skill, so the first item of the inflated menu is hidden.
        if (editType == UserResumeActivity.ResumeEditType.Add) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the home and delete items as handled. Any other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.resume_delete_button:
                deleteDialog.show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
