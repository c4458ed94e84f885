/*
 * Second step of sign-up: takes the phone number from the launching intent, lets the user request
 * a verification code and enter a password. It checks the code with the server, then opens
 * RegisterInfoActivity with the phone number and password. Two watchers share filledCount so the
 * submit button enables only when both the password and code fields hold text. Submission is
 * refused until a code has been requested in this activity.
 */
package com.valrobex.dodo.activities;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

@Deprecated
public class RegisterPasswordActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener{
    EditText passwordEdit;
    EditText confirmCodeEdit;
    Button getCodeButton;
    Button submitButton;
    Button showPasswordButton;

    String phoneNumber;
    String password;

    boolean agreed = false;

    boolean showingPassword = false;

    /**
     * Set only after sendVerifyCode returns without throwing; submitPassword refuses to proceed
     * until then.
     */
    boolean codeRequested = false;
    /**
     * Number of the two fields currently counted as filled; a value above 1 means both.
     */
    private int filledCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_password);
        phoneNumber = getIntent().getStringExtra("phone_number");

        passwordEdit = (EditText)findViewById(R.id.register_password_edittext);
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(passwordEdit));
        passwordEdit.setOnEditorActionListener(this);


        confirmCodeEdit = (EditText)findViewById(R.id.register_confirm_code);
        confirmCodeEdit.addTextChangedListener(new PasswordTextWatcher(confirmCodeEdit));
        getCodeButton = (Button)findViewById(R.id.register_get_confirm_code);
        getCodeButton.setOnClickListener(this);

        submitButton = (Button)findViewById(R.id.register_password_btn);
        submitButton.setOnClickListener(this);
        showPasswordButton = (Button)findViewById(R.id.see_register_password);
        // Press and hold reveals the password: down shows plain text and up masks it again;
        // returning false leaves the event for other handling.
        showPasswordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                return false;
            }
        });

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_get_confirm_code:
                try {
                    // A code is requested only for a valid phone number; an exception from
                    // validation or sending shows a generic error toast and leaves codeRequested
                    // false.
                    if (UserAuth.isValidPhone(phoneNumber)) {
                        VerifyCodeHelper.sendVerifyCode(getCodeButton,phoneNumber,0);
                        codeRequested = true;
                    } else {
                        Toast.makeText(this, R.string.phone_match_error, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ignored) {
                    Toast.makeText(this, R.string.error_happen, Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.register_password_btn:
                submitPassword();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId){

            case EditorInfo.IME_ACTION_DONE:
                submitPassword();
                break;
            default:break;
        }
        return false;
    }
    /**
     * Checks, in order, that the password is non-empty, passes UserAuth.isValidPassword and that a
     * code was requested. Then it posts the phone number and the entered code to the check
     * endpoint. The code field itself is not checked for emptiness here.
     */
    private void submitPassword(){
        password = passwordEdit.getText().toString();
        if (password.equals("")) {
            // can't input empty password
            Toast.makeText(RegisterPasswordActivity.this, R.string.no_empty_password, Toast.LENGTH_LONG).show();
        } else if (!UserAuth.isValidPassword(password)) {
            // check valid password
            Toast.makeText(RegisterPasswordActivity.this, R.string.password_match_error, Toast.LENGTH_LONG).show();
        } else {
            if (!codeRequested) {
                // you should request verify code first
                Toast.makeText(RegisterPasswordActivity.this, R.string.get_confirm_code_first, Toast.LENGTH_LONG).show();
            }else{

                // check confirm code
                HashMap<String, String> confirmCodeParams = new HashMap<>();
                confirmCodeParams.put("phone", phoneNumber);
                confirmCodeParams.put("code", confirmCodeEdit.getText().toString());
                ApiClient.post("https://api.app.example/user/code/check", confirmCodeParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            int status = response.getInt("status");
                            // Status 1000 means the code was rejected; any other status counts as
                            // accepted and moves on.
                            if (status == 1000) {
                                // Confirm code is invalid
                                Toast.makeText(RegisterPasswordActivity.this, getString(R.string.confirm_code_hint_error), Toast.LENGTH_LONG).show();
                            } else {
                                Intent intent = new Intent(RegisterPasswordActivity.this, RegisterInfoActivity.class);

                                // RegisterInfoActivity reads these two extras and sends them with
                                // the registration and the login that follows.
                                intent.putExtra("phone_number", phoneNumber);
                                intent.putExtra("password", password);
                                startActivity(intent);
                                // Build.VERSION.SDK is the API level as a string; the slide
                                // transition is applied only when it parses above 5.
                                if (Integer.valueOf(Build.VERSION.SDK) > 5) {
                                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                                }

                            }
                        } catch (JSONException e) {
                            // A response without an integer status shows a generic error and stays
                            // on this screen.
                            e.printStackTrace();
                            Toast.makeText(RegisterPasswordActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // An HTTP failure or non-JSON response shows the server error toast.
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Toast.makeText(RegisterPasswordActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    }


                });
            }
        }
    }

    /**
     * Monitor Whether edit text is null
     * Determine whether the commit button can be used
     */
    final class PasswordTextWatcher implements TextWatcher {
        private CharSequence temp;
        private EditText editText;
        /**
         * Whether this field is currently counted in filledCount.
         */
        private boolean wasFilled = false;

        public PasswordTextWatcher(EditText v) {
            editText = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Tests the sequence captured in beforeTextChanged; when non-empty, the field is
            // counted once, and the button enables once both fields are counted (filledCount 2).
            if (temp.length() != 0) {
                if (!wasFilled) filledCount++;
                wasFilled = true;
                if (filledCount > 1) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.submit_blue_button_click));
                }
                if (editText == passwordEdit) {
                    showPasswordButton.setVisibility(View.VISIBLE);
                }
            } else {
                // In the empty branch, one is added if the field still holds text, then this
                // field's count is removed if it had one. The button is disabled, and for the
                // password field the reveal button is hidden.
                if (!editText.getText().toString().equals("")) filledCount++;
                if (wasFilled) filledCount--;
                wasFilled = false;
                submitButton.setEnabled(false);
                submitButton.setBackgroundColor(getResources().getColor(R.color.gray));
                if (editText == passwordEdit) {
                    showPasswordButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
