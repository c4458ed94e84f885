/*
 * Resume-list request used by ResumeListActivity. parseResponse turns the response's resumes array
 * into ResumeLabelModel objects, and onPrepare turns on the fragment's refreshing state. onSuccess
 * stops refreshing and replaces the list, while onFailure sets the list to null with the flag
 * true. Both onSuccess and onFailure clear the activity's resumeTask so the next loadResumes can
 * start.
 */
package com.valrobex.dodo.activities.position;

import android.app.Activity;

import com.valrobex.dodo.util.RequestThread;
import com.valrobex.dodo.model.resume.ResumeLabelModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ResumeListActivity$2 extends RequestThread {
    final ResumeListActivity activity;
    final boolean silent;

    ResumeListActivity$2(ResumeListActivity activity, Activity context, String url, HashMap params, int delayMillis) {
        super(context, url, params, delayMillis);
        this.activity = activity;
        this.silent = false;
    }

    @Override
    protected final Object parseResponse(JSONObject responseJSON) throws JSONException {
        // org.json's getJSONArray throws JSONException when "resumes" is missing or is not an
        // array.
        return ResumeLabelModel.parseList(responseJSON.getJSONArray("resumes"));
    }

    @Override
    protected final void onSuccess(Object result) {
        ArrayList resumes = (ArrayList)result;
        if (silent) {
            if (resumes.isEmpty()) {
                this.activity.fragment.startLoadingMore();
            } else {
                this.activity.fragment.appendData(resumes);
            }
        } else {
            this.activity.fragment.setRefreshing(false);
            this.activity.fragment.onDataLoaded(resumes, false);
        }
        // Cleared last, so the fragment is already updated before another load may start.
        this.activity.resumeTask = null;
    }

    @Override
    protected final void onPrepare() {
        if (!this.silent) {
            this.activity.fragment.setRefreshing(true);
        }
    }

    @Override
    protected final void onFailure() {
        // Cleared first on failure, so a later reload is not blocked.
        this.activity.resumeTask = null;
        this.activity.fragment.onDataLoaded(null, true);
    }
}
