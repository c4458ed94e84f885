/*
 * Input callback for the company-name dialog. It only keeps a reference to its $8 listener and
 * defines no methods.
 */
package com.valrobex.dodo.activities.position;

import com.afollestad.materialdialogs.MaterialDialog;

final class PublishPositionActivity$8$2 implements MaterialDialog.InputCallback {
    final PublishPositionActivity$8 owner;

    PublishPositionActivity$8$2(PublishPositionActivity$8 owner) {
        this.owner = owner;
    }
}
