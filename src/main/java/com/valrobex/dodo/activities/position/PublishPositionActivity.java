package com.valrobex.dodo.activities.position;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.activities.InputAddressActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.CompanyType;
import com.valrobex.dodo.model.EducationModel;
import com.valrobex.dodo.model.PositionDetailModel;
import com.valrobex.dodo.model.PositionTypeModel;
import com.valrobex.dodo.model.SalaryModel;
import com.valrobex.dodo.views.widgets.SelectableBeginEndTwoTextView;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Publishes a position, or edits one: opened with param_position_detail_model or with the
 * EDITING_POSITION_* extras, the form starts from that position and the update carries its id.
 * Name, work type, degree, salary, company name, company type and work address are picked
 * through dialogs (PublishPositionActivity$6..$9) and InputAddressActivity. On success the
 * published-position list is told to reload.
 */
public class PublishPositionActivity extends BaseActivity2 {
    public static final String EDITING_POSITION_ID = "editing_position_id";
    public static final String EDITING_POSITION_TITLE = "editing_position_title";
    public static final String EDITING_POSITION_CATEGORY = "editing_position_category";
    public static final String EDITING_POSITION_WORKTIME_TYPE = "editing_position_worktime_type";
    public static final String EDITING_POSITION_WORKTIME_TYPE_ID = "editing_position_worktime_type_id";
    public static final String EDITING_POSITION_DESCRIPTION = "editing_position_description";
    public static final String EDITING_POSITION_LOCATION_NAME = "editing_position_location_name";
    public static final String EDITING_POSITION_LOCATION_CITY_NAME = "editing_position_location_city_name";
    public static final String EDITING_POSITION_LONGITUDE = "editing_position_longitude";
    public static final String EDITING_POSITION_LATITUDE = "editing_position_latitude";
    public static final String EDITING_POSITION_FROM_DATE = "editing_position_from_date";
    public static final String EDITING_POSITION_TO_DATE = "editing_position_to_date";
    public static final String EDITING_POSITION_SKILLS = "editing_position_skills";
    public static final String EDITING_POSITION_FEATURES = "editing_position_features";
    public static final String EDITING_POSITION_CAPACITY = "editing_position_capacity";

    SelectableBeginEndTwoTextView publishPositionName;
    SelectableBeginEndTwoTextView publishWorkType;
    SelectableBeginEndTwoTextView publishConditionDegree;
    SelectableBeginEndTwoTextView publishConditionSalary;
    SelectableBeginEndTwoTextView publishCompanyName;
    SelectableBeginEndTwoTextView publishCompanyType;
    SelectableBeginEndTwoTextView publishWorkAddress;
    EditText publishPositionDescription;

