/*
 * Collects the profile part of sign-up and posts it with the phone number and password from the
 * launching intent. The fields are name, school, gender and major, plus company and position for a
 * working user. Text watchers, the gender dialog and the school picker result add to a shared
 * filledCount. The register button is enabled once that count reaches requiredCount, which the
 * student and in-work radios switch between four and six. A submission is checked field by field
 * and then sent. A zero status triggers a login and opens the friend recommendation screen as a
 * new task.
 */
package com.valrobex.dodo.activities;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.util.InstallationId;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.util.UserAuth;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterInfoActivity extends AppCompatActivity implements View.OnClickListener,TextView.OnEditorActionListener {
    RadioButton studentRadio;
    RadioButton inWorkRadio;

    EditText nameEdit;

    EditText companyEdit;

    EditText careerEdit;

    TextView schoolView;
    TextView majorView;

    TextView protocolView;
    TextView genderView;

    EditText inviteCodeEdit;

    LinearLayout workInfoArea;
    Button registerButton;

    MaterialDialog genderDialog;

    /**
     * Set on the first non-empty school result, so later picks never add to filledCount again.
     */
    boolean schoolChosen = false;
    /**
     * Set on the first non-empty major; the major itself is counted by the watcher on majorView,
     * not by this flag.
     */
    boolean majorChosen = false;

    /**
     * Keeps the name as typed, before userName is URL-encoded.
     */
    String rawUserName = "";

    String phoneNumber;
    String password;
    String userName;
    String schoolName;
    /**
     * 0 until a choice is made in the gender dialog, then 1 for the first item and 2 for any
     * other; submission refuses 0.
     */
    int gender = 0;

    String majorName;
    String userState;
    String companyName;
    String careerName;

    /**
     * Created on the first submission and reused after that; dismissed by onStop, onDestroy and
     * every response path.
     */
    MaterialDialog progressDialog = null;
    MaterialDialog errorDialog = null;
    /**
     * Number of required fields currently holding a value; the button enables when filledCount >
     * requiredCount - 1, that is when it reaches requiredCount.
     */
    int filledCount = 0;

    /**
     * Name, school, gender and major.
     */
    static int baseRequiredCount = 4;
    /**
     * The four base fields plus company and position.
     */
    static int workRequiredCount = 6;
    /**
     * The screen starts in the student requirement.
     */
    int requiredCount = baseRequiredCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        // Both extras come from the previous step and are sent unchanged, first in the register
        // request and then in the login.
        phoneNumber = getIntent().getStringExtra("phone_number");
        password = getIntent().getStringExtra("password");
        studentRadio = (RadioButton)findViewById(R.id.is_student);
        studentRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int drawableId;
                // Student mode needs four fields, hides the work area, and gives the done action
                // to the major field so it submits.
                if (isChecked) {
                    drawableId = R.drawable.student_click;
                    requiredCount = baseRequiredCount;
                    // ImeOptions will change according to the different state.
                    careerEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    majorView.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    workInfoArea.setVisibility(View.GONE);


                    // Takes each non-empty company or career field back out of the count, so only
                    // base fields weigh against the smaller requirement.
                    if(!companyEdit.getText().toString().equals(""))
                        filledCount--;
                    if(!careerEdit.getText().toString().equals(""))
                        filledCount--;
                    // This branch only enables the button; it never disables it when the count
                    // falls short.
                    if(filledCount>requiredCount-1){
                        registerButton.setEnabled(true);
                        registerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.submit_blue_button_click));
                    }
                }
                else{
                    drawableId = R.drawable.student;
                }
                Drawable drawable;
                // setCompoundDrawables draws nothing without bounds, so the checked or unchecked
                // icon is sized to its minimum dimensions first.
                drawable = getResources().getDrawable(drawableId);
                if(drawable != null)drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                studentRadio.setCompoundDrawables(drawable, null, null, null);
            }
        });
        inWorkRadio = (RadioButton)findViewById(R.id.is_in_work);

        inWorkRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // change state to inWork

                int drawableId;

                if (isChecked) {
                    drawableId = R.drawable.in_work_click;
                    // Raises the requirement to six and re-evaluates the button; see
                    // imeAndRequiredForWork.
                    imeAndRequiredForWork();



                } else {
                    drawableId = R.drawable.in_work;
                }
                Drawable drawable;
                drawable = getResources().getDrawable(drawableId);
                if(drawable != null)drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                inWorkRadio.setCompoundDrawables(drawable, null, null, null);

            }
        });
        nameEdit = (EditText)findViewById(R.id.register_name);
        // Each text field gets its own watcher so it counts itself at most once; the invite code
        // has none and is neither counted nor validated.
        nameEdit.addTextChangedListener(new FieldTextWatcher());
        majorView = (TextView)findViewById(R.id.register_major);
        // Whichever of major or career is the last field in the current state carries the done
        // action that submits.
        majorView.setOnEditorActionListener(this);
        majorView.addTextChangedListener(new FieldTextWatcher());
        companyEdit = (EditText)findViewById(R.id.register_company);
        companyEdit.addTextChangedListener(new FieldTextWatcher());
        careerEdit = (EditText)findViewById(R.id.register_career);
        careerEdit.setOnEditorActionListener(this);
        careerEdit.addTextChangedListener(new FieldTextWatcher());
        inviteCodeEdit = (EditText)findViewById(R.id.register_invitation_code);

        schoolView = (TextView)findViewById(R.id.register_school);
        // The school and major rows open picker activities with request codes 1000 and 1001, whose
        // results arrive in onActivityResult.
        findViewById(R.id.choose_school_layout).setOnClickListener(this);
        findViewById(R.id.choose_major_layout).setOnClickListener(this);
        genderView = (TextView)findViewById(R.id.register_gender);
        findViewById(R.id.choose_gender_layout).setOnClickListener(this);
        protocolView = (TextView)findViewById(R.id.register_protocol);
        // Renders the agreement notice as HTML; LinkMovementMethod is what makes its link
        // tappable.
        protocolView.setText(Html.fromHtml("点击注册表示同意<a href='http://www.app.example/userProtocol'>《职圈软件许可及服务协议》</a>"));
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());

        registerButton = (Button)findViewById(R.id.register_btn);
        registerButton.setOnClickListener(this);
        workInfoArea = (LinearLayout)findViewById(R.id.in_work_extra_information_area);
        // Built once here and shown again on each tap; onClick preselects the current choice
        // first.
        genderDialog = new MaterialDialog.Builder(this)
                .title(R.string.gender_dialog_title)
                .items(R.array.gender_items)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The first item maps to 1 and every other item to 2.
                        switch (which){
                            case 0:
                                gender = 1;
                                break;
                            default:
                                gender = 2;
                                break;
                        }
                        // Gender is counted only on the first choice, while the label is still
                        // empty; changing it later adds nothing.
                        if(genderView.getText().toString().equals(""))
                            filledCount++;
                        genderView.setText(text);
                        if(filledCount>requiredCount-1 ){
                            registerButton.setEnabled(true);
                            registerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.submit_blue_button_click));
                        }
                        // Returning true accepts the selection.
                        return true;
                    }
                })
                .build();
    }

    /**
     * Switches to the in-work state: major hands focus onward, career submits on done, six fields
     * are required and the extra fields appear. Filled company and career text is counted, then
     * the button is set both ways. For example, a form with only the four base fields filled gives
     * 4 > 5 false and disables the button.
     */
    private void imeAndRequiredForWork(){
        majorView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        careerEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        requiredCount = workRequiredCount;


        workInfoArea.setVisibility(View.VISIBLE);

        if(!companyEdit.getText().toString().equals(""))
            filledCount++;
        if(!careerEdit.getText().toString().equals(""))
            filledCount++;

        if(filledCount>requiredCount-1){
            registerButton.setEnabled(true);
            registerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.submit_blue_button_click));
        }
        else {
            registerButton.setEnabled(false);
            registerButton.setBackgroundColor(getResources().getColor(R.color.gray));
        }



    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handle = false;
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            handle = true;
        } else if (super.onOptionsItemSelected(item)) {
            handle = true;
        }

        return handle;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress dialog from staying attached to the destroyed window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.register_btn:
                submitRegistration();
                break;
            case R.id.choose_school_layout:
                Intent intent = new Intent();
                intent.setClass(this, ChooseSchoolActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.choose_major_layout:
                Intent majorIntent = new Intent();
                majorIntent.setClass(this, ChooseMajorActivity.class);
                startActivityForResult(majorIntent, 1001);
                break;
            case R.id.choose_gender_layout:
                // Maps the stored gender back to a dialog index (1 to 0, 2 to 1) so the current
                // choice appears selected; 0 leaves nothing selected.
                switch (gender){
                    case 0:break;
                    case 1:genderDialog.setSelectedIndex(0);break;
                    case 2:genderDialog.setSelectedIndex(1);break;
                    default:break;
                }
                genderDialog.show();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId){
            // submit on the done action
            case EditorInfo.IME_ACTION_DONE:
                submitRegistration();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns without RESULT_OK leaves the fields and the count unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data.hasExtra("result_school_value")) {
                String school = data.getStringExtra("result_school_value");
                schoolView.setText(school);
                // Only the first non-empty school bumps the count, guarded by schoolChosen.
                if (!school.equals("") && !schoolChosen) {
                    filledCount++;
                    schoolChosen = true;
                }

                if(filledCount>requiredCount-1){
                    registerButton.setEnabled(true);
                    registerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.submit_blue_button_click));
                }
            }
        }else if(requestCode == 1001 && resultCode == RESULT_OK){
            if(data.hasExtra("result")){
                String majorString = data.getStringExtra("result");
                // setText fires the FieldTextWatcher on majorView, which is what counts the major.
                majorView.setText(majorString);
                if (!majorString.equals("") && !majorChosen) {
                    majorChosen = true;
                }

                if(filledCount>requiredCount-1){
                    registerButton.setEnabled(true);
                    registerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.submit_blue_button_click));
                }
            }
        }
    }
    /**
     * Reads every field and toasts the first missing one, in order: name, school, gender, major,
     * then company and position for an in-work user. Otherwise it encodes and posts the form. The
     * button's enabled state is not checked here, so this full validation is what gates the
     * request.
     */
    private void submitRegistration(){
        userName = nameEdit.getText().toString();
        schoolName = schoolView.getText().toString();
        majorName = majorView.getText().toString();
        companyName = companyEdit.getText().toString();
        careerName = careerEdit.getText().toString();
        // Any state other than the student radio being checked is sent as in-work.
        userState = studentRadio.isChecked() ? "stu" : "inwork";
        StringBuilder builder = new StringBuilder();
        builder.append(userName).append("  ").append(schoolName).append("  ").append(majorName);

        if (userName.equals("")) {
            Toast.makeText(this, R.string.no_empty_name, Toast.LENGTH_LONG).show();
        } else if (schoolName.equals("")) {
            Toast.makeText(this, R.string.no_empty_school, Toast.LENGTH_LONG).show();
        } else if (gender <= 0) {
            Toast.makeText(this, R.string.no_empty_sex, Toast.LENGTH_LONG).show();
        } else if (majorName.equals("")) {
            Toast.makeText(this, R.string.no_empty_major, Toast.LENGTH_LONG).show();
        } else if (userState.equals("inwork") && companyName.equals("")) {
            Toast.makeText(this, R.string.no_empty_company, Toast.LENGTH_LONG).show();
        } else if (userState.equals("inwork") && careerName.equals("")) {
            Toast.makeText(this, R.string.no_empty_career, Toast.LENGTH_LONG).show();
        } else {
            try {
                rawUserName = userName;
                // Name, school and major go into the params URL-encoded; if encoding throws, a
                // toast is shown but the request below is still sent.
                userName = URLEncoder.encode(rawUserName, "UTF-8");
                schoolName = URLEncoder.encode(schoolName, "UTF-8");
                majorName = URLEncoder.encode(majorName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.error_happen, Toast.LENGTH_SHORT).show();
            }
            // One progress dialog is reused across submissions.
            if (progressDialog == null) {
                progressDialog = new MaterialDialog.Builder(this)
                        .title(R.string.progress_dialog)
                        .content(R.string.please_wait)
                        .show();
            } else {
                progressDialog.show();
            }
            RequestParams registerParams = new RequestParams();
            registerParams.put("phone", phoneNumber);
            registerParams.put("password", password);
            registerParams.put("name", userName);
            registerParams.put("school", schoolName);
            // Sent as "1" or "2"; the validation above rules out 0.
            registerParams.put("sex", String.valueOf(gender));

            registerParams.put("state", userState);
            registerParams.put("major", majorName);

            // The invite code is always sent, as an empty string when nothing was entered.
            registerParams.put("invite_code",inviteCodeEdit.getText().toString());
            // Company and position are sent only with the in-work state.
            if(!userState.equals("stu")){
                registerParams.put("company", companyName);
                registerParams.put("position", careerName);
            }
            try {
                // The device id is optional: any exception, such as a missing permission, is
                // swallowed, and a null or empty id is left out of the request.
                TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = telephonyManager.getDeviceId();
                if(deviceId != null && !deviceId.isEmpty()){
                    registerParams.put("deviceId", deviceId);
                }
            } catch (Exception e) {

            }

            registerParams.put("deviceType", 0);
            ApiClient.post("https://api.app.example/user/register", registerParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Starts at -1, so a response missing its status or message falls to the error
                    // branch and shows the generic server error text.
                    int status = -1;
                    String message = null;
                    try {
                        status = response.getInt("status");
                        message = response.getString("message");
                    } catch (JSONException e) {
                        new StringBuilder("register error:").append(e.getMessage());
                        status = -1;
                    }
                    // Status 0 means registered; the app then logs in with the same phone and
                    // password and moves on only if that login succeeds.
                    if (status == 0) {
                        // login if register successfully
                        UserAuth.login(phoneNumber, password, InstallationId.getInstallationId(RegisterInfoActivity.this), new UserAuth.LoginCallback() {
                            @Override
                            public void onSuccess() {

                                // Starts the next screen on the UI thread; the new-task and
                                // clear-task flags drop the registration screens from the back
                                // stack.
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        Intent intent = new Intent(RegisterInfoActivity.this, RecommendFriendsListActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errorCode, String message) {
                                // Login error 1000 with a message shows that message; any other
                                // failure shows the generic server error, reusing errorDialog once
                                // it exists.
                                if (errorCode == 1000 && !StringUtils.isNullOrEmpty(message)) {
                                    progressDialog.dismiss();
                                    if (!RegisterInfoActivity.this.isFinishing()) {
                                        new MaterialDialog.Builder(RegisterInfoActivity.this)
                                                .content(message)
                                                .show();
                                    }
                                } else {
                                    if (errorDialog == null) {
                                        progressDialog.dismiss();
                                        if (!RegisterInfoActivity.this.isFinishing())
                                            errorDialog = new MaterialDialog.Builder(RegisterInfoActivity.this)
                                                    .title(R.string.sorry_head)
                                                    .content(getString(R.string.server_error))
                                                    .positiveText(R.string.confirm)
                                                    .show();
                                    } else {
                                        progressDialog.dismiss();
                                        if (!RegisterInfoActivity.this.isFinishing())
                                            errorDialog.show();
                                    }
                                }
                            }
                        });

                    } else {
                        // A non-zero register status shows the server's message, or the generic
                        // text when it is missing or empty.
                        progressDialog.dismiss();
                        if (message == null || message.isEmpty()) message = getString(R.string.server_error);
                        if (!RegisterInfoActivity.this.isFinishing())
                            errorDialog = new MaterialDialog.Builder(RegisterInfoActivity.this)
                                    .title(R.string.sorry_head)
                                    .content(message)
                                    .positiveText(R.string.confirm)
                                    .show();

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // JSON and non-JSON transport failures both end in the shared failure dialog.
                    showRegisterFailure();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showRegisterFailure();
                }
            });
        }
    }



    private void showRegisterFailure() {
        if (progressDialog != null) progressDialog.dismiss();
        // The finishing check keeps a dialog from being shown on a closing window.
        if (!isFinishing())
            errorDialog = new MaterialDialog.Builder(this)
                    .title(R.string.sorry_head)
                    .content(getString(R.string.server_error))
                    .positiveText(R.string.confirm)
                    .show();
    }

    /**
     * Monitor Whether edit text is null
     * Determine whether the commit button can be used
     */
    final class FieldTextWatcher implements TextWatcher {
        private CharSequence temp;
        /**
         * Whether this field is currently counted, so each field adds or removes at most one from
         * filledCount however many edits occur.
         */
        private boolean wasFilled = false;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text counts the field once and enables the button when the total reaches
            // requiredCount; empty text uncounts it and always disables the button, since a
            // required field is then blank.
            if (s.length() != 0) {
                if (!wasFilled) filledCount++;
                wasFilled = true;
                if (filledCount > requiredCount - 1) {
                    registerButton.setEnabled(true);
                    registerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.submit_blue_button_click));
                }
            } else {
                if (wasFilled) filledCount--;
                wasFilled = false;
                registerButton.setEnabled(false);
                registerButton.setBackgroundColor(getResources().getColor(R.color.gray));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to the analytics agent so it can track sessions.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }


}
