/*
 * Runs the phone-number sign-up screen, where the user enters a phone number, a password and a
 * verification code. Asking for a code first calls UserAuth.checkRegistered; a reply with status 0
 * then has VerifyCodeHelper send a text code (type 0) or a voice code (type 1). Registering posts
 * the phone and code to the code-check endpoint, and on acceptance it opens RegisterInfoActivity
 * carrying the phone and password. The flags codeRequested and countingDown are shared by sendCode
 * and the voice link to limit how often voice codes are asked for. A local login-success broadcast
 * closes the screen; its receiver is registered in onStart and removed in onDestroy.
 */
package com.valrobex.dodo.activities;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.setting.LawsActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.util.UserAuth;
import com.valrobex.dodo.util.VerifyCodeHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPhoneActivity extends AppCompatActivity implements TextView.OnEditorActionListener {
    EditText phoneEdit;
    EditText passwordEdit;
    EditText codeEdit;
    Button getCodeButton;
    Button registerButton;
    TextView protocolLink;
    /**
     * Set to true only after sendVerifyCode returns on the success path of sendCode. Only the
     * voice link's 60-second timer sets it back to false. While it is true, tapping the voice link
     * shows a "too frequent" toast instead of sending.
     */
    boolean codeRequested = false;
    /**
     * Keeps the voice link to one reset timer at a time, so repeated taps while codeRequested is
     * true do not start extra 60-second timers.
     */
    boolean countingDown = false;
    Button clearPhoneButton;
    Button clearPasswordButton;
    LinearLayout casualLookLayout;
    TextView voiceConfirm;
    TextView toLogin;


    /**
     * Watches the phone or password field. On each edit it enables or disables the register button
     * and shows or hides that field's own clear button, so the button state follows whichever
     * watched field changed last.
     */
    final class InputWatcher implements TextWatcher {
        private CharSequence previousText;
        private EditText editText;

        public InputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the sequence handed in before the edit; afterTextChanged tests only this
            // stored sequence's length, not the Editable it receives.
            previousText = s;
        }


        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable charSequence) {
            // At length 0 the register button is disabled and grayed out. Any id other than the
            // phone field's is treated as the password field, because only those two fields get a
            // watcher and the code field has none.
            if (previousText.length() == 0) {
                registerButton.setEnabled(false);
                registerButton.setBackgroundColor(getResources().getColor(R.color.gray));
                if (editText.getId() == R.id.register_phone_edittext) {
                    clearPhoneButton.setVisibility(View.INVISIBLE);

                } else {
                    clearPasswordButton.setVisibility(View.INVISIBLE);

                }
            } else {
                registerButton.setEnabled(true);
                registerButton.setBackgroundColor(getResources().getColor(R.color.color_primary));
                if (editText.getId() == R.id.register_phone_edittext) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Closes this screen when the login-success local broadcast arrives. The action is checked
     * again even though the filter already limits delivery to that one action.
     */
    private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dodo.local_broadcast.login_success")) {
                RegisterPhoneActivity.this.finish();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered with the same action string that onReceive compares against; the matching
        // unregister happens in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginSuccessReceiver,
                new IntentFilter("com.dodo.local_broadcast.login_success"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginSuccessReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        phoneEdit = (EditText) findViewById(R.id.register_phone_edittext);
        // The phone and password fields each get their own watcher, bound to that field so it
        // knows which clear button to toggle.
        phoneEdit.addTextChangedListener(new InputWatcher(phoneEdit));
        phoneEdit.setOnEditorActionListener(this);

        passwordEdit = (EditText) findViewById(R.id.register_password_edittext);
        passwordEdit.addTextChangedListener(new InputWatcher(passwordEdit));
        passwordEdit.setOnEditorActionListener(this);

        codeEdit = (EditText) findViewById(R.id.register_code_edittext);
        // The code field only listens for the IME Done action and has no text watcher, so typing a
        // code never changes the register button.
        codeEdit.setOnEditorActionListener(this);
        voiceConfirm = (TextView) findViewById(R.id.voice_conform);

        getCodeButton = (Button) findViewById(R.id.register_get_confirm_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is made unclickable before the request to block repeat taps. Every
                // failure path in sendCode makes it clickable again. On the success path the
                // button is passed to VerifyCodeHelper.sendVerifyCode and is not re-enabled here.
                getCodeButton.setClickable(false);
                //0 文本验证，1 语音验证
                sendCode(0);
            }
        });
        final Activity activity = this;
        voiceConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap asks for a voice code (type 1) through the same validation and
                // registered check as the text code. Later taps are refused until the timer below
                // clears codeRequested.
                if (!codeRequested) {
                    sendCode(1);
                } else {
                    Toast.makeText(activity, R.string.asking_code_frequently, Toast.LENGTH_LONG).show();
                    if (!countingDown) {
                        countingDown = true;
                        // 60 000 ms in total with 1 000 ms ticks. onTick does nothing, so the only
                        // effect is clearing both flags in onFinish, one minute after the first
                        // refused tap.
                        CountDownTimer t = new CountDownTimer(1000 * 60, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                codeRequested = false;
                                countingDown = false;
                            }
                        };
                        t.start();
                    }
                }
            }
        });

        registerButton = (Button) findViewById(R.id.register_btn);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyCode();
            }
        });

        protocolLink = (TextView) findViewById(R.id.register_protocol);
        protocolLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterPhoneActivity.this, LawsActivity.class);
                startActivity(intent);
            }
        });

        toLogin = (TextView) findViewById(R.id.to_login);
        SpannableString s = new SpannableString(getString(R.string.login_title));
        // Colors characters at indices 6 to 9, since the span end of 10 is exclusive. setSpan
        // throws IndexOutOfBoundsException if the localized login_title is shorter than 10
        // characters.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_primary)), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        toLogin.setText(s);
        toLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RegisterPhoneActivity.this,
                        LoginActivity.class);
                // Passes this screen's incoming intent flags on to LoginActivity, so the
                // entry-mode value read by the casual-look handler carries over. Finishing here
                // then leaves only one of the two screens on the stack.
                i.setFlags(getIntent().getFlags());
                startActivity(i);
                finish();
            }
        });

        clearPhoneButton = (Button) findViewById(R.id.clear_phone_number);
        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the phone also empties the password field and hides both clear buttons;
                // the password clear button clears only the password.
                phoneEdit.setText("");
                clearPhoneButton.setVisibility(View.INVISIBLE);
                passwordEdit.setText("");
                clearPasswordButton.setVisibility(View.INVISIBLE);
            }
        });

        clearPasswordButton = (Button) findViewById(R.id.clear_password_number);
        clearPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEdit.setText("");
                clearPasswordButton.setVisibility(View.INVISIBLE);
            }
        });
        casualLookLayout = (LinearLayout) findViewById(R.id.casual_look_layout);
        casualLookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent flags are used as an entry mode and compared by exact equality: 1
                // just finishes; 2 logs out and starts MainActivity in a new, cleared task; any
                // other value, including 1 combined with extra flag bits, starts MainActivity on
                // top of the stack and finishes.
                if (1 == getIntent().getFlags()) {
                    finish();
                } else if (2 == getIntent().getFlags()) {
                    UserAuth.logout();
                    Intent i = new Intent(RegisterPhoneActivity.this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(RegisterPhoneActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });


    }

    /**
     * Static, so the values outlive the activity instance. sendCode and verifyCode both overwrite
     * them from the fields, and the network callbacks read whatever was stored last when the
     * response arrives.
     */
    public static String phoneNumber;
    public static String password;
    public static String confirmCode;

    /**
     * Done on any of the three fields submits the form. Returning true consumes that action; any
     * other action returns false so the default editor handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            verifyCode();
            return true;
        }
        return false;
    }

    /**
     * Checks the input in a fixed order: blank phone, blank password, phone format, password
     * format. Only the first failure shows a toast. The code is asked for only after the server's
     * registered check replies with status 0.
     */
    final void sendCode(final int codeType) {
        boolean flag_send = true;
        phoneNumber = phoneEdit.getText().toString();
        password = passwordEdit.getText().toString();
        if (StringUtils.isBlank(phoneNumber)) {
            Toast.makeText(this, R.string.no_empty_number, Toast.LENGTH_LONG).show();
            flag_send = false;
        } else if (StringUtils.isBlank(password)) {
            Toast.makeText(this, R.string.no_empty_password, Toast.LENGTH_LONG).show();
            flag_send = false;
        } else if (!UserAuth.isValidPhone(phoneNumber)) {
            Toast.makeText(this, R.string.phone_match_error, Toast.LENGTH_LONG).show();
            flag_send = false;
        } else if (!UserAuth.isValidPassword(password)) {
            Toast.makeText(this, R.string.password_match_error, Toast.LENGTH_LONG).show();
            flag_send = false;
        } else {
            try {
                //向后端发送验证码
                UserAuth.checkRegistered(phoneNumber, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject resp) {
                        super.onSuccess(statusCode, headers, resp);
                        try {
                            // Status 0 lets the send go ahead. Any other status shows the server's
                            // "message" text in a dialog and makes the button clickable again.
                            if (resp.getInt("status") == 0) {
                                try {
                                    // The phone number is read again from the static field when
                                    // the response arrives, because a verifyCode call in between
                                    // can overwrite it; that is why it is checked once more here.
                                    if (UserAuth.isValidPhone(phoneNumber)) {
                                        Toast.makeText(RegisterPhoneActivity.this, R.string.waiting_for_code,
                                                Toast.LENGTH_LONG)
                                                .show();
                                        voiceConfirm.setVisibility(View.VISIBLE);
                                        SpannableString s = new SpannableString(getString(R.string.voice_code_title));
                                        // Colors indices 10 to 16, which is seven characters. As
                                        // with the login title, a voice_code_title shorter than 17
                                        // characters makes setSpan throw, and that exception falls
                                        // into the catch below.
                                        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_primary)), 10, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        voiceConfirm.setText(s);
                                        VerifyCodeHelper.sendVerifyCode(getCodeButton, phoneNumber, codeType);
                                        // Set only after sendVerifyCode returns without throwing.
                                        // If it throws, the catch below re-enables the button and
                                        // codeRequested stays false.
                                        codeRequested = true;
                                    } else {
                                        getCodeButton.setClickable(true);
                                        Toast.makeText(RegisterPhoneActivity.this, R.string.phone_match_error,
                                                Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    getCodeButton.setClickable(true);
                                    Toast.makeText(RegisterPhoneActivity.this, R.string.error_happen,
                                            Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                getCodeButton.setClickable(true);
                                new com.afollestad.materialdialogs.MaterialDialog.Builder(RegisterPhoneActivity.this)
                                        .title(R.string.sorry_head)
                                        .content(resp.getString("message"))
                                        .positiveText(R.string.confirm)
                                        .show();
                            }
                        } catch (JSONException e) {
                            // Reached when "status" is missing or not an int, or, on the non-zero
                            // branch, when "message" is missing.
                            e.printStackTrace();
                            getCodeButton.setClickable(true);
                            Toast.makeText(RegisterPhoneActivity.this, R.string.error_happen,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String content, Throwable throwable) {
                        super.onFailure(i, headers, content, throwable);
                        getCodeButton.setClickable(true);
                        Toast.makeText(RegisterPhoneActivity.this, new StringBuilder()
                                .append(getResources().getString(R.string.get_phone_certification_error))
                                .append(content).toString(), Toast.LENGTH_LONG).show();


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Sends JSON-body failures to the string overload. With no body, "" is
                        // passed, so the toast shows only the error prefix; otherwise it shows the
                        // JSON text.
                        onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                    }
                });
            } catch (Exception ex) {
                // Catches exceptions thrown synchronously while the request is being set up, as
                // opposed to failures that are reported later through the callbacks.
                ex.printStackTrace();
                getCodeButton.setClickable(true);
                Toast.makeText(RegisterPhoneActivity.this, R.string.error_happen,
                        Toast.LENGTH_SHORT).show();
            }
        }
        // flag_send is false only after a validation failure. The network paths manage the
        // button's clickability inside their own callbacks.
        if (!flag_send) {
            getCodeButton.setClickable(true);
        }
    }


    /**
     * Refreshes all three static fields from the inputs. A blank code shows a toast, while a blank
     * phone or password blocks the request without any message. Only the phone and code are sent;
     * the password goes on to the next screen as an intent extra.
     */
    final void verifyCode() {
        boolean flag = true;
        confirmCode = codeEdit.getText().toString();
        phoneNumber = phoneEdit.getText().toString();
        password = passwordEdit.getText().toString();
        if (StringUtils.isBlank(confirmCode)) {
            flag = false;
            Toast.makeText(this, R.string.get_confirm_code_first,
                    Toast.LENGTH_LONG).show();

        }
        if (StringUtils.isBlank(phoneNumber)
                || StringUtils.isBlank(password)
                || StringUtils.isBlank(confirmCode)) {
            flag = false;
        }
        if (flag) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("phone", phoneNumber);
            params.put("code", confirmCode);
            ApiClient.post("https://api.service.example/user/code/check",
                    params, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                // Only status 1000 counts as a wrong code. Every other status,
                                // including other non-zero values, moves on to
                                // RegisterInfoActivity.
                                if (response.getInt("status") == 1000) {
                                    Toast.makeText(RegisterPhoneActivity.this, getString(R.string.confirm_code_hint_error),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Intent intent = new Intent(RegisterPhoneActivity.this,
                                            RegisterInfoActivity.class);
                                    intent.putExtra("phone_number", phoneNumber);
                                    intent.putExtra("password", password);
                                    startActivity(intent);
                                    // Build.VERSION.SDK is the API level as a string; the slide
                                    // transition is applied only when the parsed level is 6 or
                                    // higher.
                                    if (Integer.valueOf(android.os.Build.VERSION.SDK) > 5) {
                                        overridePendingTransition(
                                                R.anim.slide_in_bottom,
                                                R.anim.slide_out_top);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(
                                        RegisterPhoneActivity.this,
                                        getResources().getString(
                                                R.string.error),
                                        Toast.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                            // Every failure shows the same server_error toast, whatever the status
                            // code or body.
                            super.onFailure(statusCode, headers,
                                    response, throwable);
                            Toast.makeText(
                                    RegisterPhoneActivity.this,
                                    getResources().getString(
                                            R.string.server_error),
                                    Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            // String.valueOf turns a null body into the text "null" instead of
                            // throwing, and the string overload ignores that text anyway.
                            onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                        }
                    });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent records when this screen
        // becomes visible and when it leaves.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
