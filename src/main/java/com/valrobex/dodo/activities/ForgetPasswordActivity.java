/*
 * Screen for resetting a forgotten password with a phone number, a verification code and a new
 * password. Three FieldTextWatcher instances track how many of the phone, password and code fields
 * hold text in filledFieldCount, and enable the submit button once that count passes two. Both
 * code buttons call VerifyCodeHelper and set codeRequested, and resetPassword needs that flag
 * before it goes on. resetPassword checks the input locally, then chains three requests, each
 * started from the previous one's success handler: a registration check, a code check, and the
 * password change, which closes the activity when it succeeds.
 */
package com.valrobex.dodo.activities;

import cz.msebera.android.httpclient.Header;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.util.UserAuth;
import com.valrobex.dodo.util.VerifyCodeHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private EditText phoneEditText;
    EditText passwordEditText;
    EditText confirmCodeEditText;

    private Button submitButton;
    private Button getCodeButton;
    private TextView voice_conform;
    private Button clearPhoneNumber;
    private Button showPassword;

    boolean codeRequested = false;//避免短时间内多次申请验证码
    /**
     * Set while the 60-second timer in the voice branch runs, so repeated taps start only one
     * timer; the timer's onFinish clears it together with codeRequested.
     */
    boolean codeCoolingDown = false;

    /**
     * Last password read by resetPassword; the password-change request reads it later from inside
     * a callback.
     */
    String password;
    /**
     * Static, so one value is shared by every instance of this activity; written by the code
     * button and by resetPassword, and read by the voice-code branch and the request callbacks.
     */
    public static String phoneNumber;

    /**
     * With three watched fields, the submit button turns on only once this exceeds 2, that is when
     * it reaches 3.
     */
    private int filledFieldCount = 0;//已填写组件的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);


        phoneEditText = (EditText) findViewById(R.id.forget_password_phone_et);
        // Each watcher gets its own EditText, so it can tell which field changed and keep its own
        // counted flag.
        phoneEditText.addTextChangedListener(new FieldTextWatcher(phoneEditText));

        passwordEditText = (EditText) findViewById(R.id.forget_password_pw_et);
        passwordEditText.addTextChangedListener(new FieldTextWatcher(passwordEditText));
        // Only the password field handles keyboard actions, so pressing Done there submits through
        // onEditorAction.
        passwordEditText.setOnEditorActionListener(this);

        confirmCodeEditText = (EditText) findViewById(R.id.forget_password_confirm_code);
        confirmCodeEditText.addTextChangedListener(new FieldTextWatcher(confirmCodeEditText));

        submitButton = (Button) findViewById(R.id.forget_password_btn);
        submitButton.setOnClickListener(this);

        getCodeButton = (Button) findViewById(R.id.forget_password_get_confirm_code);
        getCodeButton.setOnClickListener(this);

        voice_conform = (TextView) findViewById(R.id.voice_conform);
        voice_conform.setOnClickListener(this);

        clearPhoneNumber = (Button) findViewById(R.id.clear_forget_password_phone_number);
        clearPhoneNumber.setOnClickListener(this);

        showPassword = (Button) findViewById(R.id.see_forget_password);

        showPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Shows the password only while the button is held: plain text on ACTION_DOWN,
                // masked again on ACTION_UP.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Returning false leaves the touch unconsumed, so the button's normal touch
                // handling still runs.
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow just closes this screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.forget_password_get_confirm_code:
                // Stored in the static field so the voice-code branch can reuse it later without
                // reading the field again.
                phoneNumber = phoneEditText.getText().toString();
                // Blocked before validation so a second tap can't start another request; the
                // invalid and exception paths make it clickable again, while the success path
                // leaves it unclickable and hands the button to VerifyCodeHelper.
                getCodeButton.setClickable(false);
                try {
                    if (UserAuth.isValidPhone(phoneNumber)) {
                        Toast.makeText(this, R.string.waiting_for_code, Toast.LENGTH_LONG).show();
                        SpannableString spannableString = new SpannableString(getString(R.string.voice_code_title));
                        // Colors characters 10 to 16 of the voice-code title, since the end index
                        // 17 is exclusive; a title shorter than 17 characters makes setSpan throw
                        // IndexOutOfBoundsException, which lands in the catch below.
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_primary)), 10, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        voice_conform.setText(spannableString);
                        voice_conform.setVisibility(View.VISIBLE);
                        VerifyCodeHelper.sendVerifyCode(getCodeButton, phoneNumber, 0);
                        // This branch does not check the flag itself, so it can run again, but the
                        // voice branch and resetPassword both read it.
                        codeRequested = true;
                    } else {
                        Toast.makeText(this, R.string.phone_match_error, Toast.LENGTH_LONG).show();
                        getCodeButton.setClickable(true);
                    }

                } catch (Exception e) {
                    // Any exception from validation, the span or the send lands here and makes the
                    // button usable again.
                    Toast.makeText(ForgetPasswordActivity.this, R.string.error_happen, Toast.LENGTH_SHORT).show();
                    getCodeButton.setClickable(true);
                }
                break;
            case R.id.voice_conform:
                // A voice request is allowed only while no code has been requested; it uses
                // phoneNumber as last stored, not the current field text.
                if (!codeRequested) {

                    try {
                        if (UserAuth.isValidPhone(phoneNumber)) {
                            Toast.makeText(ForgetPasswordActivity.this, R.string.waiting_for_code, Toast.LENGTH_LONG).show();
                            VerifyCodeHelper.sendVerifyCode(getCodeButton, phoneNumber, 1);
                            codeRequested = true;
                        } else {
                            Toast.makeText(ForgetPasswordActivity.this, R.string.phone_match_error, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(ForgetPasswordActivity.this, R.string.error_happen, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Once a code was requested, a further tap only warns and starts at most one
                    // 60000 ms timer, whose 1000 ms ticks do nothing; when it ends, both flags
                    // clear and a voice request is allowed again.
                    Toast.makeText(ForgetPasswordActivity.this, R.string.asking_code_frequently, Toast.LENGTH_LONG).show();
                    if (!codeCoolingDown) {
                        codeCoolingDown = true;
                        new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long l) {

                            }

                            @Override
                            public void onFinish() {
                                codeRequested = false;
                                codeCoolingDown = false;
                            }
                        }.start();
                    }
                }
                break;
            case R.id.forget_password_btn:
                resetPassword();
                break;
            case R.id.clear_forget_password_phone_number:
                // Clearing the text also fires the phone field's watcher, which updates the count
                // and the submit button.
                phoneEditText.setText("");
                clearPhoneNumber.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Only Done submits, but returning true consumes every editor action, including ones that
        // are not Done.
        if (id == EditorInfo.IME_ACTION_DONE) {
            resetPassword();
        }
        return true;
    }

    /**
     * Checks run in order (empty phone, empty password, invalid phone, invalid password) and only
     * the first failure is shown. If all pass, three requests follow, each started in the prior
     * success callback, so a failure at any step ends the chain with a toast.
     */
    private void resetPassword() {
        phoneNumber = phoneEditText.getText().toString();
        password = passwordEditText.getText().toString();
        boolean isPhoneOk = UserAuth.isValidPhone(phoneNumber);
        boolean isPasswordOk = UserAuth.isValidPassword(password);

        if (phoneNumber.equals(""))
            Toast.makeText(this, R.string.no_empty_number, Toast.LENGTH_LONG).show();
        else if (password.equals(""))
            Toast.makeText(this, R.string.no_empty_password, Toast.LENGTH_LONG).show();
        else if (!isPhoneOk)
            Toast.makeText(this, R.string.phone_match_error, Toast.LENGTH_LONG).show();
        else if (!isPasswordOk)
            Toast.makeText(this, R.string.password_match_error, Toast.LENGTH_LONG).show();
        else {
            try {

                UserAuth.checkRegistered(phoneNumber, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                        super.onSuccess(i, headers, jsonObject);
                        try {
                            // A status other than 0 from the registration check counts as
                            // registered; 0 shows not_registered.
                            if (jsonObject.getInt("status") != 0) {
                                // A code must have been requested through either code button
                                // during this screen's life; otherwise the user is told to get one
                                // first.
                                if (codeRequested) {
                                    HashMap<String, String> paramMap = new HashMap<>();
                                    paramMap.put("phone", phoneNumber);
                                    // Sends whatever is typed in the code field; it is not checked
                                    // locally, not even for being empty.
                                    paramMap.put("code", confirmCodeEditText.getText().toString());
                                    ApiClient.post("https://api.service.example/user/code/check", paramMap, new JsonHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                                            super.onSuccess(i, headers, jsonObject);
                                            try {
                                                // Status 1000 means the code was rejected; any other
                                                // status goes on to the password change.
                                                if (jsonObject.getInt("status") == 1000) {
                                                    Toast.makeText(ForgetPasswordActivity.this, getString(R.string.confirm_code_hint_error), Toast.LENGTH_LONG).show();
                                                } else {
                                                    HashMap<String, String> paramMap = new HashMap<String, String>();
                                                    paramMap.put("phone", phoneNumber);
                                                    // The key "new" carries the password read in
                                                    // resetPassword, not a value read again from the
                                                    // field.
                                                    paramMap.put("new", password);
                                                    try {
                                                        ApiClient.post("https://api.service.example/user/password", paramMap, new JsonHttpResponseHandler() {
                                                            @Override
                                                            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                                                                super.onSuccess(i, headers, jsonObject);
                                                                try {
                                                                    // Here status 0 means success, the opposite sense
                                                                    // from the registration check, where 0 means not
                                                                    // registered.
                                                                    if (jsonObject.getInt("status") == 0) {
                                                                        // The application context is used because finish()
                                                                        // follows at once, so the toast is not tied to the
                                                                        // activity being closed.
                                                                        Toast.makeText(ForgetPasswordActivity.this.getApplicationContext(), R.string.succeed_change_password, Toast.LENGTH_SHORT).show();
                                                                        ForgetPasswordActivity.this.finish();
                                                                    } else {
                                                                        Toast.makeText(ForgetPasswordActivity.this, R.string.forget_password_error, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                } catch (Exception e) {
                                                                    Toast.makeText(ForgetPasswordActivity.this.getApplicationContext(), R.string.fail_to_server, Toast.LENGTH_SHORT).show();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                                                super.onFailure(i, headers, s, throwable);
                                                                Resources resources = getResources();
                                                                // Adds the response text passed in after the
                                                                // localized error; the JSON variant below passes an
                                                                // empty string when the body is null.
                                                                s = resources.getString(R.string.forget_password_error) + s;
                                                                Toast.makeText(ForgetPasswordActivity.this, s, Toast.LENGTH_LONG).show();
                                                            }

                                                            @Override
                                                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                                                // JSON failures are routed into the string overload
                                                                // so both kinds show the same message.
                                                                onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        Toast.makeText(ForgetPasswordActivity.this.getApplicationContext(), R.string.error_happen, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                // A response without an int "status" field ends up
                                                // here.
                                                Toast.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                            super.onFailure(i, headers, s, throwable);
                                            Toast.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                            // The text is not shown, because the string handler
                                            // displays only server_error.
                                            onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                                        }

                                    });

                                } else {
                                    Toast.makeText(ForgetPasswordActivity.this, R.string.get_confirm_code_first, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(ForgetPasswordActivity.this, R.string.not_registered, Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ForgetPasswordActivity.this, R.string.error_happen, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        super.onFailure(i, headers, s, throwable);
                        // The response text is added after the localized error message.
                        Toast.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.get_phone_certification_error) + s, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                    }
                });



            } catch (Exception e) {
                // Catches anything thrown while starting the registration check; errors inside the
                // callbacks are handled there.
                e.printStackTrace();
                Toast.makeText(ForgetPasswordActivity.this, R.string.error_happen, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The TextWatcher used by the editTexts in this activity
     */
    final class FieldTextWatcher implements TextWatcher {
        /**
         * Set in beforeTextChanged; its length decides which branch afterTextChanged takes.
         */
        private CharSequence previousText;
        private EditText editText;
        /**
         * Whether this field currently adds one to filledFieldCount; in the non-empty branch it
         * keeps a field from being counted more than once.
         */
        private boolean counted = false;

        public FieldTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Empty branch: greys and disables submit, hides the clear or show-password button for
            // this field, and takes back this field's count if it had one.
            if (previousText.length() == 0) {
                // Adds one when the field now holds text, before the counted check below can
                // subtract one.
                if (!editText.getText().toString().equals(""))
                    filledFieldCount++;
                if (editText.getId() == R.id.forget_password_phone_et)
                    clearPhoneNumber.setVisibility(View.INVISIBLE);
                if (counted)
                    filledFieldCount--;
                counted = false;
                submitButton.setBackgroundColor(getResources().getColor(R.color.gray));
                submitButton.setEnabled(false);
                if (editText == passwordEditText)
                    showPassword.setVisibility(View.INVISIBLE);
            } else {
                // Non-empty branch: shows this field's helper button and counts the field once.
                // With phone, password and code each counted the total is 3, which passes the > 2
                // test and enables submit; a total of 2 or less does not disable it here.
                if (editText.getId() == R.id.forget_password_phone_et)
                    clearPhoneNumber.setVisibility(View.VISIBLE);
                if (!counted)
                    filledFieldCount++;
                counted = true;
                if (filledFieldCount > 2) {
                    submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.submit_blue_button_click));
                    submitButton.setEnabled(true);
                }
                if (editText == passwordEditText)
                    showPassword.setVisibility(View.VISIBLE);
            }
        }
    }


}
