/*
 * Lets the user add, edit or delete one higher-education entry of a résumé. onCreate reads the
 * edit mode from the intent extras, fills the form from a passed EducationExperience when
 * altering, and wires each row to a picker. School and major open other activities whose results
 * return through onActivityResult; dates come from DateTimePicker; degree and ranking come from
 * list dialogs. Each picker writes both a row's text and a matching field, and the save button
 * checks those fields before posting to the add or update endpoint. A successful save or delete
 * sends a local broadcast, sets RESULT_OK and finishes the activity.
 */
package com.valrobex.dodo.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.activities.ChooseMajorActivity;
import com.valrobex.dodo.activities.ChooseSchoolActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.EducationModel;
import com.valrobex.dodo.model.enumtype.EducationRanking;
import com.valrobex.dodo.model.resume.EducationExperience;
import com.valrobex.dodo.util.DateFormatter;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.util.UserAuth;
import com.valrobex.dodo.views.widgets.DateTimePicker;
import com.valrobex.dodo.views.widgets.SelectableBeginEndTwoTextView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.Button;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EducationDetailActivity extends BaseActivity2 {

    //高等教育外观所有的控件
    @Bind(R.id.education_school_item)
    SelectableBeginEndTwoTextView educationSchoolItem;

    @Bind(R.id.education_begin_time_item)
    SelectableBeginEndTwoTextView educationBeginTimeItem;

    @Bind(R.id.education_end_time_item)
    SelectableBeginEndTwoTextView educationEndTimeItem;

    @Bind(R.id.education_major_item)
    SelectableBeginEndTwoTextView educationMajorItem;

    @Bind(R.id.education_degree_item)
    SelectableBeginEndTwoTextView educationDegreeItem;

    @Bind(R.id.education_save_rec_button)
    Button educationSaveRecButton;

    /**
     * Highlight lines sent as "description" after EducationExperience.joinHighlights. In Alter
     * mode this is the experience's own highlights list, not a copy; in Add mode it starts as a
     * new empty list.
     */
    List<String> descriptions;

    @Bind(R.id.education_ranking_item)
    SelectableBeginEndTwoTextView educationRankingItem;

    /**
     * Chosen ranking; null until picked (or when the edited record has none), and a null value
     * blocks saving.
     */
    EducationRanking ranking;

    /**
     * Add or Alter, read from the "editType" extra; it chooses the save endpoint, whether the form
     * is prefilled and whether delete does anything.
     */
    public UserResumeActivity.ResumeEditType editType;

    /**
     * Only set in Alter mode; its recordId is sent as "edu_id" on update and remove.
     */
    EducationExperience educationExperience = null;

    /**
     * Broadcast sent after a successful save or delete; assigned near the end of onCreate, before
     * any network callback can run.
     */
    Intent resultIntent = null;

    //一些变量
    String schoolName = "";
    /**
     * Each of these fields holds what the matching row shows; the save check reads these fields,
     * not the rows.
     */
    String majorName = "";
    EducationModel degree = null;
    /**
     * beginTime is "" while unset; endTime is either a formatted year-month, "" while unset, or
     * "至今" for an ongoing course.
     */
    String beginTime = "";
    String endTime = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1.布局初始化
        setContentView(R.layout.personal_resume_edu_detail);
        ButterKnife.bind(this);

        //2.获取额外数据，初始化内容
        Bundle bundle = getIntent().getExtras();
        // The extra may be absent, which leaves editType null; then no save branch runs and the
        // form stays empty.
        editType = (UserResumeActivity.ResumeEditType) bundle.get("editType");

        // The experience is read only in Alter mode, and every later use of educationExperience is
        // also inside an Alter branch.
        if (editType != null && editType.equals(UserResumeActivity.ResumeEditType.Alter)) {
            educationExperience = (EducationExperience) bundle.get("educationExperience");
        }

        //如果点击保存按钮，创建一个网络请求添加或者更新
        educationSaveRecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验输入
                boolean validation = true;
                // The checks form one else-if chain, so only the first failure is reported; with
                // no school and no major, only the school toast appears.
                if (StringUtils.isNullOrEmpty(schoolName)) {
                    //弹出框提示输入高校信息
                    Toast toast = Toast.makeText(EducationDetailActivity.this, getResources().getString(R.string.education_incomplete_school_name), Toast.LENGTH_LONG);
                    toast.show();
                    validation = false;
                } else if (StringUtils.isNullOrEmpty(majorName)) {
                    Toast toast = Toast.makeText(EducationDetailActivity.this, getResources().getString(R.string.education_incomplete_major_name), Toast.LENGTH_LONG);
                    toast.show();
                    validation = false;
                } else if (majorName.length() > 20) {
                    Toast toast = Toast.makeText(EducationDetailActivity.this, getResources().getString(R.string.education_too_long_major_name), Toast.LENGTH_LONG);
                    toast.show();
                    validation = false;
                } else if (degree == null) {
                    Toast toast = Toast.makeText(EducationDetailActivity.this, getResources().getString(R.string.education_incomplete_degree_name), Toast.LENGTH_LONG);
                    toast.show();
                    validation = false;
                } else if (StringUtils.isNullOrEmpty(beginTime)) {
                    Toast toast = Toast.makeText(EducationDetailActivity.this, getResources().getString(R.string.education_incomplete_enrollment_time), Toast.LENGTH_LONG);
                    toast.show();
                    validation = false;
                } else if (StringUtils.isNullOrEmpty(endTime) && (!educationEndTimeItem.getEndText().equals("至今"))) {
                    Toast toast = Toast.makeText(EducationDetailActivity.this, getResources().getString(R.string.education_incomplete_graduate_time), Toast.LENGTH_LONG);
                    toast.show();
                    validation = false;
                } else if (!UserAuth.isDateNotAfter(beginTime, endTime)) {
                    Toast toast = Toast.makeText(EducationDetailActivity.this, getResources().getString(R.string.education_invalid_time_range), Toast.LENGTH_LONG);
                    toast.show();
                    validation = false;
                } else if (ranking == null) {
                    Toast toast = Toast.makeText(EducationDetailActivity.this, getResources().getString(R.string.education_invalid_ranking), Toast.LENGTH_LONG);
                    toast.show();
                    validation = false;
                }
                if (validation) {
                    //检查完毕，开始访问网络
                    if (editType == UserResumeActivity.ResumeEditType.Add) {
                        //保存简历
                        CurrentUser.getInstance();
                        //发送网络请求
                        RequestParams params = new RequestParams();
                        params.put("id", CurrentUser.getUserId());
                        // School and major are trimmed here, but the earlier emptiness check was
                        // on the untrimmed text.
                        params.put("school", schoolName.trim());
                        params.put("major", majorName.trim());
                        params.put("degree_id", degree.id);
                        params.put("grade", ranking.id);

                        params.put("description", EducationExperience.joinHighlights(descriptions));

                        // beginTime holds the text from DateFormatter.formatYearMonth, and "-1" is
                        // appended to it; an ongoing end date ("至今") sends no "graduation" at all.
                        if (!beginTime.equals("")) {
                            params.put("admission", beginTime + "-1");
                        }
                        if (!endTime.equals("至今")) {
                            params.put("graduation", endTime + "-1");
                        }

                        // A non-zero "status" in the response body shows the failure text and
                        // keeps the screen open; otherwise the add toast is shown, then broadcast
                        // and close.
                        ApiClient.post("https://api.resume-service.example/v2/user/education/add", params, new JsonHttpResponseHandler() {

                            @Override
                            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                                super.onSuccess(i, headers, jsonObject);
                                try {
                                    jsonObject.toString();
                                    if (jsonObject.getInt("status") != 0) {
                                        Toast.makeText(getApplicationContext(), R.string.add_education_failed, Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    Toast.makeText(getApplicationContext(), R.string.add_success, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The broadcast goes before finish so it is delivered while this
                                // activity still exists; setResult must also precede finish to
                                // reach the caller.
                                LocalBroadcastManager.getInstance(EducationDetailActivity.this).sendBroadcast(resultIntent);
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                super.onFailure(i, headers, s, throwable);
                                Toast.makeText(getApplicationContext(), new StringBuilder().append(getResources().getString(R.string.add_education_failed)).append(s).toString(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                            }
                        });
                    } else if (editType == UserResumeActivity.ResumeEditType.Alter) {

                        RequestParams params = new RequestParams();
                        // Update identifies the record by user id and the original recordId, so an
                        // edit always changes the record it was opened from.
                        params.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
                        params.put("edu_id", educationExperience.recordId);
                        // Uses the rows' text; it matches schoolName and majorName because every
                        // place that sets one also sets the other.
                        params.put("school", educationSchoolItem.getEndText().trim());
                        params.put("major", educationMajorItem.getEndText().trim());
                        params.put("degree_id", degree.id);
                        params.put("description", EducationExperience.joinHighlights(descriptions));
                        //入学和毕业时间
                        if (!beginTime.equals("")) {
                            params.put("admission", beginTime + "-1");
                        }
                        if (!endTime.equals("至今")) {
                            params.put("graduation", endTime + "-1");
                        }
                        params.put("grade", ranking.id);


                        // Same flow as add: a non-zero "status" shows the failure text, otherwise
                        // broadcast, RESULT_OK and finish.
                        ApiClient.post("https://api.resume-service.example/v2/user/education/update", params, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                                super.onSuccess(i, headers, jsonObject);
                                try {
                                    jsonObject.toString();
                                    if (jsonObject.getInt("status") != 0) {
                                        Toast.makeText(getApplicationContext(), R.string.update_education_failed, Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    Toast.makeText(getApplicationContext(), R.string.change_success, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                LocalBroadcastManager.getInstance(EducationDetailActivity.this).sendBroadcast(resultIntent);
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                super.onFailure(i, headers, s, throwable);
                                Toast.makeText(getApplicationContext(), new StringBuilder().append(getResources().getString(R.string.update_education_failed)).append(s).toString(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                            }
                        });
                    }
                }
            }
        });
        // Prefill runs after the save listener is registered; that is harmless because the
        // listener only reads the fields when tapped.
        if (editType == UserResumeActivity.ResumeEditType.Alter) {
            //从之前传递过来的数据中获得初始化信息
            educationSchoolItem.setEndText(educationExperience.school);
            schoolName = educationExperience.school;

            // A stored "up_to_now" start is treated as unset, showing the hint instead; a stored
            // "up_to_now" end becomes "至今", the ongoing marker the save check and request code
            // expect.
            beginTime = educationExperience.startTime.equals("up_to_now") ? "" : educationExperience.startTime;
            educationBeginTimeItem.setEndText(beginTime.equals("") ? getResources().getString(R.string.begin_time_hint) : beginTime);
            endTime = educationExperience.endTime.equals("up_to_now") ? "至今" : educationExperience.endTime;
            educationEndTimeItem.setEndText(endTime);
            educationMajorItem.setEndText(educationExperience.major);
            majorName = educationExperience.major;
            degree = educationExperience.degree;
            // Missing degree or ranking shows the hint text, and the field stays null so saving
            // stays blocked until one is picked.
            educationDegreeItem.setEndText(degree == null ? getResources().getString(R.string.education_degree_hint) : degree.name);

            educationRankingItem.setEndText(educationExperience.ranking != null ? educationExperience.ranking.name : getResources().getString(R.string.education_ranking_hint));

            descriptions = educationExperience.highlights;
            ranking = educationExperience.ranking;
        } else {
            descriptions = new ArrayList<>();
            // New entries begin with no ranking, forcing a pick before save.
            ranking = null;
        }


        //按下学校的处理
        educationSchoolItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出选择学校的Activity
                Intent intent = new Intent();
                intent.setClass(EducationDetailActivity.this, ChooseSchoolActivity.class);

                // School and major share request code 2000; onActivityResult tells them apart by
                // the result's extra key.
                startActivityForResult(intent, 2000);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
            }
        });
        //按下入学时间的Dialog
        educationBeginTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePicker.showDatePicker(EducationDetailActivity.this, false, new DateTimePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@Nullable Date date) {
                        assert date != null;
                        // The start picker is shown with false and the end picker with true; only
                        // the end callback handles a null date.
                        beginTime = DateFormatter.formatYearMonth(date);
                        educationBeginTimeItem.setEndText(beginTime);
                    }
                });
            }
        });
        //按下结束时间
        educationEndTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePicker.showDatePicker(EducationDetailActivity.this, true, new DateTimePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@Nullable Date date) {
                        // A null date from the end picker means the course is ongoing, stored and
                        // shown as "至今".
                        if (date != null) {
                            endTime = DateFormatter.formatYearMonth(date);
                        } else {
                            endTime = "至今";
                        }
                        educationEndTimeItem.setEndText(endTime);
                    }
                });
            }
        });

        //按下专业
        educationMajorItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(EducationDetailActivity.this, ChooseMajorActivity.class);
                startActivityForResult(intent, 2000);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
            }
        });

        //按下学位
        educationDegreeItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(EducationDetailActivity.this)
                        .title(R.string.education_degree_title)
                        .items(EducationModel.getNames())
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int selection, CharSequence charSequence) {
                                educationDegreeItem.setEndText(charSequence.toString());
                                // The chosen list position is turned back into an EducationModel
                                // with getByIndex, and the row shows the chosen label.
                                degree = EducationModel.getByIndex(selection);
                            }
                        })
                        .show();
            }
        });

        //按下排名
        educationRankingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(EducationDetailActivity.this)
                        .title(R.string.education_ranking_title)
                        .items(EducationRanking.getLabels())
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int selection, CharSequence charSequence) {
                                educationRankingItem.setEndText(charSequence.toString());
                                // Same pattern as degree: position to EducationRanking, label to
                                // the row.
                                ranking = EducationRanking.fromIndex(selection);
                            }
                        })
                        .show();
            }
        });
        //从本地广播发送
        resultIntent = new Intent();
        // Action string carried by the local broadcast after a save or delete.
        resultIntent.setAction("com.dodo.local_broadcast.current_user_info_updated");

        // Built once here and shown from onOptionsItemSelected; its confirm callback only acts in
        // Alter mode, because an unsaved entry has no recordId to remove.
        deleteConfirmDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.user_center_delete_confirm))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        //如果是修改模式，将其删除
                        if (editType == UserResumeActivity.ResumeEditType.Alter) {
                            RequestParams params = new RequestParams();
                            params.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
                            params.put("edu_id", educationExperience.recordId);

                            ApiClient.post("https://api.resume-service.example/v2/user/education/remove", params, new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                                    super.onSuccess(i, headers, jsonObject);
                                    try {
                                        jsonObject.toString();
                                        // Status 1000 shows the server's own message, 0 shows the
                                        // delete-success text, anything else the failure text; a
                                        // missing key throws and is only printed.
                                        if (jsonObject.getInt("status") == 1000)
                                            Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        else if(jsonObject.getInt("status") == 0)
                                            Toast.makeText(getApplicationContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                                        else
                                            Toast.makeText(getApplicationContext(), R.string.delete_education_failed, Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Broadcast, result and finish happen for every status, so the
                                    // screen closes even when the server reports a failed delete.
                                    LocalBroadcastManager.getInstance(EducationDetailActivity.this).sendBroadcast(resultIntent);

                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                    super.onFailure(i, headers, s, throwable);
                                    Toast.makeText(getApplicationContext(), new StringBuilder().append(getResources().getString(R.string.delete_education_failed)).append(s).toString(), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                                }
                            });


                        }
                    }
                })
                .build();
        // Enables the up arrow, which arrives as android.R.id.home and just finishes.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

    }


    //设置toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_resume_detail, menu);
        // In Add mode there is no stored record, so the first menu item is hidden.
        if (editType == UserResumeActivity.ResumeEditType.Add) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    /**
     * Assigned in onCreate, which runs before any menu item can be chosen.
     */
    private MaterialDialog deleteConfirmDialog = null;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            case R.id.resume_delete_button:
                //点击删除按钮
                //弹出Dialog，询问是否删除
                deleteConfirmDialog.show();
                break;
            case android.R.id.home:
                //结束当前的Activity
                finish();
                break;
            default:
                // Unhandled items go to the superclass, whose result is returned unchanged.
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    //从选择学校或专业中返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or other request codes leave the fields as they were; the school key
        // is checked before the major key "result".
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            //初始化学校信息
            if (data.hasExtra("result_school_value")) {
                schoolName = data.getStringExtra("result_school_value");
                educationSchoolItem.setEndText(this.schoolName);
            } else if (data.hasExtra("result")) {
                majorName = data.getStringExtra("result");
                educationMajorItem.setEndText(this.majorName);
            }
        }
    }
}
