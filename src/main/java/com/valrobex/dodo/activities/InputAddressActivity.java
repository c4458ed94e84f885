/*
 * Lets the user choose a city from a wheel dialog and type an address, then returns both to the
 * caller. Starting values come from the current_city and current_address extras.
 * updateAddressInput keeps the address box disabled, with a choose-city hint, until a city is
 * known. The dialog's positive button stores the city and unlocks the box, and Save returns the
 * city and the typed address.
 */
package com.valrobex.dodo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.views.widgets.SelectableBeginEndTwoTextView;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.ProvinceCityHorizontalLinearLayout;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

public class InputAddressActivity extends BaseActivity2 {

    @Bind(R.id.choose_district)
    SelectableBeginEndTwoTextView chooseCityView;
    @Bind(R.id.input_address)
    EditText inputAddressEditText;
    @Bind(R.id.save)
    Button saveButton;

    CityModel selectedCity = null;
    String address = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_address);
        ButterKnife.bind(this);
        final boolean hasCity;

        Intent intent = getIntent();
        // hasCity follows the key's presence, so a present but null city still unlocks the address
        // box, with no name shown.
        if (intent.hasExtra("current_city")) {
            selectedCity = intent.getParcelableExtra("current_city");
            if (selectedCity != null) {
                chooseCityView.setEndText(selectedCity.name);
            }
            hasCity = true;
        } else hasCity = false;
        if (intent.hasExtra("current_address")) {
            address = intent.getStringExtra("current_address");
        }
        updateAddressInput(hasCity, address);
        chooseCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and wheel, so the wheel's data helper is attached
                // again every time.
                MaterialDialog dialog = new MaterialDialog.Builder(InputAddressActivity.this)
                        .title(R.string.position_location_prompt)
                        .customView(R.layout.province_city_wheel_view, false)
                        .positiveText(R.string.finish)
                        .negativeText(R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                ProvinceCityHorizontalLinearLayout provinceCityHorizontalLinearLayout = (ProvinceCityHorizontalLinearLayout) dialog.findViewById(R.id.province_city);
                                // Takes whichever city the wheel shows when Finish is pressed,
                                // then unlocks the box and writes the stored address back into it
                                // if there is one, replacing what was typed.
                                selectedCity = provinceCityHorizontalLinearLayout.getCurrentCityInfo();
                                chooseCityView.setEndText(selectedCity.name);
                                updateAddressInput(true, address);
                            }
                        })
                        .show();
                ((ProvinceCityHorizontalLinearLayout) dialog.findViewById(R.id.province_city)).setProvinceCityDataHelper(new CityManager());
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toString never yields null, so only a missing city keeps the result from being
                // set; the activity then finishes with no result set, which the caller receives as
                // RESULT_CANCELED.
                address = inputAddressEditText.getText().toString();
                Intent resultIntent = new Intent();
                if (selectedCity != null && address != null) {
                    resultIntent.putExtra("result_city", selectedCity);
                    resultIntent.putExtra("result_address", address);
                    setResult(RESULT_OK, resultIntent);
                }
                finish();
            }
        });
    }

    /**
     * @param cityChosen 是否已经选择了地点,
     */
    private void updateAddressInput(boolean cityChosen, @Nullable String text) {
        // A null text leaves the box's contents as they are; the enabled state always follows
        // cityChosen.
        if (cityChosen) {
            if (text != null) {
                inputAddressEditText.setText(text);
            }
            inputAddressEditText.setHint(R.string.position_input_address_prompt);
        } else {
            inputAddressEditText.setHint(R.string.position_choose_city_first_prompt);
        }
        inputAddressEditText.setEnabled(cityChosen);
    }
}
