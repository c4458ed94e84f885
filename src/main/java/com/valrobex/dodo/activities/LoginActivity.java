package com.valrobex.dodo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.util.InstallationId;
import com.valrobex.dodo.util.UserAuth;

/**
 * Log in with phone and password. On success it tells the other screens through the
 * login_success local broadcast; opened from inside the app (flags 1, as RegisterPhoneActivity
 * passes them on) it just closes, otherwise it opens MainActivity as a fresh task.
 */
public class LoginActivity extends BaseActivity {
    EditText phoneEdit;
    EditText passwordEdit;
    Button loginButton;
    MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEdit = (EditText) findViewById(R.id.login_phone_edittext);
        passwordEdit = (EditText) findViewById(R.id.login_password_edittext);
        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        ((TextView) findViewById(R.id.login_forget_password)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });
        ((TextView) findViewById(R.id.login_to_register)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, RegisterPhoneActivity.class);
                i.setFlags(getIntent().getFlags());
                startActivity(i);
                finish();
            }
        });
    }

    void login() {
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (!UserAuth.isValidPhone(phone)) {
            Toast.makeText(this, R.string.phone_match_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!UserAuth.isValidPassword(password)) {
            Toast.makeText(this, R.string.password_match_error, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = new MaterialDialog.Builder(this).content(R.string.logging_in).progress(true, 0).cancelable(false).show();
        UserAuth.login(phone, password, InstallationId.getInstallationId(this), new UserAuth.LoginCallback() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("com.dodo.local_broadcast.login_success"));
                if (getIntent().getFlags() != 1) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onFailure(int status, String message) {
                progressDialog.dismiss();
                if (!isFinishing()) {
                    new MaterialDialog.Builder(LoginActivity.this)
                            .title(status < 0 ? R.string.network_error_title : R.string.login_error_title)
                            .content(status < 0 || message == null ? getString(R.string.network_error_content) : message)
                            .positiveText(R.string.confirm)
                            .show();
                }
            }
        });
    }
}
