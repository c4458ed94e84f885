/*
 * Handles the reply to a skill delete request. On a successful JSON response it reaches back
 * through the confirm listener, the remove listener and the fragment, and removes the same Tag
 * from the fragment's tag list view.
 */
package com.valrobex.dodo.fragments;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;

final class DeleteSkillResponseHandler extends JsonHttpResponseHandler
{
    final DeleteSkillConfirmListener confirmListener;

    DeleteSkillResponseHandler(DeleteSkillConfirmListener confirmListener) {
        super();
        this.confirmListener = confirmListener;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        response.toString();
        confirmListener.removeListener.fragment.tagAdapter.removeTag(this.confirmListener.tag);
    }
}
