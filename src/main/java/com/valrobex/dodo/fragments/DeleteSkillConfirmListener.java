/*
 * Runs when the user confirms a skill deletion in the dialog built by TagRemoveListener. Only the
 * positive button is handled, and it posts the user id and the tag's server id to the skill delete
 * endpoint.
 */
package com.valrobex.dodo.fragments;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.Tag;
import com.loopj.android.http.RequestParams;

final class DeleteSkillConfirmListener extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback
{
    final TagRemoveListener removeListener;
    final Tag tag;

    DeleteSkillConfirmListener(TagRemoveListener removeListener, Tag tag) {
        super();
        this.removeListener = removeListener;
        this.tag = tag;
    }

    @Override
    public final void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        RequestParams params = new RequestParams();
        params.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
        params.put("id", this.tag.tagId);
        // The tag is removed from the list only when DeleteSkillResponseHandler gets a successful
        // JSON reply; nothing here removes it locally before that.
        ApiClient.post("http://api.jobs.example/v2/user/skill/delete", params, new DeleteSkillResponseHandler(this));
    }
}
