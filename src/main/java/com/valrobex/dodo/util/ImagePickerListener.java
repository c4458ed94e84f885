/*
 * Acts on a choice in a two-item image source dialog: item 0 opens a content picker for images,
 * and item 1 opens the camera to write a photo into the given file. Results return to the
 * activity's onActivityResult under the request codes used here.
 */
package com.valrobex.dodo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.R;

import java.io.File;

public final class ImagePickerListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {
	final Activity activity;
	final File file;

	public ImagePickerListener(Activity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, android.view.View itemView, int which, CharSequence charSequence) {
		// Any index other than 0 or 1 does nothing.
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
			try {
				activity.startActivityForResult(intent, Crop.REQUEST_PICK);
			} catch (ActivityNotFoundException e) {

				Toast.makeText(activity, R.string.crop__pick_error, Toast.LENGTH_SHORT).show();
			}
		} else if (which == 1) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			try {
				// The activity's result handling must match request code 9163 to pick up the photo
				// written to file.
				activity.startActivityForResult(intent, 9163);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, R.string.crop__pick_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
