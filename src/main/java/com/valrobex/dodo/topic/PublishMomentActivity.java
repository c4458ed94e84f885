/*
 * A compose screen for a post made of text, up to nine photos and an optional place, which it then
 * hands to an uploader. onCreate wires the views and prefills the text from a shared EXTRA_TEXT.
 * The add-photo cell and the place row start chooser activities, whose results come back through
 * onActivityResult under request codes 1155 and 1156. photoPaths collects the chosen files, and
 * refreshPhotos rebuilds the 3x3 grid from it, using photoRow and photoColumn as a cursor. The
 * publish menu item passes text, paths, place and a callback to ImageUploader, while back and home
 * both go through a confirmation dialog.
 */
package com.valrobex.dodo.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity;
import com.valrobex.dodo.activities.ChoosePOIActivity;
import com.valrobex.dodo.activities.LoginActivity;
import com.valrobex.dodo.api.TopicApi;
import com.valrobex.dodo.model.POIModel;
import com.valrobex.dodo.photo_chooser.photoselector.model.PhotoItem;
import com.valrobex.dodo.photo_chooser.photoselector.ui.PhotoChooserActivity;
import com.valrobex.dodo.topic.util.KeyboardUtils;
import com.valrobex.dodo.util.ImageUploader;
import com.valrobex.dodo.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class PublishMomentActivity extends BaseActivity{

    /**
     * Paths of every photo picked so far, in the order they were added; each chooser result
     * appends to it and it is the list that gets uploaded.
     */
    ArrayList<String> photoPaths = new ArrayList<>();

    /**
     * Next free grid cell; refreshPhotos resets it and advanceGridCell moves it.
     */
    private int photoRow = 0, photoColumn = 0;

    private EditText contentInput = null;
    private GridLayout photoContainer = null;

    private View positionContainer = null;
    private TextView locationText = null;
    private ImageView locationImage = null;

    /**
     * Chosen place, or null for none; it is sent to the place chooser to preselect it and included
     * in the upload.
     */
    POIModel poi = null;

    private MaterialDialog publishDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_moment);
        // Only starts the login screen; this activity is not finished and goes on setting itself
        // up below.
        if(CurrentUser.getInstance().getUserId() == null){
            startActivity(new Intent(PublishMomentActivity.this, LoginActivity.class));
        }
        if(getSupportActionBar() != null)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        contentInput = (EditText) findViewById(R.id.content);
        contentInput.setMovementMethod(LinkMovementMethod.getInstance());
        if(photoContainer == null)
            photoContainer = (GridLayout) findViewById(R.id.photo_container);
        // Three columns by three rows give nine cells, matching the nine-photo limit enforced
        // through key_max.
        photoContainer.setColumnCount(3);
        photoContainer.setRowCount(3);
        // With no photos this draws only the add-photo cell, at row 0, column 0.
        refreshPhotos(null);
        if(positionContainer == null)
            positionContainer = findViewById(R.id.position_container);
        positionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent choosePOIIntent = new Intent(PublishMomentActivity.this, ChoosePOIActivity.class);
                if(poi != null){
                    choosePOIIntent.putExtra("key_poi", poi);
                }
                // The picked place returns through onActivityResult under request code 1156.
                startActivityForResult(choosePOIIntent, 1156);
            }
        });
        if(locationText == null)
            locationText = (TextView) findViewById(R.id.location_text);
        if(locationImage == null)
            locationImage = (ImageView) findViewById(R.id.location_img);

        Intent target = getIntent();
        // Lets text shared from another app arrive as the draft content.
        if(target.hasExtra(Intent.EXTRA_TEXT)){
            String content = target.getStringExtra(Intent.EXTRA_TEXT);
            contentInput.setText(content);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_publish_moment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // The up button asks for confirmation just like the back key.
        if (item.getItemId() == android.R.id.home) {
            showExitDialog();
        }else if(item.getItemId() == R.id.publish){
            //提交
            if(contentInput.getText()!=null&&(!contentInput.getText().toString().trim().equals(""))
                    || (photoPaths.size() > 0)){
                // Reached when the trimmed text is non-blank or at least one photo is chosen; text
                // of only spaces with no photos goes to the else branch instead.
                publishDialog = new MaterialDialog.Builder(this)
                        .content(R.string.topic_public_in_processing)
                        .progress(true, 0).theme(Theme.LIGHT).show();
                // This is the same list object as photoPaths, not a copy.
                ArrayList<String> uploadFiles = photoPaths;
                String contentString = contentInput.getText().toString();
                POIModel uploadPoi = poi;
                // Runs when the upload task reports back, and closes the progress dialog in both
                // outcomes.
                Callback uploadCallback = new Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        if(publishDialog != null && publishDialog.isShowing()){
                            publishDialog.cancel();
                        }
                        // Tells the launching activity a post was published.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        if(publishDialog != null && publishDialog.isShowing()){
                            publishDialog.cancel();
                        }
                        // On failure the screen stays open with its content so the user can try
                        // again; a blank message closes the dialog without any notice.
                        if(!StringUtils.isBlank(msg)){
                            Snackbar.make(getContentView(), msg, Snackbar.LENGTH_LONG).show();
                        }
                    }
                };

                //上传照片
                HashMap keyedPaths = TopicApi.toEncodedMap(uploadFiles);
                keyedPaths.toString();
                // Swaps each key and value of the encoded map; if two keys share a value, the one
                // iterated last wins.
                HashMap urlKeyedPaths = new HashMap<>();
                for(String key : (Set<String>) keyedPaths.keySet()){
                    urlKeyedPaths.put(keyedPaths.get(key), key);
                }
                // The uploader gets the swapped map, while the task gets the original map together
                // with text, paths, place and callback.
                ImageUploader.getInstance().uploadFiles(ImageUploader.UploadType.IMAGE, urlKeyedPaths,
                        new com.valrobex.dodo.api.UploadTask(contentString, uploadFiles, keyedPaths, uploadPoi, uploadCallback));

            }else{
                KeyboardUtils.hideKeyboard(contentInput);
                Snackbar.make(getContentView(), R.string.topic_content_empty, Snackbar.LENGTH_LONG).show();
            }
            result =true;
        }else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or one returning no data, leaves the draft unchanged.
        if(resultCode != RESULT_OK){
            return;
        }
        if(data == null){
            return;
        }
        switch (requestCode){
            case 1155:
                if(data.hasExtra("selected_photos")){
                    // New picks are appended rather than replacing earlier ones, so choosing twice
                    // adds up.
                    ArrayList<PhotoItem> selected = (ArrayList<PhotoItem>) data.getSerializableExtra("selected_photos");
                    if(selected != null && selected.size() > 0){
                        new StringBuilder().append("selected size = ").append(selected.size());
                        for(PhotoItem item : selected){
                            photoPaths.add(item.path);
                        }
                        // The whole grid is redrawn from the full list, not just the new items.
                        refreshPhotos(photoPaths);
                    }
                }
                break;
            case 1156:
                if(data.hasExtra("key_poi")){
                    POIModel poiModel = data.getParcelableExtra("key_poi");
                    // A null place from the chooser clears the selection and shows the
                    // current-position label and the plain icon.
                    poi = poiModel;
                    String placeName;
                    if(poi != null){
                        new StringBuilder().append("get position : ").append(poi.toString());
                        placeName = poiModel.name;
                        // A place with a blank name is shown as unknown position.
                        if(StringUtils.isBlank(placeName)){
                            placeName = getString(R.string.unknown_position);
                        }
                        locationImage.setImageResource(R.drawable.location_indicator_selected);
                    }else{
                        placeName = getString(R.string.current_position);
                        locationImage.setImageResource(R.drawable.location_indicator);
                    }
                    locationText.setText(placeName);
                }
                break;
        }
    }


    /**
     * Clears the grid and lays out one cell per path, then an add-photo cell if there is room.
     */
    private void refreshPhotos(@Nullable ArrayList<String> photos){
        // Resetting the cursor before removing views makes the first cell land at row 0, column 0.
        photoRow = photoColumn = 0;
        photoContainer.removeAllViews();
        if(photos != null){
            for(String path : photos){
                LinearLayout container = new LinearLayout(this);
                GridLayout.Spec ROW = GridLayout.spec(photoRow);
                GridLayout.Spec COL = GridLayout.spec(photoColumn);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(ROW, COL);
                photoContainer.addView(container, params);
                View photoInfo = View.inflate(this, R.layout.item_layout_publish_info_photo, container);
                ImageView photoView = (ImageView) photoInfo.findViewById(R.id.photo);
                // The file scheme turns the local path into a URI the image loader can open.
                ImageLoader.getInstance().displayImage("file://" + path, photoView);
                advanceGridCell();
            }
        }
            new StringBuilder().append(photoRow).append("   ").append(photoColumn);
        // The "add photo" cell is shown while the grid still has free slots
        if(photoContainer.getChildCount() < 9){
                // With four photos the cursor is at row 1, column 1 and the add cell goes there;
                // with nine photos the grid is full and no add cell is drawn.
                LinearLayout container = new LinearLayout(this);
                GridLayout.Spec ROW = GridLayout.spec(photoRow);
                GridLayout.Spec COL = GridLayout.spec(photoColumn);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(ROW, COL);
                photoContainer.addView(container, params);
                View photoInfo = View.inflate(this, R.layout.item_layout_publish_info_photo, container);
                ImageView photoView = (ImageView) photoInfo.findViewById(R.id.photo);
                photoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_view_with_border));
                // Dimming and padding set the add cell apart from real photos.
                photoView.setAlpha(0.4f);
            photoView.setPadding((int)getResources().getDimension(R.dimen.extreme_large_padding),
                    (int)getResources().getDimension(R.dimen.extreme_large_padding),
                    (int)getResources().getDimension(R.dimen.extreme_large_padding),
                    (int)getResources().getDimension(R.dimen.extreme_large_padding));
                Picasso.with(this).load(R.drawable.add_photo)
                        .into(photoView, null);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent photoChooserIntent = new Intent(PublishMomentActivity.this, PhotoChooserActivity.class);
                        // The limit passed is the number of slots left, so four chosen photos
                        // allow five more.
                        photoChooserIntent.putExtra("key_max", 9 - photoPaths.size());
                        startActivityForResult(photoChooserIntent, 1155);
                    }
                });
                advanceGridCell();
        }
    }

    /**
     * Moves left to right and wraps after column 2; for example, row 0, column 2 becomes row 1,
     * column 0.
     */
    private void advanceGridCell(){
        if(photoColumn + 1 >= 3){
            photoRow += 1;
            photoColumn = 0;
        }else {
            photoColumn += 1;
        }
    }

    /**
     * Kept in a field so the positive-button callback can dismiss it.
     */
    private MaterialDialog exitDialog = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, and back only opens the dialog, so leaving depends on the
        // user confirming.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        return false;
    }

    /**
     * A new dialog is built on each call and replaces the field's previous value.
     */
    private void showExitDialog(){
        exitDialog = new MaterialDialog.Builder(this).title(getResources().getText(R.string.confirm_exit_publish))
                .content(getResources().getText(R.string.confirm_exit_publish_content))
                .positiveText(getResources().getText(R.string.confirm)).
                        positiveColor(getResources().getColor(R.color.red)).negativeText(getResources().getText(R.string.cancel)).cancelable(true)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Dismissing before finish closes the dialog window along with the screen;
                        // the draft is discarded without saving.
                        exitDialog.dismiss();
                        finish();

                    }
                }).show();
    }

}
