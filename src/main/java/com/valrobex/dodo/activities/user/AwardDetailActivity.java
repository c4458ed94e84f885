/*
 * Lets the user add, edit or delete one award entry of a resume. onCreate reads the edit mode and,
 * when altering, the existing Award from the intent extras, fills the name, time and description,
 * and wires dialogs that set honorName and honorTime. The save button checks those values and
 * posts them to the add or update endpoint depending on editType, while the options menu opens a
 * prebuilt delete dialog that posts to the remove endpoint. A successful request sets RESULT_OK
 * and finishes; a failure only shows a toast and keeps the screen open.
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

import cz.msebera.android.httpclient.Header;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.resume.Award;
import com.valrobex.dodo.util.DateFormatter;
import com.valrobex.dodo.util.TextCountWatcher;
import com.valrobex.dodo.views.widgets.DateTimePicker;
import com.valrobex.dodo.views.widgets.SelectableBeginEndTwoTextView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.Date;

public class AwardDetailActivity extends BaseActivity2 {

    /**
     * Set from the intent extras; Add versus Alter decides whether an award is loaded, which
     * endpoint save posts to, and whether the first menu item shows.
     */
    public UserResumeActivity.ResumeEditType editType;
    @Bind(R.id.honor_name_item)
    SelectableBeginEndTwoTextView honorNameItem;
    @Bind(R.id.honor_time_item)
    SelectableBeginEndTwoTextView honorTimeItem;
    @Bind(R.id.award_edit)
    EditText awardEdit;
    @Bind(R.id.award_save_rec_button)
    com.rey.material.widget.Button awardSaveRecButton;
    @Bind(R.id.award_edit_check_number)
    TextView awardEditCheckNumber;

    /**
     * Only set in Alter mode and stays null in Add mode; the update and delete requests read its
     * id.
     */
    Award award = null;
    private MaterialDialog deleteDialog = null;

    /**
     * Hold the chosen name and time text; save validation checks these fields, not the on-screen
     * labels, so every change has to go through the dialogs that set them.
     */
    String honorName = "";
    String honorTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_detail);
        ButterKnife.bind(this);
        Bundle bun = getIntent().getExtras();
        // editType must be present in the extras; the award is read only when it is Alter.
        editType = (UserResumeActivity.ResumeEditType) bun.get("editType");
        if (editType.equals(UserResumeActivity.ResumeEditType.Alter))
            award = (Award) bun.get("award");

        awardEdit.clearFocus();
        if (award != null) {
            // The label's own text serves as the format string and receives the current length and
            // the 500 limit, e.g. an existing 120-character description gives arguments 120 and
            // 500. The count is set by hand here because the watcher is attached only after the
            // text is filled in below.
            awardEditCheckNumber.setText(String.format(awardEditCheckNumber.getText().toString(), award.content.length(), 500));
        } else {
            awardEditCheckNumber.setText(String.format(awardEditCheckNumber.getText().toString(), 0, 500));
        }

        awardSaveRecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks run in order and only the first failing one shows a toast: name, time,
                // empty description, then a description over 500 characters, so exactly 500
                // passes.
                boolean saveable = false;
                if (honorName.equals("")) {
                    Toast.makeText(AwardDetailActivity.this, R.string.honor_name_empty, Toast.LENGTH_LONG).show();
                } else if (honorTime.equals("")) {
                    Toast.makeText(AwardDetailActivity.this, R.string.honor_time_empty, Toast.LENGTH_LONG).show();
                } else if (awardEdit.getText().toString().equals("")) {
                    Toast.makeText(AwardDetailActivity.this, R.string.honor_description_empty, Toast.LENGTH_LONG).show();
                } else if (awardEdit.getText().toString().length() > 500) {
                    Toast.makeText(AwardDetailActivity.this, R.string.honor_description_over, Toast.LENGTH_LONG).show();
                } else {
                    saveable = true;
                }


                if (saveable) {
                    //添加
                    if (editType == UserResumeActivity.ResumeEditType.Add) {

                        // Add sends the current user id with the trimmed name and description; the
                        // date is the stored time string with "-1" appended.
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
                        requestParams.put("name", honorName.trim());
                        requestParams.put("date", honorTime + "-" + 1);
                        requestParams.put("content", awardEdit.getText().toString().trim());
                        ApiClient.post("https://api.careers.example/user/honor/add", requestParams, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                try {
                                    response.toString();
                                    Toast.makeText(getApplicationContext(), R.string.add_success, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // RESULT_OK lets the launching activity see that the request
                                // succeeded before this screen closes; the response body is not
                                // inspected first.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                                // Prefixes the server text with the localized add-failure message;
                                // the screen stays open so the user can try again.
                                responseString = getResources().getString(R.string.add_award_failed) + responseString;
                                Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                // A JSON error body is turned into its string form, or an empty
                                // string when absent, and routed through the string overload so
                                // both failure kinds show the same toast.
                                onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                            }
                        });
                    }
                    //修改
                    else {

                        RequestParams requestParams = new RequestParams();
                        // Update also sends the award's id and takes the name from the label's end
                        // text, which the name dialog keeps equal to honorName.
                        requestParams.put("id", award.id);
                        requestParams.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
                        requestParams.put("name", honorNameItem.getEndText().trim());
                        requestParams.put("date", honorTime + "-" + 1);
                        requestParams.put("content", awardEdit.getText().toString().trim());
                        ApiClient.post("https://api.careers.example/user/honor/update", requestParams, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                try {
                                    response.toString();
                                    Toast.makeText(getApplicationContext(), R.string.change_success, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                                // Same handling as add, with the update-failure prefix.
                                responseString = getResources().getString(R.string.update_award_failed) + responseString;
                                Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_SHORT).show();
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

        // Fills the labels and the backing fields from the loaded award, so an unchanged award
        // passes the save checks; this setText runs before the count watcher is attached.
        if (editType == UserResumeActivity.ResumeEditType.Alter) {
            honorNameItem.setEndText(award.name);
            honorName = award.name;
            honorTimeItem.setEndText(award.date);
            honorTime = award.date;
            awardEdit.setText(award.content);
        }

        honorNameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens prefilled with the current honorName; the input callback does nothing, and
                // the value is only taken when the positive button is pressed.
                new MaterialDialog.Builder(AwardDetailActivity.this)
                        .title(R.string.honor_name_title)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input(getString(R.string.honor_name_hint), honorName, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {

                            }
                        })
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                // The input is trimmed, so whitespace-only input leaves honorName
                                // empty and save will reject it.
                                honorName = dialog.getInputEditText().getText().toString().trim();
                                honorNameItem.setEndText(honorName);
                            }
                        }).show();


            }
        });

        honorTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DateTimePicker.showDatePicker(AwardDetailActivity.this, false, new DateTimePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@Nullable Date date) {
                        assert date != null;
                        // The picked date is formatted by DateFormatter.formatYearMonth, stored as
                        // honorTime and shown in the time label.
                        honorTime = DateFormatter.formatYearMonth(date);
                        honorTimeItem.setEndText(honorTime);

                    }
                });

            }
        });

        // Attached after the initial setText above, so only later edits reach the watcher.
        awardEdit.addTextChangedListener(new TextCountWatcher(awardEditCheckNumber));

        // Built once here and only shown from the menu; its positive button posts the award's id
        // together with the current user id.
        deleteDialog = new MaterialDialog.Builder(this).title("确定要删除吗？").positiveText("确定").negativeText("取消").callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {

                RequestParams stringRequest = new RequestParams();
                // Reads the user id straight from CurrentUser, while add and update go through
                // getUserInfo().
                stringRequest.put("user_id", CurrentUser.getInstance().getUserId());
                stringRequest.put("id", award.id);
                ApiClient.post("https://api.careers.example/user/honor/remove", stringRequest, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            response.toString();
                            Toast.makeText(getApplicationContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setResult(RESULT_OK);
                        finish();
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // Same pattern as save: a JSON failure falls through to this overload,
                        // which toasts with the delete-failure prefix and leaves the screen open.
                        responseString = getResources().getString(R.string.delete_award_failed) + responseString;
                        Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                    }

                });
            }

        }).build();


        // The up arrow enabled here is handled as finish in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_resume_detail, menu);
        // In Add mode there is no award to act on, so the first item of the inflated menu is
        // hidden; this relies on the menu resource's item order.
        if (editType == UserResumeActivity.ResumeEditType.Add) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Up closes without saving; the delete item only opens the confirmation dialog, and the
        // request runs from its positive button. Other items go to the superclass.
        switch (id) {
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
