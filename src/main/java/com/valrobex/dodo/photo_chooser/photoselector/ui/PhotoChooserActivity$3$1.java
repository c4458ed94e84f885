package com.valrobex.dodo.photo_chooser.photoselector.ui;

import com.afollestad.materialdialogs.f;

final class PhotoChooserActivity$3$1 extends f.b_2{
    final PhotoChooserActivity$3 owner;

    PhotoChooserActivity$3$1(PhotoChooserActivity$3 o) {
        super();
        owner=o;
    }

    @Override
    public final void a(f dialog) {
        super.a(dialog);
        this.owner.activity.finish();
    }
}
