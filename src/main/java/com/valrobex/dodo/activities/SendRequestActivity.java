package com.valrobex.dodo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks for a recommendation for the position whose id is passed as REQUEST_ID: the user writes a
 * short message and sends the request; it reaches the recommenders as a recommend-request message.
 */
public class SendRequestActivity extends BaseActivity2 {
    public static final String REQUEST_ID = "param_request_position_id";

    private String positionId;
    EditText contentEdit;
    boolean sending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_request);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        positionId = getIntent().getStringExtra(REQUEST_ID);
        contentEdit = (EditText) findViewById(R.id.send_request_content);
        ((Button) findViewById(R.id.send_request_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
    }

    final void sendRequest() {
        if (sending || positionId == null) {
            return;
        }
        sending = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", CurrentUser.getUserId());
        params.put("position_id", positionId);
        params.put("content", contentEdit.getText().toString().trim());
        ApiClient.post("http://api.jobhub.example/recommendation/request", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("status") == 0) {
                        Toast.makeText(SendRequestActivity.this, R.string.send_request_success, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SendRequestActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(SendRequestActivity.this, R.string.error_happen, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(SendRequestActivity.this, R.string.network_error_content, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(SendRequestActivity.this, R.string.network_error_content, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                sending = false;
            }
        });
    }
}