    String editingPositionId = null;
    String positionName = "";
    PositionTypeModel workType = null;
    EducationModel education = null;
    SalaryModel salary = null;
    String companyName = "";
    CompanyType companyType = null;
    CityModel city = null;
    String address = "";
    boolean publishing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_position);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        publishPositionName = (SelectableBeginEndTwoTextView) findViewById(R.id.publish_position_name);
        publishWorkType = (SelectableBeginEndTwoTextView) findViewById(R.id.publish_work_type);
        publishConditionDegree = (SelectableBeginEndTwoTextView) findViewById(R.id.publish_condition_degree);
        publishConditionSalary = (SelectableBeginEndTwoTextView) findViewById(R.id.publish_condition_salary);
        publishCompanyName = (SelectableBeginEndTwoTextView) findViewById(R.id.publish_company_name);
        publishCompanyType = (SelectableBeginEndTwoTextView) findViewById(R.id.publish_company_type);
        publishWorkAddress = (SelectableBeginEndTwoTextView) findViewById(R.id.publish_work_address);
        publishPositionDescription = (EditText) findViewById(R.id.publish_position_description);

        publishPositionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(PublishPositionActivity.this)
                        .title(R.string.position_name_prompt)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input(getString(R.string.position_name_input_prompt), positionName, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                positionName = input.toString().trim();
                                publishPositionName.setEndText(positionName);
                            }
                        })
                        .show();
            }
        });
        publishWorkType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(PublishPositionActivity.this)
                        .title(R.string.position_work_type_prompt)
                        .items(PositionTypeModel.getNames())
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                workType = PositionTypeModel.getByIndex(which);
                                publishWorkType.setEndText(text.toString());
                            }
                        })
                        .show();
            }
        });
        publishConditionDegree.setOnClickListener(new PublishPositionActivity$6(this));
        publishConditionSalary.setOnClickListener(new PublishPositionActivity$7(this));
        publishCompanyName.setOnClickListener(new PublishPositionActivity$8(this));
        publishCompanyType.setOnClickListener(new PublishPositionActivity$9(this));
        publishWorkAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishPositionActivity.this, InputAddressActivity.class);
                if (city != null) {
                    intent.putExtra("current_city", city);
                    intent.putExtra("current_address", address);
                }
                startActivityForResult(intent, 1157);
            }
        });
        loadEditingPosition();
    }

    /**
     * Fills the form from the position being edited, if any.
     */
    private void loadEditingPosition() {
        Intent intent = getIntent();
        PositionDetailModel detail = intent.getParcelableExtra("param_position_detail_model");
        String description = null;
        if (detail != null) {
            editingPositionId = detail.id;
            positionName = detail.title;
            workType = detail.positionType;
            education = detail.education;
            salary = detail.salary;
            companyName = detail.companyName;
            companyType = detail.companyType;
            city = detail.city;
            address = detail.address;
            // the detail model keeps its description with <br/> for line breaks
            description = detail.description == null ? null : detail.description.replace("<br/>", "\n");
        } else if (intent.hasExtra(EDITING_POSITION_ID)) {
            editingPositionId = intent.getStringExtra(EDITING_POSITION_ID);
            positionName = intent.getStringExtra(EDITING_POSITION_TITLE);
            workType = PositionTypeModel.fromValue(intent.getIntExtra(EDITING_POSITION_WORKTIME_TYPE_ID, 0));
            city = findCity(intent.getStringExtra(EDITING_POSITION_LOCATION_CITY_NAME));
            address = intent.getStringExtra(EDITING_POSITION_LOCATION_NAME);
            description = intent.getStringExtra(EDITING_POSITION_DESCRIPTION);
        }
        if (positionName == null) positionName = "";
        if (companyName == null) companyName = "";
        if (address == null) address = "";
        publishPositionName.setEndText(positionName);
        publishCompanyName.setEndText(companyName);
        if (workType != null) publishWorkType.setEndText(workType.name);
        if (education != null) publishConditionDegree.setEndText(education.name);
        if (salary != null) publishConditionSalary.setEndText(salary.formatSalary(this));
        if (companyType != null) publishCompanyType.setEndText(companyType.name);
        if (city != null) publishWorkAddress.setEndText(city.name + " " + address);
        if (description != null) publishPositionDescription.setText(description);
    }

    private static CityModel findCity(String cityName) {
        if (cityName == null) {
            return null;
        }
        CityManager cityManager = new CityManager();
        for (String province : cityManager.provinceNames) {
            String[] cityNames = cityManager.getCityNames(province);
            for (int i = 0; cityNames != null && i < cityNames.length; i++) {
                if (cityName.equals(cityNames[i])) {
                    return cityManager.getCityInfo(province, i);
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1157 && resultCode == RESULT_OK && data != null) {
            city = data.getParcelableExtra("result_city");
            address = data.getStringExtra("result_address");
            if (city != null) {
                publishWorkAddress.setEndText(city.name + " " + address);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_publish_position, menu);
        if (editingPositionId != null) {
            MenuItem publishItem = menu.findItem(R.id.action_publish_position);
            if (publishItem != null) {
                publishItem.setTitle(R.string.update);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_publish_position) {
            publish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final void publish() {
        Integer hint = null;
        if (positionName.equals("")) {
            hint = R.string.position_name_incomplete;
        } else if (workType == null) {
            hint = R.string.position_work_type_incomplete;
        } else if (salary == null) {
            hint = R.string.position_salary_text_incomplete;
        } else if (companyName.equals("")) {
            hint = R.string.position_company_name_incomplete;
        } else if (city == null) {
            hint = R.string.position_company_city_incomplete;
        }
        if (hint != null) {
            Toast.makeText(this, hint, Toast.LENGTH_LONG).show();
            return;
        }
        if (publishing) {
            return;
        }
        publishing = true;
        RequestParams params = new RequestParams();
        params.put("user_id", CurrentUser.getUserId());
        if (editingPositionId != null) {
            params.put("position_id", editingPositionId);
        }
        params.put("position_name", positionName);
        params.put("position_type", workType.id);
        params.put("education_id", education == null ? 0 : education.id);
        params.put("salary_type", salary.getUnitCode());
        params.put("salary_min", salary.min);
        params.put("salary_max", salary.max);
        params.put("company_name", companyName);
        params.put("company_type", companyType == null ? 0 : companyType.id);
        params.put("city_id", city.id);
        params.put("location", address);
        params.put("description", publishPositionDescription.getText().toString().trim());
        ApiClient.post("http://api.publisher.example/ground/recruit", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response.optInt("status", -1) == 0) {
                    Toast.makeText(PublishPositionActivity.this, R.string.publish_position_success, Toast.LENGTH_SHORT).show();
                    LocalBroadcastManager.getInstance(PublishPositionActivity.this)
                            .sendBroadcast(new Intent("com.dodo.local_broadcast.published_position_updated"));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(PublishPositionActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(PublishPositionActivity.this, R.string.network_error_content, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(PublishPositionActivity.this, R.string.network_error_content, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                publishing = false;
            }
        });
    }
}
