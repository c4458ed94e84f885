/*
 * Collects a feedback text from the user and posts it, with the current user's id, to the feedback
 * endpoint. The submit button starts disabled, and the inner text watcher enables it once the
 * field holds text. A JSON reply with status 0 swaps the edit page for the done page, while HTTP
 * failures and unreadable replies show a toast.
 */
package com.valrobex.dodo.activities.setting;

import cz.msebera.android.httpclient.Header;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity;
import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.rey.material.widget.Button;

import java.util.HashMap;

import org.json.JSONObject;

public class HelpActivity extends BaseActivity {


  protected EditText feedbackContent;
  protected Button submitButton;


  @Override protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help_feedback);

    feedbackContent = (EditText) findViewById(R.id.feedback_content);
    submitButton = (Button) findViewById(R.id.submit_feedback);


    // Registered before the click handler; together with the disable at the end of onCreate, it
    // keeps the button off until text is typed.
    feedbackContent.addTextChangedListener(new ContentTextWatcher());

    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick (View v) {
        // Form fields sent as the request body are the user id and the raw feedback text,
        // untrimmed.
        HashMap<String, String> params = new HashMap<>();

        params.put("user", CurrentUser.getInstance().getUserInfo().getUserId());
        params.put("content", feedbackContent.getText().toString());


        try {
          ApiClient.post("http://api.service.example/feedback", params, new JsonHttpResponseHandler() {
            @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
              super.onSuccess(statusCode, headers, response);
              try {
                // getInt throws when the reply has no numeric status, which lands in the catch
                // below and shows the generic error toast; any status other than 0 leaves the page
                // as it is, with no message.
                int status = response.getInt("status");

                if (status == 0) {
                  findViewById(R.id.edit_page).setVisibility(View.GONE);
                  findViewById(R.id.edit_done).setVisibility(View.VISIBLE);
                }
              } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.error_happen, Toast.LENGTH_SHORT)
                  .show();
              }
            }


            @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
              super.onFailure(statusCode, headers, responseString, throwable);
              Toast.makeText(getApplicationContext(),
                             new StringBuilder().append(getResources().getString(R.string.submit_feedback_error))
                                                .append(responseString).toString(),
                             Toast.LENGTH_SHORT).show();
            }

            // A JSON error body is turned into a string, empty when null, and routed to the string
            // overload, so both failure forms show the same toast.
            @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
              onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
            }
          });
        } catch (Exception e) {
          Toast.makeText(getApplicationContext(), R.string.error_happen, Toast.LENGTH_SHORT)
            .show();
        }
      }
    });
    // Starts disabled so an empty feedback cannot be submitted before the watcher has seen any
    // change.
    submitButton.setEnabled(false);
  }


  @Override protected void onDestroy () {
    super.onDestroy();
  }


  @Override protected void onResume () {
    super.onResume();
  }


  final class ContentTextWatcher implements TextWatcher {

    private CharSequence previousText;


    @Override
    public final void beforeTextChanged (CharSequence s, final int start, final int count,
                                         final int after) {
      previousText = s;
    }


    @Override
    public final void onTextChanged (CharSequence s, final int start, final int before,
                                     final int count) {
    }


    /**
     * Decides from previousText, set in beforeTextChanged just before each edit: length 0 disables
     * submit, and any other length enables it.
     */
    @Override public final void afterTextChanged (Editable s) {
      if (previousText.length() == 0) {
        submitButton.setEnabled(false);
      } else {
        submitButton.setEnabled(true);
      }
    }
  }
}
