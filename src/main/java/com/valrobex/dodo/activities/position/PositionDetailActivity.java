package com.valrobex.dodo.activities.position;

import android.os.Bundle;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.fragments.PositionDetailFragment;
import com.valrobex.dodo.model.PositionDetailModel;
import com.valrobex.dodo.model.PositionListItemModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Shows one position. The id comes from param_position_id, or from the list item passed as
 * param_position_list_model; the detail is loaded from the server and shown in a
 * PositionDetailFragment.
 */
public class PositionDetailActivity extends BaseActivity2 {
    private String positionId;
    private String positionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_content);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        positionId = getIntent().getStringExtra("param_position_id");
        positionType = getIntent().getStringExtra("param_position_type");
        PositionListItemModel listModel = getIntent().getParcelableExtra("param_position_list_model");
        if (listModel != null) {
            positionId = listModel.id;
            if (listModel.type != null) {
                positionType = String.valueOf(listModel.type);
            }
        }
        if (positionId == null) {
            setContentView(R.layout.loading_error);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("position_id", positionId);
        if (CurrentUser.getUserId() != null) {
            params.put("user_id", CurrentUser.getUserId());
        }
        if (positionType != null) {
            params.put("position_type", positionType);
        }
        ApiClient.get("http://api.jobs.example/v2/position/detail", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (isFinishing()) {
                    return;
                }
                try {
                    if (response.getInt("status") != 0) {
                        setContentView(R.layout.server_error);
                        return;
                    }
                    PositionDetailModel model = PositionDetailModel.parse(positionId, response.getJSONObject("detail"));
                    setContentView(R.layout.fragment_container);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, PositionDetailFragment.newInstance(model)).commitAllowingStateLoss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    setContentView(R.layout.loading_error);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (!isFinishing()) {
                    setContentView(R.layout.loading_error);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (!isFinishing()) {
                    setContentView(R.layout.loading_error);
                }
            }
        });
    }
}
