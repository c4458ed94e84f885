/*
 * Shows a user's hobby tags in a tag list widget, and lets the signed-in user edit their own tags.
 * For the own profile, tapping a tag asks for confirmation and then removes it. Entering new text
 * adds a tag. After either change, the whole tag list is posted to the server as repeated "hobby"
 * values. Each edit is applied to the widget at once and reversed if the request fails.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.ActionCallback;
import com.valrobex.dodo.model.Tag;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.widgets.TagListView;
import com.loopj.android.http.RequestParams;

import java.util.List;

public final class TagsFragment extends Fragment{

    List<Tag> tags;
    TagListView tagsWidget = null;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.tags_container, container, false);

        // A missing user id counts as the signed-in user's own profile, so editing is enabled.
        boolean isInSelf;
		String userId = getArguments().getString("param_user_id");
		if(userId!=null){

			isInSelf = userId.equals(CurrentUser.getInstance().getUserId());
		}else{
			isInSelf = true;
		}
		// The widget is built around the `tags` field, which is also the list that both update
		// requests read.
		tagsWidget = new TagListView(getActivity(),tags);
		tagsWidget.setTexts(getString(R.string.hobby_tag_add), getString(R.string.hobby_tag_title),
                getString(R.string.hobby_tag_add_hint));
		// Only the own profile gets the tap and add listeners; other users' tags are shown without
		// them.
		if (isInSelf) {
			tagsWidget.show((ViewGroup) view, true, new TagListView.TagItemCallback.TagClickListener() {
				@Override
				public void onTagClick(final Tag tag)
				{
					// Removal waits for the user to confirm in the dialog, and nothing changes on
					// cancel.
					new MaterialDialog.Builder(getActivity()).title("确认要删除么?").positiveText(R.string.confirm).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog)
						{
							// The tag leaves the widget before the request is sent, and the
							// failure callback below adds it back.
							tagsWidget.removeTag(tag);

							Callback callback = new Callback() {
								@Override
								public void onSuccess(Object object)
								{

									Toast.makeText(getActivity(), R.string.hobby_tag_delete_success, Toast.LENGTH_SHORT).show();

								}

								@Override
								public void onFailure(int statusCode, String content)
								{
									tagsWidget.addTag(tag);
									Toast.makeText(getActivity(), R.string.hobby_tag_delete_failed, Toast.LENGTH_SHORT).show();

								}
							};
							// The request sends every tag in the list as a repeated "hobby" value,
							// or the "_del" marker when the list is empty.
							List<Tag> tagsContainer = tags;

								RequestParams requestParams = new RequestParams();
								requestParams.put("id", CurrentUser.getInstance().getUserId());
								if(tagsContainer.isEmpty()){
									requestParams.add("hobby", "_del");
								}else {
									for (Tag tag : tagsContainer) {
										requestParams.add("hobby", tag.content);
									}
								}

								// The request carries the signed-in user's id together with the
								// hobby values.
								ApiClient.post("http://api.app.example/v2/user/basic_info", requestParams, new ActionCallback(callback));

						}





					}).show();


				}
			}, new TagListView.OnTagAddListener() {
				@Override
				public void onTagAdded(String tagContent)
				{
					// Null or empty input is ignored, so no tag is added and no request is sent.
					if (!StringUtils.isNullOrEmpty(tagContent)) {
						final Tag tag = new Tag(tagContent, true, 1);
						tagsWidget.addTag(tag);
						Callback callback = new Callback() {
							@Override
							public void onSuccess(Object object)
							{

								Toast.makeText(getActivity(), R.string.hobby_tag_add_success, Toast.LENGTH_SHORT).show();

							}

							@Override
							public void onFailure(int statusCode, String content)
							{

								Toast.makeText(getActivity(), R.string.hobby_tag_add_failed, Toast.LENGTH_SHORT).show();
								// On failure the added tag is removed from the widget again.
								tagsWidget.removeTag(tag);

							}
						};
						List<Tag> tagsContainer = tags;
						RequestParams requestParams = new RequestParams();
						requestParams.put("id", CurrentUser.getInstance().getUserId());
						if (tagsContainer.isEmpty()){
							requestParams.add("hobby", "_del");
						}else {
							for (Tag tag1 : tagsContainer) {
								requestParams.add("hobby", tag1.content);
							}
						}
						ApiClient.post("http://api.app.example/v2/user/basic_info", requestParams, new ActionCallback(callback));
					}

				}
			}, null);
		}else {
			// Shown read-only, with no listeners.
			tagsWidget.show((ViewGroup) view, false, null, null, null);
		}

		return view;

	}
	}
