/*
 * Collects a job posting (position name, work type, salary, company name, city, description,
 * optional photos and an optional map point) and submits it. onCreate wires a click listener for
 * each row. Dialog callbacks store the chosen value in an activity field and show it as the row's
 * end text, while the photo and map choosers return through onActivityResult under request codes
 * 1155 and 1156. The publish menu action checks the required fields, then uploads the photos
 * behind a progress dialog; getRequestParameters builds the request from the same fields. Back and
 * up both ask for confirmation before finishing.
 */
package com.valrobex.dodo.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.valrobex.dodo.R;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.activities.ChoosePOIActivity;
import com.valrobex.dodo.api.TopicApi;
import com.valrobex.dodo.model.POIModel;
import com.valrobex.dodo.model.PositionDetailModel;
import com.valrobex.dodo.model.PositionTypeModel;
import com.valrobex.dodo.model.SalaryModel;
import com.valrobex.dodo.photo_chooser.photoselector.model.PhotoItem;
import com.valrobex.dodo.photo_chooser.photoselector.ui.PhotoChooserActivity;
import com.valrobex.dodo.util.ImageUploader;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.widgets.SelectableBeginEndTwoTextView;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.ProvinceCityHorizontalLinearLayout;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishRecruitActivity extends BaseActivity2 {

    @Bind(R.id.publish_position_name)
    SelectableBeginEndTwoTextView publishPositionName;
    @Bind(R.id.publish_work_type)
    SelectableBeginEndTwoTextView publishWorkType;
    @Bind(R.id.publish_condition_salary)
    SelectableBeginEndTwoTextView publishConditionSalary;
    @Bind(R.id.publish_position_description)
    EditText publishPositionDescription;
    @Bind(R.id.company_name)
    SelectableBeginEndTwoTextView publishCompanyName;
    @Bind(R.id.company_address)
    SelectableBeginEndTwoTextView publishCompanyAddress;
    @Bind(R.id.title_hint)
    TextView titleHint;
    /**
     * Paths of every photo picked so far, in pick order; later picks are appended, and both the
     * grid and the chooser's remaining-count limit are derived from its size.
     */
    ArrayList<String> photoPaths = new ArrayList<>();
    private Menu menu;
    /**
     * Grid cursor: the row and column where refreshPhotoGrid places the next tile; it is reset to
     * 0,0 at the start of each refresh and moved by advanceCell.
     */
    private int row = 0;
    private int column = 0;
    private EditText descriptionEditText = null;
    private GridLayout photoContainer = null;
    private View positionContainer = null;
    private TextView locationText = null;
    private ImageView locationImage = null;
    /**
     * Chosen map point; while it is null the location parameter is left out of the request.
     */
    POIModel location = null;
    MaterialDialog progressDialog = null;
    private MaterialDialog exitDialog = null;
    /**
     * Required form values: the strings stay empty and the objects null until their dialogs are
     * confirmed, and publishing tests exactly these states to decide what is missing.
     */
    String positionName = "";
    SalaryModel salary = null;
    String companyName = "";
    CityModel companyCity = null;
    PositionTypeModel workType = null;
    private String placeholder = "";
    private PositionDetailModel editingPosition = null;
    private boolean isEditMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_recruit);
        // Binding must follow setContentView, since the generated binder looks the annotated ids
        // up in the inflated layout.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SpannableStringBuilder s = new SpannableStringBuilder(getString(R.string.position_information_title));
        // Colours the characters at indexes 5 and 6 of the title opaque red (the end index 7 is
        // exclusive); the string must be at least 7 characters long or setSpan throws.
        s.setSpan(new ForegroundColorSpan(0xFFFF0000), 5, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleHint.setText(s);
        publishPositionDescription.clearFocus();
        publishPositionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is prefilled with the current positionName so reopening the dialog
                // edits the last value; the input callback is empty, so the text is read only when
                // the positive button is pressed.
                new MaterialDialog.Builder(PublishRecruitActivity.this)
                        .title(R.string.position_name_prompt)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input(getString(R.string.position_name_input_prompt), positionName, new MaterialDialog.InputCallback() {
                            @Override public void onInput(MaterialDialog dialog, CharSequence input) {}
                        })
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                if (dialog.getInputEditText() != null) {
                                    // Trimming turns whitespace-only input into an empty string,
                                    // which the publish check treats the same as a value never
                                    // entered.
                                    positionName = dialog.getInputEditText().getText().toString().trim();
                                    publishPositionName.setEndTextColor(getResources().getColor(R.color.color_primary));
                                    publishPositionName.setEndText(positionName);
                                }
                            }
                        }).show();
            }
        });
        publishConditionSalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog dialog = new MaterialDialog.Builder(PublishRecruitActivity.this)
                        .title(R.string.position_salary_prompt)
                        .customView(R.layout.salary_input_dialog, true)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .neutralText(R.string.position_salary_no_limit)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                RadioGroup unitRadioGroup = (RadioGroup) dialog.findViewById(R.id.salary_unit);
                                SalaryModel.SalaryUnit unit = SalaryModel.SalaryUnit.findByUnitViewId(unitRadioGroup.getCheckedRadioButtonId());
                                // A blank field counts as 0, while text that Integer.parseInt
                                // rejects or a field that cannot be found gives -1, which the
                                // check below refuses. For example min "3000" and max "" produce
                                // 3000 and 0 and are accepted, whereas "abc" or "-5" leads to the
                                // error toast and leaves salary unchanged.
                                int min = -1, max = -1;
                                try {
                                    String minText = ((EditText) dialog.findViewById(R.id.salary_min)).getText().toString();
                                    if (!StringUtils.isBlank(minText))
                                        min = Integer.parseInt(minText);
                                    else
                                        min = 0;
                                } catch (NumberFormatException | NullPointerException e) {
                                    min = -1;
                                }
                                try {
                                    String maxText = ((EditText) dialog.findViewById(R.id.salary_max)).getText().toString();
                                    if (!StringUtils.isBlank(maxText))
                                        max = Integer.parseInt(maxText);
                                    else
                                        max = 0;
                                } catch (NumberFormatException | NullPointerException e) {
                                    max = -1;
                                }

                                // unit is null when findByUnitViewId matches no unit for the
                                // checked radio id.
                                if (min < 0 || max < 0 || unit == null) {
                                    Toast.makeText(PublishRecruitActivity.this, R.string.salary_bad_input, Toast.LENGTH_SHORT).show();
                                } else {
                                    salary = new SalaryModel(unit, min, max);
                                    publishConditionSalary.setEndTextColor(getResources().getColor(R.color.color_primary));
                                    publishConditionSalary.setEndText(salary.formatSalary(PublishRecruitActivity.this));
                                }
                            }

                            @Override
                            public void onNeutral(MaterialDialog dialog) {
                                super.onNeutral(dialog);
                                // The neutral button replaces any earlier salary with a
                                // SalaryModel built with no arguments, which still counts as a
                                // filled salary for the publish check.
                                salary = new SalaryModel();
                                publishConditionSalary.setEndTextColor(getResources().getColor(R.color.color_primary));
                                publishConditionSalary.setEndText(salary.formatSalary(PublishRecruitActivity.this));
                            }
                        }).show();
                // Prefilling runs after show(), once the custom view exists. A whole-number value
                // is cast to int so 3000.0 appears as "3000" while 2.5 keeps its decimal; the
                // fields stay empty on a first entry or when salary has noLimit set.
                if (salary != null && !salary.noLimit) {
                    RadioGroup unitRadioGroup = (RadioGroup) dialog.findViewById(R.id.salary_unit);
                    unitRadioGroup.check(salary.getUnitViewId());
                    double min = salary.min;
                    if (min == (int) min)
                        ((EditText) dialog.findViewById(R.id.salary_min)).setText(String.valueOf((int) min));
                    else
                        ((EditText) dialog.findViewById(R.id.salary_min)).setText(String.valueOf(min));
                    double max = salary.max;
                    if (max == (int) max)
                        ((EditText) dialog.findViewById(R.id.salary_max)).setText(String.valueOf((int) max));
                    else
                        ((EditText) dialog.findViewById(R.id.salary_max)).setText(String.valueOf(max));
                }
            }
        });
        publishCompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(PublishRecruitActivity.this)
                        .title(R.string.company_name_prompt)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input(getString(R.string.company_name_input_prompt), companyName, new MaterialDialog.InputCallback() {
                            @Override public void onInput(MaterialDialog dialog, CharSequence input) {}
                        })
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                if (dialog.getInputEditText() != null) {
                                    // Trimmed like the position name, so blank input leaves
                                    // companyName empty and fails the publish check.
                                    companyName = dialog.getInputEditText().getText().toString().trim();
                                    publishCompanyName.setEndTextColor(getResources().getColor(R.color.color_primary));
                                    publishCompanyName.setEndText(companyName);
                                }
                            }
                        }).show();
            }
        });

        publishCompanyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog locationDialog = new MaterialDialog.Builder(PublishRecruitActivity.this)
                        .title(R.string.position_location_prompt)
                        .customView(R.layout.province_city_wheel_view, false)
                        .positiveText(R.string.finish)
                        .negativeText(R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                ProvinceCityHorizontalLinearLayout linearLayout = (ProvinceCityHorizontalLinearLayout) dialog.findViewById(R.id.province_city);
                                // Only the city is kept, taken from whatever the wheel shows when
                                // Finish is pressed; companyCity.id is what getRequestParameters
                                // sends.
                                companyCity = linearLayout.getCurrentCityInfo();
                                publishCompanyAddress.setEndTextColor(getResources().getColor(R.color.color_primary));
                                publishCompanyAddress.setEndText(companyCity.name);
                            }
                        })
                        .show();
                // The wheel's province and city data come from a new CityManager, attached after
                // the dialog has been shown.
                ProvinceCityHorizontalLinearLayout linearLayout = (ProvinceCityHorizontalLinearLayout) locationDialog.findViewById(R.id.province_city);
                linearLayout.setProvinceCityDataHelper(new CityManager());
            }
        });
        // Work-type selection is handled by a separate listener class that is given this activity;
        // workType must be non-null for publishing to pass.
        publishWorkType.setOnClickListener(new PublishRecruitActivity$5(this));
        if (photoContainer == null)
            photoContainer = (GridLayout) findViewById(R.id.photo_container);
        // A fixed 3 by 3 grid holds up to nine tiles; the first call, with null, shows only the
        // add tile at row 0, column 0.
        photoContainer.setColumnCount(3);
        photoContainer.setRowCount(3);
        refreshPhotoGrid(null);

        //positionContainer click listener
        if (positionContainer == null)
            positionContainer = findViewById(R.id.position_container);
        positionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishRecruitActivity.this, ChoosePOIActivity.class);
                // The current location, if any, is sent under key_poi, the same key the result is
                // read from when request 1156 returns.
                if (location != null) {
                    intent.putExtra("key_poi", location);
                }
                startActivityForResult(intent, 1156);
            }
        });
        if (locationText == null)
            locationText = (TextView) findViewById(R.id.location_text);
        if (locationImage == null)
            locationImage = (ImageView) findViewById(R.id.location_img);
    }

    private void refreshPhotoGrid(@Nullable ArrayList<String> images) {
        row = 0;
        column = 0;
        photoContainer.removeAllViews();
        if (images != null) {
            for (String path : images) {
                LinearLayout layout = new LinearLayout(this);
                GridLayout.Spec rowSpec = GridLayout.spec(row);
                GridLayout.Spec columnSpec = GridLayout.spec(column);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                photoContainer.addView(layout, layoutParams);
                View contentView = View.inflate(this, R.layout.item_layout_publish_info_photo, layout);
                ImageView imageView = (ImageView) contentView.findViewById(R.id.photo);
                ImageLoader.getInstance().displayImage("file://" + path, imageView);
                advanceCell();
            }
        }

        new StringBuilder().append(row).append("   ").append(column);
        // Nine photo tiles fill the grid, so in that case no add tile is shown.
        if (photoContainer.getChildCount() < 9) {
            LinearLayout layout = new LinearLayout(this);
            GridLayout.Spec rowSpec = GridLayout.spec(row);
            GridLayout.Spec columnSpec = GridLayout.spec(column);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
            photoContainer.addView(layout, layoutParams);
            View contentView = View.inflate(this, R.layout.item_layout_publish_info_photo, layout);
            ImageView imageView = (ImageView) contentView.findViewById(R.id.photo);
            imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_view_with_border));
            imageView.setAlpha(0.4f);
            imageView.setPadding((int) getResources().getDimension(R.dimen.extreme_large_padding),
                    (int) getResources().getDimension(R.dimen.extreme_large_padding),
                    (int) getResources().getDimension(R.dimen.extreme_large_padding),
                    (int) getResources().getDimension(R.dimen.extreme_large_padding));
            Picasso.with(this).load(R.drawable.add_photo).into(imageView, null);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PublishRecruitActivity.this, PhotoChooserActivity.class);
                    // The limit is computed when the tile is clicked, from photoPaths rather than
                    // from the list passed in.
                    intent.putExtra("key_max", 9 - photoPaths.size());
                    startActivityForResult(intent, 1155);
                }
            });
            advanceCell();
        }
    }

    // Moves to the next cell of the three-column photo grid.
    private void advanceCell() {
        // Three columns per row: after column 2 the cursor wraps to column 0 of the next row, so
        // (0,2) becomes (1,0).
        if (column + 1 >= 3) {
            row++;
            column = 0;
        } else {
            column++;
        }
    }

    // Collects the form values as request parameters for publishing.
    RequestParams getRequestParameters() {
        // workType, salary and companyCity are dereferenced here, so this must only run once the
        // publish check has found them set; the description is trimmed and the location is
        // optional.
        RequestParams params = new RequestParams();
        CurrentUser.getInstance();
        params.put("user_id", CurrentUser.getUserId());
        params.put("company_name", companyName);
        params.put("position_name", positionName);
        params.put("position_type", workType.id);
        params.put("salary_type", salary.getUnitCode());
        params.put("salary_min", salary.min);
        params.put("salary_max", salary.max);
        params.put("city_id", companyCity.id);
        params.put("description", publishPositionDescription.getText().toString().trim());
        if (location != null) {
            params.put("location", location.formatKey());
        }
        return params;
    }

    private void dismissProgressDialog() {
        // Does nothing when no progress dialog was created or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    private void showExitDialog() {
        // The positive callback reads exitDialog, which show() has already assigned by the time
        // the user can tap; cancelling or tapping outside only closes the dialog and keeps the
        // form.
        exitDialog = new MaterialDialog.Builder(this)
                .title(getResources().getText(R.string.confirm_exit_publish))
                .content(getResources().getText(R.string.confirm_exit_publish_content))
                .positiveText(getResources().getText(R.string.confirm))
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText(getResources().getText(R.string.cancel))
                .cancelable(true)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        exitDialog.dismiss();
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK or without data are ignored, so backing out of a chooser
        // changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1155:
                    if (data.hasExtra("selected_photos")) {
                        ArrayList<PhotoItem> photos = (ArrayList<PhotoItem>) data.getSerializableExtra("selected_photos");
                        if (photos != null && photos.size() > 0) {
                            new StringBuilder("selected size = ").append(photos.size());
                            for (PhotoItem item : photos) {
                                // New picks are appended to the existing paths instead of
                                // replacing them, and the grid is redrawn from the whole list.
                                photoPaths.add(item.path);
                            }
                            refreshPhotoGrid(photoPaths);
                        }
                    }
                    break;
                case 1156:
                    if (data.hasExtra("key_poi")) {
                        POIModel poiModel = data.getParcelableExtra("key_poi");
                        // location is overwritten even when the returned POI is null; in that case
                        // the row shows the current-position text with the unselected indicator,
                        // and no location parameter is sent.
                        location = poiModel;
                        String name;
                        if (poiModel != null) {
                            new StringBuilder("get position : ").append(poiModel.toString());
                            name = location.name;
                            // A picked point with a blank name is shown as the unknown-position
                            // text.
                            if (StringUtils.isBlank(name))
                                name = getString(R.string.unknown_position);
                            locationImage.setImageResource(R.drawable.location_indicator_selected);
                        } else {
                            name = getString(R.string.current_position);
                            locationImage.setImageResource(R.drawable.location_indicator);
                        }
                        locationText.setText(name);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_publish_position, menu);
        // When an existing position is being edited, the publish item is relabelled Update; the
        // item may be absent, hence the null check.
        if (editingPosition != null) {
            MenuItem postButton = menu.findItem(R.id.action_publish_position);
            if (postButton != null)
                postButton.setTitle(R.string.update);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean legal;
        // The up arrow asks for confirmation instead of finishing directly.
        if (item.getItemId() == android.R.id.home) {
            showExitDialog();
            return true;
        } else if (item.getItemId() == R.id.action_publish_position) {
            legal = true;
            Integer hintResource = null;
            // Required fields are checked in this order, and only the first missing one is
            // reported: company name, position name, work type, salary, then city. Description and
            // photos are optional. For example, with every field set except salary and city, the
            // toast names the salary.
            if (companyName.equals("")) {
                hintResource = R.string.position_company_name_incomplete;
                legal = false;
            } else if (positionName.equals("")) {
                hintResource = R.string.position_name_incomplete;
                legal = false;
            } else if (workType == null) {
                hintResource = R.string.position_work_type_incomplete;
                legal = false;
            } else if (salary == null) {
                hintResource = R.string.position_salary_text_incomplete;
                legal = false;
            } else if (companyCity == null) {
                hintResource = R.string.position_company_city_incomplete;
                legal = false;
            }
            if (hintResource != null)
                Toast.makeText(this, hintResource, Toast.LENGTH_LONG).show();
            if (legal) {
                // imagesToPublish is the photoPaths list itself, not a copy.
                final ArrayList<String> imagesToPublish = photoPaths;
                // The map from TopicApi.toEncodedMap is inverted before upload so its values
                // become keys; if two keys share a value, only the one put last in HashMap
                // iteration order survives. The uninverted map goes to the upload callback along
                // with the list.
                HashMap<String, String> nameMappedImages = TopicApi.toEncodedMap(imagesToPublish);
                HashMap<String, String> encodedNameMappedImages = new HashMap<>();
                for (String key : nameMappedImages.keySet()) {
                    encodedNameMappedImages.put(nameMappedImages.get(key), key);
                }
                final HashMap<String, String> encodedFileKeysMap = nameMappedImages;
                // The indeterminate progress dialog is kept in progressDialog, which is the dialog
                // dismissProgressDialog closes.
                progressDialog = new MaterialDialog.Builder(this).content(R.string.topic_public_in_processing).progress(true, 0).theme(Theme.LIGHT).show();
                ImageUploader.getInstance().uploadFiles(ImageUploader.UploadType.IMAGE, encodedNameMappedImages, new PublishRecruitActivity$9(this, imagesToPublish, encodedFileKeysMap));
                return true;
            }
            // Validation failures still report the item as handled, so the superclass never
            // receives it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also goes through the confirmation dialog; the method returns false for
        // every key and never calls the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        return false;
    }
}
