/*
 * Shows a user's skill tags and, on the current user's own profile, lets them add and delete
 * skills. The tags and user id arrive through the arguments bundle set by newInstance.
 * onCreateView builds a TagListView; in edit mode the add button opens the chooser with request
 * code 1003, and deletions go through TagRemoveListener. onActivityResult adds the chosen skill to
 * the list at once and posts it to the server, then stores the returned id on the same Tag so a
 * later delete can send it.
 */
package com.valrobex.dodo.fragments;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.ChooseSkillActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.Tag;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.widgets.TagListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkillTagsFragment extends Fragment
{
    /**
     * Stores the tags as a parcelable list under param_skills and the owner's id under
     * param_user_id; onCreateView reads both keys back.
     */
    public static SkillTagsFragment newInstance(ArrayList<Tag> tags, String userId)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("param_skills", tags);
        bundle.putString("param_user_id", userId);
        SkillTagsFragment skillTagFragment = new SkillTagsFragment();
        skillTagFragment.setArguments(bundle);
        return skillTagFragment;
    }

    /**
     * Created in onCreateView. The delete response handler and onActivityResult both change the
     * shown tags through it, so it must exist before either of them runs.
     */
    TagListView tagAdapter = null;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.tags_container, container, false);
        ArrayList<Tag> tags = getArguments().getParcelableArrayList("param_skills");
        String userId = getArguments().getString("param_user_id");
        // skills are editable only on the current user's own profile
        Boolean canEdit = true;
        // A null user id counts as the user's own profile. For example, null stays editable, while
        // an id that differs from CurrentUser's id turns editing off.
        if (userId != null && !userId.equals(CurrentUser.getInstance().getUserId())) canEdit = false;
        // Missing tags become an empty list, so TagListView always receives a list.
        tags = tags == null ? (new ArrayList<Tag>()) : tags;

        tagAdapter = new TagListView(getActivity(), tags);
        if (canEdit)
        {
            // Edit mode passes true, the delete listener and then the add button handler;
            // read-only mode passes false and no listeners.
            tagAdapter.show((ViewGroup) root, true, new TagRemoveListener(this), null, null);
            tagAdapter.setAddButtonClickListener(new AddSkillClickListener(this));
        }
        else
        {
            tagAdapter.show((ViewGroup) root, false, null, null, null);
        }

        return root;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the skill chooser (request 1003) that finished with RESULT_OK are
        // handled; a blank or missing "result" string adds nothing.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK)
        {
            if (data.hasExtra("result"))
            {
                String content = data.getStringExtra("result");
                if (!StringUtils.isNullOrEmpty(content))
                {

                    // The tag is added locally before the server replies; the add response later
                    // writes the server id into this same object.
                    final Tag tag = new Tag(content, true, 1);
                    tagAdapter.addTag(tag);
                    // Reinstalls an add button handler that, like AddSkillClickListener, opens the
                    // chooser with request code 1003.
                    tagAdapter.setAddButtonClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(getActivity(), ChooseSkillActivity.class);
                            startActivityForResult(intent, 1003);
                        }
                    });
                    RequestParams params = new RequestParams();
                    params.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
                    params.put("content", content);
                    // Posts the user id and the skill text. The reply's "id" becomes tag.tagId,
                    // which DeleteSkillConfirmListener sends when the skill is deleted.
                    ApiClient.post("http://api.jobs.example/v2/user/skill/add", params, new JsonHttpResponseHandler()
                    {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                        {
                            super.onSuccess(statusCode, headers, response);
                            response.toString();
                            try
                            {
                                tag.tagId = response.getString("id");
                            } catch (JSONException e)
                            {
                                // If the reply has no "id", the stack trace is printed and the tag
                                // keeps its previous id.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

}
