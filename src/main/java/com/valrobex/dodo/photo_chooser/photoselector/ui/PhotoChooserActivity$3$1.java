/*
 * Dialog button callback that closes the photo chooser when the user confirms the no-permission
 * notice, reaching the activity through the permission handler that created it.
 */
package com.valrobex.dodo.photo_chooser.photoselector.ui;

import com.afollestad.materialdialogs.MaterialDialog;

final class PhotoChooserActivity$3$1 extends MaterialDialog.ButtonCallback{
    final PhotoChooserActivity$3 owner;

    PhotoChooserActivity$3$1(PhotoChooserActivity$3 owner) {
        super();
        this.owner=owner;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        this.owner.activity.finish();
    }
}
