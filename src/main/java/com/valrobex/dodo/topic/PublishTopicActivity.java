/*
 * Screen for writing and publishing a topic with text and up to nine photos. onCreate binds the
 * views and reads group_id, anonymous and content from the launching intent. It then either locks
 * the anonymous and sync checkboxes or sends their clicks through updateCheckStates, which keeps
 * the two options exclusive. Picked photos return in onActivityResult, are appended to
 * selectedPhotos and are redrawn by refreshPhotoGrid on a 3x3 GridLayout. The publish item checks
 * for content, then hands the photos to ImageUploader with a PublishTopicTask whose callback
 * finishes the screen on success.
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity;
import com.valrobex.dodo.activities.LoginActivity;
import com.valrobex.dodo.api.TopicApi;
import com.valrobex.dodo.api.PublishTopicTask;
import com.valrobex.dodo.photo_chooser.photoselector.model.PhotoItem;
import com.valrobex.dodo.photo_chooser.photoselector.ui.PhotoChooserActivity;
import com.valrobex.dodo.topic.util.KeyboardUtils;
import com.valrobex.dodo.util.ImageUploader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class PublishTopicActivity extends BaseActivity {
	/**
	 * Local file paths of the chosen photos, in pick order. The list only grows, and its size sets
	 * how many more the add-photo cell asks for (9 minus size).
	 */
	ArrayList<String> selectedPhotos = new ArrayList<>();
	/**
	 * gridRow and gridColumn form the next free cell in the 3-column grid; refreshPhotoGrid resets
	 * them and advanceGridCell moves them on.
	 */
	private int gridRow = 0;
	private int gridColumn = 0;
	private EditText contentEdit = null;
	CheckBox anonymousCheckBox = null;
	CheckBox syncCheckBox = null;
	private GridLayout photoContainer = null;
	private MaterialDialog progressDialog = null;
	private MaterialDialog exitDialog = null;
	private String groupId = null;
	/**
	 * Taken from the intent's anonymous extra; when true, the checkboxes are fixed to anonymous on
	 * and sync off.
	 */
	private boolean  isAnonymous = false;
	/**
	 * Set only by the presence of the content extra; onPause reads it.
	 */
	private boolean hasPresetContent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_topic);
		// Without a user id, the login screen is started on top of this one, and the setup below
		// still runs.
		if (CurrentUser.getInstance().getUserId() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		contentEdit = (EditText) findViewById(R.id.content);
		contentEdit.setMovementMethod(LinkMovementMethod.getInstance());
		anonymousCheckBox = (CheckBox) findViewById(R.id.is_anonymous);
		syncCheckBox = (CheckBox) findViewById(R.id.is_sync);
		photoContainer = (GridLayout) findViewById(R.id.photo_container);
		if (photoContainer == null) {
			photoContainer = (GridLayout) findViewById(R.id.photo_container);
		}
		// The nine cells of this 3x3 grid match the limit of 9 used by refreshPhotoGrid and by
		// key_max.
		photoContainer.setColumnCount(3);
		photoContainer.setRowCount(3);
		// Passing null draws a grid holding only the add-photo cell.
		refreshPhotoGrid(null);
		Intent intent = getIntent();
		groupId = intent.getStringExtra("group_id");
		isAnonymous = intent.getBooleanExtra("anonymous", false);
		if (intent.hasExtra("content")) {
			hasPresetContent = true;
			contentEdit.setText(intent.getStringExtra("content"));
		}
		// An anonymous launch disables both boxes and attaches no listeners, so the user cannot
		// switch to a named or synced post.
		if (isAnonymous) {
			anonymousCheckBox.setChecked(true);
			anonymousCheckBox.setEnabled(false);
			syncCheckBox.setChecked(false);
			syncCheckBox.setEnabled(false);
		} else {
			// Box clicks pass the box's own checked state. Container clicks pass its negation, so
			// tapping the row flips the option.
			anonymousCheckBox.setOnClickListener(new PublishTopicActivity$2(this));
			syncCheckBox.setOnClickListener(new PublishTopicActivity$3(this));
			findViewById(R.id.is_anonymous_container).setOnClickListener(new PublishTopicActivity$4(this));
			findViewById(R.id.is_sync_container).setOnClickListener(new PublishTopicActivity$5(this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.menu_publish_topic, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		if (item.getItemId()==android.R.id.home) {
			showExitDialog();
			ret = true;
		} else if (item.getItemId()==R.id.publish) {
			// Whitespace-only text counts as empty, and a publish is refused only when there is no
			// text and no photo.
			if ((contentEdit.getText()==null || contentEdit.getText().toString().trim().equals("")) && selectedPhotos.size()<=0) {
				KeyboardUtils.hideKeyboard(contentEdit);
				Snackbar.make(getContentView(), R.string.topic_content_empty, Snackbar.LENGTH_LONG).show();
			} else {
				// Kept in a field so the success callback can cancel it.
				progressDialog = new MaterialDialog.Builder(this).content(R.string.topic_public_in_processing)
						.progress(true, 0).theme(Theme.LIGHT).show();
				// groupId, content and both check states are read at tap time for
				// PublishTopicTask; localPhotos is the same list object as selectedPhotos.
				ArrayList<String> localPhotos = selectedPhotos;
				String groupId = this.groupId;
				String content = contentEdit.getText().toString();
				boolean isAnonymous = anonymousCheckBox.isChecked();
				boolean isSync = syncCheckBox.isChecked();
				// On success, it cancels the progress dialog if it is showing, reports RESULT_OK
				// to the caller and closes the screen.
				Callback callback = new Callback() {
					@Override
					public void onSuccess(Object result) {
						if (progressDialog!=null && progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						setResult(RESULT_OK);
						finish();
					}
					@Override
					public void onFailure(int errorCode, String msg) {
						if (progressDialog!=null && progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						if (msg != null) {
							Snackbar.make(getContentView(), msg, Snackbar.LENGTH_LONG).show();
						}
					}
				};
				// keyMap maps local path to upload key. uploadFiles gets the inverted key-to-path
				// map, while PublishTopicTask gets the original path-to-key map.
				HashMap keyMap = TopicApi.toEncodedMap(localPhotos);
				// upload key -> local path
				HashMap revertMap = new HashMap();
				for (String path : (Set<String>) keyMap.keySet()) {
					revertMap.put(keyMap.get(path), path);
				}
				ImageUploader.getInstance().uploadFiles(ImageUploader.UploadType.IMAGE, revertMap,
						new PublishTopicTask(groupId, content, isAnonymous, isSync, localPhotos, keyMap, callback));
			}
			ret = true;
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1155 is the request code the add-photo cell uses when starting PhotoChooserActivity.
		if (requestCode==1155 && resultCode==RESULT_OK && data.hasExtra("selected_photos")) {
			ArrayList<PhotoItem> photoItemList = (ArrayList<PhotoItem>) data.getSerializableExtra("selected_photos");
			if (photoItemList!=null && photoItemList.size()>0) {
				new StringBuilder().append("selected size = ").append(photoItemList.size());
				// New picks are appended to earlier ones, and the total is bounded by the key_max
				// the chooser was given.
				for (PhotoItem item : photoItemList) {
					selectedPhotos.add(item.path);
				}
				refreshPhotoGrid(selectedPhotos);
			}
		}
	}

	/**
	 * Keeps anonymous and sync mutually exclusive, and anonymous takes priority when both flags
	 * are true. Anonymous on checks anonymous and disables the sync box, label and container. Sync
	 * on unchecks anonymous and disables its box, label and container. Only the both-false case
	 * re-enables everything; for example, unticking anonymous calls (false, false) and brings sync
	 * back.
	 */
	synchronized final void updateCheckStates(boolean isAnonymousChecked, boolean isSyncChecked) {
		View anonymousCb = findViewById(R.id.is_anonymous_container);
		View syncCb = findViewById(R.id.is_sync_container);
		View anonymousLabel = findViewById(R.id.is_anonymous_text);
		View syncLabel = findViewById(R.id.is_sync_text);
		if (isAnonymousChecked) {
			anonymousCheckBox.setChecked(true);
			syncCheckBox.setEnabled(false);
			syncCheckBox.setChecked(false);
			syncLabel.setEnabled(false);
			syncCb.setEnabled(false);
		} else if (isSyncChecked) {
			anonymousCheckBox.setChecked(false);
			anonymousCheckBox.setEnabled(false);
			syncCheckBox.setChecked(true);
			anonymousLabel.setEnabled(false);
			anonymousCb.setEnabled(false);
		} else {
			anonymousCheckBox.setChecked(false);
			anonymousCheckBox.setEnabled(true);
			syncCheckBox.setChecked(false);
			syncCheckBox.setEnabled(true);
			syncLabel.setEnabled(true);
			syncCb.setEnabled(true);
			anonymousLabel.setEnabled(true);
			anonymousCb.setEnabled(true);
		}
	}

	/**
	 * Rebuilds the grid from scratch: it clears all children, resets the cursor and places one
	 * cell per path in row-major order. It then adds an add-photo cell if fewer than nine cells
	 * are used. Example: 4 photos fill (0,0), (0,1), (0,2) and (1,0), and the add cell goes to
	 * (1,1); with 9 photos no add cell appears.
	 */
	private void refreshPhotoGrid(@Nullable ArrayList<String> photos) {
		gridRow = 0;
		gridColumn = 0;
		photoContainer.removeAllViews();

		if (photos != null) {
			for (String photoPath : photos) {
				LinearLayout linearLayout = new LinearLayout(this);
				GridLayout.Spec specRow = GridLayout.spec(gridRow);
				GridLayout.Spec specColumn = GridLayout.spec(gridColumn);
				GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(specRow, specColumn);
				photoContainer.addView(linearLayout, layoutParams);
				View photoLayout = View.inflate(this, R.layout.item_layout_publish_info_photo, linearLayout);
				ImageView photoView = (ImageView) photoLayout.findViewById(R.id.photo);
				ImageLoader.getInstance().displayImage("file://" + photoPath, photoView);
				advanceGridCell();
			}
		}
		new StringBuilder().append(this.gridRow).append("   ").append(this.gridColumn);
		// trailing "add photo" cell while there is room left
		if (photoContainer.getChildCount() < 9) {
			LinearLayout linearLayout = new LinearLayout(this);
			GridLayout.Spec specRow = GridLayout.spec(gridRow);
			GridLayout.Spec specColumn = GridLayout.spec(gridColumn);
			GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(specRow, specColumn);
			photoContainer.addView(linearLayout, layoutParams);
			View photoLayout = View.inflate(this, R.layout.item_layout_publish_info_photo, linearLayout);
			ImageView photoView = (ImageView) photoLayout.findViewById(R.id.photo);
			photoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_view_with_border));
			// Fading, a border and padding set the add cell apart from the photo cells.
			photoView.setAlpha(0.4f);
			photoView.setPadding((int) getResources().getDimension(R.dimen.extreme_large_padding),
					(int) getResources().getDimension(R.dimen.extreme_large_padding),
					(int) getResources().getDimension(R.dimen.extreme_large_padding),
					(int) getResources().getDimension(R.dimen.extreme_large_padding));
			Picasso.with(this).load(R.drawable.add_photo).into(photoView, null);
			linearLayout.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PublishTopicActivity.this, PhotoChooserActivity.class);
					// key_max is the room left: with 4 photos chosen, the chooser is given 5.
					intent.putExtra("key_max", 9 - selectedPhotos.size());
					startActivityForResult(intent, 1155);
				}
			});
			advanceGridCell();
		}
	}

	/**
	 * Moves the cursor one column right, wrapping to column 0 of the next row after column 2; for
	 * example, (0,2) becomes (1,0).
	 */
	private void advanceGridCell() {
		if (gridColumn + 1 >= 3) {
			gridRow += 1;
			gridColumn = 0;
		} else {
			gridColumn += 1;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a screen opened with preset content also finishes ChooseTopicGroupActivity.instance
		// when it pauses; after that screen is destroyed the instance is null.
		if (hasPresetContent && ChooseTopicGroupActivity.instance != null) {
			ChooseTopicGroupActivity.instance.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the same exit confirmation as the Up button.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds and shows the exit confirmation. It is stored in exitDialog because the callback
	 * given to the builder dismisses it through that field before finishing the activity.
	 */
	private void showExitDialog() {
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
						PublishTopicActivity.this.finish();
					}
				})
				.show();
	}
}
