/*
 * Shows three privacy checkboxes restored from AppPreferences and saves them when the user presses
 * back. The recommend-calls value is only stored locally, while the two find-me options are stored
 * locally first and then each sent to the user settings endpoint. If a request fails, its handler
 * writes the value read before the overwrite back into preferences and shows a toast with the
 * server's reply.
 */
package com.valrobex.dodo.activities.setting;

import cz.msebera.android.httpclient.Header;

import android.os.Bundle;
import android.widget.Toast;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.util.AppPreferences;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.rey.material.widget.CheckBox;

import java.util.HashMap;

import org.json.JSONObject;

public class PrivacyActivity extends BaseActivity {


  protected AppPreferences settings;
  protected CheckBox commendCheck;
  protected CheckBox throughDodoCheck;
  protected CheckBox throughPhoneCheck;


  @Override protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privacy);


    settings = AppPreferences.getInstance();
    commendCheck = (CheckBox) findViewById(R.id.commend_calls);
    throughDodoCheck = (CheckBox) findViewById(R.id.through_dodo);
    throughPhoneCheck = (CheckBox) findViewById(R.id.through_phone);

    // Stored defaults are true for all three boxes; restoreCheckState posts the actual setChecked
    // to run after onCreate.
    restoreCheckState(commendCheck,
                      settings.preferences.getBoolean("commend_calls", true));
    restoreCheckState(throughDodoCheck,
                      settings.preferences.getBoolean("through_dodo", true));
      throughDodoInitial = throughDodoCheck.isChecked();
    restoreCheckState(throughPhoneCheck,
                      settings.preferences.getBoolean("through_phone", true));
      throughPhoneInitial = throughPhoneCheck.isChecked();
  }


  boolean throughPhoneInitial;
  boolean throughDodoInitial;


  /**
   * Saving happens only here, on the back key; no checkbox listeners are set, so toggling a box by
   * itself writes nothing.
   */
  @Override public void onBackPressed () {
    super.onBackPressed();
    // 返回的时候提交设置

    settings.preferences.edit()
                        .putBoolean("commend_calls", commendCheck.isChecked())
                        .apply();

    // Captured before the overwrite so the failure handler can undo it. For example, with true
    // stored and the box unchecked, the store becomes false, and a failed request sets it back to
    // true.
    final boolean previousThroughDodo = settings.preferences.getBoolean("through_dodo", true);
    settings.preferences.edit()
                        .putBoolean("through_dodo", throughDodoCheck.isChecked())
                        .apply();

    HashMap<String, String> throughDodoCheckParams = new HashMap<>();
    throughDodoCheckParams.put("id", CurrentUser.getInstance().getUserInfo().getUserId());
    throughDodoCheckParams.put("key", "find_through_name");
    // The server receives the flag as the string "1" or "0" under key find_through_name; it is
    // sent even when the value did not change.
    throughDodoCheckParams.put("value", throughDodoCheck.isChecked() ? "1" : "0");


    try {
      ApiClient.post("http://api.service.example/user/settings",
                                  throughDodoCheckParams,
                                  new JsonHttpResponseHandler() {
        @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
          super.onSuccess(statusCode, headers, response);
        }


        @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
          super.onFailure(statusCode, headers, responseString, throwable);
          // The rollback only touches preferences; the checkbox itself is not reset.
          settings.preferences.edit().putBoolean("through_dodo", previousThroughDodo).apply();
          Toast.makeText(getApplicationContext(),
                         new StringBuilder().append(getResources().getString(R.string.setting_commend_error))
                                            .append(responseString).toString(),
                         Toast.LENGTH_SHORT).show();
        }

        // A null JSON error body becomes an empty string so the string overload can append it to
        // the toast text.
        @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
          onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
        }
      });
    } catch (Exception e) {
      // Covers exceptions thrown while building or queuing the request; the outcome of this
      // request has no effect on the phone request that follows.
      Toast.makeText(this.getApplicationContext(), R.string.error_happen, Toast.LENGTH_SHORT)
        .show();
    }

    final boolean previousThroughPhone = settings.preferences.getBoolean("through_phone", true);
    settings.preferences.edit()
      .putBoolean("through_phone", throughPhoneCheck.isChecked())
      .apply();

    HashMap<String, String> throughPhoneCheckParams = new HashMap<>();
    throughPhoneCheckParams.put("id", CurrentUser.getInstance().getUserInfo().getUserId());
    throughPhoneCheckParams.put("key", "find_through_phone");
    // Same scheme as above, with key find_through_phone and its own rollback value and error
    // message.
    throughPhoneCheckParams.put("value", throughPhoneCheck.isChecked() ? "1" : "0");


    try {
      ApiClient.post("http://api.service.example/user/settings", throughPhoneCheckParams,
                                  new JsonHttpResponseHandler() {
        @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
          super.onSuccess(statusCode, headers, response);
        }


        @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
          super.onFailure(statusCode, headers, responseString, throwable);
          settings.preferences.edit().putBoolean("through_phone", previousThroughPhone).apply();
          Toast.makeText(getApplicationContext(),
                         new StringBuilder().append(getResources().getString(R.string.setting_through_phone_error))
                                            .append(responseString).toString(),
                         Toast.LENGTH_SHORT).show();
        }

        @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
          onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
        }
      });
    } catch (Exception e) {
      Toast.makeText(this.getApplicationContext(), R.string.error_happen, Toast.LENGTH_SHORT)
        .show();
    }
  }


  private void restoreCheckState (final CheckBox checkBox, final boolean checked) {
    // checkBox初始化后，尝试调整初始状态，由post方法实现
    checkBox.post(new Runnable() {
      @Override public void run () {
        checkBox.setChecked(checked);
      }
    });
  }


  @Override protected void onDestroy () {
    super.onDestroy();
  }
}
