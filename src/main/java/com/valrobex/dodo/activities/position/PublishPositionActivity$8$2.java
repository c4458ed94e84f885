/*
 * Input callback for the company-name dialog. It only keeps a reference to its $8 listener; its
 * onInput does nothing, since $8$1 stores the typed name.
 */
package com.valrobex.dodo.activities.position;

import com.afollestad.materialdialogs.MaterialDialog;

final class PublishPositionActivity$8$2 implements MaterialDialog.InputCallback {
    final PublishPositionActivity$8 owner;

    PublishPositionActivity$8$2(PublishPositionActivity$8 owner) {
        this.owner = owner;
    }

    @Override
    public final void onInput(MaterialDialog dialog, CharSequence input) {
    }
}
