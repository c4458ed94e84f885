/*
 * Lets the signed-in user change their password. The submit button and the keyboard's done action
 * on the confirm field run the same checks in the same order, stopping at the first failure with a
 * toast: old password present, both new fields present, new fields equal, and new password
 * accepted by UserAuth.isValidPassword. When all pass, changePassword posts the old and new
 * passwords with the user id. A reply status of 0 logs the user out and restarts at the login
 * screen, and 1002 shows the wrong-old-password message.
 */
package com.valrobex.dodo.activities.setting;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity;
import com.valrobex.dodo.activities.LoginActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.util.UserAuth;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class SafetyActivity extends BaseActivity implements TextView.OnEditorActionListener {


  protected EditText originalPassword;


  protected EditText newPassword;


  protected EditText confirmPassword;


  @Override protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_safety);

    originalPassword = (EditText) findViewById(R.id.original_password);
    newPassword = (EditText) findViewById(R.id.new_password);
    confirmPassword = (EditText) findViewById(R.id.confirm_new_password);

    // The activity itself handles editor actions, so only the confirm field's keyboard action can
    // trigger submission from the keyboard.
    confirmPassword.setOnEditorActionListener(this);

    findViewById(R.id.submit_password).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick (View v) {

        // 原密码不能为空
        if (originalPassword.getText().toString().equals("")) {
          Toast.makeText(SafetyActivity.this, R.string.no_empty_original_password,
                         Toast.LENGTH_SHORT).show();
        }
        // 新密码不能为空
        else if (newPassword.getText().toString().equals("") ||
                 confirmPassword.getText().toString().equals("")) {
          Toast.makeText(SafetyActivity.this, R.string.no_empty_all_password, Toast.LENGTH_SHORT)
            .show();
        }
        //需要两次密码相同
        else if (!newPassword.getText()
          .toString()
          .equals(confirmPassword.getText().toString())) {
          Toast.makeText(SafetyActivity.this, R.string.wrong_passwords, Toast.LENGTH_SHORT)
            .show();
        }
        // 新密码需要合乎规范
        else if (!UserAuth.isValidPassword(newPassword.getText().toString())) {
          // Format rules live in UserAuth.isValidPassword; only the new password is checked, since
          // the confirmation already equals it here.
          Toast.makeText(SafetyActivity.this, R.string.password_match_error,
                         Toast.LENGTH_SHORT).show();
        } else {
          changePassword();
        }
      }
    });
  }


  public final void changePassword () {
    HashMap<String, String> params = new HashMap<>();
    // The confirmation value is not sent, because both callers have already checked that it equals
    // the new password.
    params.put("id", CurrentUser.getInstance().getUserInfo().getUserId());
    params.put("old", originalPassword.getText().toString());
    params.put("new", newPassword.getText().toString());


    try {
      ApiClient.post("https://api.service.example/user/password", params,
                                  new JsonHttpResponseHandler() {
        @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
          super.onSuccess(statusCode, headers, response);
          try {
            // A missing or non-integer status throws into the catch below; codes other than 0 and
            // 1002 fall to default and show nothing.
            int status = response.getInt("status");
            switch (status) {
              case 0:
                Toast.makeText(getApplicationContext(), R.string.succeed_change_password,
                               Toast.LENGTH_SHORT).show();
                // the session ends with the old password: the user logs in again, as after logging out in the settings
                UserAuth.logout();
                Intent intent = new Intent(SafetyActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK empties the existing task so back cannot return to
                // screens of the logged-out session; finish then ends this one as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
              case 1002:
                Toast.makeText(getApplicationContext(), R.string.wrong_old_password,
                               Toast.LENGTH_SHORT).show();
                break;
              default:
                break;
            }

          } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.error_happen, Toast.LENGTH_SHORT)
              .show();
          }
        }


        @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
          super.onFailure(statusCode, headers, responseString, throwable);
          Toast.makeText(getApplicationContext(),
                         new StringBuilder().append(getResources().getString(R.string.forget_password_error))
                                            .append(responseString).toString(),
                         Toast.LENGTH_SHORT).show();
        }

        // A JSON error body is turned into text, empty when null, and shown through the string
        // overload.
        @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
          onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
        }
      });
    } catch (Exception e) {
      // Reached when building or sending the request throws before any response handler runs.
      Toast.makeText(getApplicationContext(), R.string.error_happen, Toast.LENGTH_SHORT).show();
    }
  }


  @Override protected void onDestroy () {
    super.onDestroy();
  }


  /**
   * Repeats the click handler's checks for the keyboard path. Returning true for every action,
   * done or not, marks the event as consumed, so the default editor handling never runs for this
   * field.
   */
  @Override public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      if (originalPassword.getText().toString().equals("")) {
        Toast.makeText(this, R.string.no_empty_original_password, Toast.LENGTH_SHORT).show();
      }
      // 新密码不能为空
      else if (newPassword.getText().toString().equals("") ||
               confirmPassword.getText().toString().equals("")) {
        Toast.makeText(this, R.string.no_empty_all_password, Toast.LENGTH_SHORT).show();
      }
      //需要两次密码相同
      else if (!newPassword.getText()
        .toString()
        .equals(confirmPassword.getText().toString())) {
        Toast.makeText(this, R.string.wrong_passwords, Toast.LENGTH_SHORT).show();
      }
      // 新密码需要合乎规范
      else if (!UserAuth.isValidPassword(newPassword.getText().toString())) {
        Toast.makeText(this, R.string.password_match_error, Toast.LENGTH_SHORT).show();
      } else {
        changePassword();
      }
    }
    return true;
  }
}
