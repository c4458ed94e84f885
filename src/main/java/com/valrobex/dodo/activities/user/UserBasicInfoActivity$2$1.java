/*
 * Positive-button handler of the position input dialog. It trims the typed text and sends an
 * update only when that text is non-blank and differs from what the position row already shows.
 * For example, " Manager " becomes "Manager", and if the row already reads "Manager", no request
 * is made. The retry listener is built with the same trimmed value.
 */
package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.util.StringUtils;

import java.util.HashMap;

final class UserBasicInfoActivity$2$1 extends MaterialDialog.ButtonCallback {
    final UserBasicInfoActivity$2 owner;

    UserBasicInfoActivity$2$1(UserBasicInfoActivity$2 positionListener) {
        owner = positionListener;
    }

    @Override
    public final void onPositive(MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
        // The text is read only when the dialog actually has an input field.
        if (materialDialog.getInputEditText() != null) {
            String stringPosition = materialDialog.getInputEditText().getText().toString().trim();
            if (!StringUtils.isBlank(stringPosition) && !stringPosition.equals(owner.activity.position.getEndText())) {
                HashMap<String, String> parameters = new HashMap();
                parameters.put("work_id", owner.activity.userInfo.workId);
                parameters.put("position", stringPosition);
                owner.activity.updateUserField(parameters, owner.activity.position, stringPosition, new UserBasicInfoActivity$16(owner.activity, stringPosition));
            }
        }
    }
}
